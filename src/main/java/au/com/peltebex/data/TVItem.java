/*
 * Models a full TV series as Gson reads it. The series holds seasons, each season holds episodes,
 * and offers, people and text fields sit at each level. Most text fields arrive as a list of
 * label/value pairs under an en list, and the getters read the first entry. When any link in that
 * chain is missing, they fall back to an empty string, zero or null. Freshly loaded seasons and
 * episodes replace existing ones through setSeasonData and setEpisodeData, which match by id and
 * keep list order. Poster getters choose an image size from the screen density.
 */
package au.com.peltebex.data;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.DeviceUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TVItem extends TVItemSimple {

    /**
     * Wrapper matching the embedded JSON object. When the key is absent seasonList stays null,
     * which the season getters below treat as zero seasons.
     */
    public static class SeasonList implements Serializable{
        @SerializedName("velmenix:season")
        public List<Season> seasonList;
    }

    /**
     * A viewing or purchase window for a title. The window fields stay as the raw strings Gson
     * reads, with no parsing here.
     */
    public static class Offer implements Serializable {
        public String id;

        public List<OfferSignature> signature;

        public String window_start;

        public String window_end;

        public String window_status;
    }

    public static class OfferSignature implements Serializable {

        public String asset_id;

        public String external_offer_id;

        public String signature;
    }

    /**
     * characters lists the roles an actor plays. getCharacterNameByIndex reads only the first
     * entry.
     */
    public static class Person implements Serializable {
        public List<String> characters;
        public String name;
    }


    /**
     * One entry of a localized field. Most getters read value, while the consumer warning join
     * prefers label.
     */
    public static class SingleStringValue implements Serializable{
        public String value;
        public String label;
    }

    /**
     * Localized field wrapper. Every getter reads the en list, and all except the consumer warning
     * join take only element 0.
     */
    public static class EnSingleStringValue implements Serializable{
        public List<SingleStringValue> en;
    }

    /**
     * One programme in a season. Each getter wraps its field chain in a try block, so a missing
     * field, an empty list or a bad number becomes a default instead of an exception.
     */
    public static class Episode implements Serializable {

        /**
         * Private, yet Gson still fills it by reflection. Callers reach the image only through the
         * poster URL getters.
         */
        private EnThumbnail field_image_landscape;

        private EnThumbnail field_image_poster;

        public String year;

        public String programme_id;

        public String maturity_rating;

        public String series_title;

        public EnSingleStringValue field_episode_number;

        public EnSingleStringValue field_nominal_duration;

        public EnSingleStringValue field_short_synopsis;

        public EnSingleStringValue field_episode_title;


        public EnSingleStringValue field_consumer_warning;

        public List<Offer> offers;

        public String season_number;

        public List<Person> actors;


        public String getSeriesTitle(){
            return series_title == null ? "" : series_title;
        }

        /**
         * season_number arrives as text. For example "3" gives 3, while null or "S3" makes
         * Integer.valueOf throw, and the method returns 0.
         */
        public int getSeasonNumber(){
            int number = 0;
            try {
                number = Integer.valueOf(season_number);
            }
            catch (Exception e){
            }

            return number;
        }

        /**
         * Parses the first en value as an int and returns 0 when the field, the list or the number
         * is missing or unparsable. sortEpisodeList orders episodes by this value.
         */
        public int getEpisodeNumber(){
            int number = 0;
            try {
                number = Integer.valueOf(field_episode_number.en.get(0).value);
            }
            catch (Exception e){
            }

            return number;
        }

        public String getEpisodeTitle(){
            String returnValue = "";
            try {
                returnValue = field_episode_title.en.get(0).value;
            }
            catch (Exception e){

            }

            return returnValue;
        }

        public String getEpisodeSynopsis(){
            String returnValue = "";
            try {
                returnValue = field_short_synopsis.en.get(0).value;
            }
            catch (Exception e){

            }

            return returnValue;
        }

        public String getEpisodeDuration(){
            String returnValue = "";
            try {
                returnValue = field_nominal_duration.en.get(0).value;
            }
            catch (Exception e){

            }

            return returnValue;
        }

        /**
         * Picks an image size from the density: 3.0 and above takes large, 2.0 up to 3.0 takes
         * big, and anything lower takes medium. For example a density of 2.5 fails the first test,
         * passes the second, and returns the big URL. A missing image gives an empty string.
         */
        public String getLandscapePosterUrl(){
            String url = "";

            try {
                if (DeviceUtil.getScreenDensity() >= 3.0f) {
                    url = field_image_landscape.en.get(0).style.programme_landscape_large;
                }
                else if (DeviceUtil.getScreenDensity() >= 2.0f){
                    url = field_image_landscape.en.get(0).style.programme_landscape_big;
                }
                else {
                    url = field_image_landscape.en.get(0).style.programme_landscape_medium;
                }
            }
            catch (Exception e){

            }

            return url;
        }


        /**
         * Applies the same density thresholds as the landscape getter to the portrait poster's
         * styles.
         */
        public String getPortraitPosterUrl(){
            String url = "";

            try {
                if (DeviceUtil.getScreenDensity() >= 3.0f) {
                    url = field_image_poster.en.get(0).style.programme_portrait_large;
                }
                else if (DeviceUtil.getScreenDensity() >= 2.0f){
                    url = field_image_poster.en.get(0).style.programme_portrait_big;
                }
                else {
                    url = field_image_poster.en.get(0).style.programme_portrait_medium;
                }
            }
            catch (Exception e){

            }

            return url;
        }

        /**
         * Returns the first poster image's unstyled url rather than a density-sized one.
         */
        public String getOriginalPortraitPosterUrl(){
            String url = "";

            try {
                url = field_image_poster.en.get(0).url;
            }
            catch (Exception e){

            }

            return url;
        }

        public String getOriginalLandscapePosterUrl(){
            String url = "";

            try {
                url = field_image_landscape.en.get(0).url;
            }
            catch (Exception e){

            }

            return url;
        }

        /**
         * Joins every warning entry with ", ", using label when it is non-empty and value
         * otherwise, and skips entries with neither. For example, entries with label "Violence",
         * with value "Drugs", and with both empty give "Violence, Drugs".
         */
        public String getConsumerWarning(){
            String str = "";
            try {
                for (SingleStringValue ratingItem : field_consumer_warning.en){
                    // A separator is added only when text already exists and this entry will add
                    // some, so empty entries never leave a stray comma.
                    if(!str.isEmpty() && ((ratingItem.label != null && !ratingItem.label.isEmpty()) || (ratingItem.value != null && !ratingItem.value.isEmpty()))){
                        str += ", ";
                    }

                    if (ratingItem.label != null && !ratingItem.label.isEmpty()){
                        str += ratingItem.label;
                    }
                    else if (ratingItem.value != null && !ratingItem.value.isEmpty()){
                        str += ratingItem.value;
                    }
                }
            }
            catch (Exception e){
                // Any failure, such as a null en list, drops whatever was joined so far and yields
                // an empty string rather than partial text.
                str = "";
            }

            return str;
        }
    }

    /**
     * One season with its own offers and embedded episode list. The wishlist state is transient,
     * so it is not read from or written to serialized data and is kept only through its setter.
     */
    public static class Season implements Serializable {

        public static class EpisodeList implements Serializable{
            @SerializedName("velmenix:programme")
            public List<Episode> episodeList;
        }

        public String title;

        public String id;

        public EnThumbnail field_season_poster_hero;

        public EnSingleStringValue field_season_short_synopsis;

        public EnSingleStringValue field_nominal_duration;

        public EnSingleStringValue field_season_episodes_available;

        public EnSingleStringValue field_season_number;

        public List<Offer> offers;

        public String maturity_rating;

        /**
         * Package-private but still filled by Gson. Every episode accessor goes through it and
         * treats a null wrapper or list as no episodes.
         */
        EpisodeList _embedded;

        private transient VideoItemSimple.WISHLIST_STATE wishlist_state = VideoItemSimple.WISHLIST_STATE.STATE_UNKNOWN;

        public VideoItemSimple.WISHLIST_STATE getWishlistState() {
            return wishlist_state;
        }

        public void setWishlistState(VideoItemSimple.WISHLIST_STATE wishlistState) {
            this.wishlist_state = wishlistState;
        }

        /**
         * True only when the episode list exists and holds at least one entry. A null wrapper or
         * list is caught and counts as not ready.
         */
        public boolean isEpisodeListReady(){
            boolean isReady = false;
            try {
                if(_embedded.episodeList.size() > 0)
                    isReady = true;
            }
            catch (Exception e){

            }

            return isReady;
        }

        public boolean isSeasonPurchased(){
            return false;
        }

        /**
         * Unlike Episode.getSeasonNumber, this returns the raw text, and null rather than 0 when
         * it is missing.
         */
        public String getSeasonNumber(){
            String number = null;
            try {
                number = field_season_number.en.get(0).value;
            }
            catch (Exception e){

            }

            return number;
        }

        public String getSeasonPosterUrl(){

            String url = "";

            try {
                if (DeviceUtil.getScreenDensity() >= 3.0f) {
                    url = field_season_poster_hero.en.get(0).style.programme_landscape_large;
                }
                else if (DeviceUtil.getScreenDensity() >= 2.0f){
                    url = field_season_poster_hero.en.get(0).style.programme_landscape_big;
                }
                else {
                    url = field_season_poster_hero.en.get(0).style.programme_landscape_medium;
                }
            }
            catch (Exception e){

            }

            return url;

        }

        /**
         * Returns null, not an empty string, when the synopsis is missing.
         */
        public String getSeasonSynopsis(){

            String returnValue = null;

            try {
                returnValue = field_season_short_synopsis.en.get(0).value;
            }
            catch (Exception e){

            }

            return returnValue;
        }

        /**
         * A null wrapper or list gives 0, which also ends the loop in setEpisodeData at once.
         */
        public int getEpisodeCount(){
            int count = 0;
            try {
                count = _embedded.episodeList.size();
            }
            catch (Exception e){

            }

            return count;
        }

        /**
         * An index out of range or a missing list is caught and gives null, so callers must check
         * the result.
         */
        public Episode getEpisodeData(int index){

            Episode returnData = null;

            try {
                returnData = _embedded.episodeList.get(index);
            }
            catch (Exception e){

            }

            return returnData;
        }

        /**
         * Replaces, in place, the episode whose programme_id matches the new one ignoring case, so
         * list order is kept. Returns false when nothing matches or when a null id or list throws
         * partway.
         */
        public boolean setEpisodeData(Episode newEpisodeData){

            try {
                for (int i=0; i<getEpisodeCount(); ++i ){
                    Episode existingData = getEpisodeData(i);
                    if (existingData.programme_id.equalsIgnoreCase(newEpisodeData.programme_id)){
                        _embedded.episodeList.set(i, newEpisodeData);
                        return true;
                    }
                }
            }
            catch (Exception e){
               return false;
            }

            return false;
        }

        /**
         * Sorts in place by episode number, lowest first. Episodes whose number cannot be read
         * count as 0 and move to the front, and ties keep their order because Collections.sort is
         * stable. For example numbers 3, 1, 2 become 1, 2, 3.
         */
        public void sortEpisodeList(){
            if (isEpisodeListReady()){
                Collections.sort(_embedded.episodeList, new Comparator<Episode>() {
                    @Override
                    public int compare(Episode lhs, Episode rhs) {
                        return lhs.getEpisodeNumber() - rhs.getEpisodeNumber();
                    }
                });
            }
        }

        /**
         * Returns null, not an empty string, when no duration is present.
         */
        public String getDuration(){
            String duration = null;
            try {
                duration = field_nominal_duration.en.get(0).value;
            }
            catch (Exception e){

            }

            return duration;
        }
    }


    /**
     * Embedded season list. getSeasonCount, getSeasonData and setSeasonData all read through it.
     */
    public SeasonList _embedded;

    public EnSingleStringValue field_total_number_of_seasons;

    public EnSingleStringValue field_consumer_warning;

    public EnSingleStringValue field_series_production_years;

    public EnSingleStringValue field_series_short_synopsis;

    public EnSingleStringValue field_series_synopsis;

    public List<String> season_ids;

    public float presto_score;

    public List<String> genre_ids;

    public String maturity_rating;

    public float rating;

    public List<Offer> offers;

    public List<Person> actors;

    public List<Person> directors;

    public MovieItem.Ratings ratings;

    public String critics_score;

    public String audience_score;


    /**
     * Returns 0 when the wrapper or list is null, so loops over seasons run zero times.
     */
    public int getSeasonCount(){
        int count = 0;
        try {
            count = _embedded.seasonList.size();
        }
        catch (Exception e){

        }

        return count;
    }

    /**
     * An index out of range or a missing list gives null instead of an exception.
     */
    public Season getSeasonData(int index){

        Season returnData = null;

        try {
            returnData = _embedded.seasonList.get(index);
        }
        catch (Exception e){

        }

        return returnData;
    }

    /**
     * Puts a freshly loaded season at the position of the existing one with the same id, ignoring
     * case. A wishlist state already known on the old season is copied across, because that state
     * is transient and the new object would otherwise lose it. There is no try block here, so
     * every existing season must have a non-null id. Returns false when no id matches.
     */
    public boolean setSeasonData(Season newSeasonData){

        for (int i=0; i<getSeasonCount(); ++i ){
            Season existingData = getSeasonData(i);
            if (existingData.id.equalsIgnoreCase(newSeasonData.id)){

                if(getSeasonData(i).getWishlistState() != VideoItemSimple.WISHLIST_STATE.STATE_UNKNOWN) {
                    newSeasonData.setWishlistState(getSeasonData(i).getWishlistState());
                }

                _embedded.seasonList.set(i, newSeasonData);
                return true;
            }
        }

        return false;
    }

    public String getProductionYears(){
        String years = "";
        try {
            years = field_series_production_years.en.get(0).value;
        }
        catch (Exception e){

        }

        return years;
    }


    /**
     * Reads the full synopsis field, not field_series_short_synopsis, and returns an empty string
     * when it is missing.
     */
    public String getSynopsis(){
        String synopsis = "";
        try {
            synopsis = field_series_synopsis.en.get(0).value;
        }
        catch (Exception e){

        }

        return synopsis;
    }

    /**
     * Uses the same joining rule as Episode.getConsumerWarning, applied to the series-level
     * warnings.
     */
    public String getConsumerWarning(){
        String str = "";
        try {
            for (SingleStringValue ratingItem : field_consumer_warning.en){
                if(!str.isEmpty() && ((ratingItem.label != null && !ratingItem.label.isEmpty()) || (ratingItem.value != null && !ratingItem.value.isEmpty()))){
                    str += ", ";
                }

                if (ratingItem.label != null && !ratingItem.label.isEmpty()){
                    str += ratingItem.label;
                }
                else if (ratingItem.value != null && !ratingItem.value.isEmpty()){
                    str += ratingItem.value;
                }
            }
        }
        catch (Exception e){
            str = "";
        }

        return str;
    }

    /**
     * True when there are no actors or no actor lists a character. A single actor with a character
     * is enough to return false.
     */
    public boolean isCharacterDataAbsent() {
        if (actors == null || actors.isEmpty())
            return true;

        for (Person actor : actors){
            if (actor.characters != null && !actor.characters.isEmpty()){
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first character of the actor at index, or an empty string when the index, the
     * actor or its character list is missing.
     */
    public String getCharacterNameByIndex(int index) {
        String characters = "";
        try {
            characters = actors.get(index).characters.get(0);
        }
        catch (Exception e){

        }

        return characters;
    }


    /**
     * Starts from the default fresh icon and checks "certified" before "rotten", so a rating
     * containing both words gets the certified icon. A null ratings or critics_rating keeps the
     * default.
     */
    public int getCriticsScoreIconResId() {
        int resId = R.drawable.rottentomatoes_fresh;

        try {
            if (ratings.critics_rating.toLowerCase().contains("certified")) {
                resId = R.drawable.rottentomatoes_certified_fresh;
            }
            else if(ratings.critics_rating.toLowerCase().contains("rotten")) {
                resId = R.drawable.rottentomatoes_rotten;
            }
        }
        catch (Exception e){

        }

        return resId;
    }

    /**
     * Switches to the spilt icon when the audience rating contains "spil" in any case. Anything
     * else, including a missing rating, keeps the upright icon.
     */
    public int getAudienceScoreIconResId() {
        int resId = R.drawable.rottentomatoes_popcorn_upright;

        try {
            if (ratings.audience_rating.toLowerCase().contains("spil")) {
                resId = R.drawable.rottentomatoes_popcorn_spilt;
            }
        }
        catch (Exception e){

        }

        return resId;
    }
}
