/*
 * Drives the wishlist screen by loading the wishlist through the model and handing its content to
 * the view, or showing a toast when nothing arrives. When a start-page load fails with an error
 * that RenewTokenExecutor says needs token renewal, the token is renewed and onStartPage runs
 * again. The adapter returned by that renewal is kept so release can remove it. Refresh wraps the
 * same load in a progress dialog that is hidden on both outcomes.
 */
package au.com.peltebex.wishlist.page.listing.presenter;

import au.com.peltebex.apigee.response.WishListResponse;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.wishlist.page.listing.WishlistView;
import au.com.peltebex.wishlist.page.listing.model.WishlistModel;

public class WishlistPresenterImpl implements WishlistPresenter {

    private WishlistModel wishlistModel;
    private WishlistView wishlistView;
    /**
     * Holds the adapter from the latest token renewal; each renewal overwrites it, so release
     * removes only the most recent one.
     */
    private RenewTokenExecutor.Adapter tokenAdapter;

    public WishlistPresenterImpl(WishlistModel wishlistModel, WishlistView wishlistView) {
        this.wishlistModel = wishlistModel;
        this.wishlistView = wishlistView;
    }

    @Override
    public void onStartPage() {
        // Nothing loads while logged out; onLoggedIn calls back into this method once login
        // completes.
        if (wishlistModel.isLoggedIn()) {
            wishlistModel.loadWishlistAssets(new Callback<WishListResponse, BPMException>() {
                @Override
                public void onResponded(WishListResponse wishListResponse) {
                    if (wishListResponse != null)
                        wishlistView.showWishlistAssets(wishListResponse.content);
                    else
                        wishlistView.showToast("No movie wishlist items returned");
                }

                @Override
                public void onErrorResponded(BPMException error) {
                    if (RenewTokenExecutor.shouldRenewToken(error)) {
                        tokenAdapter = RenewTokenExecutor.renewTokenAndExecute(wishlistView, wishlistModel, new Runnable() {
                            @Override
                            public void run() {
                                // The retry reruns the whole page start, including the login
                                // check.
                                onStartPage();
                            }
                        });
                    } else
                        wishlistView.showToast("No movie wishlist items returned");
                }
            });
        }

    }

    @Override
    public void onRemoveItemsButtonClick() {
        // The remove page gets the model's cached array for the page currently shown, which is
        // empty before any load has succeeded.
        wishlistView.showRemoveItemsPage(wishlistModel.getPageAssets(wishlistView.getCurrentPage()));
    }

    @Override
    public void onTrashButtonClick() {
    }

    @Override
    public void onPageRefresh() {
        wishlistView.showProgressDialog("Refreshing...");
        wishlistModel.loadWishlistAssets(new Callback<WishListResponse, BPMException>() {
            @Override
            public void onResponded(WishListResponse wishListResponse) {
                if (wishListResponse != null)
                    wishlistView.showWishlistAssets(wishListResponse.content);
                else
                    wishlistView.showToast("No movie wishlist items returned");
                // Hidden after either result, so the dialog shown at the start always closes.
                wishlistView.hideProgressDialog();
            }

            @Override
            public void onErrorResponded(BPMException error) {
                wishlistView.showToast("No movie wishlist items returned");
                wishlistView.hideProgressDialog();
            }
        });
    }

    @Override
    public void onLoggedIn() {
        onStartPage();
    }

    @Override
    public void release() {
        RenewTokenExecutor.removeAdapter(tokenAdapter);
    }
}
