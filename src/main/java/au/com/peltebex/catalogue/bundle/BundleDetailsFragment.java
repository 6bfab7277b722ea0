/*
 * Shows the details screen for one bundle, whose ID comes in through the fragment arguments set by
 * newInstance. onCreateView builds the toolbar, cast button and list, shows a spinner and queues a
 * synopsis request through VolleyManager. A successful response reaches handleDataResponse, which
 * hides the spinner, sets the toolbar title and adds a list header holding the image, text and an
 * offer row. The offer row's views are kept in fields because its click handlers use them later.
 * Tapping the offer title sends a second request, and its response swaps the offer row for the
 * purchased-item layout.
 */
package au.com.peltebex.catalogue.bundle;

import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.SynopsisResponse;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.common.view.BPMOfferPickerWindow;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.cast.framework.CastButtonFactory;

/**
 * Bundle Details fragment
 *
 */
public class BundleDetailsFragment extends BaseFragment {
    public final static String TAG = "BundleDetailsFragment";

    private final static String ARG_BUNDLE_ID = "bundleId";

    private RelativeLayout mView;

    // toolbar
    private TextView mTitle;
    private ImageView mUpButton;
    private MediaRouteButton mMediaRouteButton;

    // data
    private ListView mListView;
    /**
     * Nothing in this class reads or writes mData.
     */
    private Object mData;

    private String mBundleId;
    private ProgressBar mLoadingIndicator;

    private TextView mOfferTitle;
    private ImageView mOfferPickerBtn;
    private ProgressBar mPurchaseLoadingIndicator;
    private LinearLayout mPurchaseDetailsHolder;
    private BPMOfferPickerWindow mOfferPickerWindow;

    /**
     * The ID goes into the arguments Bundle rather than a field, so the fragment framework can
     * hand it back when it recreates the fragment.
     */
    public static BundleDetailsFragment newInstance(String bundleId) {
        BundleDetailsFragment fragment = new BundleDetailsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_BUNDLE_ID, bundleId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments mBundleId stays null, and requestData still sends that null ID.
        if (getArguments() != null) {
            mBundleId = getArguments().getString(ARG_BUNDLE_ID);
        }

        mView = (RelativeLayout) inflater.inflate(R.layout.fragment_bundle_details, null);

        // chromecast
        mMediaRouteButton = (MediaRouteButton) mView.findViewById(R.id.chromecast_button);
        // Wires the Google Cast library into the media route button so it can show and pick cast
        // devices.
        CastButtonFactory.setUpMediaRouteButton(getContext(), mMediaRouteButton);

        mListView = (ListView) mView.findViewById(R.id.bundle_details_listview);

        mLoadingIndicator = (ProgressBar) mView.findViewById(R.id.bundel_details_loading_indicator);

        // The top padding equals the toolbar height, which moves the first row down by that
        // amount; the blank footer adds a gap of hero_page_general_gap below the last row.
        mListView.setDividerHeight(0);
        mListView.setPadding(0, (int) getResources().getDimension(R.dimen.toolbar_height), 0, 0);
        View footerView = new View (getActivity());
        AbsListView.LayoutParams laParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getActivity().getResources().getDimension(R.dimen.hero_page_general_gap));
        footerView.setLayoutParams(laParams);
        mListView.addFooterView(footerView);

