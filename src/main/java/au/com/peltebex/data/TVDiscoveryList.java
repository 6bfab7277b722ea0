/*
 * Returns the embedded TVItemSimple list typed as Object, as the overridden method declares, or
 * null when _embedded or its item list is null.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class TVDiscoveryList extends DiscoveryListBase {

    public static class TVItemList implements Serializable {
        public List<TVItemSimple> item;
    };
    private TVItemList _embedded;

    @Override
    public Object getListItems() {
        List<TVItemSimple> ret = null;
        try {
            ret = _embedded.item;
        }
        catch (Exception e) {}
        return ret;
    }
}
