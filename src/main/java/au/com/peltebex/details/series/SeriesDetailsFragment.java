/*
 * Shows the details of one series: a collapsing app bar with a hero image over a tabbed ViewPager
 * of pages, wrapped in a feedback layout that switches between progress, content and error.
 * onActivityCreated builds the model and presenter from the program id in the fragment arguments,
 * sets up the pager, and asks the presenter to load. The presenter answers through the
 * SeriesDetailsView callbacks, such as showSeriesDetails and showError. Data is loaded again
 * whenever a purchase-status broadcast arrives. The series title appears in the toolbar only once
 * the app bar is fully collapsed, and the hero image follows the page the pager settles on.
 */
package au.com.peltebex.details.series;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.InnerToolbarHolder;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;
import au.com.peltebex.common.viewholder.PageHolder;
import au.com.peltebex.details.common.DetailsArguments;
import au.com.peltebex.details.series.model.SeriesDetailsModel;
import au.com.peltebex.details.series.model.SeriesDetailsModelImpl;
import au.com.peltebex.details.series.presenter.SeriesDetailsPresenter;
import au.com.peltebex.details.series.presenter.SeriesDetailsPresenterImpl;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.wishlist.OnWishlistRefreshedListener;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

public class SeriesDetailsFragment extends BaseFragment implements SeriesDetailsView, OnWishlistRefreshedListener {
    public static final String TAG = "SeriesDetailsFragment";
    /**
     * Bundle key under which newInstance stores the DetailsArguments that onActivityCreated reads
     * back.
     */
    private static final String ARG_DETAILS_ARGUMENTS = "au.com.peltebex.details.series.SeriesDetailsFragment.ARG_DETAILS_ARGUMENTS";

    @Bind(R.id.feedback_layout)
    FeedbackLayout feedbackLayout;

    @Bind(R.id.window_container)
    SystemInsetsFrameLayout systemInsetsFrameLayout;

