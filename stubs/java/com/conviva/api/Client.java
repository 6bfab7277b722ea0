// Stand-in for the Conviva SDK, of which no served version has Client and PlayerStateManager:
// keeps the sessions it opens (metadata, attached player, ad state, reported errors) in memory and
// sends nothing.
package com.conviva.api;

import com.conviva.api.player.PlayerStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Client {
    public enum DeviceType { MOBILE, TABLET }

    public enum ErrorSeverity { FATAL, WARNING }

    public enum AdStream { SEPARATE }

    public enum AdPlayer { SEPARATE }

    public enum AdPosition { PREROLL }

    public static class Session {
        public final ContentMetadata metadata;
        public PlayerStateManager player;
        public boolean inAd;
        public final List<String> errors = new ArrayList<String>();

        Session(ContentMetadata metadata) {
            this.metadata = metadata;
        }
    }

    public final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    private int nextKey;
    private boolean released;

    public Client(ClientSettings settings, SystemFactory systemFactory) {
    }

    public int createSession(ContentMetadata metadata) throws ConvivaException {
        checkNotReleased();
        sessions.put(nextKey, new Session(metadata));
        return nextKey++;
    }

    public void attachPlayer(int sessionKey, PlayerStateManager player) throws ConvivaException {
        session(sessionKey).player = player;
    }

    public void cleanupSession(int sessionKey) throws ConvivaException {
        session(sessionKey);
        sessions.remove(sessionKey);
    }

    public void reportError(int sessionKey, String error, ErrorSeverity severity) throws ConvivaException {
        session(sessionKey).errors.add(severity + ": " + error);
    }

    public void adStart(int sessionKey, AdStream stream, AdPlayer player, AdPosition position) throws ConvivaException {
        session(sessionKey).inAd = true;
    }

    public void adEnd(int sessionKey) throws ConvivaException {
        session(sessionKey).inAd = false;
    }

    public PlayerStateManager getPlayerStateManager() throws ConvivaException {
        checkNotReleased();
        return new PlayerStateManager();
    }

    public void release() {
        released = true;
        sessions.clear();
    }

    private Session session(int sessionKey) throws ConvivaException {
        Session session = sessions.get(sessionKey);
        if (session == null) {
            throw new ConvivaException("No session " + sessionKey);
        }
        return session;
    }

    private void checkNotReleased() throws ConvivaException {
        if (released) {
            throw new ConvivaException("Client released");
        }
    }
}
