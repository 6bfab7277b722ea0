// Stand-in for mediarouter-v7's MediaRouteButton, which no registry serves at 28: once set up by
// the cast framework stand-in's CastButtonFactory, it shows while a cast device is on the network
// (see SessionManager) or a session lasts: "Cast" until a click connects to that device, as a
// route chooser with one route would, then the device's name until a click ends the session.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

public class MediaRouteButton extends Button {
    private SessionManager sessionManager;
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            CastSession session = sessionManager.getCurrentCastSession();
            setText(session != null ? session.getDeviceName() : "Cast");
            setVisibility(session == null && sessionManager.getAvailableDevice() == null ? View.GONE : View.VISIBLE);
        }
    };

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager == null) {
                    return;
                }
                if (sessionManager.getCurrentCastSession() != null) {
                    sessionManager.endCurrentSession(true);
                } else if (sessionManager.getAvailableDevice() != null) {
                    sessionManager.connect(sessionManager.getAvailableDevice());
                }
            }
        });
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
        sessionManager.addListener(update);
        update.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sessionManager != null) {
            sessionManager.addListener(update);
            update.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sessionManager != null) {
            sessionManager.removeListener(update);
        }
    }
}
