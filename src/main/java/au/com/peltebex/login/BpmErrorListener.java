package au.com.peltebex.login;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the app's requests. The shared handling logs the failed request; callers
 * override onErrorResponse, call super first, then handle the error (e.g. through
 * BPMPageHelper.handleError, which renews the token on a 401).
 */
public class BpmErrorListener implements Response.ErrorListener {

    private static final String TAG = BpmErrorListener.class.getSimpleName();

    @Override
    public void onErrorResponse(VolleyError error, Request originalRequest) {
        // networkResponse is null when the server gave no answer (timeout, no connection)
        int statusCode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
        Log.w(TAG, "Request failed (" + statusCode + "): "
                + (originalRequest != null ? originalRequest.getUrl() : null), error);
    }
}
