package au.com.peltebex.apigee.response;

/**
 * Season episode. Gson ignores the transient seriesTitle and seasonNo, so they start as null and
 * 0.
 */
public class EpisodeAsset extends ApigeeAsset
{
    /**
     * This is the episode number
     */
    public int episodeNumber;
    
    /**
     * Not set by the JSON parsing code
     */
    public transient String seriesTitle;
    
    /**
     * Number of season where this episode is set into
     */
    public transient int seasonNo;
}
