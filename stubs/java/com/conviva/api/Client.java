// Stand-in for the Conviva SDK, of which no served version has Client and PlayerStateManager:
// keeps which sessions are open, refusing calls about others or after release, and sends nothing.
package com.conviva.api;

import com.conviva.api.player.PlayerStateManager;

import java.util.HashSet;
import java.util.Set;

public class Client {
    public enum DeviceType { MOBILE, TABLET }

    public enum ErrorSeverity { FATAL, WARNING }

    public enum AdStream { SEPARATE }

    public enum AdPlayer { SEPARATE }

    public enum AdPosition { PREROLL }

    private final Set<Integer> sessions = new HashSet<Integer>();
    private int nextKey;
    private boolean released;

    public Client(ClientSettings settings, SystemFactory systemFactory) {
    }

    public int createSession(ContentMetadata metadata) throws ConvivaException {
        checkNotReleased();
        sessions.add(nextKey);
        return nextKey++;
    }

    public void attachPlayer(int sessionKey, PlayerStateManager player) throws ConvivaException {
        checkSession(sessionKey);
    }

    public void cleanupSession(int sessionKey) throws ConvivaException {
        checkSession(sessionKey);
        sessions.remove(sessionKey);
    }

    public void reportError(int sessionKey, String error, ErrorSeverity severity) throws ConvivaException {
        checkSession(sessionKey);
    }

    public void adStart(int sessionKey, AdStream stream, AdPlayer player, AdPosition position) throws ConvivaException {
        checkSession(sessionKey);
    }

    public void adEnd(int sessionKey) throws ConvivaException {
        checkSession(sessionKey);
    }

    public PlayerStateManager getPlayerStateManager() throws ConvivaException {
        checkNotReleased();
        return new PlayerStateManager();
    }

    public void release() {
        released = true;
        sessions.clear();
    }

    private void checkSession(int sessionKey) throws ConvivaException {
        if (!sessions.contains(sessionKey)) {
            throw new ConvivaException("No session " + sessionKey);
        }
    }

    private void checkNotReleased() throws ConvivaException {
        if (released) {
            throw new ConvivaException("Client released");
        }
    }
}
