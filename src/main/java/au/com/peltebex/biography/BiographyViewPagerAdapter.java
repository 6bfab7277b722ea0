/*
 * Supplies the two pages of the biography pager, movies at position 0 and TV shows at 1. Each page
 * is a RecyclerView grid with its own BiographyItemsAdapter and loading indicator, kept in a
 * BiographyViewHolder slot. Building page 0 queues a biography request for the person name, and
 * the response, kept in mBiographyData, decides which detail lookups each page gets according to
 * which id lists are present. The handle methods for movie and TV details build each page's actor
 * and director lists, hand them to that page's items adapter and hide loading indicators. The
 * movie actor step moves on to the director step when director ids exist. All handlers reach pages
 * by index in mViewHolder, so they depend on both slots having been filled by instantiateItem.
 */
package au.com.peltebex.biography;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.RecyclerViewSpacingDecoration;
import au.com.peltebex.common.view.BPMSpanSizeLookup;
import au.com.peltebex.data.Biography;
import au.com.peltebex.data.MovieItem;
import au.com.peltebex.data.TVItemSimple;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class BiographyViewPagerAdapter extends PagerAdapter{

    private Fragment mFragment;
    private String mPersonName;
    /**
     * Indexed by page position and filled by instantiateItem.
     */
    private List<BiographyViewHolder> mViewHolder;

    private Biography mBiographyData;

    /**
     * Taken from the ApigeeManager singleton when the adapter is constructed.
     */
    private RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();

    public BiographyViewPagerAdapter(Fragment hostFragment, String personName) {
        mFragment = hostFragment;
        mPersonName = personName;
        mViewHolder = new ArrayList<BiographyViewHolder>();
        // ArrayList.set throws for an index at or past the size, so two placeholders make
        // positions 0 and 1 addressable before any page exists.
        mViewHolder.add(null);
        mViewHolder.add(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key, so a view belongs to a key only
        // if it is that same view.
        return view.equals(o);
    }

    @Override
    public int getCount() {
        // Always two pages, matching the two titles and the two usage types chosen in
        // createBiographyPage.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "MOVIES" : "TV SHOWS";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh page is built on every call and replaces the slot's holder. For page 0 this also
        // sends a new biography request.
        BiographyViewHolder viewHolder = createBiographyPage(position);
        container.addView(viewHolder.mView);
        mViewHolder.set(position, viewHolder);
        return viewHolder.mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed, and the slot in mViewHolder keeps pointing at the old holder.
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }


    private BiographyViewHolder createBiographyPage(int position) {
        final BiographyViewHolder viewHolder = new BiographyViewHolder();

        viewHolder.mView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.viewpager_biography, null);
        viewHolder.mLoadingIndicator = (ProgressBar) viewHolder.mView.findViewById(R.id.biography_loading_indicator);
        viewHolder.mRecyclerView = (RecyclerView) viewHolder.mView.findViewById(R.id.biography_recyclerview);
        viewHolder.mRecyclerView.setHasFixedSize(true);

        // The movies page uses one column and the TV page two.
        viewHolder.mGridLayoutManager = new GridLayoutManager(mFragment.getActivity(), position == 0 ? 1 : 2, GridLayoutManager.VERTICAL, false);
        viewHolder.mRecyclerView.setLayoutManager(viewHolder.mGridLayoutManager);

        RecyclerViewSpacingDecoration recyclerViewSpacingDecoration = new RecyclerViewSpacingDecoration(mFragment.getResources().getDimensionPixelSize(R.dimen.gridview_general_gap), 0);
        viewHolder.mRecyclerView.addItemDecoration(recyclerViewSpacingDecoration);
        viewHolder.mAdapter = new BiographyItemsAdapter(mFragment, position == 0 ? BiographyItemsAdapter.USAGE_TYPE.MOVIE_BIOGRAPHY : BiographyItemsAdapter.USAGE_TYPE.TV_BIOGRAPHY);

        // The lookup decides each row's span by asking this page's items adapter whether position
        // i is a section header.
        viewHolder.mGridLayoutManager.setSpanSizeLookup(new BPMSpanSizeLookup(viewHolder.mGridLayoutManager, new BPMSpanSizeLookup.Adapter() {
            @Override
            public boolean isHeader(int i) {
                return viewHolder.mAdapter.getItemViewType(i) == BiographyItemsAdapter.VIEWTYPE_SECTIONHEADER;
            }
        }));
        viewHolder.mRecyclerView.setAdapter(viewHolder.mAdapter);

        // The indicator stays visible until one of the response handlers hides it.
        viewHolder.mLoadingIndicator.setVisibility(View.VISIBLE);

        // Only page 0 sends the request, and the single biography response serves both pages.
        if (position == 0) requestBiography();

        return viewHolder;
    }

    private void requestBiography() {
        VolleyManager.getInstance(mFragment.getActivity()).addToRequestQueue(requestFactory.getBiographyRequest(mPersonName, new Response.Listener<Biography>() {

            @Override
            public void onResponse(Biography biographyResponse, Request originalRequest) {
                handleBiographyResponse(true, biographyResponse);
            }
        }, new BpmErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                // BpmErrorListener's own handling runs first, then both pages stop loading.
                super.onErrorResponse(error, originalRequest);
                handleBiographyResponse(false, null);
            }
        }));
    }

    /**
     * For the movie page, actor ids take priority. Director ids are requested here only when there
     * are no actor ids, and otherwise they are reached through the actor handler. For the TV page,
     * actor and director ids are requested independently.
     */
    private void handleBiographyResponse(boolean success, Biography biographyResponse) {
        if (success) {
            mBiographyData = biographyResponse;

            if (biographyResponse.getMovieIdsAsActor() != null) {
                requestMovieDetailsAsActor(biographyResponse.getMovieIdsAsActor());
            } else if (biographyResponse.getMovieIdsAsDirector() != null) {
                requestMovieDetailsAsDirector(biographyResponse.getMovieIdsAsDirector());
            } else {
                // Neither movie id list is present, so the movie page has nothing to load.
                mViewHolder.get(0).mLoadingIndicator.setVisibility(View.GONE);
            }

            if (biographyResponse.getSeriesIdsAsActor() != null || biographyResponse.getSeriesIdsAsDirector() != null) {
                if (biographyResponse.getSeriesIdsAsActor() != null) {
                    requestTVDetailsAsActor(biographyResponse.getSeriesIdsAsActor());
                }

                if (biographyResponse.getSeriesIdsAsDirector() != null) {
                    requestTVDetailsAsDirector(biographyResponse.getSeriesIdsAsDirector());
                }
            } else {
                mViewHolder.get(1).mLoadingIndicator.setVisibility(View.GONE);
            }
        } else {
            // When the request fails, both pages stop loading and keep their empty lists.
            mViewHolder.get(0).mLoadingIndicator.setVisibility(View.GONE);
            mViewHolder.get(1).mLoadingIndicator.setVisibility(View.GONE);
        }



    }

    private void requestMovieDetailsAsActor(List<String> movieIdsAsActor) {

    }

    /**
     * b is the success flag. The actor list is created only when at least one returned item is a
     * movie.
     */
    private void handleMovieDetailsAsActorResponse(boolean b, Biography.MovieBiography moviesBiographyReponse) {
        if (b) {
            if (moviesBiographyReponse.getItemCount() > 0) {
                for (MovieItem movieDataCursor : moviesBiographyReponse._embedded.item) {
                    if (movieDataCursor.isMovie()) {
                        if (mViewHolder.get(0).mActorDetails == null) mViewHolder.get(0).mActorDetails = new ArrayList<ApigeeAsset>();
                    }
                }
            }
        }

        // When there are director ids, the indicator stays visible and the adapter is left
        // unchanged, because the director handler publishes both lists together.
        if (mBiographyData.getMovieIdsAsDirector() != null) {
            requestMovieDetailsAsDirector(mBiographyData.getMovieIdsAsDirector());
        } else {
            // A null actor list leaves the adapter with no data.
            if (mViewHolder.get(0).mActorDetails != null) {
                mViewHolder.get(0).mAdapter.setData(mViewHolder.get(0).mActorDetails, null);
                mViewHolder.get(0).mAdapter.notifyDataSetChanged();
            }
            mViewHolder.get(0).mLoadingIndicator.setVisibility(View.GONE);
        }
    }

    private void requestMovieDetailsAsDirector(List<String> movieIdsAsDirector) {

    }

    private void handleMovieDetailsAsDirectorResponse(boolean b, Biography.MovieBiography moviesBiographyReponse) {

        // This is the last step for the movie page, so the indicator is hidden whatever the
        // outcome.
        mViewHolder.get(0).mLoadingIndicator.setVisibility(View.GONE);

        if (b) {
            if (moviesBiographyReponse.getItemCount() > 0) {
                for (MovieItem movieDataCursor : moviesBiographyReponse._embedded.item) {
                    if (movieDataCursor.isMovie()) {
                        if (mViewHolder.get(0).mDirectorDetails == null) mViewHolder.get(0).mDirectorDetails = new ArrayList<ApigeeAsset>();
                    }
                }
            }
        }

        // Either list may still be null, and the items adapter counts null as empty and drops that
        // section.
        mViewHolder.get(0).mAdapter.setData(mViewHolder.get(0).mActorDetails, mViewHolder.get(0).mDirectorDetails);
        mViewHolder.get(0).mAdapter.notifyDataSetChanged();
    }

    private void requestTVDetailsAsActor(List<String> seriesIdsAsActor) {

    }

    /**
     * The indicator is hidden on any outcome, and the actor list is created only on success.
     */
    private void handleTVDetailsAsActorResponse(boolean b, TVItemSimple tvBiographyResponse) {
        mViewHolder.get(1).mLoadingIndicator.setVisibility(View.GONE);

        if (b && mViewHolder.get(1).mActorDetails == null) mViewHolder.get(1).mActorDetails = new ArrayList<ApigeeAsset>();

        // The adapter is updated only when an actor list exists, while the director list may still
        // be null.
        if (mViewHolder.get(1).mActorDetails != null) {
            mViewHolder.get(1).mAdapter.setData(mViewHolder.get(1).mActorDetails, mViewHolder.get(1).mDirectorDetails);
            mViewHolder.get(1).mAdapter.notifyDataSetChanged();
        }
    }

    private void requestTVDetailsAsDirector(List<String> seriesIdsAsDirector) {

    }

    /**
     * Here the indicator is hidden and the director list created only on success.
     */
    private void handleTVDetailsAsDirectorResponse(boolean b, TVItemSimple tvBiographyResponse) {
        if (b) {
            mViewHolder.get(1).mLoadingIndicator.setVisibility(View.GONE);
            if (mViewHolder.get(1).mDirectorDetails == null) mViewHolder.get(1).mDirectorDetails = new ArrayList<ApigeeAsset>();
        }

        if (mViewHolder.get(1).mDirectorDetails != null) {
            mViewHolder.get(1).mAdapter.setData(mViewHolder.get(1).mActorDetails, mViewHolder.get(1).mDirectorDetails);
            mViewHolder.get(1).mAdapter.notifyDataSetChanged();
        }
    }

    private void isTVDetailsFinishedLoading() {

    }


    private static class BiographyViewHolder {

        View mView;
        RecyclerView mRecyclerView;
        BiographyItemsAdapter mAdapter;
        GridLayoutManager mGridLayoutManager;
        ProgressBar mLoadingIndicator;
        TextView mMessageText;
        /**
         * Built up by the response handlers and passed to the items adapter by reference.
         */
        List<ApigeeAsset> mActorDetails;
        List<ApigeeAsset> mDirectorDetails;
        boolean requestingData = false;

    }
}
