/*
 * Shows a paged grid of one genre's assets and loads the first page through a two-step sequential
 * request flow. GENRE_TITLES waits for the discover data and turns the genre title into a
 * collection URL. GENRE_LIST then fetches the first page from that URL. When the user scrolls the
 * lazy indicator into view, onResponse appends later pages through handleDataResponse. The request
 * field allows only one collection request at a time, and pageIndex counts the pages added so far.
 * Whether requestsFlow is done decides if a response finishes the flow or is treated as a later
 * page.
 */
package au.com.peltebex.catalogue.genre;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.catalogue.grid.CatalogueGenreListBinder;
import au.com.peltebex.catalogue.grid.HeroHeaderViewHolderFactory;
import au.com.peltebex.catalogue.model.AssetCollectionMeta;
import au.com.peltebex.common.grid.BasicOnTileSelectedListener;
import au.com.peltebex.common.grid.GridAdapter;
import au.com.peltebex.common.grid.factory.TileFactory;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.ui.SpacesItemDecoration;
import au.com.peltebex.common.utils.ui.ToastUtils;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.InnerToolbarWithBgHolder;
import au.com.peltebex.common.viewholder.SubPageHolder;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.requestflow.RequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlowListener;
import au.com.peltebex.network.requestflow.SequentialRequestsFlow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;

/**
 * Displays the assets of a genre
 */
public class GenreDetailsHolder extends SubPageHolder implements Response.Listener<Screen>, ApigeeManager.OnDiscoverUpdatedListener
{
    private static final String GENRE_TITLES = "GENRE_TITLES";
    private static final String GENRE_LIST = "GENRE_LIST";

    public static final String TAG = "GenreDetailsFragment";

    private String genreTitle;
    private CatalogueGenreListBinder catalogueGenreListBinder = new CatalogueGenreListBinder();
    private RequestsFlow requestsFlow;
    /**
     * Number of pages already added. It is sent as the page parameter and decides whether the list
     * is first revealed or scrolled to new items.
     */
    private int pageIndex = 0;
    private boolean showingMovies = true;
    private RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    private AssetCollectionMeta genreListItem;

    private RecyclerView mListView;
    private GridAdapter<ApigeeAsset, ApigeeAsset> gridAdapter;
    private FeedbackLayout feedbackLayout;
    private TextView mTitle;
    private InnerToolbarWithBgHolder innerToolbarWithBgHolder;

    /**
     * The single collection request in flight, or null when none is pending. requestData does
     * nothing while it is set.
     */
    private Request<?> request;

    public GenreDetailsHolder(String genreTitle, AssetCollectionMeta genreListItem, boolean isMovie)
    {
        super(R.layout.fragment_movie_genre_details);
        this.genreTitle = genreTitle;
        this.genreListItem = genreListItem;
        this.showingMovies = isMovie;

        requestsFlow = new SequentialRequestsFlow()
        {
            @Override
            protected String getNextRequestId(String lastRequestId)
            {
                // The order is null -> GENRE_TITLES -> GENRE_LIST -> null, where the final null
                // ends the flow.
                if (lastRequestId == null)
                {
                    return GENRE_TITLES;
                }

                switch (lastRequestId)
                {
                    case GENRE_TITLES:
                        return GENRE_LIST;

                    default:
                        return null;
                }
            }
        };
        requestsFlow.setAdapter(new RequestsFlow.Adapter()
        {
            @Override
            public void onPerform(RequestsFlow requestsFlow, String requestId)
            {
                switch (requestId)
                {
                    case GENRE_TITLES:
                        // The result of GENRE_TITLES arrives later through onDiscoverUpdated or
                        // onDiscoverUpdateFailed. If registration returns false, an error is shown
                        // and every queued Volley request is cancelled.
                        boolean isGenreUpdated = ApigeeManager.getInstance().addDiscoverUpdateListener(showingMovies, GenreDetailsHolder.this);

                        if (!isGenreUpdated)
                        {
                            feedbackLayout.showError("No content returned for this genre");
                            VolleyManager.getInstance(getActivity()).cancelAllRequests();
                        }
                        break;
                    case GENRE_LIST:
                        // The URL that onDiscoverUpdated stored as the GENRE_TITLES result. It may
                        // be empty, in which case requestData shows the "No content" error.
                        String genreUrl = requestsFlow.getResponse(GENRE_TITLES, String.class);
                        requestData(genreUrl);
                        break;
                }
            }

        });
        requestsFlow.setListener(new RequestsFlowListener()
        {

            @Override
            public void onSuccess(RequestsFlow requestsFlow, String successRequestId)
            {
                // This is the first page, so an empty result shows an error in the page rather
                // than a toast. The discover listener is removed on success, failure and cancel
                // alike.
                String genreUrl = requestsFlow.getResponse(GENRE_TITLES, String.class);
                handleDataResponse(requestsFlow.getResponse(GENRE_LIST, Screen.class), genreUrl, true);
                ApigeeManager.getInstance().removeDiscoverUpdateListener(showingMovies, GenreDetailsHolder.this);

            }

            @Override
            public void onFailure(RequestsFlow requestsFlow, String failureRequestId, Object lastErrorResponse)
            {
                ApigeeManager.getInstance().removeDiscoverUpdateListener(showingMovies, GenreDetailsHolder.this);
                feedbackLayout.showError("Failed to load content");
            }

            @Override
            public void onCancelled(RequestsFlow requestsFlow)
            {
                super.onCancelled(requestsFlow);
                ApigeeManager.getInstance().removeDiscoverUpdateListener(showingMovies, GenreDetailsHolder.this);

                // Also drops any in-flight collection request, so a late response cannot reach a
                // cancelled flow.
                cancelRequest();
            }
        });
    }

