/*
 * Shows one series from the user's library as a scrolling list of season headers and their
 * playable episodes, with a toggle that hides or shows watched episodes. Loading is a two-step
 * chain: onActivityCreated requests the series synopsis, its response requests purchase options
 * for that series, and showSeriesDetails builds the list only after both have arrived. Every
 * request goes through addBPMRequestToQueue, so volleyRequestsBatch tracks it until its listener
 * removes it, and onDestroyView cancels whatever is still pending. The full built list is kept in
 * allEpisodesListToAdapter, and isShowingWatched decides whether the adapter gets that list or a
 * filtered copy.
 */
package au.com.peltebex.mylibrary;

import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.apigee.response.SeriesSynopsisResponse;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.InnerToolbarHolder;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;
import au.com.peltebex.details.common.DetailsArguments;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.mylibrary.adapters.MyLibraryEpisodeListAdapter;
import au.com.peltebex.mylibrary.models.SeasonTitle;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeriesListingFragment extends BaseFragment {

    public static final String TAG = "MyLibrarySeriesListingFragment";


    private static final String ARG_DETAILS_ARGUMENTS = "au.com.peltebex.details.series.SeriesListingFragment.ARG_DETAILS_ARGUMENTS";

    /**
     * This is the list currently given to the adapter. It is either the same object as
     * allEpisodesListToAdapter or a filtered copy made by hideWatchedItems.
     */
    List<EpisodeAsset> episodeListToAdapter;

    /**
     * Holds every season header and playable episode from the last showSeriesDetails call.
     * Filtering reads this list and does not change it.
     */
    List<EpisodeAsset> allEpisodesListToAdapter;



    @Bind(R.id.content)
    View content;
    @Bind(R.id.window_container)
    SystemInsetsFrameLayout windowContainer;
    @Bind(R.id.recyclerview_seasons)
    RecyclerView recyclerViewSeasons;
    @Bind(R.id.feedback_layout)
    FeedbackLayout feedbackLayout;
    private InnerToolbarHolder innerToolbarHolder;
    @Bind(R.id.route_button)
    MediaRouteButton mediaRouteButton;
    @Bind(R.id.textview_manage_showing)
    TextView textviewManageShowing;


    SeriesAsset seriesAsset;

    /**
     * Set by the purchase options response. isEpisodePlayable reads its button map, so
     * showSeriesDetails must run after this value arrives.
     */
    PurchaseOptionsResponse seriesPurchaseOptions;
    /**
     * Tracks the requests that are still in flight so onDestroyView can cancel them. Each listener
     * removes its own request on both success and error.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();

    MyLibraryEpisodeListAdapter episodeListAdapter;

    private RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();

    /**
     * The arguments go into a Bundle so they survive the system recreating the fragment;
     * onActivityCreated reads them back under the same key.
     */
    public static final SeriesListingFragment newInstance(DetailsArguments detailsArguments) {
        SeriesListingFragment seriesListingFragment = new SeriesListingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DETAILS_ARGUMENTS, detailsArguments);

        seriesListingFragment.setArguments(args);

        return seriesListingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_mylibrary_series_details, container, false);
        ButterKnife.bind(this, view);
        innerToolbarHolder = new InnerToolbarHolder(view);
        // Both lists start empty, so a toggle click before any data arrives filters or shows an
        // empty list rather than reading null.
        episodeListToAdapter = new ArrayList<>();

        allEpisodesListToAdapter = new ArrayList<>();

        textviewManageShowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and rebuilds the adapter at once. The label names the action for
                // the next click, so after switching to showing watched episodes it reads the
                // hide-watched text.
                isShowingWatched = !isShowingWatched;
                setTextviewManageShowing(isShowingWatched);
            }
        });

        return view;

    }



    @Override
    protected boolean isOverlay() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        innerToolbarHolder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The route button is hidden on every load of this screen.
        mediaRouteButton.setVisibility(View.GONE);

        recyclerViewSeasons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        DetailsArguments detailsArguments = (DetailsArguments) getArguments().getSerializable(ARG_DETAILS_ARGUMENTS);
        // The progress state stays up across both chained requests until showSeriesDetails or
        // showError replaces it.
        showProgress();
        Request jsObjRequest = requestFactory.getSeriesSynopsisRequest(detailsArguments.getProgramId(), new Response.Listener<SeriesSynopsisResponse>() {
            @Override
            public void onResponse(SeriesSynopsisResponse response, Request originalRequest) {

                // Only the series content is passed on; onSeriesDetailsResponse then starts the
                // purchase options request.
                onSeriesDetailsResponse(response.content);
                volleyRequestsBatch.removeRequest(originalRequest);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                // A failure ends the chain here: no purchase request is made, and the error view
                // replaces the progress indicator.
                showError(error.getMessage());
                volleyRequestsBatch.removeRequest(originalRequest);
            }
        });

        addBPMRequestToQueue(jsObjRequest);
    }

    /**
     * Starts false, so the first build hides watched episodes.
     */
    private boolean isShowingWatched = false;

    private void setTextviewManageShowing(boolean showingWatched) {
        if (showingWatched) {
            textviewManageShowing.setText(getResources().getString(R.string.text_hide_watched));
            showWatchedItems();
        } else {
            textviewManageShowing.setText(getResources().getString(R.string.text_show_watched));
            hideWatchedItems();
        }

    }

    private void showWatchedItems() {
        // Shares the full list instead of copying it, so the adapter shows every header and
        // episode.
        episodeListToAdapter = allEpisodesListToAdapter;
        recyclerViewSeasons.setAdapter(episodeListAdapter = new MyLibraryEpisodeListAdapter(getActivity(), episodeListToAdapter, seriesPurchaseOptions));

    }

    private void hideWatchedItems() {
        episodeListToAdapter = new ArrayList<>();

        for (int i = 0; i < allEpisodesListToAdapter.size(); i++) {
            EpisodeAsset apigeeAsset = allEpisodesListToAdapter.get(i);
            // Stays empty when any link of the chain is null or the consume array is empty, and
            // the watched check then runs with that empty value.
            String embedCode = "";
            if (apigeeAsset != null && apigeeAsset.renditions != null && apigeeAsset.renditions.consume != null && apigeeAsset.renditions.consume.length > 0 && apigeeAsset.renditions.consume[0] != null && apigeeAsset.renditions.consume[0].embedCode != null) {
                embedCode = apigeeAsset.renditions.consume[0].embedCode;



            }


            // Season headers are always kept so filtered episodes stay under their season. As a
            // result, a header whose episodes are all watched still appears.
            if (apigeeAsset instanceof SeasonTitle) {
                episodeListToAdapter.add(apigeeAsset);
            }
            else if (!BookmarkManager.getInstance().isAssetWatched(embedCode)) {

                episodeListToAdapter.add(apigeeAsset);
            }
        }
        recyclerViewSeasons.setAdapter(episodeListAdapter = new MyLibraryEpisodeListAdapter(getActivity(), episodeListToAdapter, seriesPurchaseOptions));

    }



    /**
     * Queues the request and also records it in the batch. Queuing makes it run, and recording it
     * lets onDestroyView cancel it.
     */
    protected void addBPMRequestToQueue(Request jsObjRequest) {
        VolleyManager.getInstance(getContext()).addToRequestQueue(jsObjRequest);
        volleyRequestsBatch.addRequest(jsObjRequest);
    }

    public void showProgress() {
        feedbackLayout.showProgress();
    }

    public void hideProgress() {
        feedbackLayout.showContent();
    }

    private void onSeriesDetailsResponse(SeriesAsset seriesDetails) {
        seriesAsset = seriesDetails;
        // Uses the series id from the synopsis, which is why this request can only start after the
        // synopsis has arrived.
        Request purchaseRequest = requestFactory.getPurchaseOptionsRequest(seriesAsset.id, new Response.Listener<PurchaseOptionsResponse>() {
            @Override
            public void onResponse(PurchaseOptionsResponse response, Request originalRequest) {
                seriesPurchaseOptions = response;
                volleyRequestsBatch.removeRequest(originalRequest);
                // The list is built only now, because isEpisodePlayable needs the purchase options
                // stored just above.
                showSeriesDetails();
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                showError(error.getMessage());
                volleyRequestsBatch.removeRequest(originalRequest);
            }
        });


        addBPMRequestToQueue(purchaseRequest);
    }

    public void showSeriesDetails() {
        feedbackLayout.showContent();
        innerToolbarHolder.setTitle(seriesAsset.name);
        // Each season adds a SeasonTitle header followed by its playable episodes in source order.
        // For example, seasons with 3 and 0 playable episodes give one header and 3 episodes,
        // because the second header is removed.
        episodeListToAdapter = new ArrayList<>();

        List<SeasonAsset> seasonList = Arrays.asList(seriesAsset.seasons);

        for (int i = 0; i < seasonList.size(); i++) {
            SeasonTitle seasonTitle = new SeasonTitle();
            seasonTitle.name = seasonList.get(i).altName;
            episodeListToAdapter.add(seasonTitle);
            boolean hasEpisodes = false;
            for (int j = 0; j < seasonList.get(i).episodes.length; j++) {
                EpisodeAsset episode = seasonList.get(i).episodes[j];
                if (isEpisodePlayable(episode)) {
                    hasEpisodes = true;
                    // Copies the series name and season number onto each kept episode, so a list
                    // row can show them without the parent objects.
                    episode.seriesTitle = seriesAsset.name;
                    episode.seasonNo = seasonList.get(i).seasonNumber;
                    episodeListToAdapter.add(episode);
                }

            }

            // Drop the season header when none of its episodes can be played
            if(!hasEpisodes){
                episodeListToAdapter.remove(seasonTitle);
            }

        }
        // Keeps the full list before any filtering; setTextviewManageShowing below may replace the
        // adapter with a filtered copy built from it.
        allEpisodesListToAdapter = episodeListToAdapter;

        episodeListAdapter = new MyLibraryEpisodeListAdapter(getActivity(), episodeListToAdapter, seriesPurchaseOptions);

        recyclerViewSeasons.setAdapter(episodeListAdapter);

        // Reapplies the current toggle state. On a first load the flag is false, so the adapter
        // just set is replaced by the unwatched-only one.
        setTextviewManageShowing(isShowingWatched);
    }

    private boolean isEpisodePlayable(EpisodeAsset episodeAsset){
        try {
            // Looks up this episode's buttons by id. A null seriesPurchaseOptions, a missing
            // nested field, or no entry for the id all throw, and the catch turns that into false.
            PurchaseOptions.Button[] buttonForEpisode = seriesPurchaseOptions.content.buttons.get(episodeAsset.id);

            for (PurchaseOptions.Button button : buttonForEpisode) {
                // An episode counts as playable when any of its buttons has the type play,
                // compared without regard to case.
                if ("play".equalsIgnoreCase(button.type)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // Missing purchase options mean the episode is not playable
        }

        return false;
    }

    @Override
    public void showError(String errorMessage) {
        feedbackLayout.showError(errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any synopsis or purchase request still pending when the view is destroyed, so
        // its listener does not run afterwards.
        volleyRequestsBatch.cancel();
    }


}
