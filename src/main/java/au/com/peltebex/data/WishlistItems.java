/*
 * Holds the wishlist as two lists, series and single programmes, each entry carrying an id and a
 * created timestamp; series entries add settings with auto-add and email-notify flags. Season
 * entries are typed here but not referenced by either list.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

/**
 * User wishlist info
 */

public class WishlistItems implements Serializable {

    public class TVSeasons implements Serializable {
        public String seasonId;
        public long created;
        public int seasonNumber;
    }

    public class WishlistSeriesSetting implements Serializable {
        public boolean autoAdd;
        public boolean emailNotify;
    }

    public class Series implements Serializable {
        public String seriesId;
        public long created;
        public WishlistSeriesSetting settings;
    }

    public class Programme implements Serializable {
        public String programmeId;
        public long created;
    }

    public List<Series> series;
    public List<Programme> programmes;



}
