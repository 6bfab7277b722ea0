/*
 * Builds the episode payment sub-pages. The header and success holders both describe the series
 * title, season and episode given at construction, while the remaining pages come from the base
 * factory. The success holder factory is built once in the constructor and reused. Each
 * createPaymentSuccessHolder call hands it the presenter and the chosen purchase button.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory;

import android.support.annotation.NonNull;

import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.EpisodePaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory.EpisodePaymentSuccessHolderFactory;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory.PaymentSuccessHolderFactory;

public class EpisodePaymentSubPagesFactory extends BasePaymentSubPagesFactory {

    private SeasonAsset seasonAsset;
    private EpisodeAsset episodeAsset;
    private PaymentSuccessHolderFactory paymentSuccessHolderFactory;
    private String seriesTitle;

    public EpisodePaymentSubPagesFactory(@NonNull String seriesTitle, @NonNull SeasonAsset seasonAsset, @NonNull EpisodeAsset episodeAsset) {
        this.seasonAsset = seasonAsset;
        this.episodeAsset = episodeAsset;
        this.seriesTitle = seriesTitle;

        // Created once from the same three values the header uses, so the header and success pages
        // describe the same episode.
        paymentSuccessHolderFactory = new EpisodePaymentSuccessHolderFactory(seriesTitle, seasonAsset, episodeAsset);
    }

    @Override
    public PaymentHeaderHolder createPaymentHeader() {
        // A new header holder is built on each call from the stored title, season and episode.
        return new EpisodePaymentHeaderHolder(seriesTitle, seasonAsset, episodeAsset);
    }

    @Override
    public PaymentSuccessHolder createPaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter, PurchaseOptions.Button button) {
        return paymentSuccessHolderFactory.createSuccessHolder(confirmPaymentPresenter, button);
    }


}
