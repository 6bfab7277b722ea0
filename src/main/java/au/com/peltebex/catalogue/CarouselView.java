/*
 * A horizontally scrolling row of catalogue assets with a title, a feedback area for progress and
 * errors, and a "more" button. Assets arrive either directly in a Screen.Content or through an
 * AssetsPage URL. The URL is first looked up in a shared cache keyed by the URL without its query
 * string; on a miss a collection request is queued with this view as its listener, and the result
 * is cached. Both paths end in showContent, which installs a CatalogueCaraouselAdapter, reveals
 * the more button and keeps the assets for showMoreContents. Every constructor runs initialize,
 * which binds the child views the other methods use.
 */
package au.com.peltebex.catalogue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;

public class CarouselView extends RelativeLayout implements Response.Listener<Screen> {

    @Bind(R.id.carousel_content)
    RecyclerView mGrid;

    @Bind(R.id.carousel_title)
    TextView mTitle;

    @Bind(R.id.feedback_layout)
    FeedbackLayout mFeedbackLayout;

    @Bind(R.id.btn_more)
    Button btnMore;

    private RecyclerView.LayoutManager mLayoutManager;
    private ApigeeManager mAPIManager;
    private ApigeeAsset[] mAssets;

    /**
     * The request factory is read from the singleton once, when the view is built, and reused for
     * every request this row makes.
     */
    RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    /**
     * Holds requests that are still in flight; the response and error paths each remove their
     * request when it finishes.
     */
    VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();


    public CarouselView(Context context) {
        super(context);
        initialize(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Inflates the carousel layout straight into this RelativeLayout and binds the child fields;
     * until this runs, mGrid, mTitle, mFeedbackLayout and btnMore are null.
     */
    private void initialize(Context context) {
        mAPIManager = ApigeeManager.getInstance();

        View rootView = LayoutInflater.from(context).inflate(R.layout.catalogue_carousel, this, true);
        ButterKnife.bind(this, rootView);

        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mGrid.setLayoutManager(mLayoutManager);
        // The more button stays hidden until showContent has a non-empty asset list to open.
        btnMore.setVisibility(INVISIBLE);
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        btnMore.setTypeface(tf);
    }

    /**
     * Shows a cached Screen at once, or shows progress and requests it. The cache key drops the
     * query string, but the request uses the full URL. For example, "items?page=2" is looked up as
     * "items".
     */
    public void setContent(CatalogueModel.AssetsPage paging, boolean isMovie) {
        // Set the title.
        mTitle.setText(paging.getTitle());
        // Set View Height
        setViewHeight(isMovie);

        String pagingRequestUrl = getBaseUrl(paging.getRequestUrl());
        Screen screen = mAPIManager.getDataFromCollectionMap(pagingRequestUrl);
        if (screen == null) {
            mFeedbackLayout.showProgress();
            Request<?> request = requestFactory.getCollectionRequest(paging.getRequestUrl(), this, new BpmErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError, Request originalRequest) {
                    super.onErrorResponse(volleyError, originalRequest);
                    // A failed request leaves the cache untouched, so the next setContent for the
                    // same URL tries the network again.
                    volleyRequestsBatch.removeRequest(originalRequest);
                    mFeedbackLayout.showError(getContext().getString(R.string.message_load_catalogue_error));
                }
            });
            volleyRequestsBatch.addRequest(request);
            VolleyManager.getInstance(getContext()).addToRequestQueue(request);
        } else {
            showContent(screen);
        }
    }

    /**
     * Sets the row height to one tile image plus its title strip by changing the grid's existing
     * layout params in place. Movies use the portrait cell width times 13/9; other content uses
     * the landscape cell width times 9/16. With a 1080 px screen and 3 poster columns, that gives
     * 360 * 13 / 9 = 520 px; with 2 landscape columns it gives 540 * 9 / 16 = 303 px. The
     * multiplication happens before the integer division.
     */
    private void setViewHeight(boolean isMovie) {
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mGrid.getLayoutParams();
        int imageHeight = isMovie ? getCellWidth(getContext(), true) * 13 / 9 : getCellWidth(getContext(), false) * 9 / 16;
        int titleHeight = this.getResources().getDimensionPixelSize(R.dimen.collection_item_title_height);
        relativeLayoutParams.height = imageHeight + titleHeight;
    }

