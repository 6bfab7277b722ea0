/*
 * ApigeeAsset for one season, carrying its episodes and counts of total and available episodes.
 */
package au.com.peltebex.apigee.response;

public class SeasonAsset extends ApigeeAsset
{
    /**
     * This is the season number
     */
    public int seasonNumber;
    
    public EpisodeAsset[] episodes;
    public int episodesTotal;
    
    public int episodesAvailable;
}
