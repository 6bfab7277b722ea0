/*
 * Subtype of PaymentSubPageHolder that adds no members. Its constructor only forwards the
 * presenter and the layout id, so the enough-credit page variants share one type.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit;

import android.support.annotation.LayoutRes;

import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.PaymentSubPageHolder;

public abstract class EnoughCreditPageHolder extends PaymentSubPageHolder
{
    public EnoughCreditPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter,  @LayoutRes int subPageLayoutResId)
    {
        super(confirmPaymentPresenter, subPageLayoutResId);
    }
}
