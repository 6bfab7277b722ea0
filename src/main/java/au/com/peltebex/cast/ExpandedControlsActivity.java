package au.com.peltebex.cast;

import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.BPActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Full-screen controls for what plays on the cast device: its title, play/pause and the cast
 * button. Opened when casting starts and from the cast notification; it closes when the session or
 * its media ends.
 */
public class ExpandedControlsActivity extends BPActivity {
    private SessionManager sessionManager;
    private RemoteMediaClient remoteMediaClient;
    private TextView titleView;
    private Button playPauseButton;

    private final Runnable sessionListener = new Runnable() {
        @Override
        public void run() {
            if (sessionManager.getCurrentCastSession() == null) {
                finish();
            }
        }
    };

    private final RemoteMediaClient.Callback mediaCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            showStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_controls);
        sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        CastSession castSession = sessionManager.getCurrentCastSession();
        if (castSession == null) {
            finish();
            return;
        }
        remoteMediaClient = castSession.getRemoteMediaClient();
        titleView = (TextView) findViewById(R.id.expanded_controls_title);
        playPauseButton = (Button) findViewById(R.id.expanded_controls_play_pause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remoteMediaClient.isPlaying()) {
                    remoteMediaClient.pause();
                } else {
                    remoteMediaClient.play();
                }
            }
        });
        CastButtonFactory.setUpMediaRouteButton(this, (MediaRouteButton) findViewById(R.id.route_button));

        sessionManager.addListener(sessionListener);
        remoteMediaClient.registerCallback(mediaCallback);
        showStatus();
    }

    private void showStatus() {
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            finish();
            return;
        }
        MediaMetadata metadata = mediaInfo.getMetadata();
        titleView.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
        playPauseButton.setText(remoteMediaClient.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remoteMediaClient != null) {
            sessionManager.removeListener(sessionListener);
            remoteMediaClient.unregisterCallback(mediaCallback);
        }
    }
}
