/*
 * Builds the movie payment sub-pages from a single asset. The header shows that asset, while the
 * success holder comes from a movie success holder factory. The other pages are inherited from the
 * base factory.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.MoviePaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory.MoviePaymentSuccessHolderFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory.PaymentSuccessHolderFactory;

public class MoviePaymentSubPagesFactory extends BasePaymentSubPagesFactory {

    private ApigeeAsset apigeeAsset;
    private PaymentSuccessHolderFactory paymentSuccessHolderFactory;

    public MoviePaymentSubPagesFactory(ApigeeAsset apigeeAsset) {
        this.apigeeAsset = apigeeAsset;
        // Unlike the episode and season factories, the movie success factory is built without any
        // asset. The holders it makes depend only on the presenter and button passed to
        // createPaymentSuccessHolder.
        paymentSuccessHolderFactory = new MoviePaymentSuccessHolderFactory();
    }


    @Override
    public PaymentHeaderHolder createPaymentHeader() {
        return new MoviePaymentHeaderHolder(apigeeAsset);
    }

    @Override
    public PaymentSuccessHolder createPaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter, PurchaseOptions.Button button) {
        return paymentSuccessHolderFactory.createSuccessHolder(confirmPaymentPresenter, button);
    }


}
