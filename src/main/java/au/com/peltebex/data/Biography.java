/*
 * Holds a person's credits as lists of series, season and programme ids plus role entries. Four
 * getters filter the series or programme roles for "actor" or "director", matching in any letter
 * case and keeping ids in list order. They return null instead of an empty list, and also when the
 * role list or an entry's role is null. TVBiography and MovieBiography wrap search results and
 * count their embedded items, falling back to 0.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Biography implements Serializable {
    public String title;
    public List<String> series_ids;
    public List<String> season_ids;
    public List<String> programme_ids;
    public List<Role> programme_roles;
    public List<Role> season_roles;
    public List<Role> series_roles;

    public List<String> getSeriesIdsAsActor() {
        List<String> idList;
        try {
            // For series_roles [{id "s1", role "Actor"}, {id "s2", role "Director"}] this gives
            // ["s1"]; with no actor entries the empty list becomes null, so callers must check for
            // null and not for isEmpty.
            idList = new ArrayList<String>();
            for (Role cursorRole : series_roles) {
                if (cursorRole.role.equalsIgnoreCase("actor")) {
                    idList.add(cursorRole.id);
                }
            }
            if (idList.isEmpty()) {
                idList = null;
            }
        } catch (Exception e) {
            idList = null;
        }
        return idList;
    }

    public List<String> getMovieIdsAsActor() {
        List<String> idList;
        try {
            idList = new ArrayList<String>();
            // Programme roles are the ones this class reads as movies.
            for (Role cursorRole : programme_roles) {
                if (cursorRole.role.equalsIgnoreCase("actor")) {
                    idList.add(cursorRole.id);
                }
            }
            if (idList.isEmpty()) {
                idList = null;
            }
        } catch (Exception e) {
            idList = null;
        }
        return idList;
    }

    public List<String> getSeriesIdsAsDirector() {
        List<String> idList;
        try {
            idList = new ArrayList<String>();
            for (Role cursorRole : series_roles) {
                // Same filtering as the actor method, matching "director" in any letter case.
                if (cursorRole.role.equalsIgnoreCase("director")) {
                    idList.add(cursorRole.id);
                }
            }
            if (idList.isEmpty()) {
                idList = null;
            }
        } catch (Exception e) {
            idList = null;
        }
        return idList;
    }

    public List<String> getMovieIdsAsDirector() {
        List<String> idList;
        try {
            idList = new ArrayList<String>();
            for (Role cursorRole : programme_roles) {
                if (cursorRole.role.equalsIgnoreCase("director")) {
                    idList.add(cursorRole.id);
                }
            }
            if (idList.isEmpty()) {
                idList = null;
            }
        } catch (Exception e) {
            idList = null;
        }
        return idList;
    }

    /**
     * Role and the wrappers below are non-static inner classes, so each instance keeps a reference
     * to an enclosing Biography.
     */
    public class Role implements Serializable {
        public String id;
        public String role;
    }

    public class TVBiography implements Serializable {
        public int totalHits;
        public TVBiographyItemList _embedded;

        /**
         * Counts the items held, not totalHits; a missing _embedded or item list gives 0.
         */
        public int getItemCount() {
            int itemCount = 0;
            try {
                itemCount = _embedded.item.size();
            } catch (Exception e) {
            }
            return itemCount;
        }

        public class TVBiographyItemList implements Serializable {
            public List<TVItemSimple> item;
        }
    }

    public class MovieBiography implements Serializable {
        public int totalHits;
        public MovieBiographyItemList _embedded;

        /**
         * Same count as the TV wrapper, over the movie items.
         */
        public int getItemCount() {
            int itemCount = 0;
            try {
                itemCount = _embedded.item.size();
            } catch (Exception e) {
            }
            return itemCount;
        }

        public class MovieBiographyItemList implements Serializable {
            public List<MovieItem> item;
        }
    }
}
