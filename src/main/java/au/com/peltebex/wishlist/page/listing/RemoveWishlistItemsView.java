/*
 * Declares the view contract for a screen that shows wishlist assets, removes the given ones and
 * reports the selected item strings.
 */
package au.com.peltebex.wishlist.page.listing;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.mvp.view.UserView;

import java.util.List;

public interface RemoveWishlistItemsView extends UserView
{
    void showItems(ApigeeAsset[] wishlistItems);

    void removeItems(List<ApigeeAsset> wishlistItems);

    List<String> getSelectedWishlistItems();
}
