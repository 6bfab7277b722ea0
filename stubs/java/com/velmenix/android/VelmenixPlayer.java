// Stand-in for the Velmenix player SDK, which no registry serves: a renderer without picture.
// setEmbedCode asks the EmbedTokenGenerator for the token, then, on a worker thread, asks the
// licence service that the system property velmenix.licence names for the stream with the embed
// code and that token (tests may plug in another answer through streamSource). Its refusals are
// read as the real player reads them: code 22 or 29 as the device limit, any other as a failed
// authorization. The stream then plays for the length the service gave, by a clock on the main
// looper, telling its observers of each state change ("stateChanged"), the playhead each second
// ("timeChanged") and the end ("playCompleted"). While registered with a CastManager that has a
// cast session, it also loads the stream on the cast device and passes play and pause on.
package com.velmenix.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.velmenix.android.configuration.Options;
import com.velmenix.cast.CastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Observable;

public class VelmenixPlayer extends Observable {
    public enum State { INIT, LOADING, READY, PLAYING, PAUSED, COMPLETED, SUSPENDED, ERROR }

    public enum ActionAtEnd { PAUSE, STOP }

    /** Where a stream is opened: the licence answer for an embed code and its token. */
    public interface StreamSource {
        /** Returns the stream's length in ms, or throws the refusal. */
        int open(String embedCode, String token) throws VelmenixException;
    }

    private static final int TICK_MS = 1000;
    public static boolean enableCustomHLSPlayer;
    /** Null asks the licence service; a test may plug in another answer. */
    public static StreamSource streamSource;

