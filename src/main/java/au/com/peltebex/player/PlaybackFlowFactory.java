/*
 * Lets callers choose which PlaybackFlow subclass gets built, while passing the same arguments
 * that PlaybackFlow's constructor takes.
 */
package au.com.peltebex.player;

import android.content.Context;

import au.com.peltebex.apigee.response.ApigeeAsset;

public interface PlaybackFlowFactory {
    public PlaybackFlow createPlaybackFlow(Context context, ApigeeAsset apigeeAsset, long startPosition, String embededCode, String entitlementId, PlaybackFlow.Adapter adapter, PlaybackFlow.Listener listener);
}
