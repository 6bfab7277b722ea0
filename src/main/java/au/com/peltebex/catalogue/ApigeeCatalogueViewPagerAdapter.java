/*
 * Lays out catalogue pages in a ViewPager, with each page driven by a view holder. The page count
 * and titles come from a CatalogueModel, and a null model yields zero pages. instantiateItem asks
 * the subclass for a holder, or builds a movie bundle page for the last position when the model
 * enables it. It then attaches the holder's view and returns the holder as the page key, which
 * isViewFromObject and destroyItem depend on. Each holder inflates its view in its constructor,
 * then posts to the main thread to either render data it already has or start loading. The genre
 * holder loads by registering as a discover listener until it is destroyed.
 */
package au.com.peltebex.catalogue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.WindowInsetsCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.catalogue.bundle.MoviesBundlesListAdapter;
import au.com.peltebex.catalogue.genre.GenreListAdapter;
import au.com.peltebex.catalogue.model.AssetCollectionMetaList;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;
import au.com.peltebex.data.MovieItemSimple;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.VolleyError;

import java.util.List;

public abstract class ApigeeCatalogueViewPagerAdapter extends PagerAdapter {
    protected CatalogueModel catalogueModel;
    protected WindowInsetsCompat windowInsets;
    /**
     * Taken from the ApigeeManager singleton when the adapter is constructed.
     */
    protected RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();

    public void setCatalogueModel(CatalogueModel catalogueModel) {
        this.catalogueModel = catalogueModel;
    }

    @Override
    public int getCount() {
        // A null model reports zero pages, so the pager shows nothing until setCatalogueModel is
        // called.
        return catalogueModel == null ? 0 : catalogueModel.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return catalogueModel == null ? "" : catalogueModel.getPageTitle(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        CatalogueViewHolder<?> viewHolder;

        // With a page count of 4 and the test flag on, position 3 becomes a bundle page with null
        // data. Any other position is built by the subclass.
        if (position == catalogueModel.getPageCount() - 1 && catalogueModel.isEnableMovieBundlePageTest()) { // Magic code for testing
            viewHolder = new MovieBundleViewHolder(container, null);
        } else {
            viewHolder = onCreateViewHolder(container, position);
        }

        if (viewHolder == null) {
            throw new IllegalStateException("page not exists!");
        }

        container.addView(viewHolder.getView());

        // The holder itself is the page key, and the pager later hands it back to isViewFromObject
        // and destroyItem.
        return viewHolder;
    }

    public void setWindowInsets(WindowInsetsCompat windowInsets)
    {
        this.windowInsets = windowInsets;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object must be the holder returned by instantiateItem.
        CatalogueViewHolder<?> viewHolder = (CatalogueViewHolder<?>) object;
        // onDestroy runs before the view is detached, so each holder releases its requests or
        // listeners while still holding its view.
        viewHolder.onDestroy();
        container.removeView(viewHolder.view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CatalogueViewHolder<?>) object).getView();
    }

    protected abstract CatalogueViewHolder<?> onCreateViewHolder(ViewGroup container, int position);

    /**
     * A base class for pages in the apigee catalogue, by extending this class you can bind data
     * to the view.
     *
     * @param <Data> The type of binding data.
     */
    protected static abstract class CatalogueViewHolder<Data> {
        /**
         * Bound to the main looper, so the first render below runs on the UI thread after the
         * constructor returns.
         */
        protected Handler handler = new Handler(Looper.getMainLooper());
        protected LayoutInflater layoutInflater;
        protected Context context;
        protected FragmentActivity activity;
        protected View view;
        protected Data data;

