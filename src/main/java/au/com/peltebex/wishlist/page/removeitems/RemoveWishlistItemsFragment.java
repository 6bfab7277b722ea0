/*
 * Screen for removing several wishlist items at once, opened over a WishlistFragment that must be
 * registered under the tag "WishlistFragment". onCreate reads the asset array from the arguments,
 * onCreateView builds the grid with a column count that depends on device type and the wishlist's
 * current tab, and onActivityCreated creates the model and presenter. Tapping the trash button
 * with at least one tile selected passes the selected assets to the presenter, which calls back
 * into removeItems; that method broadcasts each removal, updates the adapter and shrinks the local
 * asset array. When the fragment is destroyed it releases the presenter and model and, if a
 * removal was requested, broadcasts a wishlist refresh carrying the remaining assets.
 */
package au.com.peltebex.wishlist.page.removeitems;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.RecyclerViewSpacingDecoration;
import au.com.peltebex.wishlist.page.listing.RemoveWishlistItemsView;
import au.com.peltebex.wishlist.page.listing.WishlistFragment;
import au.com.peltebex.wishlist.page.removeitems.model.RemoveWishlistItemsModelImpl;
import au.com.peltebex.wishlist.page.removeitems.presenter.RemoveItemsPresenter;
import au.com.peltebex.wishlist.page.removeitems.presenter.RemoveItemsPresenterImpl;

import java.util.List;

