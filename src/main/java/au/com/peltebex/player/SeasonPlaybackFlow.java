/*
 * A PlaybackFlow subclass that keeps its parent's start, error and cancel behaviour unchanged. Its
 * only addition is a request factory, taken from the shared ApigeeManager when the flow is
 * constructed.
 */
package au.com.peltebex.player;

import android.content.Context;

import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.network.request.RequestFactory;

public class SeasonPlaybackFlow extends PlaybackFlow {

    private RequestFactory requestFactory;

    public SeasonPlaybackFlow(Context context, ApigeeAsset apigeeAsset, long startPosition, String embededCode, String entitlementId, Adapter adapter, Listener listener) {
        super(context, apigeeAsset, startPosition, embededCode, entitlementId, adapter, listener);
        this.requestFactory = ApigeeManager.getInstance().getRequestFactory();
    }

}
