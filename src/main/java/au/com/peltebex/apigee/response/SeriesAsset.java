/*
 * ApigeeAsset for a series, carrying its seasons array and a season count.
 */
package au.com.peltebex.apigee.response;

public class SeriesAsset extends ApigeeAsset
{
    public SeasonAsset []seasons;
    
    public int seasons_total;
}
