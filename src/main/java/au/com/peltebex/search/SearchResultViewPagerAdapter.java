/*
 * Drives a tabbed search screen where each page inflates a shared layout and wraps it in a holder
 * that shows a loading bar, a message, or a results list. When a keyword is confirmed, every live
 * holder is reset to loading, earlier requests are cancelled, and new movie and TV search requests
 * are queued. Each response or error is stored per page position in resultArray and pushed to that
 * page's holder if one exists. Pages created later read the stored list in instantiateItem.
 */
package au.com.peltebex.search;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.PeopleSearchResult;
import au.com.peltebex.apigee.response.SearchResult;
import au.com.peltebex.common.grid.GridAdapter;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.RecyclerViewSpacingDecoration;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.BPMSpanSizeLookup;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * A view pager adapter for displaying search result items.
 */
public class SearchResultViewPagerAdapter extends PagerAdapter {

    /**
     * Page positions double as keys in both SparseArrays and as the switch values for titles and
     * holders.
     */
    private static final int POS_MOVIE = 0;
    private static final int POS_TVSHOW = 1;
    private static final int POS_PEOPLE = 2;

    /**
     * Held weakly; addRequest dereferences it to reach the Application for the Volley queue.
     */
    private WeakReference<Activity> context;
    /**
     * Holds only the pages currently instantiated, keyed by position; destroyItem removes entries,
     * so a lookup can return null for a page off screen.
     */
    private SparseArray<SearchResultBasePageHolder> searchResultPageArray = new SparseArray<>();
    /**
     * Last result per position, kept across page destruction so a recreated page can be filled at
     * once; a null entry means no response yet or a failed request.
     */
    private SparseArray<List<SearchResultListItem>> resultArray = new SparseArray<>();
    private SearchHeaderFactory searchHeaderFactory;
    private String mSearchKeyword;
    private RequestFactory requestFactory;
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();

    public SearchResultViewPagerAdapter(Activity context) {
        this.context = new WeakReference<>(context);
        // mSearchKeyword is still null here; the factory receives the real keyword later through
        // setSearchKeyword in onKeywordConfirmed.
        searchHeaderFactory = new SearchHeaderFactory(mSearchKeyword);
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the holder as the page key, so a view matches only the root view
        // stored in that holder.
        if (o instanceof SearchResultBasePageHolder)
            return view.equals(((SearchResultBasePageHolder) o).view);
        else
            return false;
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1, movies and TV, are paged, matching the two searches sent in
        // onKeywordConfirmed.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case POS_MOVIE:
                title = "Movies";
                break;
            case POS_TVSHOW:
                title = "TV Shows";
                break;
            case POS_PEOPLE:
                title = "People";
                break;
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View searchPage = UIUtil.inflate(container, R.layout.viewpager_searchresult);
        SearchResultBasePageHolder pageHolder = null;

        // Position 1 falls to default and gets the TV grid; position 2 still reaches its own case,
        // because switch matching does not depend on case order. Movies use 3 columns on phones
        // and 7 otherwise, TV uses 2 and 4.
        switch (position) {
            case POS_MOVIE:
                pageHolder = new MovieTvSearchResultPageHolder(
                        searchPage,
                        DeviceUtil.isPhone() ? 3 : 7,
                        new SearchTileFactory(/*isMovie=*/true, new SearchOnTileSelectedListener(container.getContext(), true)),
                        new SearchTileDataBinder()
                );
                break;
            default:
                pageHolder = new MovieTvSearchResultPageHolder(
                        searchPage,
                        DeviceUtil.isPhone() ? 2 : 4,
                        new SearchTileFactory(/*isMovie=*/false, new SearchOnTileSelectedListener(container.getContext(), false)),
                        new SearchTileDataBinder()
                );
                break;
            case POS_PEOPLE:
                pageHolder = new PeopleSearchResultPageHolder(searchPage);
                break;

        }
        searchResultPageArray.put(position, pageHolder);
        container.addView(searchPage);

        // If results arrived before this page was created, or the page was destroyed and rebuilt,
        // the stored list is bound now; a stored null leaves the page unbound.
        if (resultArray.get(position) != null) {
            pageHolder.bindData(resultArray.get(position));
        }
        return pageHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the holder's root view and forgets the holder, but keeps its results in
        // resultArray for when the page returns.
        if (object instanceof SearchResultBasePageHolder) {
            container.removeView(((MovieTvSearchResultPageHolder) object).view);
            searchResultPageArray.remove(position);
        }
    }

