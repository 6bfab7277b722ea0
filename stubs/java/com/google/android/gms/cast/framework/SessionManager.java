// Stand-in for the Google Cast framework (see CastContext): holds the one cast session and tells
// its listeners when that changes. The one cast device on the network, if any, is the one that
// the system property cast.device names; the cast button connects to it.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SessionManager {
    private final Set<Runnable> listeners = new LinkedHashSet<Runnable>();
    private CastSession currentSession;

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** The name of the cast device present on the network, or null when there is none. */
    public String getAvailableDevice() {
        return System.getProperty("cast.device");
    }

    /** A cast device of that name connects, ending any other session. */
    public void connect(String deviceName) {
        currentSession = new CastSession(deviceName);
        changed();
    }

    public void endCurrentSession(boolean stopCasting) {
        if (currentSession != null) {
            currentSession = null;
            changed();
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : new ArrayList<Runnable>(listeners)) {
            listener.run();
        }
    }
}
