/*
 * Holds a library response whose embedded MyLibraryItem list mixes movies and TV episodes, told
 * apart by ptype. getMovieListInMyLibrary and getTVListInMyLibrary split that list into new lists.
 * Each MyLibraryItem adds season, series and episode fields, plus lookups into its inherited
 * offers.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLibraryDetails {
    public int totalHits;

    public MyLibraryItemList _embedded;
    public class MyLibraryItemList implements Serializable {
        public List<MyLibraryItem> item;
    }

    public class MyLibraryItem extends MovieItemSimple {
        public String season_id;
        public String season_number;
        public String season_title;

        public String series_id;
        public String series_title;

        public MovieItem.EnSingleStringValue field_nominal_duration;
        public String maturity_rating;    //  M, PG
        public String ptype;
        public TVItem.EnSingleStringValue field_episode_title;
        public TVItem.EnSingleStringValue field_episode_number;

        /**
         * Unlike MovieItem.getDuration, this returns null, not the empty string, when the duration
         * is missing.
         */
        public String getDuration() {
            String ret = null;
            try {
                ret = field_nominal_duration.en.get(0).value;
            } catch (Exception e){}
            return ret;
        }

        /**
         * Returns external_offer_id of the first offer whose signature.asset_id equals assetId; a
         * null offers list, a null assetId or no match gives the empty string.
         */
        public String getOfferIdByAssetId(String assetId) {
            String ret = "";
            try {
                boolean found = false;
                Iterator<MovieItem.Offer> iterator = offers.iterator();
                while (!found && iterator.hasNext()) {
                    MovieItem.Offer offer = iterator.next();
                    if (offer.signature != null && offer.signature.asset_id != null
                            && offer.signature.asset_id.equals(assetId)) {
                        found = true;
                        ret = offer.signature.external_offer_id;
                    }
                }
            }
            catch (Exception e) {};
            return ret;
        }

        /**
         * A null ptype is caught and gives false; isTVItem does the same with "tv", so an item
         * with any other ptype lands in neither library list.
         */
        public boolean isMovieItem() {
            boolean ret = false;
            try {
                ret = ptype.equalsIgnoreCase("movie");
            } catch (Exception e){}
            return ret;
        }

        public boolean isTVItem() {
            boolean ret = false;
            try {
                ret = ptype.equalsIgnoreCase("tv");
            } catch (Exception e){}
            return ret;
        }

        /**
         * Reads the first en entry only; field_episode_number is not read in this class.
         */
        public String getEpisodeTitle() {
            String ret = "";
            try {
                ret = field_episode_title.en.get(0).value;
            }
            catch (Exception e) {}
            return ret;
        }
    }

    /**
     * Always returns a new non-null list. A null _embedded or item list gives an empty list, and
     * an exception part way through keeps the movies collected before it.
     */
    public List<MyLibraryItem> getMovieListInMyLibrary() {
        List<MyLibraryItem> ret = new ArrayList<MyLibraryItem>();
        try {
            for(MyLibraryItem item : _embedded.item) {
                if (item.isMovieItem())
                    ret.add(item);
            }
        }
        catch (Exception e) {}
        return ret;
    }

    public List<MyLibraryItem> getTVListInMyLibrary() {
        List<MyLibraryItem> ret = new ArrayList<MyLibraryItem>();
        try {
            for(MyLibraryItem item : _embedded.item) {
                if (item.isTVItem())
                    ret.add(item);
            }
        }
        catch (Exception e) {}
        return ret;
    }
}
