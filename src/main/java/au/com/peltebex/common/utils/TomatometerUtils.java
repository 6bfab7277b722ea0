/*
 * Picks rating icons for an asset from its critics and audience scores. A critics score of 75 or
 * more gets the certified fresh icon, 60 to 74 gets fresh, and anything lower or a null asset gets
 * rotten. An audience score of 70 or more gets the upright popcorn icon; a lower score or a null
 * asset gets the spilt one.
 */
package au.com.peltebex.common.utils;

import android.support.annotation.DrawableRes;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;

public class TomatometerUtils {

    private static final int BAD_TOMATOMETER_THRESHOLD = 60;
    private static final int BAD_POPCORNOMETER_THRESHOLD = 70;
    private static final int CERTIFIED_FRESH_TOMATOMETER_THRESHOLD = 75;

    @DrawableRes
    public static int getCriticsIconResId(ApigeeAsset apigeeMovieData) {
        int resId = R.drawable.rottentomatoes_rotten;
        if (apigeeMovieData != null) {
            int score = apigeeMovieData.criticsScore;
            if (score >= CERTIFIED_FRESH_TOMATOMETER_THRESHOLD) {
                resId = R.drawable.rottentomatoes_certified_fresh;
            } else if (score >= BAD_TOMATOMETER_THRESHOLD) {
                resId = R.drawable.rottentomatoes_fresh;
            }
        }
        return resId;
    }

    @DrawableRes
    public static int getAudienceIconResId(ApigeeAsset apigeeMovieData) {
        return (apigeeMovieData != null && apigeeMovieData.audienceScore >= BAD_POPCORNOMETER_THRESHOLD)?
            R.drawable.rottentomatoes_popcorn_upright : R.drawable.rottentomatoes_popcorn_spilt;
    }
}
