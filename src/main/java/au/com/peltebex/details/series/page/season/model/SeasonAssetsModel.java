/*
 * Holds the series and season assets given at construction; they stay fixed afterwards because
 * there are no setters.
 */
package au.com.peltebex.details.series.page.season.model;

import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.apigee.response.SeriesAsset;

public class SeasonAssetsModel {
    private SeasonAsset seasonAsset;
    private SeriesAsset seriesAsset;

    public SeasonAssetsModel(SeriesAsset seriesAsset, SeasonAsset seasonAsset) {
        this.seriesAsset = seriesAsset;
        this.seasonAsset = seasonAsset;
    }

    public SeasonAsset getSeasonAsset() {
        return seasonAsset;
    }

    public SeriesAsset getSeriesAsset() {
        return seriesAsset;
    }

    /**
     * Never returns null: a missing season, or a season without an episodes array, yields an empty
     * array, so callers can iterate without checks.
     */
    public EpisodeAsset[] getSeasonEpisodes() {
        if (seasonAsset != null && seasonAsset.episodes != null) {
            return seasonAsset.episodes;
        } else {
            return new EpisodeAsset[0];
        }
    }
}