    private final EmbedTokenGenerator tokenGenerator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.INIT;
    private State stateBeforeSuspend;
    private ActionAtEnd actionAtEnd = ActionAtEnd.PAUSE;
    private String embedCode;
    private String authToken;
    private VelmenixException error;
    private boolean playWhenReady;
    private int duration;
    private int playhead;
    private long clockStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            playhead = getPlayheadTime();
            clockStart = SystemClock.uptimeMillis();
            report("timeChanged", playhead);
            if (playhead < duration) {
                handler.postDelayed(this, TICK_MS);
            } else {
                stopClock();
                report("playCompleted", null);
                setState(actionAtEnd == ActionAtEnd.STOP ? State.COMPLETED : State.PAUSED);
            }
        }
    };

    public VelmenixPlayer(String pcode, PlayerDomain domain, EmbedTokenGenerator tokenGenerator, Options options) {
        this.tokenGenerator = tokenGenerator;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Returns false, playing nothing, for an empty embed code. */
    public boolean setEmbedCode(final String embedCode) {
        if (TextUtils.isEmpty(embedCode)) {
            return false;
        }
        stopClock();
        this.embedCode = embedCode;
        authToken = null;
        error = null;
        playWhenReady = false;
        playhead = 0;
        setState(State.LOADING);
        tokenGenerator.getTokenForEmbedCodes(Collections.singletonList(embedCode), new EmbedTokenGeneratorCallback() {
            @Override
            public void setEmbedToken(String token) {
                if (state == State.LOADING && embedCode.equals(VelmenixPlayer.this.embedCode)) {
                    open(token);
                }
            }
        });
        return true;
    }

    private void open(final String token) {
        final String code = embedCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int length = 0;
                VelmenixException refusal = null;
                try {
                    length = streamSource != null ? streamSource.open(code, token) : licence(code, token);
                } catch (VelmenixException e) {
                    refusal = e;
                }
                final int opened = length;
                final VelmenixException refused = refusal;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        opened(code, token, opened, refused);
                    }
                });
            }
        }).start();
    }

    /** The licence service's answer: the stream's length in ms, or its refusal. */
    private static int licence(String embedCode, String token) throws VelmenixException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("velmenix.licence")
                    + "?embedCode=" + URLEncoder.encode(embedCode, "UTF-8")
                    + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")).openConnection();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            if (status < 400) {
                return answer.getInt("duration");
            }
            int code = answer.optInt("code");
            throw new VelmenixException(code == 22 || code == 29 ? VelmenixException.VelmenixErrorCode.ERROR_DEVICE_LIMIT_REACHED
                    : VelmenixException.VelmenixErrorCode.ERROR_AUTHORIZATION_FAILED, answer.optString("error"));
        } catch (IOException | JSONException e) {
            throw new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED,
                    "No answer from the licence service: " + e);
        }
    }

    private void opened(String code, String token, int length, VelmenixException refusal) {
        if (state != State.LOADING || !code.equals(embedCode)) {
            return;
        }
        if (refusal != null) {
            error = refusal;
            setState(State.ERROR);
            return;
        }
        duration = length;
        authToken = token;
        playhead = Math.min(playhead, duration);
        setState(State.READY);
        if (playWhenReady) {
            play();
        }
    }

    public void play() {
        if (state == State.LOADING) {
            playWhenReady = true;
            return;
        }
        if (state == State.COMPLETED) {
            playhead = 0;
        } else if (state != State.READY && state != State.PAUSED) {
            return;
        }
        if (isInCastMode()) {
            if (state == State.PAUSED) {
                CastManager.getCastManager().getRemoteMediaClient().play();
            } else {
                loadOnCastDevice(true);
                return;
            }
        }
        startClock();
        setState(State.PLAYING);
    }

    /** Plays from the given position, in ms. */
    public void play(int position) {
        playhead = duration > 0 ? Math.min(Math.max(position, 0), duration) : Math.max(position, 0);
        play();
    }

    public void pause() {
        if (state == State.LOADING) {
            playWhenReady = false;
        } else if (state == State.PLAYING) {
            playhead = getPlayheadTime();
            stopClock();
            if (isInCastMode()) {
                CastManager.getCastManager().getRemoteMediaClient().pause();
            }
            setState(State.PAUSED);
        }
    }

    public void suspend() {
        if (state != State.SUSPENDED) {
            playhead = getPlayheadTime();
            stopClock();
            stateBeforeSuspend = state;
            setState(State.SUSPENDED);
        }
    }

    public void resume() {
        if (state != State.SUSPENDED) {
            return;
        }
        if (stateBeforeSuspend == State.LOADING) {
            setEmbedCode(embedCode);
            return;
        }
        if (stateBeforeSuspend == State.PLAYING) {
            startClock();
        }
        setState(stateBeforeSuspend);
    }

    public void setActionAtEnd(ActionAtEnd actionAtEnd) {
        this.actionAtEnd = actionAtEnd;
    }

    public State getState() {
        return state;
    }

    public VelmenixException getError() {
        return error;
    }

    /** The playhead, in ms. */
    public int getPlayheadTime() {
        if (state != State.PLAYING) {
            return playhead;
        }
        return (int) Math.min(duration, playhead + SystemClock.uptimeMillis() - clockStart);
    }

    /** The stream's length in ms, 0 before it is open. */
    public int getDuration() {
        return duration;
    }

    /** The stream has no renditions here, so no bitrate is known. */
    public double getBitrate() {
        return 0;
    }

    public String getPlayingType() {
        return isInCastMode() ? "cast" : "local";
    }

    /** The token the stream was opened with. */
    public String getAuthToken() {
        return authToken;
    }

    public boolean isInCastMode() {
        CastManager castManager = CastManager.getCastManager();
        return castManager != null && castManager.isCasting(this);
    }

    /** Called by the CastManager when this player joins or leaves a cast session. */
    public void castModeChanged() {
        if (isInCastMode() && (state == State.PLAYING || state == State.PAUSED)) {
            playhead = getPlayheadTime();
            loadOnCastDevice(state == State.PLAYING);
        } else {
            report("stateChanged", state);
        }
    }

    private void loadOnCastDevice(final boolean autoplay) {
        stopClock();
        setState(State.LOADING);
        CastManager castManager = CastManager.getCastManager();
        MediaInfo mediaInfo = new MediaInfo.Builder(embedCode)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setCustomData(new JSONObject(castManager.getAdditionalInitParams()))
                .build();
        castManager.getRemoteMediaClient().load(mediaInfo, new MediaLoadOptions.Builder().setAutoplay(autoplay).build())
                .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onResult(RemoteMediaClient.MediaChannelResult result) {
                        if (!result.getStatus().isSuccess()) {
                            error = new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED,
                                    "The cast device did not load " + embedCode);
                            setState(State.ERROR);
                        } else if (autoplay) {
                            startClock();
                            setState(State.PLAYING);
                        } else {
                            setState(State.PAUSED);
                        }
                    }
                });
    }

    private void startClock() {
        clockStart = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopClock() {
        handler.removeCallbacks(tick);
    }

    private void setState(State newState) {
        state = newState;
        report("stateChanged", newState);
    }

    private void report(String name, Object data) {
        setChanged();
        notifyObservers(new VelmenixNotification(name, data));
    }
}
