/*
 * Shows the movie or TV catalogue as a pager with a tab strip. The usage type and an optional
 * start page come from the argument bundle. While a progress view is shown, the fragment asks
 * ApigeeManager to refresh discover data for the type's screen type and listens for the result. On
 * success, the featured collections build a CatalogueModel that feeds the phone or tablet pager
 * adapter, the tab strip is attached to the toolbar and the pager is revealed. A failure shows an
 * error only if nothing has been shown yet. SEND_EVENT broadcasts and page selections are
 * forwarded to event managers along with a movie or TV flag.
 */
package au.com.peltebex.catalogue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.catalogue.model.AssetCollectionMetaList;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.PagerSlidingTabStrip;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.entitlement.EntitlementManager;

import com.android.volley.VolleyError;

public class CatalogueFragment extends BaseFragment implements ApigeeManager.OnDiscoverUpdatedListener {
    public static final String TAG = "CatalogueFragment";

    /**
     * Argument keys read back in onCreate; ARG_PAGENO is optional.
     */
    public static final String ARG_USAGETYPE = "au.com.peltebex.fragment.CatalogueFragment.usageType";
    public static final String ARG_PAGENO = "au.com.peltebex.fragment.CatalogueFragment.pageNo";
    /**
     * Defaults that hold until onCreate; mUsageType is always overwritten from the arguments,
     * while mPageNo keeps 1 unless ARG_PAGENO was supplied.
     */
    public UsageType mUsageType = UsageType.MOVIE_CATALOGUE;
    public int mPageNo = 1;

    private ViewPager mViewPager;
    private ApigeeCatalogueViewPagerAdapter mcataloguePagerAdapter;
    private PagerSlidingTabStrip mSlidingStrip;
    private View mTopView;

    private FeedbackLayout feedbackLayout;

    /**
     * Set on the first successful load and never cleared, so a later failed refresh leaves the
     * loaded content on screen instead of replacing it with an error.
     */
    private boolean inited = false;

    SystemInsetsRelativeLayout systemInsetsRelativeLayout;

    /**
     * title is shown in the toolbar, and screenType is the key for both the refresh request and
     * the listener registration in ApigeeManager.
     */
    public enum UsageType {
        MOVIE_CATALOGUE("Movies", 0),
        TV_CATALOGUE("TV Shows", 1);

        private final String title;
        private final int screenType;
        UsageType(String _title, int _screenType) {
            title = _title;
            screenType = _screenType;
        }
    }


    /**
     * Subscribed in onActivityCreated for SEND_EVENT; it reads the asset id extra and reports it
     * with isMovie true only for MOVIE_CATALOGUE.
     */
    private BroadcastHelper.OnActionListener broadcastReceiver = new BroadcastHelper.OnActionListener() {
        @Override
        public void onAction(BroadcastAction action, Intent intent) {
            String assetId = intent.getStringExtra("au.com.peltebex.data.EXTRA_ASSET_ID");
            switch (mUsageType) {
                case MOVIE_CATALOGUE:
                    sendEvent(assetId, true);
                    break;
                case TV_CATALOGUE:
                    sendEvent(assetId, false);
                    break;
            }
        }
    };


