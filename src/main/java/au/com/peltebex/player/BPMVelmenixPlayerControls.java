package au.com.peltebex.player;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.player.helper.ConvivaSessionManager;

import com.velmenix.android.VelmenixException;
import com.velmenix.android.VelmenixNotification;
import com.velmenix.android.VelmenixPlayer;
import com.velmenix.android.VelmenixPlayerLayout;
import com.velmenix.android.ui.PlayerControls;

import java.util.Observable;

/**
 * The player's inline controls: title, play/pause, time and a status line (cast device or error).
 * They pass the player's reports on to analytics and Conviva, and its device-limit and
 * concurrent-stream refusals to the activity.
 */
public class BPMVelmenixPlayerControls implements PlayerControls {
    private final VelmenixPlayer player;
    private final VelmenixPlayerActivity activity;
    private final View view;
    private final TextView titleView;
    private final TextView statusView;
    private final TextView timeView;
    private final Button playPauseButton;
    private VelmenixPlayer.State lastState;

    public BPMVelmenixPlayerControls(final VelmenixPlayer player, VelmenixPlayerLayout layout, VelmenixPlayerActivity activity) {
        this.player = player;
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.bpm_player_controls, layout, false);
        titleView = (TextView) view.findViewById(R.id.player_title);
        statusView = (TextView) view.findViewById(R.id.player_status);
        timeView = (TextView) view.findViewById(R.id.player_time);
        playPauseButton = (Button) view.findViewById(R.id.player_play_pause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getState() == VelmenixPlayer.State.PLAYING) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    public void setData(PlaybackVideoItem videoItem) {
        titleView.setText(videoItem.title);
    }

    /**
     * Shows that the video plays on the named cast device.
     */
    public void setCCPlaying(String deviceName) {
        statusView.setText(activity.getString(R.string.casting_to, deviceName));
        statusView.setVisibility(View.VISIBLE);
    }

    public void setCCRemoved() {
        statusView.setVisibility(View.GONE);
    }

    /**
     * Shows the controls with the play button, for a player resting paused.
     */
    public void showPauseOverlay() {
        view.setVisibility(View.VISIBLE);
        playPauseButton.setText(R.string.play);
    }

    @Override
    public void update(Observable observable, Object data) {
        String notificationName = VelmenixNotification.getNameOrUnknown(data);
        // Analytics and Conviva take seconds; the player reports milliseconds.
        int playheadSeconds = player.getPlayheadTime() / 1000;
        int durationSeconds = player.getDuration() / 1000;

        if ("timeChanged".equals(notificationName)) {
            timeView.setText(UIUtil.millisecondsToTimeString(player.getPlayheadTime()) + " / "
                    + UIUtil.millisecondsToTimeString(player.getDuration()));
            ConvivaSessionManager.setDuration(durationSeconds);
            AnalyticsManager.getInstance().onPlayerProgressUpdate(playheadSeconds, durationSeconds);
        } else if ("playCompleted".equals(notificationName)) {
            AnalyticsManager.getInstance().onPlaybackCompleted(durationSeconds);
        } else if ("stateChanged".equals(notificationName) && player.getState() != lastState) {
            // The player also repeats its state when it joins or leaves a cast session.
            lastState = player.getState();
            ConvivaSessionManager.setPlayerState(lastState);
            playPauseButton.setText(lastState == VelmenixPlayer.State.PLAYING ? R.string.pause : R.string.play);
            if (lastState == VelmenixPlayer.State.PAUSED) {
                AnalyticsManager.getInstance().onPlayerPaused(playheadSeconds);
            } else if (lastState == VelmenixPlayer.State.ERROR) {
                onError(player.getError());
            }
        }
    }

    private void onError(VelmenixException error) {
        ConvivaSessionManager.reportError(error.getMessage(), true);
        switch (error.getCode()) {
            case ERROR_DEVICE_LIMIT_REACHED:
                activity.onDeviceLimitReached();
                break;
            case ERROR_DEVICE_CONCURRENT_STREAMS:
                activity.onConcurrentStreamsPlaying();
                break;
            default:
                statusView.setText(R.string.player_error);
                statusView.setVisibility(View.VISIBLE);
        }
    }
}
