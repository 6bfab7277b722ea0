/*
 * Runs a single playback step. On start it checks the embed code, then either reports an error or
 * reports completion and opens the local player. The item for the local player comes from the
 * adapter, which builds it from the asset, embed code, entitlement id and start position stored at
 * construction. The listener hears one outcome per path: completion or error from onStart, or
 * cancellation from onCancelled. The fields are private and set only in the constructor, so
 * onStart works only from those stored values.
 */
package au.com.peltebex.player;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.mvp.model.BaseUserModel;
import au.com.peltebex.common.utils.LogicFlow;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.data.PlaybackVideoItem;

import com.google.android.gms.cast.MediaInfo;

public class PlaybackFlow extends BaseUserModel implements LogicFlow {

    private Adapter adapter;
    private Listener listener;
    private FragmentActivity activity;
    private long startPosition;
    private String embededCode;
    private String entitlementId;
    private ApigeeAsset apigeeAsset;

    /**
     * Rejects a null adapter or listener up front, since the callbacks and the launch both use
     * them. The context is cast to FragmentActivity, so any other kind of Context throws
     * ClassCastException here; the asset, embed code and entitlement id are not checked.
     */
    public PlaybackFlow(Context context, ApigeeAsset apigeeAsset, long startPosition, String embededCode, String entitlementId, Adapter adapter, Listener listener) {
        super(context);
        if (null == adapter || null == listener) {
            throw new IllegalArgumentException("adapter and listener must not be null");
        }
        this.activity = (FragmentActivity) context;
        this.startPosition = startPosition;
        this.embededCode = embededCode;
        this.entitlementId = entitlementId;
        this.adapter = adapter;
        this.listener = listener;
        this.apigeeAsset = apigeeAsset;

    }

    @Override
    public void onStart() {
        // TextUtils.isEmpty treats null and "" alike, so both end in onError and no player is
        // launched.
        if(TextUtils.isEmpty(embededCode)){
            // Show error
            onError(new BPMException("Empty embed code"));
        }else{
            // Launch the local player
            onComplete();
            // The listener is told of completion before the player is launched, not after. The
            // item passed to launchLocalPlayer is built by the adapter from the values stored in
            // the constructor.
            PlaybackUtils.launchLocalPlayer(activity, adapter.getPlaybackVideoItem(apigeeAsset, embededCode, entitlementId, startPosition));
        }

    }

    @Override
    public void onComplete() {
        listener.onComplete();
    }


    @Override
    public void onError(BPMException exception) {
        listener.onError(exception);
    }

    @Override
    public void onCancelled() {
        // release() from the base model runs before the listener is notified, so the listener sees
        // the flow already released.
        release();
        listener.onCancelled();
    }

    /**
     * Receives the outcome of the flow: complete or error from onStart, cancelled from
     * onCancelled.
     */
    public interface Listener {
        void onComplete();

        void onError(BPMException exception);

        void onCancelled();
    }

    /**
     * Converts the flow's stored inputs into what a player needs: a local playback item, or cast
     * media info that also takes a token.
     */
    public interface Adapter {
        PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset resultObject, String embedCodeResult, String entitlementId, long position);

        MediaInfo getCastMediaInfo(ApigeeAsset resultObject, String embedCodeResult, String entitlementId, long startPosition, String token);
    }

}
