/*
 * Builds the season payment sub-pages. The header and success holders both use the series title
 * and season asset given at construction, and the remaining pages come from the base factory. The
 * success holder factory is created once and reused for each createPaymentSuccessHolder call.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.SeasonPaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory.PaymentSuccessHolderFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory.SeasonPaymentSuccessHolderFactory;

public class SeasonPaymentSubPagesFactory extends BasePaymentSubPagesFactory {

    private PaymentSuccessHolderFactory paymentSuccessHolderFactory;
    private String seriesTitle;
    private SeasonAsset seasonAsset;

    public SeasonPaymentSubPagesFactory(String seriesTitle, SeasonAsset apigeeAsset) {
        this.seasonAsset = apigeeAsset;
        this.seriesTitle = seriesTitle;
        // Reads the seasonAsset field, so it must stay after the assignment above. If it were
        // moved earlier, the success factory would receive null.
        paymentSuccessHolderFactory = new SeasonPaymentSuccessHolderFactory(seriesTitle, seasonAsset);
    }

    @Override
    public PaymentHeaderHolder createPaymentHeader() {
        // Builds a fresh header holder on each call from the same title and season.
        return new SeasonPaymentHeaderHolder(seriesTitle, seasonAsset);
    }

    @Override
    public PaymentSuccessHolder createPaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter, PurchaseOptions.Button button) {
        return paymentSuccessHolderFactory.createSuccessHolder(confirmPaymentPresenter, button);
    }
}
