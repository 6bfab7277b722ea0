/*
 * Holds a wishlist response: the total hit count and an embedded list of MovieItemSimple items.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class MovieWishlistDetails {
    public int totalHits;

    public MovieWishlistItemList _embedded;

    public class MovieWishlistItemList implements Serializable {
        public List<MovieItemSimple> item;
    }
}
