/*
 * Serializable screen made of Content sections. Each section describes a collection or block of
 * assets with its titles, totals, sort order, and device and programme types. The content array is
 * set only by ScreenDeserializer.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class Screen implements Serializable {
    private static final long serialVersionUID = 8573972401805556048L;

    public transient Screen.Content[] content; // transient so Gson skips it; filled by ScreenDeserializer

    public static class Content {
        public String screenId;
        public String type;
        public String deviceType;
        public String programmeType;
        public int collectionId;
        public String collectionTitle;
        public int assetsTotal;
        public int resultsTotal;
        public String title;
        public int sortOrder;
        public ApigeeAsset[] assets;
    }
}
