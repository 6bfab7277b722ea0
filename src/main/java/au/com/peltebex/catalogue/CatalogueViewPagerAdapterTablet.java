/*
 * Shows the tablet catalogue pager, where page 0 is a genre page and every other page is a
 * collection page. On the genre page a list of genres sits beside a grid of the selected genre's
 * assets, loaded 40 at a time from the request factory. Picking a genre cancels any pending
 * request, resets that genre's metadata, empties the grid and asks for its first page. Each
 * response appends assets and updates the total, then checks whether another page is needed. A
 * later page is also requested when scrolling stops near the end. The shared `request` field keeps
 * at most one genre request in flight. Collection pages build their carousel adapter once and
 * afterwards only refresh it.
 */
package au.com.peltebex.catalogue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.catalogue.genre.GenreTileDataBinder;
import au.com.peltebex.catalogue.model.AssetCollectionMeta;
import au.com.peltebex.catalogue.model.AssetCollectionMetaList;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.grid.BasicOnTileSelectedListener;
import au.com.peltebex.common.grid.GridAdapter;
import au.com.peltebex.common.grid.factory.TileFactory;
import au.com.peltebex.common.utils.RecyclerViewSpacingDecoration;
import au.com.peltebex.common.utils.ui.ToastUtils;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

public class CatalogueViewPagerAdapterTablet extends ApigeeCatalogueViewPagerAdapter {
    @Override
    protected CatalogueViewHolder<?> onCreateViewHolder(ViewGroup container, int position) {
        // Position 0 is always the genre page; any other position gets a collection page backed by
        // the model's assets map.
        if (position == 0) {
            return new GenrePageViewHolderTablet(container);
        } else {
            return new CatalogueCollectionPageViewHolder(container,catalogueModel.getAssetsMap());
        }
    }

    /**
     * Also serves as the Volley success listener for its own genre-page requests.
     */
    private class GenrePageViewHolderTablet extends GenrePageViewHolder implements Response.Listener<Screen> {
        private RecyclerView mGenreDetailsList;
        private ProgressBar mGenreDetailsLoadingIndicator;
        private TextView mGenreDetailsMessageText;
        private GridAdapter<ApigeeAsset, Void> mAdapter;
        private AssetCollectionMeta genreListItem;
        private GridLayoutManager mGridLayoutManager;
        /**
         * A non-null value makes requestData return without sending anything. It is cleared when a
         * page is handled or when another genre is chosen.
         */
        private Request<?> request;
        protected GenreTileDataBinder genreTileDataBinder;
        protected BasicOnTileSelectedListener onTileSelectedListener;
        protected TileFactory tileFactory;
        private View view;

        public GenrePageViewHolderTablet(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * Reacts only to scroll state changes, not to each scroll offset, so paging checks run
         * when a scroll settles.
         */
        private RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleRecyclerViewScrollStateChanged(recyclerView, newState);
            }
        };

