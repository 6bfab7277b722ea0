// Stand-in for the Velmenix cast manager, which no registry serves: joins the registered player to
// the Google Cast stand-in's session (once the cast button connects a device) and keeps the init
// parameters the app gives for the cast device. initialize fails when the cast framework cannot
// start (no usable options provider in the manifest).
package com.velmenix.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.velmenix.android.VelmenixPlayer;

import java.util.HashMap;
import java.util.Map;

public class CastManager {
    public static class CastManagerInitializationException extends Exception {
        CastManagerInitializationException(Throwable cause) {
            super(cause);
        }
    }

    private static CastManager castManager;

    private final SessionManager sessionManager;
    private VelmenixPlayer player;
    private Map<String, String> additionalInitParams = new HashMap<String, String>();

    private CastManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
        sessionManager.addListener(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.castModeChanged();
                }
            }
        });
    }

    public static void initialize(Context context, String namespace) throws CastManagerInitializationException {
        try {
            castManager = new CastManager(CastContext.getSharedInstance(context).getSessionManager());
        } catch (RuntimeException e) {
            throw new CastManagerInitializationException(e);
        }
    }

    public static CastManager getCastManager() {
        return castManager;
    }

    /** The connected cast device's name, or null. */
    public String getDeviceName() {
        CastSession session = sessionManager.getCurrentCastSession();
        return session == null ? null : session.getDeviceName();
    }

    public void registerWithVelmenixPlayer(VelmenixPlayer player) {
        this.player = player;
        player.castModeChanged();
    }

    public void deregisterFromVelmenixPlayer() {
        VelmenixPlayer left = player;
        player = null;
        if (left != null) {
            left.castModeChanged();
        }
    }

    public void setAdditionalInitParams(Map<String, String> params) {
        additionalInitParams = params;
    }

    public Map<String, String> getAdditionalInitParams() {
        return additionalInitParams;
    }

    public boolean isCasting(VelmenixPlayer player) {
        return player != null && player == this.player && sessionManager.getCurrentCastSession() != null;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return sessionManager.getCurrentCastSession().getRemoteMediaClient();
    }
}