    /**
     * Stores the keyword used by the no-result message, resets every instantiated page to loading,
     * updates the header keyword, cancels the earlier batch and queues fresh movie and TV
     * searches. resultArray is not cleared here, so it keeps the previous keyword's lists until
     * new responses replace them.
     */
    public void onKeywordConfirmed(String word) {
        mSearchKeyword = word;
        for (int i = 0; i < searchResultPageArray.size(); i++) {
            SearchResultBasePageHolder holder = searchResultPageArray.get(searchResultPageArray.keyAt(i));
            if (holder != null)
                holder.clearAndShowLoading();
        }
        searchHeaderFactory.setSearchKeyword(word);

        cancelRequests();

        requestSearchInMovie(word);
        requestSearchInTv(word);
    }

    private void requestSearchInMovie(String searchString) {
        // Both success and error go to handleResult for the movie position; the error path stores
        // null, which the page shows as the no-result message.
        Request<?> request = requestFactory.getSearchInMovieRequest(searchString, new Response.Listener<SearchResult>() {
            @Override
            public void onResponse(SearchResult response, Request request) {
                handleResult(POS_MOVIE, SearchUtils.getSearchResult(response), request);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request request) {
                super.onErrorResponse(error, request);
                handleResult(POS_MOVIE, null, request);
            }
        });
        addRequest(request);
    }

    /**
     * Each request is both queued for sending and recorded in the batch, so cancelRequests can
     * reach it until handleResult removes it.
     */
    private void addRequest(Request<?> request) {
        VolleyManager.getInstance(context.get().getApplication()).addToRequestQueue(request);
        volleyRequestsBatch.addRequest(request);
    }

    private void requestSearchInTv(String searchString) {
        Request<?> request = requestFactory.getSearchInTVRequest(searchString, new Response.Listener<SearchResult>() {
            @Override
            public void onResponse(SearchResult response, Request request) {
                handleResult(POS_TVSHOW, SearchUtils.getSearchResult(response), request);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request request) {
                super.onErrorResponse(error, request);
                handleResult(POS_TVSHOW, null, request);
            }
        });
        addRequest(request);
    }

    private void requestSearchInPeople(String searchString) {
        Request<?> request = requestFactory.getSearchPeopleRequest(searchString, new Response.Listener<PeopleSearchResult>() {
            @Override
            public void onResponse(PeopleSearchResult response, Request request) {
                handleResult(POS_PEOPLE, SearchUtils.getSearchResult(response), request);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request request) {
                super.onErrorResponse(error, request);
                handleResult(POS_PEOPLE, null, request);
            }
        });

        addRequest(request);
    }

    public void cancelRequests() {
        volleyRequestsBatch.cancel();
    }

    /**
     * Stores the list first so a page created later can bind it, then updates the live holder if
     * one exists: null or empty shows the no-result message, otherwise the list is bound.
     */
    private void handleResult(int pos, List<SearchResultListItem> response, Request request) {
        resultArray.put(pos, response);
        final SearchResultBasePageHolder pageHolder = searchResultPageArray.get(pos);
        if (pageHolder != null) {
            if (response == null || response.size() == 0) {
                pageHolder.hideLoading();
                pageHolder.showNoResultError();
            } else {
                pageHolder.bindData(response);
            }
        }
        volleyRequestsBatch.removeRequest(request);
    }

    /**
     * Base for one page: binds the shared layout's recycler, message and progress views, tags the
     * recycler with the holder, and provides the loading and no-result states, while subclasses
     * decide how a list is shown.
     */
    public abstract class SearchResultBasePageHolder {

        View view;

        @Bind(R.id.search_result_recyclerview)
        RecyclerView mRecyclerView;
        @Bind(R.id.search_result_message)
        TextView mMessageText;
        @Bind(R.id.search_loading_indicator)
        ProgressBar mLoadingIndicator;

        List<SearchResultListItem> searchResultData;

        public SearchResultBasePageHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setTag(this);
        }

        public abstract void bindData(List<SearchResultListItem> searchItemsList);

        public void hideLoading() {
            mLoadingIndicator.setVisibility(View.GONE);
        }

