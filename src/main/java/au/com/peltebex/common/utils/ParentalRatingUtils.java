/*
 * Maps maturity rating codes, given as strings or as levels 1 to 5, to a badge drawable, a display
 * name and a numeric level. Only the exact spellings in each switch match: "MA15+" and "ma15" do,
 * "Ma15" and "ma15+" do not, and anything else falls back to a per-method default.
 * getMaturityRatingLevel and getMaturityRatingString(int) together turn a code into its display
 * name through its level.
 */
package au.com.peltebex.common.utils;

import android.support.annotation.DrawableRes;

import au.com.peltebex.R;

public class ParentalRatingUtils {

    /**
     * Levels rise with restriction from G at 1 to R18 at 5, so larger values mean more mature
     * content and can be compared numerically.
     */
    public static final int PARENTALCONTROL_LEVEL_G = 1;
    public static final int PARENTALCONTROL_LEVEL_PG = 2;
    public static final int PARENTALCONTROL_LEVEL_M = 3;
    public static final int PARENTALCONTROL_LEVEL_MA15 = 4;
    public static final int PARENTALCONTROL_LEVEL_R18 = 5;

    @DrawableRes
    public static int getMaturityRatingResId(String maturity_rating_str){
        // Starts at the G badge, so null and unmatched codes show G.
        int resId = R.drawable.rating_g;
        if(maturity_rating_str != null) {
            switch (maturity_rating_str) {
                case "PG":
                case "pg":
                    resId = R.drawable.rating_pg;
                    break;
                case "M":
                case "m":
                    resId = R.drawable.rating_m;
                    break;
                case "MA15":
                case "MA15+":
                case "ma15":
                    resId = R.drawable.rating_ma15;
                    break;
                case "R18":
                case "R18+":
                case "r18":
                    resId = R.drawable.rating_r18;
                    break;
                case "G":
                case "g":
                default:
                    break;
            }
        }
        return resId;
    }

    public static String getMaturityRatingString(String maturity_rating_str){
        String ratingString;
        // Null and unmatched codes give an empty string here, while the int overload gives null
        // for an unknown level.
        if(maturity_rating_str == null){
            ratingString = "";
        } else {
            switch (maturity_rating_str) {
                case "G":
                case "g":
                    ratingString = "General";
                    break;
                case "PG":
                case "pg":
                    ratingString = "Parental Guidance";
                    break;
                case "M":
                case "m":
                    ratingString = "Mature";
                    break;
                case "MA15":
                case "MA15+":
                case "ma15":
                    ratingString = "Mature Audiences";
                    break;
                case "R18":
                case "R18+":
                case "r18":
                    ratingString = "Restricted";
                    break;
                default:
                    ratingString = "";
            }
        }
        return ratingString;
    }

    /**
     * For example "R18+" gives level 5 from getMaturityRatingLevel, and this returns "Restricted"
     * for 5, matching the string overload.
     */
    public static String getMaturityRatingString(int maturity_rating_level){
        String ratingString;
        switch(maturity_rating_level){
            case PARENTALCONTROL_LEVEL_G:
                ratingString = "General";
                break;
            case PARENTALCONTROL_LEVEL_PG:
                ratingString = "Parental Guidance";
                break;
            case PARENTALCONTROL_LEVEL_M:
                ratingString = "Mature";
                break;
            case PARENTALCONTROL_LEVEL_MA15:
                ratingString = "Mature Audiences";
                break;
            case PARENTALCONTROL_LEVEL_R18:
                ratingString = "Restricted";
                break;
            default:
                // Any level outside 1 to 5, such as 0, returns null rather than an empty string.
                ratingString = null;
        }
        return ratingString;
    }

    public static int getMaturityRatingLevel(String maturity_rating_str){
        int level;
        // Unlike the other string methods, a null code is not checked here and the String switch
        // throws NullPointerException; unmatched codes such as "X" map to level 1, G.
        switch(maturity_rating_str){
            case "G":
            case "g":
                level = PARENTALCONTROL_LEVEL_G;
                break;
            case "PG":
            case "pg":
                level = PARENTALCONTROL_LEVEL_PG;
                break;
            case "M":
            case "m":
                level = PARENTALCONTROL_LEVEL_M;
                break;
            case "MA15":
            case "MA15+":
            case "ma15":
                level = PARENTALCONTROL_LEVEL_MA15;
                break;
            case "R18":
            case "R18+":
            case "r18":
                level = PARENTALCONTROL_LEVEL_R18;
                break;
            default:
                level = PARENTALCONTROL_LEVEL_G;
        }
        return level;
    }
}
