/*
 * Phone page adapter for the catalogue pager: position 0 is a genre list and each later position
 * is a vertical list of collection carousels, built from the catalogue model's asset map.
 * Collection pages create their carousel adapter lazily and refresh it each time showAssetList
 * runs. A genre tap clears the row's activated state and opens GenreDetailsActivity for the tapped
 * genre, passing the movie flag.
 */
package au.com.peltebex.catalogue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;
import au.com.peltebex.catalogue.model.AssetCollectionMetaList;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;

public class CatalogueViewPagerAdapterPhone extends ApigeeCatalogueViewPagerAdapter {

    @Override
    protected CatalogueViewHolder<?> onCreateViewHolder(ViewGroup container, int position) {
        // Each collection page shares the same asset map from catalogueModel.
        return position == 0
                ? new GenrePageViewHolderPhone(container)
                : new CatalogueCollectionPageViewHolder(container, catalogueModel.getAssetsMap());
    }

    private class CatalogueCollectionPageViewHolder extends CollectionPageViewHolder {
        RecyclerView mRecyclerView;
        CatalogueCaraouselRecyclerViewAdapter mAdapter;
        LinearLayoutManager mLinearLayoutManager;

        public CatalogueCollectionPageViewHolder(ViewGroup container, SparseArray<CatalogueModel.AssetsPage> assetsMap) {
            super(container, assetsMap);
        }

        @Override
        protected void showAssetList(SparseArray<CatalogueModel.AssetsPage> assetsPages) {
            // The adapter is built once per holder from the first assetsPages passed in; later
            // calls only notify, so it keeps showing the map it was created with.
            if (mAdapter == null) {
                mAdapter = new CatalogueCaraouselRecyclerViewAdapter(context, assetsPages, catalogueModel.isMovieCatalogue());
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPrepareData() {
            super.onPrepareData();
        }

        @Override
        protected void onDestroy() {
            // Clears ApigeeManager's asset collection map whenever a collection page is destroyed.
            ApigeeManager.getInstance().clearAssetCollectionMap();
        }

        @Override
        protected View onCreate(ViewGroup viewGroup) {
            // Inflated with no parent; the caller decides where the view is attached.
            View view = layoutInflater.inflate(R.layout.catalogue_page, null);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.catalogue_page_list);

            // apply system window insets as list padding
            SystemInsetsFrameLayout systemInsetsFrameLayout = (SystemInsetsFrameLayout) view.findViewById(R.id.system_insets_layout);
            systemInsetsFrameLayout.setOnFitSystemWindowsListener(new SystemInsetsFrameLayout.OnFitSystemWindowsListener() {
                @Override
                public void onFitSystemWindows(int left, int top, int right, int bottom) {
                    // The left, right and bottom insets become list padding, and the top is kept
                    // at 0.
                    mRecyclerView.setPadding(left, 0, right, bottom);
                }
            });

            // The list size is fixed and nested scrolling is disabled; the holder is stored as the
            // list's tag.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setTag(this);

            mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            return view;
        }
    }

    private class GenrePageViewHolderPhone extends GenrePageViewHolder {
        public GenrePageViewHolderPhone(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        protected void handleGenreListItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            super.handleGenreListItemClick(adapterView, view, i, l);
            // After the base handling, the row is deactivated, and data is cast to
            // AssetCollectionMetaList so that index i selects the tapped genre.
            view.setActivated(false);
            GenreDetailsActivity.launchActivity(((FragmentActivity) view.getContext()), ((AssetCollectionMetaList) data).get(i),
                    catalogueModel.isMovieCatalogue());
        }
    }

}
