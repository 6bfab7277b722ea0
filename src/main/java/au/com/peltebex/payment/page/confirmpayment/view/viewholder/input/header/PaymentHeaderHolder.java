/*
 * Base type for payment headers, joining SubPageHolder's layout inflation with the PaymentHeader
 * contract so subclasses need only implement the expiry message setter and fill views.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import android.support.annotation.LayoutRes;

import au.com.peltebex.common.viewholder.SubPageHolder;

public abstract class PaymentHeaderHolder extends SubPageHolder implements PaymentHeader {

    public PaymentHeaderHolder(@LayoutRes int subPageLayoutResId) {
        super(subPageLayoutResId);
    }

}
