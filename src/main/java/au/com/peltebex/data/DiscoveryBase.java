/*
 * Base for discovery responses; getDiscoveryList gives null unless a subclass overrides it.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class DiscoveryBase implements Serializable {
    public int totalHits = 0;

    public List<DiscoveryListItem> getDiscoveryList(){
        return null;
    }
}
