/*
 * Implements PlayerInterface for playback on a Cast receiver. Commands such as play, pause, seek,
 * stop and volume go to the session's RemoteMediaClient. Receiver events come back through
 * CastEventBusCommunicator into the OnMessageReceivedListener methods here. Local fields mirror
 * the remote side (embed code, playhead, playing flag, seekability, live caption availability,
 * error), and state and playhead changes are pushed to Observable observers as
 * VelmenixNotification objects. remoteMediaClient and the communicator exist only when the session
 * given at construction is non-null. loadMedia starts a cast, and destroy sends a final
 * disconnected notification and detaches all observers.
 */
package com.velmenix.cast;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.velmenix.android.CastModeOptions;
import com.velmenix.android.VelmenixException;
import com.velmenix.android.VelmenixNotification;
import com.velmenix.android.VelmenixPlayer;
import com.velmenix.android.item.Video;
import com.velmenix.android.player.PlayerInterface;
import com.velmenix.android.player.PlayerInterfaceUtil;
import com.velmenix.android.player.PlayerType;
import com.velmenix.android.player.exoplayer.PlayerBitmapListener;
import com.velmenix.android.util.DebugMode;
import com.velmenix.cast.mediainfo.MediaInfoPreparer;
import com.velmenix.cast.mediainfo.VideoData;

import java.util.Map;
import java.util.Observable;

public class CastPlayer extends Observable implements PlayerInterface, OnMessageReceivedListener {

    private static final String TAG = CastPlayer.class.getSimpleName();

    private static final String NOTIFICATION_DISCONNECTED_NAME = "disconnected";
    // currently casting embed code
    private String embedCode = "";
    /**
     * Playhead as last set by a seek, a receiver playheadTimeChanged event, or the reset to 0 on
     * completion; the getters truncate it to int.
     */
    private long currentTime = 0;
    private boolean isLiveClosedCaptionsAvailable;
    /**
     * Holds the intended play/pause state; when loadMedia is called again for the same embed code,
     * this decides whether play or pause is reapplied.
     */
    private boolean isPlaying = false;
    /**
     * Reset to true when a new item is loaded while connected, and set false once the receiver
     * reports that the video played.
     */
    private boolean isSeekable = true;

    private VelmenixPlayer.State state = VelmenixPlayer.State.INIT;
    // state before seeking (need to resume to same state after seeking)
    private VelmenixPlayer.State stateBeforeSeeking;
    /**
     * Set only by onError and kept through later state changes until the next receiver error
     * replaces it.
     */
    private VelmenixException error;

    private RemoteMediaClient remoteMediaClient;

    // language the receiver reports when live closed captions are available
    private final String RECEIVER_LIVE_LANGUAGE = "live";

    // channel for message exchanging between sender and receiver
    private CastEventBusCommunicator castEventBusCommunicator;

    /**
     * With a null session nothing is wired up, and any later command that uses remoteMediaClient
     * or the communicator has nothing to call.
     */
    CastPlayer(CastSession castSession) {
        if (castSession != null) {
            remoteMediaClient = castSession.getRemoteMediaClient();
            initCastEventBusListener(castSession);
            addRemoteMediaClientListener();
        }
    }

    // call if remote media client has updated metadata status
    private void addRemoteMediaClientListener() {
        // Metadata updates are the only trigger for item-change detection, so a content change
        // made outside loadMedia still reaches observers.
        remoteMediaClient.addListener(new RemoteMediaClientListener() {
            @Override
            public void onMetadataUpdated() {
                notifyItemChanged();
            }
        });
    }

    // notice when embed code has been changed
    private void notifyItemChanged() {
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if(mediaInfo != null) {
            String newEmbedCode = mediaInfo.getContentId();
            // Comparing with the stored embedCode suppresses repeated updates for the same
            // content; because loadMedia stores the new code first, the update that follows this
            // sender's own load is suppressed as well.
            if (newEmbedCode != null  && !TextUtils.equals(newEmbedCode, embedCode)) {
                embedCode = newEmbedCode;
                // The receiver-side custom data travels with the embed code so observers can
                // rebuild item details.
                VideoData videoInfo = new VideoData(newEmbedCode, mediaInfo.getCustomData());
                setChanged();
                notifyObservers(new VelmenixNotification("currentItemChanged", videoInfo));
            }
        }
    }

    private void requestStatus() {
        // Reached from setState on every PLAYING or PAUSED transition.
        remoteMediaClient.requestStatus();
    }

    // init channel for exchanging with text message between sender and receiver
    private void initCastEventBusListener(CastSession castSession) {
        castEventBusCommunicator = new CastEventBusCommunicator(this, castSession);
    }

