package au.com.peltebex.apigee;

import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.apigee.response.SeriesAsset;

/**
 * Provides null safe way of getting the Series Data
 * <br><p><b> USE THIS INSTEAD TO ACCESS DATA FROM SERIES ASSET FOR NULL CHECKS ALWAYS</b>
 */
public class ApigeeSeriesUtils {

    /**
     * Gives the count of the seasons
     *
     * @return 0 if the asset or {@link SeriesAsset#seasons} is null
     * else number of elements in {@link SeriesAsset#seasons}
     */
    public static int getSeasonCount(SeriesAsset apigeeAsset) {
        return apigeeAsset != null && apigeeAsset.seasons != null ? apigeeAsset.seasons.length : 0;
    }

    public static SeasonAsset getSeasonAt(SeriesAsset apigeeAsset, int position) {
        // Positions at or beyond the length give null. A negative position is not checked and
        // throws ArrayIndexOutOfBoundsException.
        return apigeeAsset != null && apigeeAsset.seasons != null && position < apigeeAsset.seasons.length ? apigeeAsset.seasons[position] : null;
    }

    public static boolean hasEpisodes(SeasonAsset seasonAsset) {
        return seasonAsset!=null &&  (seasonAsset.episodes != null && seasonAsset.episodes.length > 0);
    }

    public static int getEpisodesCount(SeasonAsset seasonAsset) {
        return hasEpisodes(seasonAsset) ?  seasonAsset.episodes.length : 0;
    }

    public static EpisodeAsset getEpisodeAt(SeasonAsset seasonAsset, int position) {
        // Unlike getSeasonAt, a missing or out-of-range episode gives a new empty EpisodeAsset
        // instead of null. A negative position still throws.
        return hasEpisodes(seasonAsset) && seasonAsset.episodes.length > position ?  seasonAsset.episodes[position] : new EpisodeAsset();
    }

    /**
     * 0 means a missing asset, so it cannot be told apart from a real number 0.
     */
    public static int getSeasonNumber(SeasonAsset seasonAsset) {
        return seasonAsset!=null ? seasonAsset.seasonNumber : 0;
    }

    public static int getEpisodeNumber(EpisodeAsset episodeAsset) {
        return episodeAsset!=null ? episodeAsset.episodeNumber : 0;
    }
}