    @Bind(R.id.appbarlayout)
    AppBarLayout appBarLayout;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.series_details_hero_image)
    NetworkImageView heroImage;

    @Bind(R.id.content)
    View content;

    private SeriesDetailsPresenter seriesDetailsPresenter;
    private SeriesDetailsModel seriesDetailsModel;

    private SeriesDetailsPageAdapter pagerAdapter;
    private InnerToolbarHolder innerToolbarHolder;

    int tabSelected = 0;
    /**
     * Kept so the app bar listener can put the title back each time the bar fully collapses.
     */
    String seriesTitle = "";

    private AppBarLayout.OnOffsetChangedListener appBarLayoutListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            onAppBarLayoutOffsetChanged(verticalOffset);
        }
    };

    public static final SeriesDetailsFragment newInstance(DetailsArguments detailsArguments) {
        SeriesDetailsFragment fragment = new SeriesDetailsFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle, which Android keeps across fragment recreation, so the
        // program id survives the fragment being rebuilt.
        args.putSerializable(ARG_DETAILS_ARGUMENTS, detailsArguments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldApplyWindowsWidth() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series_details, container, false);
        // Binding must happen before anything below, or in onActivityCreated, touches the bound
        // fields.
        ButterKnife.bind(this, view);
        systemInsetsFrameLayout.setConsumeWindowInsets(true);
        innerToolbarHolder = new InnerToolbarHolder(view);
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
                // Back navigation finishes the whole hosting activity rather than popping this
                // fragment.
                getActivity().finish();
            }
        });
        appBarLayout.addOnOffsetChangedListener(appBarLayoutListener);
        // getArguments must hold the bundle set by newInstance; a fragment created any other way
        // has no arguments and fails here.
        DetailsArguments detailsArguments = (DetailsArguments) getArguments().getSerializable(ARG_DETAILS_ARGUMENTS);
        seriesDetailsModel = new SeriesDetailsModelImpl(getActivity(), this);
        seriesDetailsPresenter = new SeriesDetailsPresenterImpl(detailsArguments.getProgramId(), this, seriesDetailsModel);
        loadOrReloadData();
        // A purchase change can alter what the pages show, so the whole series is loaded again.
        broadcastHelper.subscribe(BroadcastAction.PURCHASE_STATUS_CHANGED, new BroadcastHelper.OnActionListener() {
            @Override

            public void onAction(BroadcastAction action, Intent intent) {

                loadOrReloadData();


            }
        });
        initViews();
        systemInsetsFrameLayout.setOnFitSystemWindowsListener(new SystemInsetsFrameLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                // The reported top inset is replaced by the device status bar height before it
                // becomes the toolbar's top padding.
                top = DeviceUtil.getDeviceStatusBarHeight(getActivity());

                innerToolbarHolder.getToolbar().setPadding(left, top, right, bottom);
            }
        });
    }

    /**
     * A single shared animation, restarted on the title view each time the bar reaches full
     * collapse.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

    private void onAppBarLayoutOffsetChanged(int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed.
        // For example, with a range of 400, an offset of -400 gives offsetRatio 1 and ratio 0, so
        // the title is shown; an offset of -200 gives ratio 0.5, so the title is cleared. A zero
        // scroll range at offset 0 makes the ratio NaN, which never equals 0, so the title stays
        // cleared.
        float offsetRatio = ((float) (0 - verticalOffset) / (float) appBarLayout.getTotalScrollRange());
        float ratio = 1.0f - offsetRatio;
        if (ratio == 0.0f) {
            innerToolbarHolder.setTitle(seriesTitle);
            //fade in the title when this reaches 0
            innerToolbarHolder.getTitleView().startAnimation(fadeIn);
            fadeIn.setDuration(1200);
            fadeIn.setFillAfter(false);
        } else {
            innerToolbarHolder.setTitle("");

        }
    }

    private void loadOrReloadData() {
        if (seriesDetailsPresenter != null) {
            // Sends the position currently selected in the tab row along with the load request.
            seriesDetailsPresenter.loadSeriesData(tabLayout.getSelectedTabPosition());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releases the model and detaches the pager adapter before the superclass call.
        seriesDetailsModel.release();
        pager.setAdapter(null);
        super.onDestroyView();
    }

    private void initViews() {
        pagerAdapter = new SeriesDetailsPageAdapter(seriesDetailsPresenter, seriesDetailsModel);
        pager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(4);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports each page the user lands on, with the series title, the page title and
                // that page's product name.
                AnalyticsManager.getInstance().trackSeriesSynopsis(
                        ApigeeUtils.getAssetTitle(seriesDetailsModel.getAsset()),
                        (String) pagerAdapter.getPageTitle(position),
                        pagerAdapter.getPageHolder(position).getProductName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Changes the hero image only once a swipe has settled, not on every scroll frame.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    showHero(pager.getCurrentItem());
                }
            }
        });
    }

    private void showHero(int position) {
        PageHolder<?> pageHolder = pagerAdapter.getPageHolder(position);
        // With no holder for that position, the current hero image is left as it is.
        if (pageHolder != null) {
            heroImage.setImageUrl(pageHolder.getHeroPosterUrl(), VolleyManager.getInstance(getContext()).getImageLoader());
        }
    }

    @Override
    public void showProgress() {
        feedbackLayout.showProgress();
    }

    @Override
    public void hideProgress() {
        // Ending progress means showing the content view; there is no separate hidden state.
        feedbackLayout.showContent();
    }

    @Override
    public void showSeriesDetails(int tabSelected, SeriesAsset data, boolean isWishlistAdded) {
        feedbackLayout.showContent();
        seriesTitle = ApigeeUtils.getAssetTitle(data);
        innerToolbarHolder.setTitle(seriesTitle);
        pagerAdapter.setSeriesAsset(data);
        // Setting the adapter again after giving it the new asset makes the pager rebuild its
        // pages from that data.
        pager.setAdapter(pagerAdapter);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Chooses the page before setupWithViewPager, so the tab row is built with the pager's
        // current page already selected.
        pager.setCurrentItem(tabSelected);
        tabLayout.setupWithViewPager(pager);

        // Shows the series landscape image first; showHero replaces it with a page's hero poster
        // once the pager settles after a swipe.
        heroImage.setImageUrl(ApigeeUtils.getLandscapeImageUrl(data), VolleyManager.getInstance(getContext()).getImageLoader());
        showWishlistStatus(isWishlistAdded);
        // Reports the first page's title with an empty product name on every load, whichever page
        // was actually opened.
        AnalyticsManager.getInstance().trackSeriesSynopsis(
                seriesTitle,
                (String) pagerAdapter.getPageTitle(0),
                "");
        AppboyManager.getInstance().attributeLastBrowsedVideos(getContext(), seriesTitle);
    }

    @Override
    public void showError(String errorMessage) {
        feedbackLayout.showError(errorMessage);
    }

    @Override
    public void showWishlistStatus(final boolean isWishlistAdded) {
        // Posted to the pager's message queue so it runs after the current work, such as the
        // adapter reset in showSeriesDetails, has finished.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.showWishlistStatus(isWishlistAdded);
            }
        });
    }

    @Override
    public void startPlaybackFlow(ApigeeAsset movieAsset, String embedCode, String entitlementId, long resumePoint, boolean shouldShowResumeDialog) {

    }

    @Override
    public void startTrailerPlaybackFlow(ApigeeAsset movieAsset, String embedCode, long resumePoint, boolean shouldShowResumeDialog) {

    }

    @Override
    public void onWishListRefreshed() {
        // Reads the wishlist state the model holds now, since the refresh callback carries no
        // value.
        showWishlistStatus(seriesDetailsModel.isWishlistAdded());
    }

    @Override
    public void showQuickLogin() {
        NavigationUtils.launchQuickLogin(getActivity());
    }


}