public class RemoveWishlistItemsFragment extends BaseFragment implements
        View.OnClickListener, RemovableItemsAdapter.Listener, RemoveWishlistItemsView {

    //Logging
    public static final String TAG = RemoveWishlistItemsFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the serialized asset array.
     */
    private static final String ARG_ASSETS =
            "au.com.peltebex.fragment.RemoveWishlistItemsFragment.ARG_ASSETS";

    //View
    private View mView;
    private TextView mSelectedItemsCount;
    private RecyclerView mRecyclerView;

    //Data
    private AlertDialog mConfirmDeleteDialog = null;
    /**
     * Set when a removal is requested and checked in onDestroy to decide whether to broadcast a
     * refresh.
     */
    private boolean shouldWishlistRefresh = false;
    private RemovableItemsAdapter mAdapter;
    /**
     * The assets still shown; replaced by a shorter array after each removal and sent with the
     * refresh broadcast.
     */
    private ApigeeAsset[] apigeeAssets;

    //MVP
    private RemoveWishlistItemsModel removeWishlistItemsModel;
    private RemoveItemsPresenter removeItemsPresenter;

    public static RemoveWishlistItemsFragment newInstance(ApigeeAsset[] apigeeAssetList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ASSETS, apigeeAssetList);
        RemoveWishlistItemsFragment removeWishlistItemsFragment=new RemoveWishlistItemsFragment();
        removeWishlistItemsFragment.setArguments(bundle);
        return removeWishlistItemsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the key is absent, in which case onCreateView builds no view.
        apigeeAssets = (ApigeeAsset[]) getArguments().getSerializable(ARG_ASSETS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WishlistFragment wishlistFragment = (WishlistFragment) getFragmentManager().
                findFragmentByTag("WishlistFragment");
        // Without the parent wishlist fragment or the assets, no view is inflated and null is
        // returned.
        if (wishlistFragment != null && apigeeAssets != null) {
            //Inflate the view
            mView = inflater.inflate(R.layout.fragment_removewishlistitems, null);

            //Setup the recyclerview
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.removable_wishlist_recyclerview);
            //Selected items count
            mSelectedItemsCount = (TextView) mView.findViewById(R.id.selected_items_count);
            // This label also holds the selection count that handleTrashbinBtnClick parses, so it
            // starts at "0".
            mSelectedItemsCount.setText("0");

            //Button
            View closeButton = mView.findViewById(R.id.close_button);
            closeButton.setOnClickListener(this);
            View trashbagButton = mView.findViewById(R.id.trashbin_button);
            trashbagButton.setOnClickListener(this);

            mRecyclerView.setHasFixedSize(true);
            int tileCountPerRow;
            if (DeviceUtil.isPhone()) {
                // Page index 0 is the movies tab: phones get 3 columns for movies and 2 otherwise,
                // tablets 6 and 4.
                tileCountPerRow = (wishlistFragment.getCurrentPageIndex() == 0) ? 3 : 2;
            } else {
                tileCountPerRow = (wishlistFragment.getCurrentPageIndex() == 0) ? 6 : 4;
            }
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), tileCountPerRow,
                    GridLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecyclerViewSpacingDecoration(
                    getResources().getDimensionPixelSize(R.dimen.gridview_general_gap), 0));
            // Needs mRecyclerView, which is assigned above.
            showItems(apigeeAssets);

            // The tracked page name follows the same tab check, movies for index 0 and tv shows
            // otherwise.
            AnalyticsManager.getInstance().
                    trackPage((wishlistFragment.getCurrentPageIndex() == 0) ?
                            "wishlist:movies:remove items" :
                            "wishlist:tv shows:remove items");

            return mView;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        removeWishlistItemsModel = new RemoveWishlistItemsModelImpl(getActivity());
        // The presenter gets this fragment as its view, so it can call removeItems and
        // getSelectedWishlistItems.
        removeItemsPresenter = new RemoveItemsPresenterImpl(removeWishlistItemsModel, this);
    }

    private boolean isOnMovieTab() {
        WishlistFragment wishlistFragment = (WishlistFragment) getFragmentManager().
                findFragmentByTag("WishlistFragment");
        // Relies on the parent wishlist fragment being present, which onCreateView checks before
        // building the view.
        return wishlistFragment.getCurrentPageIndex() == 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                handleCloseBtnClick();
                break;
            case R.id.trashbin_button:
                handleTrashbinBtnClick();
                break;
            default:
                break;
        }
    }

    private void handleCloseBtnClick() {
        getFragmentManager().popBackStack();
    }

    private void handleTrashbinBtnClick() {
        // Reads the count back from the label; empty text counts as zero, and any other text must
        // be a plain integer.
        int selectedItemCount = (mSelectedItemsCount.getText().length() == 0) ? 0 : Integer.valueOf(mSelectedItemsCount.getText().toString());
        if (selectedItemCount > 0) {
            requestToRemoveSelectedItems();
        }
    }

    @Override
    public void onSelectedItemsCountChanged(int newCount) {
        mSelectedItemsCount.setText(String.valueOf(newCount));
    }

    private void requestToRemoveSelectedItems() {
        // if item got removed, the wishlist grid needs to be refreshed.
        shouldWishlistRefresh = true;
        // Hands over whole assets; the presenter can also ask for their ids through
        // getSelectedWishlistItems.
        removeItemsPresenter.trashItems(mAdapter.getSelectedItemAssets());
    }

    //Release any resources
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the model it was built around.
        removeItemsPresenter.release();
        removeWishlistItemsModel.release();
        // Remaining assets go under their own extra key so listeners can refresh the wishlist
        // grid.
        if (shouldWishlistRefresh) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("au.com.peltebex.data.EXTRA_ASSETS", apigeeAssets);
            broadcastHelper.broadcast(BroadcastAction.WISHLIST_SHOULD_REFRESH, bundle);
        }
    }

    @Override
    public void showItems(ApigeeAsset[] assets) {
        // A new adapter resets every selection flag; the movie flag picks tile sizing and image
        // URLs.
        mAdapter = new RemovableItemsAdapter(this, isOnMovieTab());
        mAdapter.setData(apigeeAssets);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public List<String> getSelectedWishlistItems() {
        return mAdapter.getSelectedItemIDs();
    }

    @Override
    public void removeItems(List<ApigeeAsset> removingAssets) {
        // Sized on the assumption that each removing asset appears once in apigeeAssets.
        ApigeeAsset[] newApigeeAssets = new ApigeeAsset[apigeeAssets.length - removingAssets.size()];
        for (ApigeeAsset apigeeAsset : removingAssets) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("au.com.peltebex.utils.EXTRA_ASSET", apigeeAsset);
            // One removal broadcast per asset, then the adapter drops the tile and reports the new
            // selection count.
            broadcastHelper.broadcast(BroadcastAction.WISHLIST_ITEM_REMOVED, bundle);
            mAdapter.onItemRemoved(apigeeAsset.id);
        }
        int i = 0;
        // Copies the assets not being removed, keeping their original order.
        for (ApigeeAsset apigeeAsset : apigeeAssets) {
            if (!removingAssets.contains(apigeeAsset)) {
                newApigeeAssets[i] = apigeeAsset;
                i++;
            }
        }
        apigeeAssets = newApigeeAssets;
    }
}
