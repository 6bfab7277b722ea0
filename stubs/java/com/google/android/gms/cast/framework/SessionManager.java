// Stand-in for the Google Cast framework (see CastContext): holds the one cast session, if a test
// connected a device, and tells its listeners when that changes.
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

    /** The entry point for tests: a cast device of that name connects, ending any other session. */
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
