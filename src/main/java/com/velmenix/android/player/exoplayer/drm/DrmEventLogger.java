/*
 * Listens to DRM session manager events, logging key loads, restores and removals and turning each
 * session error into a VelmenixException for the listener given at construction.
 * Invalid-response-code errors are read for a JSON code that picks between a device-limit error
 * and a general DRM failure; any other exception becomes a general failure carrying its message.
 */
package com.velmenix.android.player.exoplayer.drm;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.velmenix.android.VelmenixException;
import com.velmenix.android.player.exoplayer.upstream.VelmenixDrmHttpDataSource;
import com.velmenix.android.util.DebugMode;

import org.json.JSONException;
import org.json.JSONObject;

public class DrmEventLogger implements DefaultDrmSessionManager.EventListener {
    private static final String TAG = DrmEventLogger.class.getSimpleName();
    private VelmenixPlayerDrmErrorListener errorListener;

    public interface VelmenixPlayerDrmErrorListener {
        void onDrmError(VelmenixException e);
    }

    public DrmEventLogger(VelmenixPlayerDrmErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void onDrmKeysLoaded() {
        DebugMode.logD(TAG, "DRM keys loaded");
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        DebugMode.logE(TAG, String.format("DRM session manager error %s", e.toString()), e);

        VelmenixException exception;
        // If the server's JSON body lacks the fields the typed builder reads, the resulting
        // JSONException is itself wrapped as a general failure, so the listener gets an exception
        // on every path.
        if (e instanceof VelmenixDrmHttpDataSource.VelmenixInvalidResponseCodeException){
            try {
                 exception = buildVelmenixException((VelmenixDrmHttpDataSource.VelmenixInvalidResponseCodeException) e);
            } catch (JSONException e1) {
                exception = buildVelmenixException(e1);
            }
        } else {
            exception = buildVelmenixException(e);
        }

        // No null check guards this call, so the constructor must receive a listener.
        errorListener.onDrmError(exception);
    }

    @Override
    public void onDrmKeysRestored() {
        DebugMode.logD(TAG, "DRM keys restored");
    }

    @Override
    public void onDrmKeysRemoved() {
        DebugMode.logD(TAG, "DRM keys removed");
    }

    /**
     * Throws JSONException when "code" is missing, or when code 22 or 29 has no "error". Codes 22
     * and 29 map to ERROR_DEVICE_LIMIT_REACHED; every other code maps to
     * ERROR_DRM_GENERAL_FAILURE. Only 22 and 29 replace the default message with the
     * server's text.
     */
    public VelmenixException buildVelmenixException(VelmenixDrmHttpDataSource.VelmenixInvalidResponseCodeException exception) throws JSONException {
        String message = "General error acquiring DRM rights to play the asset.";
        JSONObject json = exception.responseBody;
        int code = json.getInt("code");
        switch (code) {
            // these codes carry a server-provided error message
            case 22:
            case 29:
                message = json.getString("error");
                return new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_DEVICE_LIMIT_REACHED, message, json);
        }
        return new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_DRM_GENERAL_FAILURE, message, json);
    }

    public VelmenixException buildVelmenixException(Exception exception) {
        // Example: a cause whose message is "timeout" yields "DRM failed:timeout", with no JSON
        // payload attached.
        String message = "DRM failed:" + exception.getMessage();
        return new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_DRM_GENERAL_FAILURE, message);
    }
}
