/*
 * Drives wishlist item removal between the view and the model. It shows progress, turns the
 * selected assets into ids and asks the model to remove them. On success the view drops the same
 * asset objects. On a token error it renews the token and reruns the whole call; on any other
 * error it hides progress and shows a failure toast.
 */
package au.com.peltebex.wishlist.page.removeitems.presenter;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.wishlist.page.listing.RemoveWishlistItemsView;
import au.com.peltebex.wishlist.page.removeitems.RemoveWishlistItemsModel;

import java.util.ArrayList;
import java.util.List;

public class RemoveItemsPresenterImpl implements RemoveItemsPresenter {
    private RemoveWishlistItemsView view;
    private RemoveWishlistItemsModel model;
    private RenewTokenExecutor.Adapter renewTokenAdapter;

    public RemoveItemsPresenterImpl(RemoveWishlistItemsModel model, RemoveWishlistItemsView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    public void release() {
        RenewTokenExecutor.removeAdapter(renewTokenAdapter);
    }

    @Override
    public void trashItems(final List<ApigeeAsset> removingItems) {
        view.showProgressDialog("Removing items...");
        List<String> removingItemIds = new ArrayList<>();
        for (ApigeeAsset apigeeAsset : removingItems) {
            // Only ids go to the model; the asset objects are kept for updating the view after
            // success.
            removingItemIds.add(apigeeAsset.id);
        }
        model.removeSelectedWishlistItems(removingItemIds, new Callback<Void, BPMException>() {
            @Override
            public void onResponded(Void responseObject) {
                view.hideProgressDialog();
                // Passes the original asset list, not the ids, so the view removes exactly the
                // selected assets.
                view.removeItems(removingItems);
            }

            @Override
            public void onErrorResponded(BPMException error) {
                // The retry calls trashItems with the full list, so every id is sent again, and
                // showProgressDialog is called again with no hideProgressDialog in between.
                if (RenewTokenExecutor.shouldRenewToken(error)) {
                    // Renew token and re-execute.
                    RenewTokenExecutor.renewTokenAndExecute(view, model, new Runnable() {
                        @Override
                        public void run() {
                            trashItems(removingItems);
                        }
                    });
                } else {
                    // Hide progress and show toast for error message.
                    view.hideProgressDialog();
                    view.showToast("Failed to remove items.");
                }
            }
        });
    }
}
