/*
 * Declares a no-argument callback, onWishListRefreshed, for code to be told of a wishlist refresh.
 */
package au.com.peltebex.wishlist;

public interface OnWishlistRefreshedListener
{

    void onWishListRefreshed();
}
