/*
 * Connects a Cast session's custom message channel to the player. The constructor registers this
 * object as the receive callback for the namespace from CastManager. Each incoming JSON text is
 * parsed, and the event name under key "0" is routed to one OnMessageReceivedListener method. The
 * only outgoing message is a closed-captions command of the form
 * {"action":"setCCLanguage","data":language}, sent over the same session and namespace. The
 * liveVideo flag decides which key holds the playhead time, so the owner must set it before
 * playhead messages for the current item arrive.
 */
package com.velmenix.cast;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.velmenix.android.VelmenixPlayer;
import com.velmenix.android.util.DebugMode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class will create channel for message exchanging between sender and receiver
 * Handles all messages from receiver.
 * If any message will need to send to receiver, there channels can be used
 */
public class CastEventBusCommunicator implements Cast.MessageReceivedCallback {

    private static final String TAG = CastPlayer.class.getSimpleName();

    /**
     * Key for the payload of outgoing messages; incoming payloads sit under key "1" instead.
     */
    private static final String KEY_MESSAGE_DATA                = "data";

    // reported CC
    private static final String RECEIVER_LIVE_LANGUAGE = "live";
    /**
     * Value sent when the caller passes a null language, so the data field is always a string.
     */
    private static final String RECEIVER_DISABLE_LANGUAGE = "";
    private static final String KEY_MESSAGE_LANG          = "lang";

    /**
     * This event is dropped outright and is compared case-sensitively, while every other event
     * name is matched with equalsIgnoreCase.
     */
    private static final String KEY_MESSAGE_DOWNLOADING = "downloading";
    private static final String KEY_MESSAGE_PLAYHEAD_TIME_CHANGED = "playheadTimeChanged";
    private static final String KEY_MESSAGE_EMBED_CODE = "embed_code";
    private static final String KEY_MESSAGE_CONTENT_TREE_FETCHED = "contentTreeFetched";
    private static final String KEY_MESSAGE_PLAYBACK_READY = "playbackReady";
    private static final String KEY_MESSAGE_CLOSED_CAPTIONS_INFO_AVAILABLE = "closedCaptionsInfoAvailable";
    private static final String KEY_MESSAGE_PLAYED = "played";
    private static final String KEY_MESSAGE_SEEK_COMPLETED = "seeked";
    private static final String KEY_MESSAGE_ERROR = "error";
    private static final String KEY_MESSAGE_PLAYING = "playing";
    private static final String KEY_MESSAGE_PAUSED = "paused";
    private static final String KEY_MESSAGE_CODE = "code";
    /**
     * Incoming messages are keyed by position: "0" holds the event name, "1" the main argument (a
     * string or a nested object), and "6" the playhead time when the video is live.
     */
    private static final String KEY_MESSAGE_ZERO = "0";
    private static final String KEY_MESSAGE_ONE = "1";
    private static final String KEY_MESSAGE_SIX = "6";

    private static final String VALUE_CC_LANGUAGE  = "setCCLanguage";
    private static final String KEY_MESSAGE_ACTION = "action";

    /**
     * Selects key "6" over "1" for playheadTimeChanged; it is false until setLiveVideo is called.
     */
    private boolean liveVideo;
    private CastSession castSession;
    private OnMessageReceivedListener onMessageReceivedListener;

    /**
     * The callback is registered during construction, so messages can reach the listener as soon
     * as the constructor returns; the session must be non-null.
     */
    CastEventBusCommunicator(OnMessageReceivedListener onMessageReceivedListener, CastSession castSession) {
        this.onMessageReceivedListener = onMessageReceivedListener;
        this.castSession = castSession;
        registerMessageCallback(castSession);
    }

    /**
     * Only for live video the receiver message will contain playhead time in 6 key not 1
     */
    void setLiveVideo(boolean isLiveVideo) {
        this.liveVideo = isLiveVideo;
    }

