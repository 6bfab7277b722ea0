/*
 * Builds the success panel shown after a whole season is bought. The constructor keeps the series
 * title and season asset and reads the season number once. It then creates a display adapter, a
 * playback adapter that turns whichever episode the flow picks into a playable item, and a
 * season-specific playback flow factory. createSuccessHolder ignores the button and always returns
 * a season buy holder.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory;

import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeSeriesUtils;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.BasePaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.BuySeasonPaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;
import au.com.peltebex.player.SeasonPlaybackFlowFactory;

import com.google.android.gms.cast.MediaInfo;

public class SeasonPaymentSuccessHolderFactory implements PaymentSuccessHolderFactory{

    private BasePaymentSuccessHolder.Adapter adapter;
    private PlaybackFlow.Adapter playbackAdapter;
    private PlaybackFlowFactory playbackFlowFactory;

    /**
     * Read once at construction for the season info text.
     */
    private int seasonNumber;
    private SeasonAsset seasonAsset;
    private String seriesTitle;

    public SeasonPaymentSuccessHolderFactory(String seriesTitle, SeasonAsset seasonAsset) {
        seasonNumber = ApigeeSeriesUtils.getSeasonNumber(seasonAsset);
        this.seasonAsset = seasonAsset;
        this.seriesTitle = seriesTitle;
        // Shows landscape artwork, and a season line in place of the per-episode line.
        this.adapter = new BasePaymentSuccessHolder.Adapter(){
            @Override
            public String getImageUrl(ApigeeAsset apigeeAsset) {
                return ApigeeUtils.getLandscapeImageUrl(apigeeAsset);
            }

            @Override
            public void onShowExtraDetails(ViewGroup container) {
                // Reuses the episode_info view id, so the series layout must contain that view, or
                // setText is called on null.
                TextView textView = (TextView) container.findViewById(R.id.episode_info);
                // Only the season number is passed. For season 3, the call is
                // getString(season_info, 3).
                textView.setText(container.getResources().getString(R.string.season_info,
                        seasonNumber));
            }
        };

        this.playbackAdapter = new PlaybackFlow.Adapter() {
            @Override
            public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset apigeeAsset, String element, String entitlementId, long previousPlaybackPosition) {
                // The cast to EpisodeAsset means the flow must pass an episode asset, otherwise a
                // ClassCastException is thrown. The series title and season come from this
                // factory.
                return PlaybackUtils.buildPlaybackItemForEpisode(SeasonPaymentSuccessHolderFactory.this.seriesTitle, SeasonPaymentSuccessHolderFactory.this.seasonAsset, (EpisodeAsset) apigeeAsset,
                        element, entitlementId, previousPlaybackPosition);
            }

            @Override
            public MediaInfo getCastMediaInfo(ApigeeAsset apigeeAsset, String velmenixId, String entitlementId, long previousPlaybackPosition, String castDeviceName) {
                // The cast path needs the same episode cast as local playback.
                return PlaybackUtils.buildMediaInfoForEpisode(SeasonPaymentSuccessHolderFactory.this.seriesTitle, SeasonPaymentSuccessHolderFactory.this.seasonAsset, (EpisodeAsset) apigeeAsset,
                        velmenixId, entitlementId, previousPlaybackPosition, castDeviceName);
            }
        };
        // Uses SeasonPlaybackFlowFactory rather than the default factory that the movie and
        // episode factories use.
        playbackFlowFactory = new SeasonPlaybackFlowFactory();
    }

    @Override
    public PaymentSuccessHolder createSuccessHolder(ConfirmPaymentPresenter presenter, PurchaseOptions.Button button) {
        int layoutId = R.layout.purchase_success_series;
        int titleId = R.string.season;
        // The button is never read, so every season purchase gets a buy holder, even for
        // rent-style buttons.
        return new BuySeasonPaymentSuccessHolder(presenter, layoutId, adapter, titleId, playbackFlowFactory, playbackAdapter);
    }
}
