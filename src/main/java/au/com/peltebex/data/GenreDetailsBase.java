/*
 * Base for genre detail responses; getListItems gives null unless a subclass overrides it.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class GenreDetailsBase implements Serializable {
    public int totalHits;

    public Object getListItems() {
        return null;
    }
}