    /**
     * Will add callback to inform about new messages
     */
    private void registerMessageCallback(CastSession castSession) {
        try {
            // An IOException here is printed and swallowed, so construction still succeeds but no
            // incoming messages are delivered.
            castSession.setMessageReceivedCallbacks(CastManager.getNamespace(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        // Every message is logged in full with the sending device's friendly name before it is
        // parsed.
        Log.d(TAG, "onMessageReceived from " + castDevice.getFriendlyName() + " message: " + message);
        receivedMessage(message);
    }

    private void receivedMessage(String message) {
        try {
            // Messages without key "0" and the "downloading" event are dropped silently, and an
            // unknown event name falls through every branch with no effect.
            JSONObject msg =  new JSONObject(message);
            if (msg.has(KEY_MESSAGE_ZERO)) {
                String eventType = msg.getString(KEY_MESSAGE_ZERO);
                if (!eventType.equals(KEY_MESSAGE_DOWNLOADING)) {
                    if (eventType.equalsIgnoreCase(KEY_MESSAGE_PLAYHEAD_TIME_CHANGED)) {
                        String currentTime;
                        if (liveVideo) {
                            currentTime = msg.getString(KEY_MESSAGE_SIX);
                        } else {
                            currentTime = msg.getString(KEY_MESSAGE_ONE);
                        }
                        // The string value is scaled by 1000 before it reaches the listener, so
                        // "12.5" becomes 12500.0. Non-numeric text makes Double.parseDouble throw
                        // NumberFormatException, which is not a JSONException and so propagates
                        // out of the callback.
                        onMessageReceivedListener.onPlayheadTimeChanged(Double.parseDouble(currentTime) * 1000);
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_CONTENT_TREE_FETCHED)) {
                        // Here the payload under "1" is a nested object, e.g.
                        // {"0":"contentTreeFetched","1":{"embed_code":"abc"}} yields "abc". A
                        // missing key throws JSONException, and the message is logged and dropped.
                        String embedCode = msg.getJSONObject(KEY_MESSAGE_ONE).getString(KEY_MESSAGE_EMBED_CODE);
                        onMessageReceivedListener.onContentTreeFetched(embedCode);
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_PLAYBACK_READY)) {
                        onMessageReceivedListener.onPlaybackReady();
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_CLOSED_CAPTIONS_INFO_AVAILABLE)) {
                        // The reported language, such as "live", is passed through unchanged; the
                        // listener decides what it means.
                        String action = msg.getJSONObject(KEY_MESSAGE_ONE).getString(KEY_MESSAGE_LANG);
                        onMessageReceivedListener.onClosedCaptionsInfoAvailable(action);
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_PLAYED)) {
                        onMessageReceivedListener.onPlayed();
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_SEEK_COMPLETED)) {
                        onMessageReceivedListener.onSeekCompleted();
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_ERROR)) {
                        // The receiver's error code goes out as raw text; the listener maps it to
                        // a player error code.
                        String errorCode = msg.getJSONObject(KEY_MESSAGE_ONE).getString(KEY_MESSAGE_CODE);
                        onMessageReceivedListener.onError(errorCode);
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_PLAYING)) {
                        // "playing" and "paused" carry no payload and map straight to player
                        // states.
                        onMessageReceivedListener.onStateChanged(VelmenixPlayer.State.PLAYING);
                    } else if (eventType.equalsIgnoreCase(KEY_MESSAGE_PAUSED)) {
                        onMessageReceivedListener.onStateChanged(VelmenixPlayer.State.PAUSED);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed message or a missing key stops handling of that one message only;
            // nothing is forwarded for it.
            DebugMode.logE(TAG, "Invalid formatted message" + message, e);
        }
    }

    /**
     * Make json object at first and send it to receiver
     */
    void prepareAndSendMessage(String receiverLiveLanguage) {
        // A null result means building the JSON failed and was already logged, so nothing is sent.
        JSONObject message = prepareMessage(receiverLiveLanguage);
        if (message != null) {
            sendMessage(message);
        }
    }

    /**
     * Will prepare json message for sending to receiver
     * @param receiverLiveLanguage is message for receiver
     */
    @Nullable
    private JSONObject prepareMessage(String receiverLiveLanguage) {
        JSONObject message = new JSONObject();
        try {
            message.put(KEY_MESSAGE_ACTION, VALUE_CC_LANGUAGE);
            // The caller's language is normalised before it is placed in the data field.
            message.put(KEY_MESSAGE_DATA, convertClosedCaptionsLanguageForReceiver(receiverLiveLanguage));

        } catch (JSONException e) {
            DebugMode.logE(TAG, "FAILED to set CC due to JSON exception", e);
            return null;
        }
        return message;
    }

    /**
     * Will send message to receiver device
     */
    private void sendMessage(JSONObject message) {
        // The send is not awaited: the result callback only logs a failed status, the caller is
        // not told, and nothing is retried.
        castSession.sendMessage(CastManager.getNamespace(), message.toString())
                .setResultCallback(new ResultCallback<Status>() {

                    @Override
                    public void onResult(@NonNull Status result) {
                        if (!result.isSuccess()) {
                            Log.e(TAG, "Send message is failed: " + result.getStatusMessage());
                        }
                    }
                });
    }

    /**
     * Converter CC language
     */
    private String convertClosedCaptionsLanguageForReceiver(String language) {
        // The display label "Closed Captions", in any case, becomes "live"; null becomes the
        // disable value; any other string, e.g. "en", is sent as is. Calling equalsIgnoreCase on
        // the literal keeps a null argument from throwing.
        if ("Closed Captions".equalsIgnoreCase(language)) {
            language = RECEIVER_LIVE_LANGUAGE;
        } else if (language == null) {
            language = RECEIVER_DISABLE_LANGUAGE;
        }
        return language;
    }

}
