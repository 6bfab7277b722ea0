/*
 * Actions the wishlist listing screen forwards to its presenter, from page start to refresh.
 */
package au.com.peltebex.wishlist.page.listing.presenter;

import au.com.peltebex.common.mvp.presenter.UserPresenter;

public interface WishlistPresenter extends UserPresenter{
    void onStartPage();

    void onRemoveItemsButtonClick();

    void onTrashButtonClick();

    void onPageRefresh();
}
