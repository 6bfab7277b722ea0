/*
 * Declares what the wishlist presenter can call on its screen: show a wishlist, open removal for
 * the given assets, and read the current page.
 */
package au.com.peltebex.wishlist.page.listing;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Wishlist;
import au.com.peltebex.common.mvp.view.UserView;

public interface WishlistView extends UserView
{
    void showWishlistAssets(Wishlist apigeeAssets);

    void showRemoveItemsPage(ApigeeAsset[] apigeeAssetList);

    int getCurrentPage();
}
