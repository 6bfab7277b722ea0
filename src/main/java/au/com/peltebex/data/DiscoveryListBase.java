/*
 * Base for a titled list response; getListItems gives null unless a subclass supplies its items.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class DiscoveryListBase implements Serializable {

    public String id;
    public String title;
    public int totalHits;

    public Object getListItems() {
        return null;
    }
}
