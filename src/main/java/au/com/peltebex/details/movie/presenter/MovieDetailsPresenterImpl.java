/*
 * Drives the movie details page, loading its data and turning user actions into calls on the view.
 * onPageStart resets the view and replaces any running flow with a parallel request flow. The
 * flow's adapter loads the asset, reviews and purchase options, plus the bookmarks and wishlist id
 * when the user is logged in. When the flow succeeds, the listener reads each response by request
 * id, shows the details and either prices or the full purchase, play and extras area; if the token
 * has expired it renews it and starts the page again. The asset and purchase options from that
 * success are cached and used later by the trailer and restriction methods. Rent, purchase and
 * play actions each go through verifyAppSettingAndExecute, and release cancels the flow and
 * removes the token renewal adapter.
 */
package au.com.peltebex.details.movie.presenter;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Consume;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.bookmark.BookmarkModel;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.Executable;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.details.common.DetailsUtils;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.common.payment.PaymentButtonDisplayData;
import au.com.peltebex.details.flow.DetailsFlowAdapter;
import au.com.peltebex.details.movie.MovieDetailsView;
import au.com.peltebex.details.movie.model.MovieDetailsModel;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.network.requestflow.ParallelRequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlowListener;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MovieDetailsPresenterImpl implements MovieDetailsPresenter {

    /**
     * Supplies the asset, login state, wishlist flag and the rent, purchase, thanks and play
     * button groups that the methods below read.
     */
    private MovieDetailsModel movieDetailsModel;

    /**
     * Set through setView; onPageStart uses it at once, so it must be set before the page starts.
     */
    private MovieDetailsView movieDetailsView;

    /**
     * Used by playAsset to pick the start position and by parsePurchaseButtons for watch progress.
     */
    private BookmarkModel bookmarkModel;

    private UserBookmark[] mUserBookmarks;

    /**
     * Starts true and becomes false on the first onPageStart. After that, refreshBookmark leaves
     * the loading indicator alone, because the page flow owns it.
     */
    private boolean isResumeView = true;
    /**
     * The id from the latest onPageStart, kept so onLoggedIn can reload the same asset.
     */
    private String assetId;
    /**
     * Holds the handle returned when a token renewal is started, so release can deregister it; it
     * stays null until a renewal happens.
     */
    private RenewTokenExecutor.Adapter currentAdapter;
    /**
     * The flow currently loading the page; it is cancelled before a new one replaces it and again
     * on release.
     */
    private LoadAssetDetailsFlow loadAssetDetailsFlow;
    /**
     * Purchase options from the latest successful flow; playTrailer reads its extra buttons.
     */
    PurchaseOptions purchaseOptions;
    /**
     * Asset from the latest successful flow; restriction checks, the thanks check and entitlement
     * lookups read it, so they see null before the first success.
     */
    ApigeeAsset apigeeAsset;

    /**
     * The view is not taken here; setView must be called before onPageStart.
     */
    public MovieDetailsPresenterImpl(MovieDetailsModel movieDetailsModel, BookmarkModel bookmarkModel) {
        this.movieDetailsModel = movieDetailsModel;
        this.bookmarkModel = bookmarkModel;
    }

    @Override
    public void setView(MovieDetailsView movieDetailsView) {
        this.movieDetailsView = movieDetailsView;
    }

    @Override
    public void onPageStart(final String assetId) {
        this.assetId = assetId;

        // Hides the wishlist icon and the purchase and play area while loading, until the flow
        // result decides what to show.
        movieDetailsView.hideWishlistStatus();
        movieDetailsView.setPurchasePlayButtonsContainerVisible(false);
        movieDetailsView.showLoadingDetails();
        isResumeView = false;

        // Cancels the previous flow so that a restart, such as after token renewal or login,
        // leaves only one flow running.
        if (loadAssetDetailsFlow != null) {
            loadAssetDetailsFlow.cancel();
        }
        loadAssetDetailsFlow = new LoadAssetDetailsFlow();
        loadAssetDetailsFlow.setListener(new RequestsFlowListener() {
            @Override
            public void onSuccess(RequestsFlow flow, String requestId) {
                apigeeAsset = flow.getResponse("LOAD_ASSET", ApigeeAsset.class);
                // The wishlist id request runs only for logged-in users and completes without a
                // payload on error, hence the null checks below.
                WishlistIds wishlistIds = flow.getResponse("LOAD_WISHLIST_ID", WishlistIds.class);
                // Only the first wishlist entry is compared with the loaded asset id, ignoring
                // case; on a match the model is marked as added and the icon is refreshed.
                if (wishlistIds != null && wishlistIds.content != null
                        && wishlistIds.content.length > 0
                        && apigeeAsset.id.equalsIgnoreCase(wishlistIds.content[0].assetId)) {
                    movieDetailsModel.setWishlistAdded(true);
                    onWishlistRefresh();
                }
                // Clears the HD warning first; parsePurchaseButtons shows it again when a play
                // button exists and HD is restricted.
                movieDetailsView.showHdWarming(false);
                // Shows the details before the purchase options are handled, so the page is filled
                // even when the options are missing.
                onDetailsFlowDone(apigeeAsset);
                // On error the purchase request completes with the exception rather than content,
                // which is why the null branch reads the same id as a Throwable.
                purchaseOptions = flow.getResponse("LOAD_PURCHASED_DATA", PurchaseOptions.class);
                // Logged-out users only get prices on the rent and buy buttons; play buttons,
                // extras and bookmark progress are left out.
                if (!movieDetailsModel.isLoggedIn()) {
                    if (purchaseOptions == null) {
                        // do nothing
                    } else {
                        PurchaseOptions.Button[] buttons = PaymentUtils.getButtons(purchaseOptions, movieDetailsModel.getAsset().id);
                        PaymentButtonDisplayData paymentButtonDisplayData = PaymentUtils.getPaymentButtonDisplayData(buttons);
                        movieDetailsView.updateRentOrBuyButtons(paymentButtonDisplayData.getRentPrice(), paymentButtonDisplayData.getPurchasePrice());
                    }
                } else {
                    // For a logged-in user, missing options may mean an expired token; the retry
                    // calls onPageStart with the same id, which cancels this flow and starts a
                    // fresh one.
                    if (purchaseOptions == null) {
                        // Check purchase data error reason. In case token was expired, try again.
                        boolean shouldRenewToken = RenewTokenExecutor.shouldRenewToken(flow.getResponse("LOAD_PURCHASED_DATA", Throwable.class));
                        if (shouldRenewToken) {
                            currentAdapter = RenewTokenExecutor.renewTokenAndExecute(movieDetailsView, movieDetailsModel, new Runnable() {
                                @Override
                                public void run() {
                                    onPageStart(assetId);
                                }
                            });
                        }
                    } else if (purchaseOptions.buttons != null && purchaseOptions.buttons.size() > 0) {
                        parsePurchaseButtons(purchaseOptions);
                    }
                }
            }

            @Override
            public void onFailure(RequestsFlow flow, String requestId, Object response) {
                // Of the adapter's loaders only the asset load ever calls fail; the others
                // complete with done even on error, so reaching here means the asset itself could
                // not be loaded.
                movieDetailsView.showError("Failed to load assets.");
            }
        });
        // The adapter captures this call's asset id, so its loaders request data for this page.
        loadAssetDetailsFlow.setAdapter(new MovieRequestAdapter(assetId));
        loadAssetDetailsFlow.start();
    }

    /**
     * Logged-in users see their wishlist state. Logged-out users get the purchase area made
     * visible, with the wishlist icon and bookmark progress hidden. Both paths hide the
     * login-to-access button.
     */
    private void onDetailsFlowDone(ApigeeAsset asset) {
        movieDetailsView.showMovieDetails(asset);
        if (movieDetailsModel.isLoggedIn()) {
            movieDetailsView.showWishlistStatus(movieDetailsModel.isWishlistAdded());
            movieDetailsView.setLoginToAccessButtonVisible(false);
        } else {
            movieDetailsView.setPurchasePlayButtonsContainerVisible(true);
            movieDetailsView.setLoginToAccessButtonVisible(false);
            movieDetailsView.hideWishlistStatus();
            movieDetailsView.hideBookmarkProgress();
        }
    }

    /**
     * Provides the loaders the flow starts for its requests; each completes its request with
     * flow.done or flow.fail so the parallel flow can finish.
     */
    private class MovieRequestAdapter extends DetailsFlowAdapter {
        private String assetId;

        public MovieRequestAdapter(String assetId) {
            this.assetId = assetId;
        }

        @Override
        public void loadAsset(final RequestsFlow flow, final String requestId) {
            // A model that already holds an asset completes the request at once without a network
            // call.
            if (movieDetailsModel.getAsset() == null) {
                movieDetailsModel.requestAsset(assetId, new Callback<ApigeeAsset, BPMException>() {
                    @Override
                    public void onResponded(ApigeeAsset apigeeAsset) {
                        flow.done(requestId, apigeeAsset);
                    }

                    @Override
                    public void onErrorResponded(BPMException e) {
                        flow.fail(requestId, e);
                    }
                });
            } else {
                flow.done(requestId, movieDetailsModel.getAsset());
            }
        }

        @Override
        public void loadReviews(final RequestsFlow flow, final String requestId) {
            // Reviews go straight to the view and the request completes without a payload, on
            // success and on error, so reviews never block the page.
            movieDetailsModel.requestReviews(assetId,
                    new Callback<UserReviews, BPMException>() {
                        @Override
                        public void onResponded(UserReviews userReviews) {
                            // Null or zero totalHits hides the reviews section.
                            if (userReviews != null && userReviews.totalHits > 0) {
                                movieDetailsView.showReviews(userReviews);
                            } else {
                                movieDetailsView.hideReviews();
                            }
                            flow.done(requestId);
                        }

                        @Override
                        public void onErrorResponded(BPMException bpmException) {
                            movieDetailsView.hideReviews();
                            flow.done(requestId);
                        }
                    });
        }

        @Override
        public void loadPurchasedData(final RequestsFlow flow, final String requestId) {
            movieDetailsModel.requestPurchaseOptions(assetId, new Callback<PurchaseOptionsResponse, BPMException>() {
                @Override
                public void onResponded(PurchaseOptionsResponse response) {
                    // Completes with response.content, the PurchaseOptions object the listener
                    // reads under the same id.
                    flow.done(requestId, response.content);
                }

                @Override
                public void onErrorResponded(BPMException e) {
                    // Keep request flow not breaking
                    flow.done(requestId, e);
                }
            });
        }

        @Override
        public void loadBookmark(final RequestsFlow flow, final String requestId) {
            movieDetailsModel.requestBookmark(new Callback<UserBookmark[], BPMException>() {
                @Override
                public void onResponded(UserBookmark[] userBookmarks) {
                    // Stores the records in the shared BookmarkManager, which parsePurchaseButtons
                    // later asks through isAssetWatched; both run only for logged-in users.
                    BookmarkManager.getInstance().updateBookmarkRecords(Arrays.asList(userBookmarks));
                    flow.done(requestId, userBookmarks);
                }

                @Override
                public void onErrorResponded(BPMException e) {
                    // Keep request flow not breaking
                    flow.done(requestId, e);
                }
            });
        }

        @Override
        public void loadWishlistId(final RequestsFlow flow, final String requestId) {
            movieDetailsModel.requestWishlistId(assetId, new Callback<WishlistIds, BPMException>() {
                @Override
                public void onResponded(WishlistIds wishlistId) {
                    flow.done(requestId, wishlistId);
                }

                @Override
                public void onErrorResponded(BPMException e) {
                    // Keep request flow not breaking
                    flow.done(requestId);
                    // A 404 only means the asset is not on the wishlist, so it stays silent. Any
                    // other HTTP status, such as 500, shows a toast, and errors without a
                    // VolleyError cause or without a network response show nothing.
                    VolleyError error;
                    if (e.getCause() instanceof VolleyError) {
                        error = (VolleyError) e.getCause();
                        if (error != null && error.networkResponse != null) {
                            if (error.networkResponse.statusCode != 404) {
                                movieDetailsView.showToast("Failed to load wishlist item.");
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        // Cancels the running flow and deregisters any token renewal started by this presenter.
        if (loadAssetDetailsFlow != null) {
            loadAssetDetailsFlow.cancel();
        }
        RenewTokenExecutor.removeAdapter(currentAdapter);
    }

    @Override
    public void syncWishlistStatusToServer() {
        movieDetailsModel.synchronizeWishlist();
    }

    @Override
    public void onWishlistRefresh() {
        movieDetailsView.showWishlistStatus(movieDetailsModel.isWishlistAdded());
    }

    private ApigeeAsset getAsset() {
        return movieDetailsModel.getAsset();
    }

    @Override
    public void toggleWishlistStatus() {
        if (!movieDetailsModel.isLoggedIn()) {
            movieDetailsView.showToast("Please login");
            return;
        }

        movieDetailsModel.toggleWishlistStatus();
        movieDetailsView.showWishlistStatus(movieDetailsModel.isWishlistAdded());
        syncWishlistStatusToServer();
    }

    @Override
    public void onPlaybackPermissionGranted() {
    }

    @Override
    public void refreshPurchaseData() {
        movieDetailsView.showLoadingDetails();
        movieDetailsModel.requestPurchaseOptions(movieDetailsModel.getAsset().id,
                new Callback<PurchaseOptionsResponse, BPMException>() {
                    @Override
                    public void onResponded(PurchaseOptionsResponse response) {
                        movieDetailsView.hideLoadingDetails();
                        PurchaseOptions purchaseOptions = response.content;
                        if (purchaseOptions != null && purchaseOptions.buttons != null && purchaseOptions.buttons.size() > 0) {
                            parsePurchaseButtons(purchaseOptions);
                        } else {
                            parsePurchaseButtons(null);
                        }
                    }

                    @Override
                    public void onErrorResponded(BPMException e) {
                        movieDetailsView.showMovieDetails(movieDetailsModel.getAsset());
                        parsePurchaseButtons(null);
                    }
                });
    }

    @Override
    public void onPersonNameClick(String personName) {
        movieDetailsView.showPersonBiography(personName);
    }

    @Override
    public void onLoginToAccessClick() {
        movieDetailsView.showQuickLogin();
    }

    /**
     * Runs the task at once when the app setting is complete. Otherwise a logged-in user is asked
     * to confirm the setting, with the task handed to that prompt, and a logged-out user is sent
     * to quick login without the task.
     */
    private void verifyAppSettingAndExecute(Executable doTask) {
        if (movieDetailsModel.isAppSettingCompleted()) {
            doTask.execute();
        } else {
            if (movieDetailsModel.isLoggedIn()) {
                movieDetailsView.showConfirmAppSetting(doTask);
            } else {
                movieDetailsView.showQuickLogin();
            }
        }
    }

    @Override
    public void rentAsset() {
        // Rent, purchase and purchaseThanksThursday differ only in which model button group is
        // handed to the payment page.
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                movieDetailsView.showPaymentPage(getAsset(), movieDetailsModel.getRentButtons());
            }
        });
    }

    @Override
    public void purchaseAsset() {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                movieDetailsView.showPaymentPage(getAsset(), movieDetailsModel.getPurchaseButtons());
            }
        });
    }

    @Override
    public void purchaseThanksThursday() {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                movieDetailsView.showPaymentPage(getAsset(), movieDetailsModel.getThanksButtons());
            }
        });
    }

    @Override
    public void playAsset(final boolean isSD) {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                PurchaseOptions.Button[] playButtons = movieDetailsModel.getPlayButtons();
                String embedCode = PaymentUtils.getEmbedCode(playButtons, isSD);
                String entitlementId = PaymentUtils.getEntitlementId(playButtons, isSD);
                // An asset flagged to start from the beginning or already watched to completion
                // starts at 0 with resume false; otherwise playback resumes at the stored progress
                // with resume true.
                if (bookmarkModel.shouldAssetStartFromBegining(embedCode, getAsset())
                        || bookmarkModel.isAssetCompletedWatching(embedCode, getAsset()))  {
                    movieDetailsView.startPlaybackFlow(movieDetailsModel.getAsset(), embedCode,
                            entitlementId, 0, false);
                } else {
                    movieDetailsView.startPlaybackFlow(movieDetailsModel.getAsset(), embedCode,
                            entitlementId, bookmarkModel.getAssetWatchProgress(embedCode), true);
                }
            }
        });
    }

    @Override
    public void playTrailer() {
        // Scans the extra buttons of the cached purchase options. The last trailer button that has
        // a consume entry wins; with none, an empty embed code is passed on.
        List<PurchaseOptions.Button> buttons = DetailsUtils.getExtraButtons(purchaseOptions);
        String trailerConsume = "";
        for (PurchaseOptions.Button button : buttons) {
            if (button.consume != null && button.consume.length > 0) {
                PurchaseOptions.Consume consume = button.consume[0];
                if ("trailer".equalsIgnoreCase(button.type)) {
                    trailerConsume = consume.getEmbedCode();
                }
            }
        }

        movieDetailsView.startTrailerPlaybackFlow(
                movieDetailsModel.getAsset(),
                trailerConsume,
                0, false);
    }

    @Override
    public void playExtraAsset(ExtraAssetItem extraAsset) {
        // Extras always start at 0 without resume, using the embed code that parsePurchaseButtons
        // took from getRelevantEmbedCode.
        movieDetailsView.startTrailerPlaybackFlow(movieDetailsModel.getAsset(),
                extraAsset.getEmbedCode(),
                0, false);
    }

    @Override
    public void refreshBookmark() {
        // The indicator is shown here only before the first onPageStart.
        if (isResumeView) movieDetailsView.showLoadingDetails();
        movieDetailsModel.requestBookmark(new Callback<UserBookmark[], BPMException>() {
            @Override
            public void onResponded(UserBookmark[] userBookmarks) {
                if (isResumeView) movieDetailsView.hideLoadingDetails();

                BookmarkManager.getInstance().setBookmarkRecords(Arrays.asList(userBookmarks));
            }

            @Override
            public void onErrorResponded(BPMException e) {
                // As on success: after the first page start the page flow owns the indicator.
                if (isResumeView) movieDetailsView.hideLoadingDetails();
            }
        });
    }

    @Override
    public void onLoggedIn() {
        onPageStart(assetId);
    }

    @Override
    public boolean isRestrictedPlayback(String quality) {
        return ApigeeUtils.isPlaybackRestricted(apigeeAsset, quality);
    }

    @Override
    public String getRestrictedReasonIfAny(String quality) {
        return ApigeeUtils.getRestrictedReasonIfAny(apigeeAsset, quality);
    }

    /**
     * Draws the purchase, play and price buttons, the extras list, the trailer icon, the HD
     * warning and the watch progress. A null purchaseOptions, as passed by refreshPurchaseData,
     * takes the no-play-button branch at the end.
     */
    private void parsePurchaseButtons(PurchaseOptions purchaseOptions) {
        PurchaseOptions.Button[] buttons = PaymentUtils.getButtons(purchaseOptions, movieDetailsModel.getAsset().id);
        PaymentButtonDisplayData paymentButtonDisplayData = PaymentUtils.getPaymentButtonDisplayData(buttons);
        movieDetailsView.showPurchaseOrPlayButtons(paymentButtonDisplayData.getPurchasePlayButtons(),
                paymentButtonDisplayData.getRentPrice(),
                paymentButtonDisplayData.getPurchasePrice());

        List<ExtraAssetItem> extraAssetItems = new ArrayList<ExtraAssetItem>();
        List<PurchaseOptions.Button> extraButtons = DetailsUtils.getExtraButtons(purchaseOptions);
        boolean haveTrailer = false;

        // The thanks area is only ever shown here, never hidden.
        if (ApigeeUtils.isThanksAsset(apigeeAsset)) {
            movieDetailsView.showThanksInfoArea();
        }

        String trailerPrefetchUri = "";
        if (apigeeAsset != null
                && apigeeAsset.renditions != null
                && apigeeAsset.renditions.consume != null
                && apigeeAsset.renditions.consume.length > 0
                && apigeeAsset.renditions.consume[0] != null
                && apigeeAsset.renditions.consume[0].embedCode != null) {
            trailerPrefetchUri = apigeeAsset.renditions.consume[0].embedCode;
        }
        // Buttons with no consume entries are skipped and only the first consume of each is used.
        // For example, extras [trailer, bonus] give two items, with the price hidden on the
        // trailer and the trailer icon left as it is.
        for (PurchaseOptions.Button button : extraButtons) {
            if (button.consume == null || button.consume.length <= 0) {
                continue;
            }

            PurchaseOptions.Consume consume = button.consume[0];

            boolean showPrice = true;
            if ("trailer".equalsIgnoreCase(button.type)) {
                showPrice = false;
                haveTrailer = true;
            }
            ExtraAssetItem extraAssetItem = new ExtraAssetItem(
                    consume.assetId,
                    consume.assetName,
                    "", consume.getRelevantEmbedCode(), showPrice);
            extraAssetItems.add(extraAssetItem);
        }
        // The trailer icon is only hidden here; nothing in this method makes it visible.
        if (!haveTrailer) {
            movieDetailsView.setTrailerIconVisibility(false);
        }
        movieDetailsView.showExtraAssetsList(extraAssetItems);

        PurchaseOptions.Button[] playButtons = PaymentUtils.getButtonsWithType(buttons, "play");
        // A play button means the asset can be watched, so the wishlist icon gives way to the
        // finish time and the HD warning follows the "HD" restriction.
        if (playButtons.length > 0) {
            movieDetailsView.hideWishlistStatus();
            movieDetailsView.showFinishWatchingTime(playButtons);
            movieDetailsView.showHdWarming(isRestrictedPlayback("HD"));
            Consume[] consumes = EntitlementManager.getInstance().getEntitledConsumes(apigeeAsset);
            // Progress shows only when the first entitled consume is marked watched and the
            // duration is positive. For example, progress 600 with a duration of 6000 is drawn; a
            // duration of 0 hides it.
            if (consumes.length > 0 && BookmarkManager.getInstance().isAssetWatched(consumes[0].embedCode)
                    && apigeeAsset.getDuration() > 0) {
                movieDetailsView.showBookmarkProgress(bookmarkModel.getAssetWatchProgress(consumes[0].embedCode), apigeeAsset.getDuration());
            } else {
                movieDetailsView.hideBookmarkProgress();
            }
        } else {
            // Without a play button the HD warning, finish time and progress are all cleared.
            movieDetailsView.showHdWarming(false);
            movieDetailsView.hideFinishWatchingTime();
            movieDetailsView.hideBookmarkProgress();
        }
    }

    /**
     * The request ids are chosen each time the flow asks for them: five for logged-in users, and
     * only asset, reviews and purchase data for logged-out users.
     */
    private class LoadAssetDetailsFlow extends ParallelRequestsFlow {
        @Override
        protected List<String> getRequestIds() {
            return movieDetailsModel.isLoggedIn() ? Arrays.asList("LOAD_ASSET", "LOAD_REVIEWS", "REQUEST_BOOKMARK",
                    "LOAD_PURCHASED_DATA", "LOAD_WISHLIST_ID") :
                    Arrays.asList("LOAD_ASSET", "LOAD_REVIEWS", "LOAD_PURCHASED_DATA");
        }
    }

   }