        public CatalogueViewHolder(ViewGroup root, Data data) {
            this.layoutInflater = LayoutInflater.from(root.getContext());
            this.context = root.getContext();
            this.activity = (FragmentActivity) context;

            // onCreate runs inside this base constructor, before subclass field initializers run.
            // Fields it assigns must have no initializer, like mView, or the initializer would
            // overwrite them. Fields with initializers, such as volleyRequestsBatch, are still
            // null inside onCreate.
            view = onCreate(root);
            // Assigned after onCreate, so onCreate cannot see the data.
            this.data = data;

            // Posting defers the choice until subclass construction has finished, so overridden
            // isDataReady checks see fully built fields.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // isDataReady can be overridden; MovieBundleViewHolder, for example, tests
                    // bundleData instead of data.
                    if (isDataReady()) {
                        onUpdate(data);
                    } else {
                        onPrepareData();
                    }
                }
            });
        }

        /**
         * @return The view you just created.
         */
        protected abstract View onCreate(ViewGroup root);

        protected abstract void onDestroy();

        /**
         * @param data The data used for updating the binded view.
         */
        protected abstract void onUpdate(Data data);

        protected abstract void onPrepareData();

        /**
         * @param data The data used for updating the binded view.
         */
        public void update(Data data) {
            // Stores the data before rendering, so a later isDataReady check sees it; onUpdate
            // runs on the caller's thread.
            this.data = data;
            onUpdate(data);
        }

        protected boolean isDataReady() {
            // By default, any non-null data counts as ready, so a null constructor argument sends
            // the holder to onPrepareData.
            return this.data != null;
        }

        public View getView() {
            return view;
        }
    }

    protected abstract static class CollectionPageViewHolder extends CatalogueViewHolder<SparseArray<CatalogueModel.AssetsPage>> {
        VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();

        public CollectionPageViewHolder(ViewGroup root, SparseArray<CatalogueModel.AssetsPage> data) {
            super(root, data);
        }

        /**
         * @param data The data used for updating the binded view.
         */
        @Override
        protected void onUpdate(SparseArray<CatalogueModel.AssetsPage> data) {
            showAssetList(data);
        }

        protected abstract void showAssetList(SparseArray<CatalogueModel.AssetsPage> assetsPages);

        @Override
        protected void onDestroy() {
            // Cancels the batch's requests when the page is destroyed.
            volleyRequestsBatch.cancel();
        }

        @Override
        protected void onPrepareData() {

        }

        @Override
        protected boolean isDataReady() {
            return super.isDataReady();
        }

        protected void loadMoreAssets() {

        }
    }

    /**
     * Not static, because it reads the enclosing adapter's catalogueModel for its initial data and
     * for the listener key.
     */
    protected abstract class GenrePageViewHolder extends CatalogueViewHolder<AssetCollectionMetaList> implements ApigeeManager.OnDiscoverUpdatedListener {
        protected ListView mGenreListview;
        private GenreListAdapter mGenreListAdapter;

        public GenrePageViewHolder(ViewGroup root) {
            // When the model has no genre list yet, the data is null and the posted first step
            // calls onPrepareData.
            super(root, catalogueModel.getGenreList());
        }

        @Override
        protected View onCreate(ViewGroup root) {
            // Inflated with attachToRoot false: root only provides layout params, and
            // instantiateItem adds the view to the container.
            View theView = layoutInflater.inflate(R.layout.viewpager_catalogue_genre, root, false);

            SystemInsetsFrameLayout mSystemInsetsFrameLayout = (SystemInsetsFrameLayout) theView.findViewById(R.id.system_insets_layout);

            mGenreListview = (ListView) theView.findViewById(R.id.genre_list);
            mGenreListview.setDividerHeight(0);
            mGenreListAdapter = new GenreListAdapter();
            mGenreListview.setAdapter(mGenreListAdapter);

            mSystemInsetsFrameLayout.setOnFitSystemWindowsListener(new SystemInsetsFrameLayout.OnFitSystemWindowsListener() {
                @Override
                public void onFitSystemWindows(final int left, final int top, final int right, final int bottom) {
                    // Top padding stays 0 while the side and bottom insets pad the list, so rows
                    // can scroll under the bottom bars without being hidden.
                    mGenreListview.setPadding(left, 0, right, bottom);
                }
            });

            mGenreListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    handleGenreListItemClick(adapterView, view, i, l);
                }
            });
            return theView;
        }

        @Override
        protected void onUpdate(AssetCollectionMetaList data) {
            // Hides the spinner that onPrepareData shows.
            this.view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            mGenreListAdapter.setData(data);
            mGenreListAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPrepareData() {
            this.view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            // Registers under the movie or non-movie key; onDestroy must remove with the same
            // flag, so the flag's value at removal has to match.
            ApigeeManager.getInstance().addDiscoverUpdateListener(catalogueModel.isMovieCatalogue(), this);
        }

        @Override
        protected void onDestroy() {
            ApigeeManager.getInstance().removeDiscoverUpdateListener(catalogueModel.isMovieCatalogue(), this);
        }

        protected void handleGenreListItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Only marks the clicked row activated; subclasses override to act on the genre at
            // position i.
            view.setActivated(true);
        }

        @Override
        public void onDiscoverUpdated(int screenType, Discover.Collection[] genreCollections,
                                      Discover.Collection[] featuredCollection) {
            // Only the genre collections feed this page; update stores them and re-renders.
            update(new AssetCollectionMetaList(genreCollections));
        }

        @Override
        public void onDiscoverUpdateFailed(VolleyError error) {

        }
    }

    protected class MovieBundleViewHolder extends CatalogueViewHolder<Object> {
        private ListView mListView;
        private View mView;
        private List<MovieItemSimple> bundleData;


        public MovieBundleViewHolder(ViewGroup root, Object data) {
            super(root, data);
        }

        @Override
        protected boolean isDataReady() {
            // Readiness depends on bundleData, not on the data argument, which is null when
            // instantiateItem builds this page.
            return bundleData != null;
        }

        @Override
        protected void onUpdate(Object data) {
            // A new adapter is built on every update, and it renders bundleData instead of the
            // data argument.
            MoviesBundlesListAdapter mAdapter = new MoviesBundlesListAdapter((FragmentActivity) context);
            mAdapter.setData(bundleData);
            mListView.setAdapter(mAdapter);

            // INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
            mView.findViewById(R.id.bundle_loading_indicator).setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPrepareData() {
            mView.findViewById(R.id.bundle_loading_indicator).setVisibility(View.VISIBLE);
            requestBundleData();
        }

        private void requestBundleData() {
        }

        @Override
        protected void onDestroy() {

        }

        /**
         * @return The view you just created.
         */
        @Override
        protected View onCreate(ViewGroup root) {
            // Inflated with no parent, so layout_ attributes on the layout's root element are not
            // applied; instantiateItem attaches the view later.
            mView = layoutInflater.inflate(R.layout.viewpager_movie_bundles, null);
            mListView = (ListView) mView.findViewById(R.id.bundle_listview);

            mListView.setDividerHeight(0);

            // Add footer which fill the space from the bottom of last bundle to navbar
            View footerView = new View(context);
            // The footer is as high as the dimension resource, with the float cut down to int.
            AbsListView.LayoutParams footerViewLP = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (root.getResources().getDimension(R.dimen.movies_bundles_general_verticalgap)));

            footerView.setLayoutParams(footerViewLP);

            // Added here, before onUpdate calls setAdapter. Older platform versions only accept
            // footers added before the adapter is set.
            mListView.addFooterView(footerView);

            return mView;
        }
    }
}
