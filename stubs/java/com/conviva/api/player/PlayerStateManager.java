// Stand-in for the Conviva SDK (see com.conviva.api.Client): keeps the player's reported duration;
// the rest reported of it is not kept, as nothing is sent.
package com.conviva.api.player;

import com.conviva.api.ConvivaException;

public class PlayerStateManager {
    public enum PlayerState { STOPPED, PAUSED, BUFFERING, PLAYING, UNKNOWN }

    private int duration = -1;

    public void setPlayerState(PlayerState state) throws ConvivaException {
    }

    public void setPlayerType(String type) {
    }

    public void setPlayerVersion(String version) {
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayerSeekStart(int seekToPosition) throws ConvivaException {
    }

    public void setPlayerSeekEnd() throws ConvivaException {
    }

    public void release() {
    }
}
