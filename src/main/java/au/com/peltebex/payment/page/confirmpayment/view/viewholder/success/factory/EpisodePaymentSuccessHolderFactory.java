/*
 * Builds the success panels shown after a single episode is paid for. The constructor reads the
 * season number, episode number and episode title from the assets once. It also creates one
 * display adapter, one playback adapter and one playback flow factory, and every holder this
 * factory creates shares them. createSuccessHolder uses the button only to choose between a rent
 * holder and a buy holder. Both kinds of holder get the series layout and the episode title
 * string.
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
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.BasePaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.BuyPaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.RentPaymentSuccessHolder;
import au.com.peltebex.player.DefaultPlaybackFlowFactory;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

import com.google.android.gms.cast.MediaInfo;

public class EpisodePaymentSuccessHolderFactory implements PaymentSuccessHolderFactory {

    private BasePaymentSuccessHolder.Adapter adapter;
    private PlaybackFlow.Adapter playbackAdapter;
    private PlaybackFlowFactory playbackFlowFactory;

    /**
     * Worked out once in the constructor and captured by the display adapter, so the panel text
     * stays fixed for this factory's lifetime.
     */
    private int seasonNumber;
    private int episodeNumber;
    private String episodeName;
    private String seriesTitle;
    /**
     * Kept so the playback adapter can build items for this exact season and episode, whatever
     * asset the playback flow passes in.
     */
    private SeasonAsset seasonAsset;
    private EpisodeAsset episodeAsset;

    public EpisodePaymentSuccessHolderFactory(String seriesTitle, SeasonAsset seasonAsset, EpisodeAsset episodeAsset) {
        seasonNumber = ApigeeSeriesUtils.getSeasonNumber(seasonAsset);
        episodeNumber = ApigeeSeriesUtils.getEpisodeNumber(episodeAsset);
        episodeName = ApigeeUtils.getAssetTitle(episodeAsset);
        this.seriesTitle = seriesTitle;
        this.seasonAsset = seasonAsset;
        this.episodeAsset = episodeAsset;

        // Shows landscape artwork, and writes the season and episode line into the panel.
        this.adapter = new BasePaymentSuccessHolder.Adapter(){
            @Override
            public String getImageUrl(ApigeeAsset apigeeAsset) {
                return ApigeeUtils.getLandscapeImageUrl(apigeeAsset);
            }

            @Override
            public void onShowExtraDetails(ViewGroup container) {
                // The container must hold a view with id episode_info; otherwise findViewById
                // returns null and setText throws.
                TextView textView = (TextView) container.findViewById(R.id.episode_info);
                // The arguments go in a fixed order, so the format placeholders must expect an
                // integer, an integer and then a string. For season 2, episode 5 and title Pilot,
                // the call is getString(episode_info, 2, 5, "Pilot").
                textView.setText(container.getResources().getString(R.string.episode_info,
                        seasonNumber, episodeNumber, episodeName));
            }
        };

        this.playbackAdapter = new PlaybackFlow.Adapter() {
            @Override
            public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset apigeeAsset, String element, String entitlementId, long previousPlaybackPosition) {
                // The apigeeAsset argument is ignored. The stored series title, season and episode
                // are always used, so playback always targets the purchased episode.
                return PlaybackUtils.buildPlaybackItemForEpisode(EpisodePaymentSuccessHolderFactory.this.seriesTitle, EpisodePaymentSuccessHolderFactory.this.seasonAsset, EpisodePaymentSuccessHolderFactory.this.episodeAsset,
                        element, entitlementId, previousPlaybackPosition);
            }

            @Override
            public MediaInfo getCastMediaInfo(ApigeeAsset movieAsset, String velmenixId, String entitlementId, long previousPlaybackPosition, String castDeviceName) {
                // As with local playback, the incoming movieAsset is ignored and the cast media
                // info is built from the stored episode.
                return PlaybackUtils.buildMediaInfoForEpisode(EpisodePaymentSuccessHolderFactory.this.seriesTitle, EpisodePaymentSuccessHolderFactory.this.seasonAsset, EpisodePaymentSuccessHolderFactory.this.episodeAsset,
                        velmenixId, entitlementId, previousPlaybackPosition, castDeviceName);
            }
        };
        playbackFlowFactory = new DefaultPlaybackFlowFactory();
    }


    @Override
    public PaymentSuccessHolder createSuccessHolder(ConfirmPaymentPresenter presenter, PurchaseOptions.Button button) {
        int layoutId = R.layout.purchase_success_series;
        int titleId = R.string.episode;
        // Both the isThanksThursdayButton and isRentButton cases lead to the rent holder. Only
        // that holder receives the button itself.
        if (PaymentUtils.isThanksThursdayButton(button) || PaymentUtils.isRentButton(button)){
            return new RentPaymentSuccessHolder(button, presenter, layoutId, adapter, titleId, playbackFlowFactory, playbackAdapter);
        }
        else {
            // Any other button gets a buy holder, built without the button.
            return new BuyPaymentSuccessHolder(presenter, layoutId, adapter, titleId, playbackFlowFactory, playbackAdapter);
        }
    }
}
