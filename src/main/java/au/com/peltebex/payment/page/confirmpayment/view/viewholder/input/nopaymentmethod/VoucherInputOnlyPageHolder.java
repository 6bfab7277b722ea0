/*
 * Base type for the voucher-only sub-pages; it adds nothing to PaymentSubPageHolder and only
 * passes the presenter and layout id up.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod;

import android.support.annotation.LayoutRes;

import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.PaymentSubPageHolder;

public abstract class VoucherInputOnlyPageHolder extends PaymentSubPageHolder {

    public VoucherInputOnlyPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter, @LayoutRes int subPageLayoutResId) {
        super(confirmPaymentPresenter, subPageLayoutResId);
    }

}
