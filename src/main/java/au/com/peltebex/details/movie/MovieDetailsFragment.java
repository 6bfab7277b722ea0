/*
 * Shows one movie's details page and turns presenter callbacks into view changes: artwork, text
 * metadata, reviews, wishlist state, bookmark progress and a grid of purchase or play buttons. The
 * lifecycle sets things up in order. onAttach keeps the activity, and onCreateView inflates and
 * binds the views and wires the collapsing app bar. onActivityCreated builds the model and
 * presenter and subscribes to login and purchase broadcasts, and onResume asks the presenter to
 * load the program id stored in the arguments. Clicks go to the presenter, which calls back the
 * MovieDetailsView methods here; playback is handed to pageHelper with this fragment as the
 * PlaybackFlow.Adapter that builds playback and cast items. onDestroyView releases the model,
 * presenter, entitlement listener and pageHelper.
 */
package au.com.peltebex.details.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.BPMVideoTile;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.InnerToolbarHolder;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.common.view.SectionLine;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.details.common.DetailsArguments;
import au.com.peltebex.details.common.DetailsUtils;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.CastingList;
import au.com.peltebex.details.common.view.ExtrasList;
import au.com.peltebex.details.common.view.GenreListView;
import au.com.peltebex.details.common.view.ReviewList;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.details.common.view.TomatometerView;
import au.com.peltebex.details.common.view.WishlistButtonView;
import au.com.peltebex.details.movie.model.MovieDetailsModelImpl;
import au.com.peltebex.details.movie.presenter.MovieDetailsPresenter;
import au.com.peltebex.details.movie.presenter.MovieDetailsPresenterImpl;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.payment.page.dialog.RedeemVoucherFragment;
import au.com.peltebex.player.DefaultPlaybackFlowFactory;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.wishlist.OnWishlistRefreshedListener;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.cast.MediaInfo;

import java.util.List;

/**
 * 
 * This class displays the details of a particular program selected by the user.
 * 
 */
