/*
 * Holds a per-language list of thumbnails. Each thumbnail has a base url and a set of url strings
 * for landscape and portrait styles in several sizes. All three classes only hold data and have no
 * logic.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class EnThumbnail implements Serializable {
    public List<Thumbnail> en;

    public static class Thumbnail implements Serializable {
        public String url;
        public StyledThumbnailList style;
    }

    public static class StyledThumbnailList implements Serializable {
        public String programme_landscape_large;
        public String programme_landscape_medium;
        public String programme_landscape_big;
        public String programme_portrait_large;
        public String programme_portrait_medium;
        public String programme_portrait_big;
        public String programme_portrait_intermediate;
    }
}
