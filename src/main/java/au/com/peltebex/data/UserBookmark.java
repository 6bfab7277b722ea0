package au.com.peltebex.data;

import java.io.Serializable;

/**
 * Holds playback progress for one asset and programme: total duration, amount watched, and a
 * timestamp.
 */
public class UserBookmark implements Serializable {

    public String assetId;

    public String programmeId;

    public long duration;

    public long watched;

    public long timestamp;

}