public class MovieDetailsFragment extends BaseFragment implements OnWishlistRefreshedListener,
        RedeemVoucherFragment.OnVoucherRedeemedListener, BroadcastHelper.OnActionListener, MovieDetailsView, PlaybackFlow.Adapter {
    public final static String TAG = "MovieDetailsFragment";
    /**
     * Bundle key under which newInstance stores the DetailsArguments; onResume and
     * onVoucherRedeemed read it back to get the program id.
     */
    private static final String ARG_ASSET = "au.com.peltebex.fragment.MovieDetailsFragment.ARG_ASSET";

    /**
     * Wraps one inflated recommendation cell, binding its BPMVideoTile so the grid can fill it
     * with a title and an image.
     */
    public static class RecommendedHolder {

        @Bind(R.id.video_tile)
        BPMVideoTile mTile;

        public RecommendedHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the tile text and starts loading url into the poster through the image loader of
         * the VolleyManager instance obtained from the tile's context.
         */
        public void setData(String title, String url) {
            mTile.getTitle().setText(title);

            VolleyManager volleyManager = VolleyManager.getInstance(mTile.getContext());
            mTile.getPoster().setImageUrl(url, volleyManager.getImageLoader());
        }
    }

    @Bind(R.id.window_container)
    SystemInsetsFrameLayout systemInsetsFrameLayout;

    @Bind(R.id.content)
    View content;

    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;

    @Bind(R.id.wishlist_button)
    WishlistButtonView wishlistButton;

    @Bind(R.id.wishlist_button_section_line)
    SectionLine wishlistButtonSectionLine;

    @Bind(R.id.details_hero_image)
    NetworkImageView detailsHeroImage;

    @Bind(R.id.appbarlayout)
    AppBarLayout appBarLayout;

    @Bind(R.id.player_icon)
    ImageView trailerPlayIcon;

    @Bind(R.id.video_play_meta)
    View videoPlayMeta;

    @Bind(R.id.movie_title)
    TextView title;

    @Bind(R.id.review_list)
    ReviewList reviewList;

    @Bind(R.id.cast_list_section_line)
    SectionLine castListSectionLine;

    @Bind(R.id.hd_movies_message)
    TextView hdMovieWarning;

    @Bind(R.id.poster_image)
    NetworkImageView posterImage;

    @Bind(R.id.taglist)
    TagList tagList;

    @Bind(R.id.parental_rating_view)
    ParentalRatingView parentalRatingView;

    @Bind(R.id.parental_rating_section_line)
    SectionLine parentalRatingSectionLine;

    @Bind(R.id.tomatometer)
    TomatometerView tomatometerView;

    @Bind(R.id.released_year)
    TextView releasedYear;

    @Bind(R.id.runtime)
    TextView runtimeView;

    @Bind(R.id.genre_list)
    GenreListView genreListView;

    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.extras_list)
    ExtrasList extrasList;

    @Bind(R.id.cast_list)
    CastingList castingList;

    @Bind(R.id.purchase_play_container)
    GridLayout purchasePlayContainer;

    @Bind(R.id.bookmark_progress)
    BookmarkProgressView bookmarkProgressView;

    @Bind(R.id.finish_watching_by)
    TextView finishWatchingBy;

    @Bind(R.id.feedback_layout)
    FeedbackLayout feedbackLayout;

    @Bind(R.id.purchase_area)
    View purchaseArea;

    @Bind(R.id.recommendation_label)
    TextView textviewRecommendations;

    @Bind(R.id.gridview_recommendations)
    GridLayout gridviewRecommendations;

    @Bind(R.id.login_to_access_purchase)
    View loginToAccessPurchaseButton;

    @Bind(R.id.login_to_access_rent)
    View loginToAccessRentButton;


    @Bind(R.id.thursday_access_info_text_area)
    RelativeLayout thanksInfoText;

    @Bind(R.id.thanks_purchase_button)
    TextView thanksPurchaseButton;

    /**
     * Created in onCreateView from the inflated view; the offset handler and showMovieDetails both
     * write its title, so it must exist before either runs.
     */
    private InnerToolbarHolder innerToolbarHolder;

    /**
     * Read once in onCreateView: while false, the recommendations label is hidden and no grid
     * cells are built.
     */
    private boolean shouldShowRecommendations = false;

    private List<ApigeeAsset> recommendedAssets;
    /**
     * Set in onAttach and used for string and dimension lookups when building buttons, prices and
     * the progress message.
     */
    Activity mActivity;
    /**
     * Model and presenter are both created in onActivityCreated; every click listener below calls
     * movieDetailsPresenter, so they rely on the activity having been created before any click
     * arrives.
     */
    private MovieDetailsModelImpl movieDetailsModel;
    private MovieDetailsPresenter movieDetailsPresenter;

    /**
     * Opens the voucher dialog; addPurchaseOrPlayButton attaches it to type 5 buttons.
     */
    private View.OnClickListener redeemThanksVoucherOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRedeemThanksVoucherClick();
        }
    };

    /**
     * Attached to the separate thanks button by setThanksPurchaseButtonVisible.
     */
    private View.OnClickListener thanksOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            movieDetailsPresenter.purchaseThanksThursday();
        }
    };

    /**
     * Main play handler: when the presenter reports HD playback as restricted, it shows the
     * presenter's reason as a long toast instead of playing. Otherwise it calls playAsset(false),
     * while the SD handler below passes true.
     */
    private View.OnClickListener playOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (movieDetailsPresenter.isRestrictedPlayback("HD")) {
                String deafultCountryRestriction = movieDetailsPresenter.getRestrictedReasonIfAny("HD");
                Toast.makeText(getActivity(), deafultCountryRestriction, Toast.LENGTH_LONG).show();
            } else {
                movieDetailsPresenter.playAsset(false);
            }
        }
    };

    private View.OnClickListener playSdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            movieDetailsPresenter.playAsset(true);
        }
    };

    /**
     * Set on the trailer icon each time showMovieDetails runs.
     */
    private View.OnClickListener playTrailerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            movieDetailsPresenter.playTrailer();
        }
    };

    private View.OnClickListener rentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            movieDetailsPresenter.rentAsset();
        }
    };

    private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            movieDetailsPresenter.purchaseAsset();
        }
    };

    private UserBookmark[] mUserBookmarks;

    /**
     * Registered with EntitlementManager in onActivityCreated and removed in onDestroyView; on
     * each entitlement update it recomputes the finish-by text from the model's current play
     * buttons.
     */
    private EntitlementManager.UpdateListener updateExpireListener = new EntitlementManager.UpdateListener() {

        @Override
        public void onUpdate() {
            showFinishWatchingTime(movieDetailsModel.getPlayButtons());
        }
    };

    /**
     * Forwards app bar scroll offsets to onAppBarLayoutOffsetChanged; onCreateView adds it after
     * binding the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener appBarLayoutListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            onAppBarLayoutOffsetChanged(verticalOffset);
        }
    };

    /**
     * Convenience form that wraps a bare program id in DetailsArguments.
     */
    public static final MovieDetailsFragment newInstance(String programId) {
        return newInstance(new DetailsArguments(programId));
    }

    /**
     * The arguments go into the fragment's argument Bundle, which Android keeps when the fragment
     * is recreated, so DetailsArguments must be Serializable.
     */
    public static final MovieDetailsFragment newInstance(DetailsArguments detailsArguments) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ASSET, detailsArguments);

        MovieDetailsFragment fragment = new MovieDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fades the trailer icon as the app bar collapses and puts the title into the toolbar once it
     * is fully collapsed. verticalOffset runs from 0 when expanded down to minus the total scroll
     * range. With a range of 400, an offset of -100 gives percentage 0.25 and alpha 0.75, and -400
     * gives alpha 0. Nothing happens while the icon is not visible.
     */
    private void onAppBarLayoutOffsetChanged(int verticalOffset) {
        if(trailerPlayIcon.getVisibility() == View.VISIBLE){
            float percentage = (float) (0 - verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            trailerPlayIcon.setAlpha(1.0f - percentage);

            // The exact comparison only matches the fully collapsed position, and any other offset
            // clears the toolbar title. The title comes from apigeeAsset, which stays null until
            // showMovieDetails has run.
            if (1.0f - percentage == 0.0f) {
                innerToolbarHolder.setTitle(ApigeeUtils.getAssetTitle(apigeeAsset));
                innerToolbarHolder.getTitleView().startAnimation(fadeIn);
                fadeIn.setDuration(1200);
                fadeIn.setFillAfter(false);
            } else {
                innerToolbarHolder.setTitle("");
            }
        }
    }

    /**
     * Last asset passed to showMovieDetails; read when the app bar collapses, to title the
     * toolbar.
     */
    ApigeeAsset apigeeAsset;

    /**
     * One animation instance is reused each time the toolbar title fades in.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = UIUtil.inflate(container, R.layout.fragment_movie_details2);

        // Binding has to come before any bound field is used below; it fills every @Bind field and
        // fails if the layout lacks one of their ids.
        ButterKnife.bind(this, view);

        appBarLayout.addOnOffsetChangedListener(appBarLayoutListener);

        innerToolbarHolder = new InnerToolbarHolder(view);
        innerToolbarHolder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        if (shouldShowRecommendations) {
            setRecommendationData(ApigeeUtils.createDummyAssetsList("movie"));
        } else {
            textviewRecommendations.setVisibility(View.GONE);
        }

        // The toolbar's top padding is the status bar height from DeviceUtil rather than the
        // reported top inset, while left, right and bottom come from the insets.
        systemInsetsFrameLayout.setConsumeWindowInsets(true);
        systemInsetsFrameLayout.setOnFitSystemWindowsListener(
                new SystemInsetsFrameLayout.OnFitSystemWindowsListener() {
                    @Override
                    public void onFitSystemWindows(int left, int top, int right, int bottom) {
                        innerToolbarHolder.getToolbar().setPadding(left,
                                DeviceUtil.getDeviceStatusBarHeight(getActivity()), right, bottom);
                    }
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the page again on every resume, so coming back to this fragment refetches its
        // data, and then refreshes the bookmark.
        DetailsArguments detailsArguments = (DetailsArguments) getArguments().getSerializable(ARG_ASSET);
        movieDetailsPresenter.onPageStart(detailsArguments.getProgramId());
        movieDetailsPresenter.refreshBookmark();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Stores the list and appends one grid cell per item; existing cells in the grid are not
     * removed.
     */
    public void setRecommendationData(List<ApigeeAsset> items) {
        recommendedAssets = items;
        buildRecommendationGrid();
    }

    /**
     * Adds one cell per asset, showing its short synopsis as the tile title and its landscape
     * image URL. On tablets the grid becomes four columns. An odd count gets one invisible extra
     * cell so the last row of two is complete: 5 assets give 6 cells.
     */
    private void buildRecommendationGrid() {
        for (int i = 0; i < recommendedAssets.size(); i++) {
            View view = UIUtil.inflate(gridviewRecommendations, R.layout.cell_portrait_asset);
            RecommendedHolder itemHolder = new RecommendedHolder(view);
            gridviewRecommendations.addView(view);
            itemHolder.setData(recommendedAssets.get(i).shortSynopsis, ApigeeUtils.getLandscapeImageUrl(recommendedAssets.get(i)));
        }

        if (DeviceUtil.isTablet()) {
            gridviewRecommendations.setColumnCount(4);
        }

        if (recommendedAssets.size() % 2 == 1) {
            View view = UIUtil.inflate(gridviewRecommendations, R.layout.cell_portrait_asset);
            view.setVisibility(View.INVISIBLE);
            gridviewRecommendations.addView(view);
        }

    }

    @Override
    public void setTrailerIconVisibility(boolean visible) {
        trailerPlayIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * pageHelper checks the network before playing. Passing this makes the fragment the adapter
     * whose getPlaybackVideoItem and getCastMediaInfo build the items.
     */
    @Override
    public void startPlaybackFlow(ApigeeAsset movieAsset, String embedCode, String entitlementId, long resumePoint, boolean showResumeDialog) {
        pageHelper.checkNetworkAndPlay(movieAsset, embedCode, entitlementId, resumePoint, this, new DefaultPlaybackFlowFactory(), showResumeDialog);
    }

    @Override
    public void startTrailerPlaybackFlow(ApigeeAsset movieAsset,
                                         String embedCode, long resumePoint, boolean showResumeDialog) {

        pageHelper.startTrailerPlaybackFlow(movieAsset, embedCode, resumePoint, this,
                new DefaultPlaybackFlowFactory(), showResumeDialog);
    }

    @Override
    protected boolean isOverlay() {
        return true;
    }

    @Override
    public boolean shouldApplyWindowsWidth() {
        return true;
    }

    /**
     * Runs after onCreateView, so the bound views exist here. The model is passed as both
     * presenter constructor arguments, and the fragment becomes the presenter's view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Login and purchase broadcasts arrive in onAction.
        broadcastHelper = new BroadcastHelper(getActivity());
        broadcastHelper.subscribe(BroadcastAction.LOGGED_IN, this);
        broadcastHelper.subscribe(BroadcastAction.ITEM_PURCHASED, this);

        DetailsArguments detailsArguments = (DetailsArguments) getArguments().getSerializable(ARG_ASSET);
        movieDetailsModel = new MovieDetailsModelImpl(getActivity(), this);
        movieDetailsPresenter =
                new MovieDetailsPresenterImpl(movieDetailsModel , movieDetailsModel);

        movieDetailsPresenter.setView(this);

        // Both login-to-access buttons share one handler that defers to the presenter.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                movieDetailsPresenter.onLoginToAccessClick();
            }
        };
        loginToAccessRentButton.setOnClickListener(onClickListener);
        loginToAccessPurchaseButton.setOnClickListener(onClickListener);

        wishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                movieDetailsPresenter.toggleWishlistStatus();
            }
        });

        EntitlementManager.getInstance().addListener(updateExpireListener);

        // The extras list and cast section line start hidden; showExtraAssetsList also keeps the
        // extras list gone.
        extrasList.setVisibility(View.GONE);

        castListSectionLine.setVisibility(View.GONE);
    }

    /**
     * Undoes the onActivityCreated setup: model and presenter are released and the entitlement
     * listener added there is removed, then pageHelper is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        movieDetailsModel.release();
        movieDetailsPresenter.release();
        EntitlementManager.getInstance().removeListener(updateExpireListener);
        pageHelper.release();
    }

    @Override
    public void onWishListRefreshed() {
        movieDetailsPresenter.onWishlistRefresh();
    }

    /**
     * Pops the back stack synchronously instead of scheduling it.
     */
    public void exit() {
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * A login broadcast goes straight to the presenter. A purchase broadcast refreshes purchase
     * data only when its asset id extra matches the asset the model holds, so purchases of other
     * assets are ignored. This assumes the extra is present and the model already has an asset.
     */
    @Override
    public void onAction(BroadcastAction action, Intent intent) {
        switch (action) {
            case LOGGED_IN:
                movieDetailsPresenter.onLoggedIn();
                break;
            case ITEM_PURCHASED:
                String assetId = intent.getStringExtra("au.com.peltebex.data.EXTRA_ASSET_ID");
                if (assetId.equals(movieDetailsModel.getAsset().id)) {
                    movieDetailsPresenter.refreshPurchaseData();
                }
                break;
        }
    }

    @Override
    public void showMovieDetails(ApigeeAsset apigeeAsset) {
        this.apigeeAsset = apigeeAsset;
        scrollView.setVisibility(View.VISIBLE);
        feedbackLayout.showContent();

        pageHelper.loadImage(detailsHeroImage, ApigeeUtils.getHeroImageUrl(apigeeAsset));
        pageHelper.loadImage(posterImage, ApigeeUtils.getPortraitImageUrl(apigeeAsset));
        title.setText(ApigeeUtils.getAssetTitle(apigeeAsset));
        innerToolbarHolder.setTitle(ApigeeUtils.getAssetTitle(apigeeAsset));

        tagList.setTags(ApigeeUtils.getTagLabels(apigeeAsset));
        tomatometerView.setScores(apigeeAsset);
        // Made visible on every load; showThanksInfoArea can hide it again afterwards.
        tomatometerView.setVisibility(View.VISIBLE);

        parentalRatingView.setRating(apigeeAsset);
        parentalRatingSectionLine.copyVisibility(parentalRatingView);

        genreListView.setGenres(apigeeAsset);
        description.setText(ApigeeUtils.getLongSynopsis(apigeeAsset));

        castingList.setData(apigeeAsset);

        trailerPlayIcon.setOnClickListener(playTrailerOnClickListener);

        DetailsUtils.applyYearAndRuntime(apigeeAsset, releasedYear, runtimeView);

        //analytics
        AnalyticsManager.getInstance().trackMovieSynopsis(ApigeeUtils.getAssetTitle(apigeeAsset));

        // Records the title as a last browsed video for the current context.
        AppboyManager.getInstance().attributeLastBrowsedVideos(getContext(), ApigeeUtils.getAssetTitle(apigeeAsset));
    }

    @Override
    public void showReviews(UserReviews userReviews) {
        reviewList.setData(userReviews);
    }

    @Override
    public void hideReviews() {
        reviewList.setVisibility(View.GONE);
    }

    @Override
    public void showPersonBiography(String biographyUrl) {
    }

    @Override
    public void showWishlistStatus(boolean isAdded) {
        wishlistButton.setVisibility(View.VISIBLE);
        wishlistButton.setWishlistAdded(isAdded);
    }

    @Override
    public void hideWishlistStatus() {
        wishlistButton.setVisibility(View.GONE);
    }

    @Override
    public void showExtraAssetsList(List<ExtraAssetItem> extraAssetItems) {
        extrasList.setVisibility(View.GONE);
    }

    @Override
    public void showReccomendationItemDetails(List<ApigeeAsset> assetIds) {
    }

    @Override
    public void showGeneratingPlayerToken() {
        showProgressDialog(mActivity.getResources().getString(R.string.progress_message_generating_token));
    }

    /**
     * Showing or hiding the login buttons also empties the purchase and play grid and hides the
     * thanks button, so login buttons take the place of purchase buttons.
     */
    @Override
    public void setLoginToAccessButtonVisible(boolean isVisible) {
        UIUtil.setVisibleOrGone(loginToAccessPurchaseButton, isVisible);
        UIUtil.setVisibleOrGone(loginToAccessRentButton, isVisible);
        hidePurchaseAndPlayButtons();
    }

    @Override
    public void setPurchasePlayButtonsContainerVisible(boolean visible) {
        UIUtil.setVisibleOrGone(purchaseArea, visible);
    }

    /**
     * Only sets the warning text when the presenter has a non-empty HD reason; it never changes
     * the view's visibility, and false leaves the current text as it was.
     */
    @Override
    public void showHdWarming(boolean showHdWarming) {
        if (showHdWarming) {
            String warning = movieDetailsPresenter.getRestrictedReasonIfAny("HD");
            if (warning != null && !warning.isEmpty()) {
                hdMovieWarning.setText(warning);
            }
        }
    }

    @Override
    public void showBookmarkProgress(long bookmarkTime,
                                     long totalDuration) {
        bookmarkProgressView.setVisibility(View.VISIBLE);
        bookmarkProgressView.showBookmarkProgress(bookmarkTime, totalDuration);
    }

    @Override
    public void hideBookmarkProgress() {
        bookmarkProgressView.setVisibility(View.GONE);
    }

    /**
     * isRented is true only if every play button has an expiry date; a single button without one
     * makes it false, and an empty array leaves it true. The finish-by text is shown only when the
     * computed expiry is positive; otherwise the view is left unchanged. playButtons must not be
     * null.
     */
    @Override
    public void showFinishWatchingTime(PurchaseOptions.Button[] playButtons) {
        long expire = EntitlementManager.getInstance().getExpiryTime(playButtons);
        boolean isRented = true;
        for (int i = 0; i < playButtons.length; i++) {
            if (playButtons[i].expiryDate == null) {
                isRented = false;
                break;
            }
        }
        if (expire > 0) {
            DetailsUtils.showFinishWatchBy(isRented, expire, finishWatchingBy);
        }
    }

    @Override
    public void hideFinishWatchingTime() {
        finishWatchingBy.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDetails() {
        // Loading shows progress and hides both the scroll content and the purchase area;
        // hideLoadingDetails reverses all three.
        feedbackLayout.showProgress();
        scrollView.setVisibility(View.GONE);
        setPurchasePlayButtonsContainerVisible(false);
    }

    @Override
    public void hideLoadingDetails() {
        feedbackLayout.showContent();
        scrollView.setVisibility(View.VISIBLE);
        setPurchasePlayButtonsContainerVisible(true);
    }

    @Override
    public void hidePurchaseAndPlayButtons() {
        // Empties the button grid and hides the separate thanks button.
        purchasePlayContainer.removeAllViews();
        setThanksPurchaseButtonVisible(false);
    }

    @Override
    public void showPurchaseOrPlayButtons(List<Integer> purchasePlayButtonsList, float rentButtonPrice, float buyButtonPrice) {
        purchasePlayContainer.removeAllViews();
        setPurchasePlayButtonsContainerVisible(purchasePlayButtonsList != null &&
                                                                    purchasePlayButtonsList.size() > 0);
        if (purchasePlayButtonsList != null) {
            for (int purchasePlayButtonType : purchasePlayButtonsList) {
                // type 4 is the thanks rental, shown as a separate button
                if (purchasePlayButtonType == 4) {
                    setThanksPurchaseButtonVisible(true);
                } else {
                    addPurchaseOrPlayButton(purchasePlayButtonType, rentButtonPrice, buyButtonPrice);
                }
            }
        }

        if (purchasePlayContainer.getChildCount() % 2 == 1) {
            UIUtil.inflate(purchasePlayContainer, R.layout.purchase_play_button_filler, true);
        }
    }

    @Override
    public void updateRentOrBuyButtons(float rentBtnPrice, float buyButtonPrice) {
        // 2.1474836E9f marks a price that was not found
        if (rentBtnPrice != 2.1474836E9f) {
            loginToAccessRentButton.setVisibility(View.VISIBLE);
            ((TextView)loginToAccessRentButton).setText(mActivity.getString(R.string.rent_from) + rentBtnPrice);
        }
        if (buyButtonPrice != 2.1474836E9f) {
            loginToAccessPurchaseButton.setVisibility(View.VISIBLE);
            ((TextView) loginToAccessPurchaseButton).setText(mActivity.getString(R.string.buy_from) + buyButtonPrice);
        }
    }

    /**
     * Text and click handler are set only when showing; hiding leaves them as they were.
     */
    public void setThanksPurchaseButtonVisible(boolean isVisible) {
        UIUtil.setVisibleOrGone(thanksPurchaseButton, isVisible);
        if (isVisible) {
            thanksPurchaseButton.setText(mActivity.getString(R.string.rent_with_thanks));
            thanksPurchaseButton.setOnClickListener(thanksOnClickListener);
        }
    }
    @Override
    public void showThanksInfoArea() {
        UIUtil.setVisibleOrGone(thanksInfoText, true);
        HideTomatoRatingsWhenVisible();
    }

    /**
     * Inflates one cell for a type code and adds it to the grid. Type 0 is play, using the SD
     * handler when the first play button's label contains SD and the HD-checking handler
     * otherwise. Type 1 is play SD, 2 is rent at rentButtonPrice, 3 is buy at buyButtonPrice and 5
     * is redeem voucher. Type 0 needs the model to hold at least one play button with a label.
     */
    private void addPurchaseOrPlayButton(int purchasePlayButtonType,
                                         float rentButtonPrice,
                                         float buyButtonPrice) {
        TextView button = null;
        String buttonText = "";

        switch (purchasePlayButtonType) {
            case 0:
                button = (TextView) UIUtil.inflate(purchasePlayContainer,
                                                                      R.layout.play_button);

                PurchaseOptions.Button[] playButtons = movieDetailsModel.getPlayButtons();
                buttonText = playButtons[0].labelText;
                if (buttonText.contains("SD")) {
                    button.setOnClickListener(playSdOnClickListener);
                }
                else {
                    button.setOnClickListener(playOnClickListener);
                }
                break;
            case 1:
                buttonText = mActivity.getString(R.string.play_sd);
                button = (TextView) UIUtil.inflate(purchasePlayContainer,
                                                                      R.layout.play_button);
                button.setOnClickListener(playSdOnClickListener);
                break;
            case 2:
                button = (TextView) UIUtil.inflate(purchasePlayContainer,
                                                                      R.layout.purchase_button);
                buttonText = mActivity.getString(R.string.rent_from) + rentButtonPrice;
                button.setOnClickListener(rentOnClickListener);
                break;
            case 3:
                button = (TextView) UIUtil.inflate(purchasePlayContainer,
                                                                      R.layout.purchase_button);
                buttonText = mActivity.getString(R.string.buy_from) + buyButtonPrice;
                button.setOnClickListener(purchaseClickListener);
                break;
            case 5:
                button = (TextView) UIUtil.inflate(purchasePlayContainer,
                        R.layout.purchase_button);

                // The label stays the empty string when the model has no redeem buttons.
                PurchaseOptions.Button[] buttons = movieDetailsModel.getRedeemThanksVoucherButtons();
                if (buttons != null && buttons.length > 0) {
                    buttonText = buttons[0].labelText;
                }

                button.setOnClickListener(redeemThanksVoucherOnClickListener);
                break;
        }

        if (button != null) {
            button.setText(buttonText);
        }
        purchasePlayContainer.addView(button);
        // Splits gap_normal between neighbouring cells. The child count, read after addView,
        // includes the new cell: an odd count puts it in the left column with half the gap on its
        // right, and an even count puts it in the right column with half on its left. A 16 px gap
        // gives 8 on each side, so 16 between the columns.
        int marginHalf = mActivity.getResources().getDimensionPixelOffset(R.dimen.gap_normal);

        GridLayout.LayoutParams params = (GridLayout.LayoutParams) button.getLayoutParams();

        if (purchasePlayContainer.getChildCount() % 2 == 1) {
            params.rightMargin = marginHalf / 2;
        } else {
            params.leftMargin = marginHalf / 2;
        }
    }

    /**
     * Hides the ratings view only when it reports ratings visible; otherwise its visibility is
     * left unchanged.
     */
    public void HideTomatoRatingsWhenVisible() {
        if (tomatometerView.areRatingsVisible()) {
            tomatometerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the voucher dialog on the activity's fragment manager with this fragment as listener,
     * so onVoucherRedeemed runs when the dialog reports a redeem.
     */
    private void onRedeemThanksVoucherClick() {
        RedeemVoucherFragment fragment = RedeemVoucherFragment.newInstance();
        fragment.setVoucherRedeemedListener(this);
        fragment.show(
                getActivity().getSupportFragmentManager(),
                "au.com.peltebex.payment.page.voucher.RedeemVoucherFragment");
    }

    @Override
    public void onVoucherRedeemed() {
        // Starts the page again from the stored program id so the presenter fetches the details
        // anew; the bookmark is not refreshed here, unlike in onResume.
        DetailsArguments detailsArguments = (DetailsArguments) getArguments().getSerializable(ARG_ASSET);
        movieDetailsPresenter.onPageStart(detailsArguments.getProgramId());
    }

    @Override
    public void showPaymentPage(ApigeeAsset asset, PurchaseOptions.Button[] buttons) {
        PaymentActivity.launchMoviePayment(getActivity(), asset, buttons);
    }

    /**
     * Playback-flow callback that builds the local playback item for a movie from the asset, embed
     * code, entitlement and resume point.
     */
    @Override
    public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset movieAsset,
                                                  String embedCode, String entitlementId, long resumePoint) {
        return PlaybackUtils.buildPlaybackItemForMovie(movieAsset, embedCode, entitlementId, resumePoint);
    }

    /**
     * Playback-flow callback that builds the cast media info, carrying the player token and target
     * device name along with the resume point.
     */
    @Override
    public MediaInfo getCastMediaInfo(ApigeeAsset movieAsset,
                                      String velmenixPlayerToken, String embedCode, long resumePoint, String castDeviceName) {
        return PlaybackUtils.buildMediaInfoForMovie(movieAsset, velmenixPlayerToken, embedCode, resumePoint, castDeviceName);
    }

    @Override
    public void showError(String error) {
        feedbackLayout.showError(error);
    }
}
