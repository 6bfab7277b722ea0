/*
 * Network-backed season model that builds requests with the inherited request factory and adds
 * them to the inherited queue. Each Volley listener outcome becomes a call on the caller's
 * callback. In both methods success goes to onResponded, while a Volley error first runs the
 * BpmErrorListener base handling and is then wrapped in a BPMException for onErrorResponded.
 */
package au.com.peltebex.details.series.page.season.model;

import android.content.Context;

import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.details.common.BaseDetailsModel;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.player.EmbedToken;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SeasonBaseModelImpl extends BaseDetailsModel implements SeasonBaseModel {
    public SeasonBaseModelImpl(Context context) {
        super(context);
    }

    /**
     * Request the Chromecast Token
     *
     * @param callback
     */
    @Override
    public void requestVelmenixPlayerToken4Chromecast(final Callback<EmbedToken, BPMException> callback) {
        // The token request is keyed by the user id from the base model, and the result is handed
        // to the callback unchanged.
        addBPMRequestToQueue(requestFactory.getVelmenixPlayerTokenRequest(getUid(), "embedded code", "", new Response.Listener<EmbedToken>() {
            @Override
            public void onResponse(EmbedToken response, Request originalRequest) {
                callback.onResponded(response);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                // Base listener handling runs before the callback, so it has finished by the time
                // the caller sees the error.
                super.onErrorResponse(error, originalRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        }));
    }

    @Override
    public void requestPurchaseOptions(String assetId, final Callback<PurchaseOptionsResponse, BPMException> callback) {
        addBPMRequestToQueue(requestFactory.getPurchaseOptionsRequest(assetId, new Response.Listener<PurchaseOptionsResponse>() {
            @Override
            public void onResponse(PurchaseOptionsResponse response, Request originalRequest) {
                // A null body is treated as a failure, so the callback never receives a null
                // response; the BPMException in that case carries no Volley error.
                if (response != null) {
                    callback.onResponded(response);
                } else {
                    callback.onErrorResponded(new BPMException());
                }
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        }));
    }
}
