/*
 * Wraps a people search response: the total hit count and an embedded list of items that hold only
 * a title, which filterListByWord can narrow in place.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PeopleSearchResult implements Serializable {
    public int totalHits;

    public EmbeddedPeopleSearchResultList _embedded;

    public class EmbeddedPeopleSearchResultList implements Serializable {
        public List<PeopleSearchResultItem> item;
    };

    public static class PeopleSearchResultItem implements Serializable  {
        public String title;
    }

    public List<PeopleSearchResultItem> getReturnedItems() {
        List<PeopleSearchResultItem> ret = null;
        try {
            ret = _embedded.item;
        }
        catch (Exception e) {}
        return ret;
    }

    /**
     * Removes every item whose title lacks word case-insensitively, through the iterator; a null
     * or empty word, or no items, leaves the list as it is.
     */
    public void filterListByWord(String word) {
        if (word != null && !word.isEmpty() && getReturnedItems() != null && !getReturnedItems().isEmpty()) {
            Iterator<PeopleSearchResultItem> iter = _embedded.item.listIterator();

            while (iter.hasNext()) {
                PeopleSearchResultItem anItem = iter.next();
                if (!anItem.title.toLowerCase().contains(word.toLowerCase())) {
                    iter.remove();
                }
            }
        }
    }
}
