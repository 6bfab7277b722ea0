// Stand-in for the Velmenix player SDK (see VelmenixPlayer): why the player stopped in ERROR.
package com.velmenix.android;

public class VelmenixException extends Exception {
    public enum VelmenixErrorCode {
        ERROR_AUTHORIZATION_FAILED, ERROR_DEVICE_LIMIT_REACHED, ERROR_DEVICE_CONCURRENT_STREAMS, ERROR_PLAYBACK_FAILED
    }

    private final VelmenixErrorCode code;

    public VelmenixException(VelmenixErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public VelmenixErrorCode getCode() {
        return code;
    }
}
