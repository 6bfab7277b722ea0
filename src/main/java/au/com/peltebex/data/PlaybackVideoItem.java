/*
 * Groups the inputs for playing one video in a single Serializable object: asset id, playback URL,
 * start position, original and resized poster URLs, descriptive metadata, and entitlement and
 * rendition values. It has no logic.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class PlaybackVideoItem implements Serializable {

    /**
     * Allowed values of mediaType; no other value is defined here.
     */
    public static final int MEDIA_TYPE_MOVIE  = 1;
    public static final int MEDIA_TYPE_TV_SHOW = 2;
    public static final int MEDIA_TYPE_TRAILER  = 3;


    public String assetId;
    public String playbackUrl;
    public int startPos;
    public String portraitPosterOriginal;
    public String portraitPosterResized;
    public String landscapePosterOriginal;
    public String landscapePosterResized;
    public int mediaType;
    public String title;
    public String year;
    public String duration;
    public String classification;
    public String seriesTitle;
    public String entitlementId;
    public String renditionType;
    public int seasonNumber;
    public int episodeNumber;
    public String genre;
    public String actors;
    public String contentType;

    public String ooyalaplayer_embed;
    public boolean autoStart; // Video autostart if set to true

}
