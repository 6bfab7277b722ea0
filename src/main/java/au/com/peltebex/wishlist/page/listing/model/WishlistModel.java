/*
 * Contract for the wishlist listing model: loadWishlistAssets fetches the user's wishlist
 * asynchronously through a callback, and getPageAssets returns cached assets for one page.
 */
package au.com.peltebex.wishlist.page.listing.model;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.WishListResponse;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.UserModel;

public interface WishlistModel extends UserModel {
    void loadWishlistAssets(Callback<WishListResponse, BPMException> callback);

    ApigeeAsset[] getPageAssets(int selectedPage);
}
