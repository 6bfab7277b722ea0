/*
 * Caches purchase buttons for one season page: a single array for the season and one array per
 * episode id. The presenter fills it after the purchase options response and reads it back when
 * the user acts.
 */
package au.com.peltebex.details.series.page.season.model;

import au.com.peltebex.apigee.response.PurchaseOptions;

import java.util.HashMap;
import java.util.Map;

public class SeasonPurchaseOptionsModel {
    private PurchaseOptions.Button[] seasonOptions;
    private Map<String, PurchaseOptions.Button[]> episodeOptionsMap = new HashMap<>();

    public PurchaseOptions.Button[] getSeasonOptions() {
        return seasonOptions;
    }

    public void setSeasonOptions(PurchaseOptions.Button[] seasonOptions) {
        this.seasonOptions = seasonOptions;
    }

    public void setEpisodeOptions(String episodeId, PurchaseOptions.Button[] episodeOptions) {
        episodeOptionsMap.put(episodeId, episodeOptions);
    }

    /**
     * Returns null for an id that was never stored.
     */
    public PurchaseOptions.Button[] getEpisodeOptions(String episodeId) {
        return episodeOptionsMap.get(episodeId);
    }
}
