/*
 * Presenter contract for trashing selected wishlist assets, extending the user presenter
 * lifecycle.
 */
package au.com.peltebex.wishlist.page.removeitems.presenter;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.mvp.presenter.UserPresenter;

import java.util.List;

public interface RemoveItemsPresenter extends UserPresenter {
    void trashItems(List<ApigeeAsset> removingItems);
}
