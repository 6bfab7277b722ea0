/*
 * Shows the featured screen as a vertical list of carousels built from one featured screen
 * request. The view is inflated and bound in onCreateView, then onViewCreated shows a progress
 * state and queues the request, tracked in a batch so onDestroyView can cancel it. The fragment is
 * itself the success listener: a reply with content fills the list through FeaturedViewAdapter,
 * while an empty reply or a network error shows the same error message. A broadcast subscription,
 * released with the view, forwards send-event broadcasts to SendEventManager.
 */
package au.com.peltebex.featured;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FeaturedFragment extends BaseFragment implements Response.Listener<Screen> {

    public final static String TAG = "FeaturedFragment";
    @Bind(R.id.featured_list) RecyclerView mFeaturedList;
    @Bind(R.id.feedback_layout) FeedbackLayout mFeedbackLayout;
    @Bind(R.id.window_container) SystemInsetsRelativeLayout windowContainer;

    /**
     * Holds requests still in flight; each callback removes its own request and onDestroyView
     * cancels whatever is left.
     */
    VolleyRequestsBatch mVolleyRequestsBatch = new VolleyRequestsBatch();

    public static FeaturedFragment newInstance() {
        FeaturedFragment fragment = new FeaturedFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        // Must run before the bound fields are used in onViewCreated.
        ButterKnife.bind(this, view);

        ((MainActivity) getActivity()).getBPMToolbar().setTitle("Featured");

        if (CommonUtils.deviceHasSoftKeys(getActivity())) {
            // Only the bottom padding is meaningful here: it becomes the soft-button bar height,
            // and the other sides are set to 0.
            view.setPadding(0, 0, 0, DeviceUtil.getSoftButtonsBarHeight(getActivity()));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribed here and released in onDestroyView; broadcastHelper and requestFactory come
        // from BaseFragment.
        broadcastHelper.subscribe(BroadcastAction.SEND_EVENT, broadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nested scrolling is turned off so the list does not pass its scroll events to a
        // scrolling parent.
        mFeaturedList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                                                                          LinearLayoutManager.VERTICAL,
                                                                          false);
        mFeaturedList.setLayoutManager(linearLayoutManager);

        // Progress stays up until onResponse or the error listener switches the feedback layout to
        // content or an error.
        mFeedbackLayout.showProgress();

        Request request = requestFactory.getFeaturedRequest(this, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                mVolleyRequestsBatch.removeRequest(originalRequest);

                mFeedbackLayout.showError(getContext()
                                                  .getString(R.string.message_load_featured_error));
            }
        });

        // Added to the batch before it is queued, so a cancel from onDestroyView also covers it.
        mVolleyRequestsBatch.addRequest(request);
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onResponse(Screen response, Request originalRequest) {

        mVolleyRequestsBatch.removeRequest(originalRequest);
        // A null reply or one without content items counts as a failed load, with the same message
        // as a network error.
        if (response == null ||
            response.content == null || response.content.length == 0) {
            mFeedbackLayout.showError(getContext().getString(R.string.message_load_featured_error));
            return;
        }

        // A new adapter is built for each reply, replacing any previous list contents.
        FeaturedViewAdapter adapter = new FeaturedViewAdapter(getActivity(), response.content);
        mFeaturedList.setAdapter(adapter);

        mFeedbackLayout.showContent();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps pending callbacks from being delivered after the views are gone.
        mVolleyRequestsBatch.cancel();
        broadcastHelper.release();
        super.onDestroyView();
    }

    /**
     * Kept as a field so the same listener instance is handed to subscribe; the action argument is
     * not checked, so any delivered action is sent as a featured event with the asset id and type
     * from the intent extras.
     */
    BroadcastHelper.OnActionListener broadcastReceiver = new BroadcastHelper.OnActionListener() {
        @Override
        public void onAction(BroadcastAction action, Intent intent) {
            String assetId = intent.getStringExtra("au.com.peltebex.data.EXTRA_ASSET_ID");
            String assetType = intent.getStringExtra("au.com.peltebex.data.EXTRA_ASSET_TYPE");
            SendEventManager sendEventManager = new SendEventManager();
            sendEventManager.sendFeaturedEvent(FeaturedFragment.this.getContext(), assetType, assetId);
        }
    };
}