        public void showNoResultError() {
            mMessageText.setVisibility(View.VISIBLE);
            // Reads the adapter's current keyword, so the text reflects the last confirmed search,
            // for example "No result found for: alien".
            mMessageText.setText("No result found for: " + mSearchKeyword);
        }

        public void clearAndShowLoading() {
            searchResultData = null;
            if (mLoadingIndicator != null)
                mLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid page for movie or TV tiles whose column count comes from the caller; spacing uses the
     * data binder's header tile count, and the adapter combines the tile factory, the shared
     * header factory and the binder.
     */
    private class MovieTvSearchResultPageHolder extends SearchResultBasePageHolder {

        SearchTileDataBinder searchTileDataBinder;
        GridAdapter<SearchResultListItem, Integer> gridAdapter;
        GridLayoutManager mGridLayoutManager;

        public MovieTvSearchResultPageHolder(View view, int itemCountPerRow,
                                             ViewHolderFactory<SearchResultListItem, ?> tileViewHolderFactory,
                                             SearchTileDataBinder tileItemDataBinder) {
            super(view);
            mGridLayoutManager = new GridLayoutManager(view.getContext(), itemCountPerRow, GridLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new RecyclerViewSpacingDecoration(
                    view.getResources().getDimensionPixelSize(R.dimen.gridview_general_gap),
                    tileItemDataBinder.getHeaderTileCount()));

            gridAdapter = new GridAdapter<>(tileViewHolderFactory, searchHeaderFactory, tileItemDataBinder);
            mGridLayoutManager.setSpanSizeLookup(new BPMSpanSizeLookup(mGridLayoutManager, new BPMSpanSizeLookup.HeaderAdapter()));

            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setAdapter(gridAdapter);
            searchTileDataBinder = tileItemDataBinder;
        }

        @Override
        public void bindData(List<SearchResultListItem> searchItemsList) {
            // Data goes into the binder rather than the adapter, and setting the adapter again
            // makes the recycler rebuild its views from that data. An empty list clears the binder
            // and hides the grid while the message shows.
            mLoadingIndicator.setVisibility(View.GONE);
            if (searchItemsList.isEmpty()) {
                showNoResultError();
                searchTileDataBinder.setData(null);
                mRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                mMessageText.setVisibility(View.GONE);
                searchTileDataBinder.setData(searchItemsList);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            mRecyclerView.setAdapter(gridAdapter);
        }

        @Override
        public void clearAndShowLoading() {
            super.clearAndShowLoading();
            searchResultData = null;

            mMessageText.setVisibility(View.GONE);
            if (searchTileDataBinder != null) {
                searchTileDataBinder.setData(null);
                mRecyclerView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
            }
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * List page for people results in a vertical LinearLayoutManager; each non-empty list gets a
     * new PeopleSearchRecyclerAdapter.
     */
    public class PeopleSearchResultPageHolder extends SearchResultBasePageHolder {

        private PeopleSearchRecyclerAdapter peopleSearchRecyclerAdapter;

        List<SearchResultListItem> searchItemsList;

        public PeopleSearchResultPageHolder(View view) {
            super(view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),
                    LinearLayoutManager.VERTICAL, false));
            // The top padding of 10 is in pixels, since setPadding takes raw pixel values.
            mRecyclerView.setPadding(0, 10, 0, 0);
        }

        @Override
        public void bindData(List<SearchResultListItem> searchItemsList) {
            this.searchItemsList = searchItemsList;
            mLoadingIndicator.setVisibility(View.GONE);
            // The message stays visible in both branches: "Search results" as a heading when there
            // are results, the no-result text otherwise.
            mMessageText.setVisibility(View.VISIBLE);

            if (searchItemsList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                peopleSearchRecyclerAdapter = new PeopleSearchRecyclerAdapter(searchItemsList);
                mRecyclerView.setAdapter(peopleSearchRecyclerAdapter);
                mMessageText.setText("Search results");
            } else {
                mRecyclerView.setVisibility(View.INVISIBLE);
                showNoResultError();
            }
        }

        @Override
        public void clearAndShowLoading() {
            super.clearAndShowLoading();
            searchResultData = null;
            // The reset goes through bindData with an empty list, which hides the loading bar that
            // super just showed and displays the no-result text; the old adapter is then
            // refreshed.
            bindData(Collections.<SearchResultListItem>emptyList());
            if (peopleSearchRecyclerAdapter != null)
                peopleSearchRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
