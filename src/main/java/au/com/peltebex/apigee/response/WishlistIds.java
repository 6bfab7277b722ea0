/*
 * Response listing wishlist entries as Content items, each holding only an asset id.
 */
package au.com.peltebex.apigee.response;

public class WishlistIds {
    public Content[] content;

    public static class Content {
        public String assetId;
    }
}
