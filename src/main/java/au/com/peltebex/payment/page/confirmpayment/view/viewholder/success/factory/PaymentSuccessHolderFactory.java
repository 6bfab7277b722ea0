package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;

/**
 * Each implementation picks the layout, title string and holder type from its asset kind and the
 * chosen purchase button.
 */
public interface PaymentSuccessHolderFactory {
    /**
     * Create ViewHolder for payment success panels
     * @param presenter     =>  the presenter to bind
     * @param button        =>  the purchase option button
     * @return              => the success holder
     */
    PaymentSuccessHolder createSuccessHolder(ConfirmPaymentPresenter presenter, PurchaseOptions.Button button);
}
