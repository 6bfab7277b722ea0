/*
 * Builds the success panels shown after a movie is paid for. The constructor creates a display
 * adapter, a playback adapter and a playback flow factory that hold no movie-specific state, so
 * one factory can serve any movie asset. The playback adapter passes the asset it receives
 * straight through. createSuccessHolder picks a rent holder or a buy holder the same way the
 * episode factory does, but uses the movie layout and title.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.factory;

import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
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

public class MoviePaymentSuccessHolderFactory implements PaymentSuccessHolderFactory {

    /**
     * Package-private, unlike the other fields, so classes in this package can reach it.
     */
    BasePaymentSuccessHolder.Adapter adapter;
    private PlaybackFlow.Adapter playbackAdapter;
    private PlaybackFlowFactory playbackFlowFactory;

    public MoviePaymentSuccessHolderFactory() {
        adapter = new BasePaymentSuccessHolder.Adapter(){
            @Override
            public String getImageUrl(ApigeeAsset apigeeAsset) {
                // Movies use portrait artwork, while the episode and season factories use
                // landscape.
                return ApigeeUtils.getPortraitImageUrl(apigeeAsset);
            }

            @Override
            public void onShowExtraDetails(ViewGroup container) {}
        };

        playbackAdapter = new PlaybackFlow.Adapter() {
            @Override
            public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset apigeeAsset, String element, String entitlementId, long previousPlaybackPosition) {
                // The movie item is built from the asset the playback flow supplies, not from
                // state stored here.
                return PlaybackUtils.buildPlaybackItemForMovie(apigeeAsset, element, entitlementId, previousPlaybackPosition);
            }

            @Override
            public MediaInfo getCastMediaInfo(ApigeeAsset movieAsset, String velmenixId, String entitlementId, long previousPlaybackPosition, String castDeviceName) {
                return PlaybackUtils.buildMediaInfoForMovie(movieAsset, velmenixId, entitlementId, previousPlaybackPosition, castDeviceName);
            }
        };
        playbackFlowFactory = new DefaultPlaybackFlowFactory();
    }

    @Override
    public PaymentSuccessHolder createSuccessHolder(ConfirmPaymentPresenter presenter, PurchaseOptions.Button button) {
        int layoutId = R.layout.purchase_success_movie;
        int titleId = R.string.movie;
        // A rent or isThanksThursdayButton button gets a rent holder, which also receives the
        // button. Every other button gets a buy holder.
        if (PaymentUtils.isThanksThursdayButton(button) || PaymentUtils.isRentButton(button)){
            return new RentPaymentSuccessHolder(button, presenter, layoutId, adapter, titleId, playbackFlowFactory, playbackAdapter);
        }
        else {
            return new BuyPaymentSuccessHolder(presenter, layoutId, adapter, titleId, playbackFlowFactory, playbackAdapter);
        }
    }
}
