/*
 * Wraps a series search response. getReturnedItems exposes the embedded item list, and
 * filterListByWord narrows that same list in place, so later calls see only matching titles.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class TVSearchResult implements Serializable {

    public class TVSearchResultItem extends TVItemSimple {
        public String maturity_rating;

   }

    public class EmbeddedTVSearchResultList implements Serializable {
        public List<TVSearchResultItem> item;
    }

    public int totalHits;
    public EmbeddedTVSearchResultList _embedded;

    public List<TVSearchResultItem> getReturnedItems(){
        List<TVSearchResultItem> returnItems = null;
        try {
            returnItems = _embedded.item;
        }
        catch (Exception e){

        }

        return returnItems;
    }

    public void filterListByWord(String filterWord) {

        if (filterWord == null || filterWord.isEmpty()){
            return;
        }

        // With no items there is nothing to filter, and this check also keeps the iterator below
        // away from a null list.
        if(getReturnedItems() == null || getReturnedItems().isEmpty()) {
            return;
        }

        // Drop items whose title does not contain the filter word (case-insensitive)
        Iterator<TVSearchResultItem> listIterator = _embedded.item.listIterator();
        while(listIterator.hasNext()){
            TVSearchResultItem item = listIterator.next();

            if (!item.title.toLowerCase().contains(filterWord.toLowerCase()))
                listIterator.remove();
        }
    }
}
