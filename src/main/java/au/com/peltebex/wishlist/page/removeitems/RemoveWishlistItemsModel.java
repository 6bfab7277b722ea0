/*
 * Model contract: removes wishlist items by id and reports completion or a BPMException through a
 * callback.
 */
package au.com.peltebex.wishlist.page.removeitems;

import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.UserModel;

import java.util.List;

public interface RemoveWishlistItemsModel extends UserModel {
    void removeSelectedWishlistItems(final List<String> itemIds, Callback<Void, BPMException> callback);
}
