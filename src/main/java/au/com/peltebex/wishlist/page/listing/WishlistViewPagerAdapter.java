/*
 * Shows a wishlist as two pages, movies at position 0 and TV shows at position 1, each page being
 * a grid of tiles held in a cached view holder. The adapter keeps the current Wishlist and the
 * holders keyed by page position. Every data change through setData, addData or removeData first
 * updates the wishlist arrays and then calls bindWishlist, which pushes them into whichever
 * holders already exist. instantiateItem reuses a cached holder or inflates a new one, then binds
 * its page's array if a wishlist is present, so data set before a page exists still shows once it
 * is created.
 */
package au.com.peltebex.wishlist.page.listing;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Wishlist;
import au.com.peltebex.common.grid.BasicOnTileSelectedListener;
import au.com.peltebex.common.grid.databinder.ApigeeArrayTileDataBinder;
import au.com.peltebex.common.grid.factory.TileFactory;
import au.com.peltebex.common.utils.RecyclerViewSpacingDecoration;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.BPMSpanSizeLookup;
import au.com.peltebex.wishlist.RemoveWishlistItemGridAdapter;

public class WishlistViewPagerAdapter extends PagerAdapter {

    /**
     * The wishlist whose movies and tv arrays back the two pages; it stays null until
     * setData(Wishlist) runs, and while it is null addData, removeData and every bind do nothing.
     */
    private Wishlist wishlist;

