/*
 * Discover response whose content lists collections and genres, both as Collection entries with a
 * title, a url and a sort order.
 */
package au.com.peltebex.apigee.response;

public class Discover {
    public Content content;

    public static class Collection {
        public int sortOrder;
        public String title;
        public String url;

    }

    public static class Content {
        public Collection[] collections;
        public Collection[] genres;
    }
}
