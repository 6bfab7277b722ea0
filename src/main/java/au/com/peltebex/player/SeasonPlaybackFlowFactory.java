/*
 * Implements PlaybackFlowFactory by forwarding every argument unchanged to a new
 * SeasonPlaybackFlow, so callers holding this factory get that subclass.
 */
package au.com.peltebex.player;

import android.content.Context;

import au.com.peltebex.apigee.response.ApigeeAsset;

public class SeasonPlaybackFlowFactory implements PlaybackFlowFactory {
    @Override
    public PlaybackFlow createPlaybackFlow(Context context, ApigeeAsset apigeeAsset, long startPosition, String embededCode, String entitlementId, PlaybackFlow.Adapter adapter, PlaybackFlow.Listener listener) {
        return new SeasonPlaybackFlow(context, apigeeAsset, startPosition, embededCode, entitlementId, adapter, listener);
    }
}