    /**
     * Uses assets already held in the content, so no network or cache is involved. Null assets
     * show the featured error, while an empty array falls through to showContent's catalogue
     * error.
     */
    public void setContent(Screen.Content paging, boolean isMovie) {
        // Set the title.
        mTitle.setText(paging.title);
        // Set View Height
        setViewHeight(isMovie);

        if (paging.assets != null) {
            mFeedbackLayout.showContent();
            showContent(paging.assets, isMovie);
        } else {
            mFeedbackLayout.showError(getContext().getString(R.string.message_load_featured_error));
        }
    }

    /**
     * Cuts at the last "?", so "a?b?c" becomes "a?b"; a URL with no "?" is returned unchanged.
     */
    private String getBaseUrl(String url) {
        if (url.contains("?"))
            return url.substring(0, url.lastIndexOf("?"));
        else return url;
    }

    public void setMoreClickListener(OnClickListener listener) {
        btnMore.setOnClickListener(listener);
    }

    public RecyclerView getGridView() {
        return mGrid;
    }

    public RecyclerView getGrid() {
        return mGrid;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.getGridView().setAdapter(adapter);
    }

    /**
     * The cache key comes from the request's own URL, so a later setContent with the same base URL
     * finds this screen without a new request.
     */
    @Override
    public void onResponse(Screen screen, Request originalRequest) {
        volleyRequestsBatch.removeRequest(originalRequest);

        if (screen == null) {
            mFeedbackLayout.showError(getContext().getString(R.string.message_load_catalogue_error));
        } else {
            // Add it to the map.
            mAPIManager.addAssetCollectionToMap(getBaseUrl(originalRequest.getUrl()), screen);
            showContent(screen);
        }
    }

    /**
     * Takes only the first asset list of the screen, and the portrait flag comes from the screen
     * type rather than from the caller's isMovie.
     */
    private void showContent(Screen screen) {
        ApigeeAsset[] assets = ApigeeUtils.getFirstApigeeAssetList(screen);
        boolean isPortrait = ApigeeUtils.isScreenTypePortrait(screen);
        showContent(assets, isPortrait);
    }

    /**
     * Null or empty assets show an error and leave mAssets as it was. Otherwise a new adapter
     * replaces any earlier one, and mAssets is updated only here.
     */
    private void showContent(ApigeeAsset[] assets, boolean isPortrait) {
        if (assets == null || assets.length == 0) {
            mFeedbackLayout.showError(getContext().getString(R.string.message_load_catalogue_error));
        } else {
            CatalogueCaraouselAdapter adapter = new CatalogueCaraouselAdapter(getContext(), assets, isPortrait);
            setAdapter(adapter);
            btnMore.setVisibility(VISIBLE);
            mFeedbackLayout.showContent();
            mAssets = assets;
        }
    }

    /**
     * Does nothing until showContent has stored a non-empty asset list.
     */
    public void showMoreContents(Activity activity, String title, boolean isPortrait){
        if(mAssets != null){
            MoreContentActivity.launchPage(activity, Arrays.asList(mAssets), title, isPortrait);
        }
    }

    /**
     * Returns the screen width in pixels divided by the column count for the orientation, such as
     * 1080 / 3 = 360. It returns 0 when no Activity can be found from the context, which makes
     * every height and width derived from it zero.
     */
    public static int getCellWidth(Context context, boolean isPortrait) {
        Activity activity = UIUtil.getActivityFromContext(context);
        if (activity == null) return 0;

        final DisplayMetrics metrics = new DisplayMetrics();
        Resources res = activity.getResources();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        int gridNumber = isPortrait ? res.getInteger(R.integer.collection_poster_grid_column) : res.getInteger(R.integer.collection_landscape_grid_column);
        return screenWidth / gridNumber;
    }

}
