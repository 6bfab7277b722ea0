/*
 * Wrapper whose content field holds the Wishlist payload.
 */
package au.com.peltebex.apigee.response;

public class WishListResponse {
    public Wishlist content;
}
