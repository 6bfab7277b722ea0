/*
 * Lightweight series record for lists. The series id serves as the item id, and the landscape and
 * hero images come from series-level posters sized by screen density.
 */
package au.com.peltebex.data;

import au.com.peltebex.common.utils.DeviceUtil;

public class TVItemSimple extends VideoItemSimple {

    private EnThumbnail field_series_poster_landscape;
    private EnThumbnail field_series_poster_hero;
    private String series_id;

    /**
     * Returns series_id, so every record of the same series reports the same id.
     */
    @Override
    public String getId() {
        return series_id;
    }

    @Override
    public String getLandscapePosterUrl() {

        String url = "";


        try {
            if (DeviceUtil.getScreenDensity() >= 3.0f) {
                url = field_series_poster_landscape.en.get(0).style.programme_landscape_large;
            }
            else if (DeviceUtil.getScreenDensity() >= 2.0f){
                url = field_series_poster_landscape.en.get(0).style.programme_landscape_big;
            }
            else {
                url = field_series_poster_landscape.en.get(0).style.programme_landscape_medium;
            }
        }
        catch (Exception e){

        }

        return url;
    }

    @Override
    public String getPortraitPosterUrl() {
        return null;
    }

    /**
     * Uses the same density thresholds as getLandscapePosterUrl (3.0 gives large, 2.0 gives big,
     * otherwise medium) but reads the hero poster. A missing image gives an empty string.
     */
    @Override
    public String getHeroImageUrl() {

        String url = "";


        try {
            if (DeviceUtil.getScreenDensity() >= 3.0f) {
                url = field_series_poster_hero.en.get(0).style.programme_landscape_large;
            }
            else if (DeviceUtil.getScreenDensity() >= 2.0f){
                url = field_series_poster_hero.en.get(0).style.programme_landscape_big;
            }
            else {
                url = field_series_poster_hero.en.get(0).style.programme_landscape_medium;
            }
        }
        catch (Exception e){

        }

        return url;
    }
}
