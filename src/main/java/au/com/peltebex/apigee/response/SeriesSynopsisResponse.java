/*
 * Wrapper whose content field holds the SeriesAsset of a series synopsis.
 */
package au.com.peltebex.apigee.response;

public class SeriesSynopsisResponse {
    public SeriesAsset content;
}
