// Stand-in for the Conviva SDK (see com.conviva.api.Client): keeps what is reported of a player.
package com.conviva.api.player;

import com.conviva.api.ConvivaException;

public class PlayerStateManager {
    public enum PlayerState { STOPPED, PAUSED, BUFFERING, PLAYING, UNKNOWN }

    public PlayerState playerState = PlayerState.UNKNOWN;
    public String playerType;
    public String playerVersion;
    public int seekingTo = -1;
    private int duration = -1;

    public void setPlayerState(PlayerState state) throws ConvivaException {
        playerState = state;
    }

    public void setPlayerType(String type) {
        playerType = type;
    }

    public void setPlayerVersion(String version) {
        playerVersion = version;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayerSeekStart(int seekToPosition) throws ConvivaException {
        seekingTo = seekToPosition;
    }

    public void setPlayerSeekEnd() throws ConvivaException {
        seekingTo = -1;
    }

    public void release() {
        playerState = PlayerState.STOPPED;
    }
}
