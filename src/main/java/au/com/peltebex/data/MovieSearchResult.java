/*
 * Wraps a movie search response: the total hit count and an embedded item list, which
 * filterListByWord can narrow in place.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class MovieSearchResult implements Serializable {
    public int totalHits;

    public EmbeddedMovieSearchResultList _embedded;
    public class EmbeddedMovieSearchResultList implements Serializable {
        public List<MovieSearchResultItem> item;
    };

    public class MovieSearchResultItem extends MovieItemSimple {
        public String maturity_rating;    //  M, PG
    }

    public List<MovieSearchResultItem> getReturnedItems() {
        List<MovieSearchResultItem> ret = null;
        try {
            ret = _embedded.item;
        }
        catch (Exception e) {}
        return ret;
    }

    /**
     * Removes, through the iterator, every item whose title does not contain word
     * case-insensitively; a null or empty word, or no items, leaves the list untouched. Example:
     * "star" keeps "Star Wars" and drops "Alien".
     */
    public void filterListByWord(String word) {
        if (word != null && !word.isEmpty() && getReturnedItems() != null && !getReturnedItems().isEmpty()) {
            Iterator<MovieSearchResultItem> iter = _embedded.item.listIterator();

            while (iter.hasNext()) {
                MovieSearchResultItem anItem = iter.next();
                if (!anItem.title.toLowerCase().contains(word.toLowerCase())) {
                    iter.remove();
                }
            }
        }
    }
}