    /**
     * Leaves ARG_PAGENO unset, so the fragment opens at page 1 when there is more than one page.
     */
    public static CatalogueFragment newInstance(UsageType pUsageType) {
        CatalogueFragment catalogueFragment = new CatalogueFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USAGETYPE, pUsageType);
        catalogueFragment.setArguments(args);
        return catalogueFragment;
    }

    public static CatalogueFragment newInstance(UsageType pUsageType, int pageNo) {
        CatalogueFragment catalogueFragment = new CatalogueFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USAGETYPE, pUsageType);
        args.putInt(ARG_PAGENO, pageNo);
        catalogueFragment.setArguments(args);
        return catalogueFragment;
    }

    /**
     * Builds a fresh SendEventManager for every event.
     */
    private void sendEvent(String assetgID, boolean isMovie) {
        SendEventManager eventManager = new SendEventManager();
        eventManager.sendCollectionScreenItemEvent(getContext(), assetgID, isMovie);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through one of
        // the newInstance factories.
        mUsageType = (UsageType) getArguments().getSerializable(ARG_USAGETYPE);

        if (getArguments().containsKey(ARG_PAGENO)) {
            mPageNo = getArguments().getInt(ARG_PAGENO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container itself.
        mTopView = inflater.inflate(R.layout.fragment_catalogue, container, false/*never attach to the parent*/);
        mViewPager = (ViewPager) mTopView.findViewById(R.id.catalogue_pager);

        systemInsetsRelativeLayout = (SystemInsetsRelativeLayout) mTopView.findViewById(R.id.window_container);
        feedbackLayout = (FeedbackLayout) mTopView.findViewById(R.id.feedback_layout);
        ((MainActivity)getActivity()).getBPMToolbar().setTitle(mUsageType.title);

        // Entitlements are refreshed only for a logged-in user.
        if (UserManager.getInstance(getActivity()).isLoggedIn()) {
            EntitlementManager.getInstance().update();
        }

        // keep content clear of the soft navigation buttons
        systemInsetsRelativeLayout.setOnFitSystemWindowsListener(new SystemInsetsRelativeLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                // Padding changes only on devices with soft keys; the bottom uses the measured
                // soft-button bar height rather than the reported bottom inset, and the top is
                // forced to 0.
                if (CommonUtils.deviceHasSoftKeys(getActivity())) {
                    int softButtonsBarHeight = DeviceUtil.getSoftButtonsBarHeight(getActivity());
                    mTopView.setPadding(left, 0, right, softButtonsBarHeight);
                }
            }
        });
        return mTopView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hide the pager view while we show the loading view
        mViewPager.setVisibility(View.INVISIBLE);
        feedbackLayout.showProgress();

        // Tablet and phone layouts need different page adapters; the adapter receives its data
        // later, in initPage.
        if (DeviceUtil.isTablet()) {
            mcataloguePagerAdapter = new CatalogueViewPagerAdapterTablet();
        } else {
            mcataloguePagerAdapter = new CatalogueViewPagerAdapterPhone();
        }

        // The refresh is requested before the listener is added, and both are keyed by screenType,
        // so onDestroyView must remove the listener using the same type.
        ApigeeManager.getInstance().triggerDiscoverDataUpdate(mUsageType.screenType);
        ApigeeManager.getInstance().addDiscoverUpdateListener(mUsageType.screenType, this);

        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Released in onDestroy.
        broadcastHelper.subscribe(BroadcastAction.SEND_EVENT, broadcastReceiver);
    }

    /**
     * Runs on every successful update, rebuilding the model and adapter data and creating a new
     * tab strip each time.
     */
    private void initPage(Discover.Collection[] collection) {
        inited = true;

        // The second argument marks the model as a movie catalogue; it is false for TV.
        CatalogueModel catalogueModel = new CatalogueModel(new AssetCollectionMetaList(collection), mUsageType == UsageType.MOVIE_CATALOGUE);

        mcataloguePagerAdapter.setCatalogueModel(catalogueModel);
        mViewPager.setAdapter(mcataloguePagerAdapter);

        // Bind the title indicator to the adapter
        mSlidingStrip = new PagerSlidingTabStrip(getActivity());
        mSlidingStrip.setViewPager(mViewPager);
        // The pager jumps to the requested page only when the model has at least two pages; with
        // the default mPageNo of 1, this selects the page after the genre page.
        if (catalogueModel.getPageCount() > 1) {
            mViewPager.setCurrentItem(mPageNo);
        }
        ((MainActivity)getActivity()).getBPMToolbar().attachSlidingStrip(mSlidingStrip);

        // Loading is done. Show the pager view
        mViewPager.setVisibility(View.VISIBLE);
        feedbackLayout.showContent();
        // Applies only to API levels 17 to 19, since the check is greater than JELLY_BEAN (16) and
        // at most 19.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= 19) {
            mViewPager.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed here, before the view is torn down, so that updates stop reaching the destroyed
        // views.
        ApigeeManager.getInstance().removeDiscoverUpdateListener(mUsageType.screenType, this);
        super.onDestroyView();
    }

    @Override
    public void onDiscoverUpdated(int screenType, Discover.Collection[] genreCollections, Discover.Collection[] featuredCollections) {
        initPage(featuredCollections);
    }

    @Override
    public void onDiscoverUpdateFailed(VolleyError error) {
        // Before the first success this replaces the progress view with the error text; after it,
        // the failure is ignored.
        if (!inited) {
            feedbackLayout.showError(getActivity().getString(R.string.message_load_catalogue_error));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastHelper.release();
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 is reported as "Genre" and any other page as "Collections"; for example,
            // selecting position 2 in the TV catalogue sends eventBrowseTvCollection with
            // "Collections".
            String subCategory = "Collections";
            if (position == 0) { //"Genre" page
                subCategory = "Genre";
            }
            switch (mUsageType) {
                case MOVIE_CATALOGUE:
                    AppboyManager.getInstance().eventBrowseMoviesCollection(getContext(), subCategory);
                    break;
                case TV_CATALOGUE:
                    AppboyManager.getInstance().eventBrowseTvCollection(getContext(), subCategory);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