        // toolbar
        mUpButton = (ImageView) mView.findViewById(R.id.up_navigation_button);
        mUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });

        mTitle = (TextView) mView.findViewById(R.id.subfragment_toolbar_title);

        View mToolbar = mView.findViewById(R.id.subfragment_toolbar);
        mToolbar.setBackgroundResource(R.drawable.bpm_toolbar_background);

        // request data
        mLoadingIndicator.setVisibility(View.VISIBLE);
        requestData();

        return mView;
    }

    private void requestData() {
        // Builds a synopsis request for mBundleId and puts it on the shared Volley queue; success
        // passes the response's content asset on to handleDataResponse.
        VolleyManager.getInstance(getActivity()).addToRequestQueue(
                requestFactory.getSynopsisRequest(
                        mBundleId,
                        new Response.Listener<SynopsisResponse>() {
                            @Override
                            public void onResponse(SynopsisResponse response, Request originalRequest) {
                                handleDataResponse(response.content);
                            }
                        },
                        new BpmErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError, Request originalRequest) {
                                // Error handling goes straight to the BpmErrorListener base
                                // behaviour, with nothing added for this screen.
                                super.onErrorResponse(volleyError, originalRequest);
                            }
                        }
                )
        );
    }

    /**
     * Fills the screen from one asset. Each call appends another header to the list, and it
     * replaces the purchase-row fields with views from the new header.
     */
    private void handleDataResponse(ApigeeAsset bundleInfo) {
        mLoadingIndicator.setVisibility(View.INVISIBLE);

        mTitle.setText("Bundle: " + ApigeeUtils.getAssetTitle(bundleInfo));

        LinearLayout listHeaderView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_bundle_details_listheader, null);

        BPMImageView imageView = (BPMImageView) listHeaderView.findViewById(R.id.bundle_image);
        TextView titleTextView = (TextView) listHeaderView.findViewById(R.id.bundle_title);
        TextView descTextView = (TextView) listHeaderView.findViewById(R.id.bundle_description);
        TextView maturityRatingTextView = (TextView) listHeaderView.findViewById(R.id.bundle_maturity_warning_text);

        // These views live in fields because the offer click handlers and
        // handleBundlePurchaseResponse reach them after this method returns.
        mPurchaseDetailsHolder = (LinearLayout) listHeaderView.findViewById(R.id.bundle_purchase_details_holder);
        mOfferTitle = (TextView) mPurchaseDetailsHolder.findViewById(R.id.bundle_offer_title);
        mOfferPickerBtn = (ImageView) mPurchaseDetailsHolder.findViewById(R.id.offer_picker_button);
        mPurchaseLoadingIndicator = (ProgressBar) mPurchaseDetailsHolder.findViewById(R.id.purchase_loading_indicator);

        // resize image frame
        RelativeLayout imageHolder = (RelativeLayout) listHeaderView.findViewById(R.id.bundle_image_holder);
        ViewGroup.LayoutParams params = imageHolder.getLayoutParams();
        // Sets the image frame to a 16:9 ratio of the screen width. For example, 1080 px wide
        // gives 1080 * 9 = 9720, and 9720 / 16 = 607 in integer division. Multiplying before
        // dividing keeps that precision.
        params.height = (DeviceUtil.getScreenWidth(getActivity()) * 9) / 16;
        imageHolder.setLayoutParams(params);

        imageView.setImageUrl(ApigeeUtils.getLandscapeImageUrl(bundleInfo), VolleyManager.getInstance(getActivity()).getImageLoader());
        titleTextView.setText(ApigeeUtils.getAssetTitle(bundleInfo));
        descTextView.setText(ApigeeUtils.getLongSynopsis(bundleInfo));
        maturityRatingTextView.setText(ApigeeUtils.getMaturityRating(bundleInfo));

        // The offer label is fixed text, not data from the response.
        mOfferTitle.setText("RENT BUNDLE HD $4.99");
        mOfferTitle.setOnClickListener(mOfferTitleOnClickListener);
        // The listeners are attached only here, so neither offer handler can run before the data
        // response arrives.
        mOfferPickerBtn.setOnClickListener(mOfferPickerOnClickListener);

        mListView.addHeaderView(listHeaderView);
    }

    /**
     * The picker window is created on first use and reused afterwards. It is re-anchored to the
     * current offer title on each show.
     */
    private void handleOfferPickerClick() {
        if (mOfferPickerWindow == null) {
            mOfferPickerWindow = new BPMOfferPickerWindow(getActivity());
        }
        mOfferPickerWindow.setAnchorView(mOfferTitle);
        mOfferPickerWindow.show();
    }

    private void handleOfferTitleClick() {
        // This spinner sits inside the offer row and is removed with the row when the purchase
        // response replaces it.
        mPurchaseLoadingIndicator.setVisibility(View.VISIBLE);
        requestBundlePurchase ();
    }

    /**
     * Sends a synopsis request for the same mBundleId; a success hands its content to
     * handleBundlePurchaseResponse, and errors go to the default BpmErrorListener handling.
     */
    private void requestBundlePurchase () {
        VolleyManager.getInstance(getActivity()).addToRequestQueue(
                requestFactory.getSynopsisRequest(
                mBundleId,
                new Response.Listener<SynopsisResponse>() {
                    @Override
                    public void onResponse(SynopsisResponse response, Request originalRequest) {
                        handleBundlePurchaseResponse(response.content);
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError, Request originalRequest) {
                        super.onErrorResponse(volleyError, originalRequest);
                    }
                }
        )
        );
    }

    private void handleBundlePurchaseResponse (ApigeeAsset bundlePurchaseInfo) {
        // Clears the offer row. The three references are nulled because those views are no longer
        // in the layout.
        mPurchaseDetailsHolder.removeAllViews();
        mOfferTitle = null;
        mOfferPickerBtn = null;
        mPurchaseLoadingIndicator = null;

        // Passing the holder as the root attaches the purchased-item views directly inside it.
        getActivity().getLayoutInflater().inflate(R.layout.listviewcell_episodelist_episodepurchased, mPurchaseDetailsHolder);
        TextView expireInfo = (TextView) mPurchaseDetailsHolder.findViewById(R.id.expire_info);
        expireInfo.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * The listeners are field initializers, so they exist before onCreateView runs.
     */
    private View.OnClickListener mOfferPickerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleOfferPickerClick();
        }
    };

    private View.OnClickListener mOfferTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleOfferTitleClick();
        }
    };
}
