package au.com.peltebex.player;

import android.content.Context;

import au.com.peltebex.apigee.response.ApigeeAsset;

/**
 * Builds plain PlaybackFlow instances, passing every argument through unchanged.
 */
public class DefaultPlaybackFlowFactory implements PlaybackFlowFactory {
    @Override
    public PlaybackFlow createPlaybackFlow(Context context, ApigeeAsset apigeeAsset, long startPosition, String embededCode, String entitlementId, PlaybackFlow.Adapter adapter, PlaybackFlow.Listener listener) {
        return new PlaybackFlow(context, apigeeAsset, startPosition, embededCode, entitlementId, adapter, listener);
    }
}
