/*
 * Extends MovieItemSimple with the detail fields of one programme: type, year, ratings, synopsis
 * and duration text, cast, and embedded assets and offers. Nested Serializable classes mirror the
 * nested objects, and Gson's @SerializedName maps the colon-style keys onto fields. Most getters
 * walk a chain of nested fields inside a try block. A null link, empty list or bad index is caught
 * there, and a default is returned: an empty string, false, or a fallback drawable id.
 */
package au.com.peltebex.data;

import au.com.peltebex.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class MovieItem extends MovieItemSimple {
    public List<String> genre_ids;
    public String ptype;
    public String year;
    public String maturity_rating;    //  M, PG
    public float rating;

    // additional details
    public EnSingleStringValue field_short_synopsis;
    public EnSingleStringValue field_nominal_duration;
    public EnSingleStringValue field_synopsis;
    public EnSingleStringValue field_consumer_warning;
    public List<Person> actors;
    public List<Person> directors;
    public Ratings ratings;
    public String critics_score;
    public String audience_score;
    public float presto_score;

    public static class Ratings implements Serializable
    {
        public String audience_rating;
        public String critics_consensus;
        public String critics_rating;
        public String audience_score;
        public String critics_score;
    }

    public static class Person implements Serializable
    {
        public String name;
        public List<String> characters;
    }

    /**
     * The getters read only the first en entry, except getConsumerWarning, which joins all of
     * them.
     */
    public static class EnSingleStringValue implements Serializable
    {
        public List<SingleStringValue> en;
    }

    public static class SingleStringValue implements Serializable
    {
        public String label;
        public String value;
    }

    public MovieItemEmbeddedInfo _embedded;

    public static class MovieItemEmbeddedInfo implements Serializable
    {
        @SerializedName("velmenix:asset")
        public List<VelmenixAsset> velmenixAssetList;
        @SerializedName("velmenix:offer")
        public List<VelmenixOffer> velmenixOfferList;
    }

    /**
     * A missing field, null list or empty list is caught and leaves the empty string; a first
     * entry whose value is null returns null.
     */
    public String getSynopsis() {
        String ret = "";

        try {
            ret = field_short_synopsis.en.get(0).value;
        } catch (Exception e){}

        return ret;
    }

    /**
     * return empty string if node is not available
     */
    public String getDuration() {
        String ret = "";

        try {
            // As in getSynopsis, a first entry with a null value returns null rather than the
            // empty string.
            ret = field_nominal_duration.en.get(0).value;
        } catch (Exception e){}

        return ret;
    }

    /**
     * True only when some asset has class "trailer" (any case) and a non-empty velmenix id. A null
     * list or asset gives false; an asset with a null classType or id is skipped.
     */
    public boolean isTrailerAvailable() {
        boolean ret = false;

        try {
            boolean found = false;
            Iterator<VelmenixAsset> iterator = _embedded.velmenixAssetList.iterator();
            while (!found && iterator.hasNext())
            {
                VelmenixAsset asset = iterator.next();

                if("trailer".equalsIgnoreCase(asset.classType)) {
                    if(asset.velmenix != null && asset.velmenix.length() > 0) {
                        found = true;
                        ret =  true;
                    }
                }
            }
        } catch (Exception e){}

        return ret;
    }

    /**
     * Runs the same scan as isTrailerAvailable, so it returns a non-empty id exactly when that
     * method returns true. Example: assets [{asset_class "TRAILER", velmenix ""}, {asset_class
     * "trailer", velmenix "t9"}] give "t9".
     */
    public String getTrailerAssetId() {
        String ret = "";

        try {
            boolean found = false;
            Iterator<VelmenixAsset> iterator = _embedded.velmenixAssetList.iterator();

            while (!found && iterator.hasNext())
            {
                VelmenixAsset asset = iterator.next();

                if("trailer".equalsIgnoreCase(asset.classType)) {
                    if(asset.velmenix != null && asset.velmenix.length() > 0) {
                        found = true;
                        ret = asset.velmenix;
                    }
                }
            }
        } catch (Exception e){}

        return ret;
    }

    public static class VelmenixOffer implements Serializable
    {
        public String title;

        public List<String> asset_ids;
        public List<String> offer_types;

        public String type;
    }

    /**
     * classType holds the asset_class key, which the trailer lookups match against "trailer"
     * case-insensitively.
     */
    public static class VelmenixAsset implements Serializable
    {
        @SerializedName("asset_class")
        public String classType;

        public String title;
        public String velmenix;
    }

    public static class Offer implements Serializable
    {
        public List<String> offer_types;
        public String window_status;
        public String window_start;
        public String window_end;
        public OfferSignature signature;

        public String id;
    }

    public static class OfferSignature implements Serializable
    {
        public String asset_id;
        public String signature;
        public String external_offer_id;
    }

    /**
     * A null ptype throws and is caught, giving false; isTVEpisode matches "tv" the same way, so
     * at most one of the two is true.
     */
    public boolean isMovie() {
        boolean ret = false;
        try {
            ret = ptype.equalsIgnoreCase("movie");
        } catch (Exception e){}

        return ret;
    }

    public boolean isTVEpisode() {
        boolean ret = false;
        try {
            ret = ptype.equalsIgnoreCase("tv");
        } catch (Exception e){}

        return ret;
    }

    /**
     * True when actors is null or empty, or when no actor has a non-empty characters list; the
     * loop stops at the first actor that has one.
     */
    public boolean isCharacterDataAbsent() {
        boolean ret = true;

        if (actors != null && !actors.isEmpty()) {
            boolean found = false;
            Iterator<Person> iterator = actors.iterator();
            while (!found && iterator.hasNext())
            {
                Person actor = iterator.next();
                if (actor.characters != null && !actor.characters.isEmpty()) {
                    found = true;
                    ret =  false;
                }
            }
        }
        return ret;
    }

    /**
     * Any failure, such as null actors, an index out of range or an empty characters list, gives
     * the empty string. Example: actors [{characters ["Ann","Bo"]}] give "Ann" for 0 and "" for 1.
     */
    public String getCharacterNameByIndex(int i) {
        String ret = "";
        try {
            ret = actors.get(i).characters.get(0);
        }
        catch (Exception e) {}
        return ret;
    }


    /**
     * Joins entries with ", ", preferring a non-empty label over the value; entries with both
     * empty or null add nothing, not even a separator. Example: [{label "Violence"}, {label "",
     * value "Drug use"}, {}] give "Violence, Drug use".
     */
    public String getConsumerWarning() {
        String ret = "";
        try {
            for (SingleStringValue item : field_consumer_warning.en) {
                if (!ret.isEmpty() && ((item.label != null && !item.label.isEmpty())
                        || (item.value != null && !item.value.isEmpty())))
                    ret += ", ";
                if (item.label != null && !item.label.isEmpty())
                    ret += item.label;
                else if (item.value != null && !item.value.isEmpty())
                    ret += item.value;
            }
        }
        catch (Exception e) {
            // An exception part way through discards the text built so far.
            ret = "";
        }

        return ret;
    }

    /**
     * "certified" is tested before "rotten", so "Certified Fresh" gets the certified icon; a
     * rating with neither word, or a null ratings or rating, keeps the fresh default.
     */
    public int getCriticsScoreIconResId() {
        int ret = R.drawable.rottentomatoes_fresh;
        try {
            if (ratings.critics_rating.toLowerCase().contains("certified"))
                ret = R.drawable.rottentomatoes_certified_fresh;
            else if (ratings.critics_rating.toLowerCase().contains("rotten"))
                ret =  R.drawable.rottentomatoes_rotten;
        }
        catch (Exception e) {
        }
        return ret;
    }

    /**
     * Any audience_rating containing "spil" in any case, such as "Spilled", gives the spilt icon;
     * anything else, null included, keeps the upright one.
     */
    public int getAudienceScoreIconResId() {
        int ret = R.drawable.rottentomatoes_popcorn_upright;

        try {
            if (ratings.audience_rating.toLowerCase().contains("spil"))
                ret = R.drawable.rottentomatoes_popcorn_spilt;
        }
        catch (Exception e) {
        }
        return ret;
    }

}
