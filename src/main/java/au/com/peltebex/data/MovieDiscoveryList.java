/*
 * Titled discovery list whose items are movie entries under _embedded.item.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class MovieDiscoveryList extends DiscoveryListBase {

	public static class MovieItemList implements Serializable {
		public List<MovieItemSimple> item;
	}

	 private MovieItemList _embedded;

    @Override
    public Object getListItems() {
        // The list is returned as Object, so callers cast it to List<MovieItemSimple>; a missing
        // _embedded gives null.
        List<MovieItemSimple> list = null;

        try {
            list = _embedded.item;
        } catch (Exception e) {
        }

        return list;
    }
}