    /**
     * Holders keyed by page position 0 or 1; each is built once and kept after destroyItem, so the
     * same grid and adapter are re-added and rebound later.
     */
    private SparseArray<WishlistViewHolder> viewHolderSparseArray = new SparseArray<>();

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the holder as the page key, so a view belongs to a key when it
        // is that holder's root view.
        return view.equals(((WishlistViewHolder) o).mView);
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "MOVIES" : "TV SHOWS";
    }

    private ApigeeAsset[] getAssetList(int position) {
        // Any position other than 0 maps to tv, matching getPageTitle.
        return position == 0 ? wishlist.movies : wishlist.tv;
    }

    public void setData(Wishlist wishlist) {
        this.wishlist = wishlist;
        bindWishlist();
    }

    /**
     * Replaces only one page's array, movies for page 0 and tv for any other page; it writes into
     * the existing wishlist, so setData(Wishlist) must have run first.
     */
    public void setData(int currentPage, ApigeeAsset[] newData) {
        if (currentPage == 0) {
            wishlist.movies = newData;
        } else {
            wishlist.tv = newData;
        }
        bindWishlist();
    }

    /**
     * Returns a copy one element longer with the asset last. For example, 3 items become 4 with
     * the asset at index 3. A null list becomes a one-element array holding the asset.
     */
    private ApigeeAsset[] addDataFromList(ApigeeAsset[] list, ApigeeAsset asset) {
        ApigeeAsset[] assets = list;
        if (assets != null) {
            assets = new ApigeeAsset[assets.length + 1];
            // Copying into a new array leaves the caller's array untouched.
            for (int i = 0; i < list.length; i++) {
                assets[i] = list[i];
            }

            assets[assets.length - 1] = asset;
        } else {
            assets = new ApigeeAsset[] { asset };
        }
        return assets;
    }

    /**
     * Returns a copy without the first asset whose id equals removedItemId, with later duplicates
     * kept. For ids [a, b, c] and removedItemId b, index becomes 1 and j advances only for kept
     * items, giving [a, c]. With no match or a null list the same array comes back.
     */
    private ApigeeAsset[] removeDataFromList(ApigeeAsset[] list, String removedItemId) {
        ApigeeAsset[] ret = list;
        if (list != null) {
            int index = -1;
            for (int i = 0; i < list.length; i++) {
                if (list[i].id.equals(removedItemId)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                ApigeeAsset[] newList = new ApigeeAsset[list.length - 1];
                int j = 0;
                for (int i = 0; i < list.length; i++) {
                    if (i != index) {
                        newList[j] = list[i];
                        j++;
                    }
                }
                ret = newList;
            }
        }
        return ret;
    }

    public void addData(ApigeeAsset apigeeAsset) {
        if (wishlist != null) {
            // ApigeeUtils.isMovie picks the page; anything it rejects goes to tv.
            if (ApigeeUtils.isMovie(apigeeAsset)) {
                wishlist.movies = addDataFromList(wishlist.movies, apigeeAsset);
            } else {
                wishlist.tv = addDataFromList(wishlist.tv, apigeeAsset);
            }
        }
        bindWishlist();
    }

    public void removeData(String removedItemId) {
        if (wishlist != null) {
            // Both arrays are searched because the removed id's page is not known here; at most
            // one match is removed from each.
            wishlist.movies = removeDataFromList(wishlist.movies, removedItemId);
            wishlist.tv = removeDataFromList(wishlist.tv, removedItemId);
        }
        bindWishlist();
    }

    /**
     * Only holders already instantiated are rebound; pages created later get their data in
     * instantiateItem instead.
     */
    private void bindWishlist() {
        if (wishlist != null) {
            if (viewHolderSparseArray.get(0) != null) {
                viewHolderSparseArray.get(0).bindData(wishlist.movies);
            }
            if (viewHolderSparseArray.get(1) != null) {
                viewHolderSparseArray.get(1).bindData(wishlist.tv);
            }
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The config is used only for the tiles per row, chosen by whether this is the movies
        // page.
        WishlistAdapterConfig config = WishlistAdapterConfig.from(position == 0);
        WishlistViewHolder viewHolder;

        if (viewHolderSparseArray.get(position) != null) {
            viewHolder = viewHolderSparseArray.get(position);
        } else {
            viewHolder = new WishlistViewHolder(UIUtil.inflate(container, R.layout.viewpager_wishlist),
                    config.getTilesPerRow(), position == 0 ? true : false);
            viewHolderSparseArray.put(position, viewHolder);
        }
        // Both new and reused holders have their view added back to the container here.
        container.addView(viewHolder.mView);

        // Without a wishlist, a new holder keeps the loading indicator its constructor made
        // visible until bindWishlist reaches it.
        if (wishlist != null) {
            // set up whatever data needs to be set up on the adapter
            viewHolder.bindData(getAssetList(position));
        }
        return viewHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof WishlistViewHolder) {
            // Only the view is detached; the holder stays in viewHolderSparseArray for reuse.
            container.removeView(((WishlistViewHolder) object).mView);
        }
    }


    /**
     * One page's grid: the root view, a RecyclerView with a vertical GridLayoutManager of
     * spanCount columns, a loading indicator, and the tile data binder that feeds the adapter.
     */
    private static class WishlistViewHolder {
        View mView;
        RecyclerView mRecyclerView;
        GridLayoutManager mGridLayoutManager;
        ProgressBar mLoadingIndicator;
        ApigeeArrayTileDataBinder apigeeArrayTileDataBinder;
        RemoveWishlistItemGridAdapter<ApigeeAsset, Void> mAdapter;

        public WishlistViewHolder(View view, int spanCount, boolean isFirstPage) {
            mView = view;
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.wishlist_recyclerview);
            mLoadingIndicator = (ProgressBar) mView.findViewById(R.id.wishlist_loading_indicator);


            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setTag(this);

            mGridLayoutManager = new GridLayoutManager(view.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // The lookup is told that no position is a header.
            mGridLayoutManager.setSpanSizeLookup(new BPMSpanSizeLookup(mGridLayoutManager, new BPMSpanSizeLookup.Adapter() {
                @Override
                public boolean isHeader(int position) {
                    return false;
                }
            }));

            apigeeArrayTileDataBinder = new ApigeeArrayTileDataBinder();
            // The adapter reads its items through apigeeArrayTileDataBinder, so bindData only has
            // to replace the binder's data and notify.
            mAdapter = new RemoveWishlistItemGridAdapter<>(true,
                    view.getContext(),
                    new TileFactory(isFirstPage, new BasicOnTileSelectedListener(mView.getContext(), isFirstPage)),
                    null,
                    apigeeArrayTileDataBinder
            );

            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.addItemDecoration(new RecyclerViewSpacingDecoration(view.getResources().getDimensionPixelSize(R.dimen.hero_page_general_gap), apigeeArrayTileDataBinder.getHeaderTileCount()));

            // The indicator shows from creation until the first bindData.
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the indicator on any bind, even a null or empty array, then redraws the whole grid
         * through notifyDataSetChanged.
         */
        private void bindData(ApigeeAsset[] apigeeAssets) {
            mLoadingIndicator.setVisibility(View.INVISIBLE);
            apigeeArrayTileDataBinder.setData(apigeeAssets);
            mAdapter.notifyDataSetChanged();
        }

    }
}
