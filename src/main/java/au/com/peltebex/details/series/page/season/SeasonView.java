/*
 * Contract a season details screen implements so its presenter can drive it. It covers the loading
 * indicator, the season synopsis with its purchase buttons, the episode list, per-episode payment
 * display data, and opening the season or episode payment page.
 */
package au.com.peltebex.details.series.page.season;

import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.details.common.mvp.DetailsView;
import au.com.peltebex.details.common.payment.PaymentButtonDisplayData;

public interface SeasonView extends DetailsView {
    void showSeasonSynopsis(SeasonAsset seasonAsset, PurchaseOptions.Button[] buttons);

    void showEpisodePaymentPage(EpisodeAsset asset, PurchaseOptions.Button[] purchaseOptions);

    void showSeasonPaymentPage(SeasonAsset seasonAsset, PurchaseOptions.Button[] purchaseOptions);

    void showSeasonEpisodePurchaseData(String episodeId, PaymentButtonDisplayData paymentButtonDisplayData);

    void showLoadingProgressBar();

    void hideLoadingProgressBar();

    void showSeasonEpisodes(EpisodeAsset[] episodes);
}