    private void cancelRequest()
    {
        if (request != null)
        {
            request.cancel();
            request = null;
        }
    }


    @Override
    public void onInflate()
    {
        super.onInflate();

        //setup iconToolbar
        innerToolbarWithBgHolder = new InnerToolbarWithBgHolder(root);
        innerToolbarWithBgHolder.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        //set up recyclerview grid
        mListView = (RecyclerView) root.findViewById(R.id.hero_page_list);
        mListView.addItemDecoration(new SpacesItemDecoration(mListView.getContext(), false));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), DeviceUtil.isTablet() ? 4 : 3, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                //header and lazy loading indicator span the full row
                return (position != 0 && (position != mListView.getAdapter().getItemCount() - 1 || catalogueGenreListBinder.isEndOfList())) ? 1 : DeviceUtil.isTablet() ? 4 : 3;
            }
        });
        mListView.setLayoutManager(gridLayoutManager);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.content_view_topmargin), 0, 0);
        mListView.setLayoutParams(lp);

        feedbackLayout = (FeedbackLayout) root.findViewById(R.id.feedback_layout);
        feedbackLayout.showProgress();

        mListView.setVisibility(View.INVISIBLE);

        innerToolbarWithBgHolder.setTitle(genreListItem == null ? genreTitle : genreListItem.getTitle());

        gridAdapter = new GridAdapter<ApigeeAsset, ApigeeAsset>(new TileFactory(
                showingMovies, new BasicOnTileSelectedListener(getActivity(), showingMovies)), new HeroHeaderViewHolderFactory(showingMovies), catalogueGenreListBinder);
        gridAdapter.setLazyIndicatorLayoutId(R.layout.vertical_grid_lazyloadingindicator);
        mListView.setAdapter(gridAdapter);
        mListView.addOnScrollListener(onScrollListener);
        mListView.setNestedScrollingEnabled(true);

        // Starts the flow only after the grid and feedback views exist, because its callbacks use
        // them.
        requestsFlow.start();
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            // Loads the next page only once scrolling has stopped with the final adapter position
            // visible and the collection not yet complete. That final position is the lazy
            // indicator.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && gridAdapter != null && gridAdapter.getItemCount() > 0
                    && !genreListItem.isEndOfList()
                    && ((LinearLayoutManager) mListView.getLayoutManager()).findLastVisibleItemPosition() == gridAdapter.getItemCount() - 1)
            {
                // Later pages reuse the collection's base URL, and the current pageIndex selects
                // the page.
                requestData(genreListItem.getBaseUrl());
            }
        }
    };


    private void requestData(String genreUrl)
    {
        if (request == null)
        {
            // A null or empty URL means no collection matched. The "No content" error appears only
            // when the grid is empty, and otherwise the message is empty. Either way, all queued
            // Volley requests are cancelled.
            if (genreUrl == null || genreUrl.isEmpty())
            {
                if (gridAdapter.getItemCount() < 1)
                {
                    feedbackLayout.showError("No content returned for this genre");
                }
                else
                {
                    feedbackLayout.showError("");
                }
                VolleyManager.getInstance(getActivity()).cancelAllRequests();
            }
            else
            {
                // Pages hold 40 items each, and this holder handles the response in onResponse.
                request = requestFactory.getCollectionRequest(genreUrl, 40,
                        pageIndex, this, new BpmErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError volleyError, Request request)
                            {
                                super.onErrorResponse(volleyError, request);
                                // Clears the field so that a later scroll can retry. Before the
                                // flow is done, the failure goes through the flow to onFailure.
                                // After that, it is a later page, so only a toast is shown.
                                GenreDetailsHolder.this.request = null;

                                if (!requestsFlow.isDone())
                                {
                                    requestsFlow.fail(GENRE_LIST);
                                }
                                else
                                {
                                    ToastUtils.showToast(root, "Failed to load assets");
                                }

                            }
                        });
                VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
            }
        }
    }

    private void handleDataResponse(Screen screen, String genreUrl, boolean isFirstPage)
    {
        ApigeeAsset[] apigeeAssets = ApigeeUtils.getFirstApigeeAssetList(screen);

        int oldItemCount = gridAdapter.getItemCount();

        // An empty first page replaces the content with an error. An empty later page only shows a
        // toast and leaves pageIndex unchanged.
        if (apigeeAssets == null || apigeeAssets.length == 0)
        {
            if (isFirstPage)
            {
                feedbackLayout.showError("No content returned for this genre");
            }
            else
            {
                ToastUtils.showToast(root, "Failed to load content");
            }
        }
        else
        {
            if (genreListItem == null)
            {
                //from link title
                Screen.Content content = screen.content[0];
                genreListItem = new AssetCollectionMeta(content.title, content.resultsTotal, content.assets, genreUrl);
            }
            else
            {
                //from list item
                if (genreListItem.getAssets() != null)
                {
                    // Assets are appended only if the model already holds a list. The total is
                    // refreshed each time, which lets the model judge the end of the list.
                    genreListItem.addAssets(Arrays.asList(apigeeAssets));
                }
                genreListItem.setAssetsTotal(ApigeeUtils.getTotalGenreAssetsCount(screen));
            }

            if (pageIndex == 0)
            {
                feedbackLayout.showContent();
                mListView.setVisibility(View.VISIBLE);
            }

            catalogueGenreListBinder.setData(genreListItem);
            // Inserts only the new range. Example: if the count goes from 21 to 41, 20 items are
            // inserted starting at position 21.
            gridAdapter.notifyItemRangeInserted(oldItemCount, gridAdapter.getItemCount() - oldItemCount);

            if (pageIndex != 0)
            {
                // After a later page, scrolls to the first newly added position.
                mListView.scrollToPosition(oldItemCount + 1);
            }
            pageIndex++;
        }
    }

    /**
     * Called by the activity on retry and on destroy. It stops the flow, the discover listener and
     * any pending collection request.
     */
    public void release()
    {
        requestsFlow.cancel();
        ApigeeManager.getInstance().removeDiscoverUpdateListener(showingMovies, this);

        cancelRequest();
    }

    /**
     * Response when requesting apigee data
     *
     * @param response Apigee's screen object
     */
    @Override
    public void onResponse(Screen response, Request originalRequest)
    {
        // Cleared before the response is handled, so the next page can be requested.
        request = null;

        // After the flow is done, a response can only be a later page. Before that, it completes
        // GENRE_LIST and reaches onSuccess.
        if (requestsFlow.isDone())
        {
            handleDataResponse(response, genreListItem.getBaseUrl(), false);
        }
        else
        {
            requestsFlow.done(GENRE_LIST, response);
        }
    }

    @Override
    public void onDiscoverUpdated(int screenType, Discover.Collection[] genreCollections, Discover.Collection[] promoCollections)
    {
        String genreUrl = "";
        if (genreCollections != null && genreCollections.length > 0)
        {
            // Compares titles ignoring case. If several collections match, the last one wins. If
            // none match, the URL stays empty.
            for (int i = 0; i < genreCollections.length; i++)
            {
                if (genreCollections[i].title.equalsIgnoreCase(genreTitle))
                {
                    genreUrl = ApigeeUtils.getCollectionUrl(genreCollections[i]);
                }
            }
        }

        requestsFlow.done(GENRE_TITLES, genreUrl);

    }

    @Override
    public void onDiscoverUpdateFailed(VolleyError error)
    {
        // Fails the flow, so onFailure shows the load error and removes the listener.
        requestsFlow.fail(GENRE_TITLES, error);
    }
}
