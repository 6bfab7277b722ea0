/*
 * Shows one collection's assets in a grid of 4 columns on tablets and 3 otherwise. If launched
 * with an asset list, the grid shows that list at once. If launched with only a title, it waits
 * for a discover update and finds the first featured collection whose title matches
 * case-insensitively. It then fetches that collection's assets. The discover listener is
 * registered with the portrait flag as its key and removed with the same key on a discover
 * failure, on a request failure or on destroy. The single `request` field is cancelled on destroy.
 */
package au.com.peltebex.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.common.OverlayActivity;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.ui.SpacesItemDecoration;
import au.com.peltebex.common.utils.ui.ToastUtils;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.InnerToolbarWithBgHolder;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreContentActivity extends OverlayActivity implements Response.Listener<Screen>, ApigeeManager.OnDiscoverUpdatedListener {

    /**
     * Intent extra keys shared by the launch methods and onCreate.
     */
    private static String EXTRA_CONTENT = "extraContent";
    private static String EXTRA_TITLE = "title";
    private static String EXTRA_TYPE_PORTRAIT = "portrait";
    private String mCollectionTitle;

    private RecyclerView moreContentGrid;
    private CatalogueMoreGridAdapter adapter;
    private Request<?> request;
    /**
     * Resolved when the field is initialized, before onCreate runs.
     */
    private RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    private boolean isPortrait = false;
    private List<ApigeeAsset> mAssets = new ArrayList<>();
    private InnerToolbarWithBgHolder mInnerToolbarWithBgHolder;
    private FeedbackLayout feedbackLayout;

    public static final void launchPageWithTitle(Activity activity, String title, boolean isPortrait) {
        Intent intent = new Intent(activity, MoreContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE_PORTRAIT, isPortrait);
        activity.startActivity(intent);
    }

    public static final void launchPage(Activity activity, List<ApigeeAsset> assets, String title, boolean isPortrait) {
        Intent intent = new Intent(activity, MoreContentActivity.class);
        // The cast succeeds only if the passed List implementation is itself Serializable;
        // otherwise it throws ClassCastException at runtime.
        intent.putExtra(EXTRA_CONTENT, (Serializable) assets);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE_PORTRAIT, isPortrait);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_catalogue);
        Intent intent = getIntent();
        mCollectionTitle = intent.getStringExtra(EXTRA_TITLE);
        isPortrait = intent.getBooleanExtra(EXTRA_TYPE_PORTRAIT, false);
        // This is null when the screen was started through launchPageWithTitle, because no content
        // extra was set.
        mAssets = (List<ApigeeAsset>) intent.getSerializableExtra(EXTRA_CONTENT);
        feedbackLayout = (FeedbackLayout) findViewById(R.id.feedback_layout);
        mInnerToolbarWithBgHolder = new InnerToolbarWithBgHolder(findViewById(R.id.root));
        mInnerToolbarWithBgHolder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreContentActivity.this.finish();
            }
        });
        mInnerToolbarWithBgHolder.setTitle(mCollectionTitle);
        moreContentGrid = (RecyclerView) findViewById(R.id.moreContent);
        moreContentGrid.addItemDecoration(new SpacesItemDecoration(this, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DeviceUtil.isTablet() ? 4 : 3, GridLayoutManager.VERTICAL, false);
        moreContentGrid.setLayoutManager(gridLayoutManager);
        // A missing or empty list triggers a fetch; otherwise the given assets are shown with no
        // network call.
        if (mAssets == null || mAssets.isEmpty()) {
            fetchData();
        } else {
            adapter = new CatalogueMoreGridAdapter(this, mAssets, isPortrait);
            moreContentGrid.setAdapter(adapter);
        }
    }

    private void fetchData() {
        feedbackLayout.showProgress();
        // The listener is registered under the portrait flag, and removal must pass the same flag
        // to match it.
        ApigeeManager.getInstance().addDiscoverUpdateListener(isPortrait, this);
    }

    @Override
    protected void onDestroy() {
        ApigeeManager.getInstance().removeDiscoverUpdateListener(isPortrait, this);
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroy();
    }

    @Override
    protected NoInternetDialogHolder onCreateNoInternetDialogHolder() {
        return null;
    }

    @Override
    protected View getRoot() {
        return findViewById(R.id.root);
    }

    @Override
    protected View getContainer() {
        return findViewById(R.id.container);
    }

    @Override
    public void onDiscoverUpdated(int screenType, Discover.Collection[] genreCollections, Discover.Collection[] featuredCollections) {
        // The empty string means no collection matched, and that sends the flow to the error
        // branch below.
        String collectionUrl = "";
        if (featuredCollections != null && featuredCollections.length > 0) {
            for (int i = 0; i < featuredCollections.length; i++) {
                // Only featured collections are searched, and the first title match wins.
                if (featuredCollections[i].title.equalsIgnoreCase(mCollectionTitle)) {
                    collectionUrl = ApigeeUtils.getCollectionUrl(featuredCollections[i]);
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(collectionUrl)) {
            // Requests the matched collection with 0 for both the page size and page index
            // arguments.
            request = requestFactory.getCollectionRequest(collectionUrl, 0, 0, this, new BpmErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error, Request originalRequest) {
                    super.onErrorResponse(error, originalRequest);
                    request = null;
                    ToastUtils.showToast(MoreContentActivity.this, getString(R.string.text_failed_to_load_assets));
                    feedbackLayout.showError(getString(R.string.text_no_content_returned));
                    // Unregisters so later discover updates don't fire another request. The
                    // listener is removed here on failure, and otherwise when the screen is
                    // destroyed.
                    ApigeeManager.getInstance().removeDiscoverUpdateListener(isPortrait, MoreContentActivity.this);

                }
            });
            VolleyManager.getInstance(MoreContentActivity.this).addToRequestQueue(request);
        } else {
            feedbackLayout.showError("No content returned for this Collection");
        }

    }

    @Override
    public void onDiscoverUpdateFailed(VolleyError error) {
        feedbackLayout.showError("No content returned for this Collection");
        ApigeeManager.getInstance().removeDiscoverUpdateListener(isPortrait, this);
    }

    @Override
    public void onResponse(Screen screen, Request originalRequest) {
        // Clears the in-flight request. The first response creates the adapter, and later
        // responses replace its data and refresh the whole grid.
        request = null;
        ApigeeAsset[] apigeeAssets = ApigeeUtils.getFirstApigeeAssetList(screen);
        if (adapter == null) {
            adapter = new CatalogueMoreGridAdapter(this, Arrays.asList(apigeeAssets), isPortrait);
            moreContentGrid.setAdapter(adapter);
        } else {
            adapter.update(Arrays.asList(apigeeAssets), isPortrait);
            adapter.notifyDataSetChanged();
        }
        feedbackLayout.showContent();
    }
}