        @Override
        protected View onCreate(ViewGroup container) {
            view = super.onCreate(container);
            mGenreListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mGenreDetailsList = (RecyclerView) view.findViewById(R.id.genre_details_list);

            mGenreDetailsList.setItemAnimator(null);
            mGenreDetailsMessageText = (TextView) view.findViewById(R.id.message_text);
            mGenreDetailsLoadingIndicator = (ProgressBar) view.findViewById(R.id.loading_genredetails_indicator);
            mGenreDetailsList.setHasFixedSize(true);
            mGenreDetailsList.setTag(this);

            SystemInsetsRelativeLayout systemInsetsRelativeLayout = (SystemInsetsRelativeLayout) view.findViewById(R.id.genre_details_container);
            systemInsetsRelativeLayout.setOnFitSystemWindowsListener(new SystemInsetsRelativeLayout.OnFitSystemWindowsListener() {
                @Override
                public void onFitSystemWindows(int left, int top, int right, int bottom) {
                    // Only the right and bottom insets become padding; the left and top insets are
                    // ignored.
                    mGenreDetailsList.setPadding(0,0,right,bottom);
                }
            });
            // Captured as a final local so the anonymous SpanSizeLookup can read it.
            final int itemCountPerRow = catalogueModel.getItemCountPerRow();
            mGridLayoutManager = new GridLayoutManager(context, itemCountPerRow, LinearLayoutManager.VERTICAL, false);
            mGridLayoutManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // While more pages remain, the last adapter position fills a whole row
                            // and every other tile takes one span. For example, with 4 per row and
                            // 21 items, position 20 spans 4. The binder and adapter are assigned
                            // below, which is enough because the lookup is only consulted during
                            // layout.
                            if(genreTileDataBinder.isEndOfList()==false &&
                                    position == (mAdapter.getItemCount() - 1)){
                                return itemCountPerRow;
                            }else{
                                return 1;
                            }
                        }
                    });
            mGenreDetailsList.setLayoutManager(mGridLayoutManager);

            genreTileDataBinder = new GenreTileDataBinder();
            onTileSelectedListener = new BasicOnTileSelectedListener(activity,catalogueModel.isMovieCatalogue());
            tileFactory = new TileFactory(catalogueModel.isMovieCatalogue(),onTileSelectedListener);
            mAdapter = new GridAdapter<ApigeeAsset, Void>(tileFactory, null, genreTileDataBinder);

            mGenreDetailsList.setAdapter(mAdapter);
            // The scroll listener is added from a posted Runnable, so it is registered only after
            // onCreate has returned and the queued message runs.
            mGenreDetailsList.post(new Runnable() {
                @Override
                public void run() {
                    mGenreDetailsList.addOnScrollListener(mRecyclerViewScrollListener);
                }
            });
            // The spacing decoration is given the binder's header tile count so it can tell header
            // positions from grid tiles.
            mGenreDetailsList.addItemDecoration(new RecyclerViewSpacingDecoration(container.getResources().getDimensionPixelSize(R.dimen.gridview_general_gap),
                    genreTileDataBinder.getHeaderTileCount()));
            return view;
        }

        @Override
        protected void handleGenreListItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            super.handleGenreListItemClick(adapterView, view, i, l);
            // Loads the clicked genre's assets, then records a page view named after that genre's
            // title.
            loadGenreList(data.get(i));
            AnalyticsManager.getInstance().trackPage(catalogueModel.getAnalyticGenrePageName(),data.get(i).getTitle());
        }

        private void loadGenreList(AssetCollectionMeta AssetCollectionMeta){
            // Cancels the previous genre's request so its response cannot be appended to the newly
            // selected genre.
            if(request!=null){
                request.cancel();
                request = null;
            }
            mGenreDetailsLoadingIndicator.setVisibility(View.VISIBLE);
            mGenreDetailsMessageText.setText("");
            genreListItem = AssetCollectionMeta;
            // The metadata is reset and the binder emptied before requesting, so the grid shows
            // nothing until the first page of the new genre arrives.
            genreListItem.reset();
            genreTileDataBinder.setData(null);
            mAdapter.notifyDataSetChanged();
            requestData();
        }

        private void requestData(){
            // A genre with an empty title sends no request.
            if (genreListItem != null && TextUtils.isEmpty(genreListItem.getTitle())) {
                return;
            }
            // Scroll events and the post-response check can call this repeatedly; only one request
            // is allowed to be pending.
            if (request != null) {
                return;
            }

            // Asks for 40 assets at the genre's current page index. On failure the error listener
            // hides the loading indicator and shows the error message as a toast.
            request = requestFactory.getCollectionRequest(genreListItem.getBaseUrl(), 40, genreListItem.getPageIndex(), this,
                    new BpmErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error, Request originalRequest) {
                            super.onErrorResponse(error, originalRequest);
                            mGenreDetailsLoadingIndicator.setVisibility(View.GONE);
                            ToastUtils.showToast(view,error.getMessage());
                        }
                    });
            VolleyManager.getInstance(activity).addToRequestQueue(request);
        }

        /**
         * Paging is considered only when scrolling becomes idle, the grid is not empty and the
         * genre has not reached its end.
         */
        private void handleRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState){
            if(newState!= RecyclerView.SCROLL_STATE_IDLE){
                return;
            }
            if(mAdapter!=null&& mAdapter.getItemCount() > 0){
                if(genreListItem.isEndOfList()){
                    return;
                }else{
                    loadMoreIfNeed();
                }
            }
        }



        /**
         * When the genre list arrives, row 0 is clicked programmatically and the first genre's
         * assets are loaded.
         */
        @Override
        protected void onUpdate(AssetCollectionMetaList data) {
            super.onUpdate(data);
            mGenreDetailsMessageText.setVisibility(View.GONE);
            mGenreDetailsLoadingIndicator.setVisibility(View.VISIBLE);
            if(data!=null){
                mGenreListview.performItemClick(mGenreListview,0,mGenreListview.getItemIdAtPosition(0));
                loadGenreList(data.get(0));
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if(request!=null){
                request.cancel();
            }
            mGenreDetailsList.removeOnScrollListener(mRecyclerViewScrollListener);
        }

        @Override
        protected void onPrepareData() {
            super.onPrepareData();
            mGenreDetailsLoadingIndicator.setVisibility(View.GONE);
            mGenreDetailsMessageText.setText("Loading Genres");
        }

        /**
         * Requests the next page when the last adapter position falls inside the visible window.
         * For example, with first visible 30, 12 attached children and 41 items in total, 30 + 12
         * = 42 ≥ 41, so a request is sent.
         */
        private void loadMoreIfNeed(){
            int visibleItemCount = mGenreDetailsList.getChildCount();
            int totalItemCount = mGridLayoutManager.getItemCount();
            int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

            if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                requestData();
            }
        }

        private void handleGenreDetailsResponse(List<ApigeeAsset> newAssets, int responseAssetsTotal) {

            // Captured before the binder is updated, so the insert notification below can use the
            // old count.
            int oldAdapterCount = mAdapter.getItemCount();

            if(newAssets.size()>0){
                genreListItem.addAssets(newAssets);
                genreListItem.setAssetsTotal(responseAssetsTotal);
            }else{
                // An empty page sets the total to the number of assets already held, so the total
                // no longer exceeds what is loaded.
                genreListItem.setAssetsTotal(genreListItem.getAssets().size());
            }

            genreTileDataBinder.setData(genreListItem);
            // The insert starts at the old last position, which is the full-width tile while more
            // pages remain. For example, with an old count of 41 and 40 new assets, 40 items are
            // inserted at position 40.
            mAdapter.notifyItemRangeInserted(oldAdapterCount-1, newAssets.size());
            mGenreDetailsList.scrollToPosition(oldAdapterCount);

            if(genreListItem.isEndOfList()){
                // Notifies removal at the position equal to the new item count.
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            // Cleared before the posted check runs so that requestData's in-flight guard lets the
            // next page through. This keeps loading until the screen is filled.
            request = null;
            mGenreDetailsList.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreIfNeed();
                }
            });
        }

        @Override
        public void onResponse(Screen response, Request originalRequest) {
            // Only the response's first asset list is used, wrapped as a fixed-size list; the
            // total count is read from the same response.
            List<ApigeeAsset> newAssets = Arrays.asList(ApigeeUtils.getFirstApigeeAssetList(response));
            mGenreDetailsLoadingIndicator.setVisibility(View.GONE);
            handleGenreDetailsResponse(newAssets, ApigeeUtils.getTotalGenreAssetsCount(response));
        }
    }

    private class CatalogueCollectionPageViewHolder extends CollectionPageViewHolder {
        CatalogueCaraouselRecyclerViewAdapter mAdapter;
        RecyclerView mRecyclerView;
        LinearLayoutManager mLinearLayoutManager;

        public CatalogueCollectionPageViewHolder(ViewGroup container, SparseArray<CatalogueModel.AssetsPage> assetsPages) {
            super(container, assetsPages);
        }

        @Override
        protected void showAssetList(SparseArray<CatalogueModel.AssetsPage> assetsPages) {
            // The adapter is created once around the given SparseArray. Later calls only notify
            // it, so it keeps reading that same array.
            if(mAdapter==null) {
                mAdapter = new CatalogueCaraouselRecyclerViewAdapter(context,assetsPages , catalogueModel.isMovieCatalogue());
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
            // Clears the shared asset collection map held by ApigeeManager, and does not call the
            // superclass method.
            ApigeeManager.getInstance().clearAssetCollectionMap();
        }

             @Override
        protected View onCreate(ViewGroup viewGroup) {
                    // Inflated with a null root, so the passed ViewGroup is not used and no parent
                    // layout params are applied.
                    View view = layoutInflater.inflate(R.layout.catalogue_page, null);
                    mRecyclerView = (RecyclerView) view.findViewById(R.id.catalogue_page_list);
                    SystemInsetsFrameLayout systemInsetsFrameLayout = (SystemInsetsFrameLayout) view.findViewById(R.id.system_insets_layout);
                    systemInsetsFrameLayout.setOnFitSystemWindowsListener(new SystemInsetsFrameLayout.OnFitSystemWindowsListener() {
                        @Override
                        public void onFitSystemWindows(int left, int top, int right, int bottom) {
                            // The left, right and bottom insets become padding, while the top
                            // inset is dropped.
                            mRecyclerView.setPadding(left,0,right,bottom);
                        }
                    });
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mRecyclerView.setTag(this);
                    mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    return view;
            }
        }
}