    // load media to chrome cast
    void loadMedia(CastModeOptions castModeOptions, VelmenixPlayer velmenixPlayer, String embedToken, Map<String, String> params) {
        // This must be computed before embedCode is overwritten: casting "abc" while "abc" is
        // already stored gives false, so the media is not reloaded and only play/pause is
        // reapplied.
        boolean isNewEmbedCode = !TextUtils.equals(embedCode, castModeOptions.getEmbedCode());
        embedCode = castModeOptions.getEmbedCode();

        Video video = velmenixPlayer.getCurrentItem();
        if (video != null) {
            // Set before loading so that playhead messages for this item are read from the right
            // key; without a current item the previous flag stays.
            castEventBusCommunicator.setLiveVideo(video.isLive());
        }

        MediaInfoPreparer mediaInfoPreparer = new MediaInfoPreparer(castModeOptions, velmenixPlayer, embedToken, params);
        MediaInfo mediaInfo = mediaInfoPreparer.getMediaInfo();

        startLoading(mediaInfo, isNewEmbedCode);
    }

    private void startLoading(MediaInfo mediaInfo, boolean isNewEmbedCode) {
        if (isNewEmbedCode) {
            setState(VelmenixPlayer.State.LOADING);
            // When not connected, the state still becomes LOADING, but nothing is loaded and the
            // caption and seek flags are not reset.
            if(CastManager.getCastManager().isConnectedToReceiverApp()) {
                remoteMediaClient.load(mediaInfo).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                        // Only a cancelled or interrupted load becomes ERROR here; any other
                        // non-success status leaves the state at LOADING.
                        if (mediaChannelResult.getStatus().isCanceled() || mediaChannelResult.getStatus().isInterrupted()) {
                            setState(VelmenixPlayer.State.ERROR);
                        }
                    }
                });
                // Reset right after the load is issued, before its result, so the new item reports
                // no live captions until the receiver announces them.
                isLiveClosedCaptionsAvailable = false;
                isSeekable = true;
            }
        } else {
            // The same content is already on the receiver, so only the last intended play or pause
            // is reapplied.
            if (isPlaying) {
                play();
            } else {
                pause();
            }
        }
    }

    private void onPlayheadChanged() {
        setChanged();
        // Observers receive a bare "timeChanged" notification and read the value through
        // currentTime().
        notifyObservers(new VelmenixNotification("timeChanged"));
    }

    private void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        onPlayheadChanged();
    }

    private void setState(VelmenixPlayer.State state) {
        // PLAYING and PAUSED also update isPlaying and request a status refresh; other states only
        // notify. Observers are notified even when the old and new states are equal.
        if (state == VelmenixPlayer.State.PLAYING) {
            isPlaying = true;
            requestStatus();
        } else if (state == VelmenixPlayer.State.PAUSED) {
            isPlaying = false;
            requestStatus();
        }
        VelmenixPlayer.State oldState = this.state;
        this.state = state;
        setChanged();
        notifyObservers(
                PlayerInterfaceUtil.buildSetStateNotification(oldState, state));
    }

    int getPlayheadTime() {
        return (int)currentTime;
    }

    String getEmbedCode() {
        return embedCode;
    }

    boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void pause() {
        if(CastManager.getCastManager().isConnectedToReceiverApp()) {
            // Local state changes before the remote call, so observers see PAUSED at once; when
            // not connected, nothing changes at all.
            isPlaying = false;
            setState(VelmenixPlayer.State.PAUSED);
            remoteMediaClient.pause();
        }
    }

    @Override
    public void play() {
        if(CastManager.getCastManager().isConnectedToReceiverApp()) {
            isPlaying = true;
            setState(VelmenixPlayer.State.PLAYING);
            remoteMediaClient.play();
        }
    }

    @Override
    public void stop() {
        if(CastManager.getCastManager().isConnectedToReceiverApp()) {
            isPlaying = false;
            // SUSPENDED is set only when the stop result arrives, whatever its status.
            remoteMediaClient.stop().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                @Override
                public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                    setState(VelmenixPlayer.State.SUSPENDED);
                }
            });
        }
    }

    @Override
    public int currentTime() {
        return (int)currentTime;
    }

    @Override
    public int duration() {
        // Read from the remote client on each call; nothing is cached locally.
        return (int)remoteMediaClient.getStreamDuration();
    }

    @Override
    public int buffer() {
        // Buffering is not tracked for remote playback, so this is always 0.
        return 0;
    }

    @Override
    public boolean seekable() {
        return isSeekable;
    }

    @Override
    public void seekToTime(int time) {
        if(CastManager.getCastManager().isConnectedToReceiverApp()) {
            // The prior state is saved for onSeekCompleted, and the state moves to LOADING. The
            // playhead is moved locally before the receiver confirms, so observers see the target
            // time right away.
            stateBeforeSeeking = getState();
            setState(VelmenixPlayer.State.LOADING);
            setCurrentTime(time);
            remoteMediaClient.seek(time, 1);
        }
    }

    @Override
    public VelmenixPlayer.State getState() {
        return state;
    }

    @Override
    public int livePlayheadPercentage() {
        return 0;
    }

    @Override
    public void seekToPercentLive(float percent) {
    }

    @Override
    public boolean isLiveClosedCaptionsAvailable() {
        return isLiveClosedCaptionsAvailable;
    }

    /**
     * This will set closed captions language (have to notice at receiver ap)
     * @param language needed set CC for receiver
     */
    @Override
    public void setClosedCaptionsLanguage(String language) {
        DebugMode.logD(TAG, "Sending Closed Captions information to Cast: " + language);
        // The language is normalised and sent by the communicator; no local state changes.
        castEventBusCommunicator.prepareAndSendMessage(language);
    }

    @Override
    public VelmenixException getError() {
        return error;
    }

    @Override
    public void setVolume(float volume) {
        // Forwarded directly, with no connection check, unlike play and pause.
        remoteMediaClient.setStreamVolume(volume);
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.FLAT_PLAYER;
    }

    @Override
    public boolean isMultiAudioAvailable() {
        return false;
    }

    @Override
    public void createBitmapScreenshot(PlayerBitmapListener playerBitmapListener) {
    }

    void destroy() {
        // Observers get the disconnected notification first and are then all removed, so nothing
        // reaches them afterwards.
        setChanged();
        notifyObservers(new VelmenixNotification(NOTIFICATION_DISCONNECTED_NAME));
        deleteObservers();
    }

    @Override
    public void onPlayheadTimeChanged(double newCurrentTime) {
        // The receiver value arrives already scaled by the communicator and is truncated to long
        // here.
        setCurrentTime((long)newCurrentTime);
        onPlayheadChanged();
    }

    // receiver reports the content it fetched; disconnect if it is not the one being cast
    @Override
    public void onContentTreeFetched(String embedCode) {
        // After onPlayed clears embedCode to "", any fetched code differs, so a fetch of "abc" at
        // that point also disconnects.
        if (this.embedCode != null && !this.embedCode.equals(embedCode)) {
            DebugMode.logD(TAG, "Disconnect from chromecast and exit cast mode because a different content is casting");
            CastManager.getCastManager().disconnectDevice();
        }
    }

    @Override
    public void onPlaybackReady() {
        // The playhead is announced and the volume synced before the state moves to READY.
        onPlayheadChanged();
        CastManager.getCastManager().syncVolume();
        setState(VelmenixPlayer.State.READY);
    }

    /**
     * Check CC availability
     * @param language response from receiver
     */
    @Override
    public void onClosedCaptionsInfoAvailable(String language) {
        // Only "live" sets the flag; it is cleared only when a new item is loaded while connected.
        if (RECEIVER_LIVE_LANGUAGE.equals(language)) {
            isLiveClosedCaptionsAvailable = true;
        }
    }

    // played means that video has been finished
    @Override
    public void onPlayed() {
        // Playhead, embed code and seekability are cleared before COMPLETED is announced, so
        // observers see the reset values.
        setCurrentTime(0);
        embedCode = "";
        isSeekable = false;
        setState(VelmenixPlayer.State.COMPLETED);
        CastManager.getCastManager().hideMiniController();
    }

    @Override
    public void onError(String receiverCode) {
        // The receiver code is mapped through CastError and kept in the message text for
        // diagnosis.
        VelmenixException.VelmenixErrorCode velmenixErrorCode = getVelmenixErrorCodeForReceiverCode(receiverCode);
        error = new VelmenixException(velmenixErrorCode, "Error from Cast Receiver: " + receiverCode);
        setState(VelmenixPlayer.State.ERROR);
    }

    @Override
    public void onStateChanged(VelmenixPlayer.State state) {
        setState(state);
    }

    @Override
    public void onSeekCompleted() {
        // A seek confirmation changes nothing unless this sender seeked first. The saved state is
        // not cleared, so later "seeked" events restore it again.
        if (stateBeforeSeeking != null) {
            setState(stateBeforeSeeking);
        }
    }

    private VelmenixException.VelmenixErrorCode getVelmenixErrorCodeForReceiverCode(String receiverCode) {
        return CastError.convertReceiverCodeToPlayerErrorCode(receiverCode);
    }
}
