/*
 * Loads a series details screen from three model requests and drives the wishlist toggle. A
 * wishlist lookup and a chain of an optional bookmark fetch followed by the series details fetch
 * are started without waiting for each other. Each finished branch bumps a shared counter, and the
 * view is filled only once both branches have reported. The wishlist branch counts on success and
 * on error alike, while a failed series details fetch ends the load with an error message instead.
 * Toggling the wishlist updates the model, repaints the view and then pushes the change to the
 * server.
 */
package au.com.peltebex.details.series.presenter;

import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.details.series.SeriesDetailsView;
import au.com.peltebex.details.series.model.SeriesDetailsModel;

import java.util.Arrays;

public class SeriesDetailsPresenterImpl implements SeriesDetailsPresenter {

    private String seriesAssetId;
    private SeriesDetailsModel seriesDetailsModel;
    private SeriesDetailsView seriesDetailsView;

    /**
     * Number of load branches finished since the last loadSeriesData call; the screen is shown
     * when it reaches 2 (wishlist plus series details).
     */
    private int requestFinishedCount = 0;

    public SeriesDetailsPresenterImpl(String seriesAssetId,
                                      SeriesDetailsView seriesDetailsView,
                                      SeriesDetailsModel seriesDetailsModel) {
        this.seriesAssetId = seriesAssetId;
        this.seriesDetailsModel = seriesDetailsModel;
        this.seriesDetailsView = seriesDetailsView;
    }

    @Override
    public void loadSeriesData(final int tabSelected) {
        seriesDetailsView.showProgress();
        // Reset before any request starts so each load counts its branches from zero.
        requestFinishedCount = 0;
        seriesDetailsModel.requestWishlistId(seriesAssetId,
                new Callback<WishlistIds, BPMException>() {
                    @Override
                    public void onResponded(WishlistIds wishlistIds) {
                        SeriesDetailsPresenterImpl.this.completedLoadSeriesStep(tabSelected);
                    }

                    @Override
                    public void onErrorResponded(BPMException e) {
                        // An error still counts as a finished step, so a failed wishlist lookup
                        // does not block the screen; the view then gets whatever wishlist flag the
                        // model holds.
                        SeriesDetailsPresenterImpl.this.completedLoadSeriesStep(tabSelected);
                    }
                });

        // Bookmarks are fetched only for a signed-in user; either way the series details request
        // follows, after the bookmark step when there is one.
        if (seriesDetailsModel.isLoggedIn()) {
            seriesDetailsModel.requestBookmark(new Callback<UserBookmark[], BPMException>() {
                @Override
                public void onResponded(UserBookmark[] userBookmarks) {
                    // Bookmark records are stored before the details request starts, so they are
                    // in place by the time the screen is shown.
                    BookmarkManager.getInstance().updateBookmarkRecords(Arrays.asList(userBookmarks));

                    SeriesDetailsPresenterImpl.this.loadSeriesDetails(tabSelected);
                }

                @Override
                public void onErrorResponded(BPMException e) {
                    // A bookmark failure is reported but not fatal: the load goes on to the series
                    // details.
                    SeriesDetailsPresenterImpl.this.
                            seriesDetailsView.showError("Failed to load bookmarks");

                    SeriesDetailsPresenterImpl.this.loadSeriesDetails(tabSelected);
                }
            });
        } else {
            loadSeriesDetails(tabSelected);
        }
    }

    private void loadSeriesDetails(final int tabSelected) {
        seriesDetailsModel.requestSeriesDetails(seriesAssetId,
                new Callback<SeriesAsset, BPMException>() {
                    @Override
                    public void onResponded(SeriesAsset seriesAsset) {
                        SeriesDetailsPresenterImpl.this.completedLoadSeriesStep(tabSelected);
                    }

                    @Override
                    public void onErrorResponded(BPMException e) {
                        // No step is counted here, so the counter stays below 2 and
                        // showSeriesDetails is not called for this load.
                        SeriesDetailsPresenterImpl.this.seriesDetailsView.hideProgress();
                        SeriesDetailsPresenterImpl.this.seriesDetailsView
                                .showError("Failed to load series asset.");
                    }
                });
    }

    private void completedLoadSeriesStep(int tabSelected) {
        this.requestFinishedCount++;
        // Example: wishlist reply (count 1) then series reply (count 2) shows the screen, in
        // either order. The asset and wishlist flag are read from the model, not from the callback
        // arguments.
        if (this.requestFinishedCount == 2) {
            this.seriesDetailsView.hideProgress();
            this.seriesDetailsView.showSeriesDetails(tabSelected,
                                                     seriesDetailsModel.getAsset(),
                                                     seriesDetailsModel.isWishlistAdded());
        }
    }

    @Override
    public void syncWishlistStatusToServer() {
        seriesDetailsModel.synchronizeWishlist();
    }

    @Override
    public void onWishlistRefresh() {
        seriesDetailsView.showWishlistStatus(seriesDetailsModel.isWishlistAdded());
    }

    @Override
    public void toggleWishlistStatus() {
        // Guests get a quick login prompt and the model's wishlist state is left unchanged.
        if (!seriesDetailsModel.isLoggedIn()) {
            // we show a quick login dialog
            seriesDetailsView.showQuickLogin();
        } else {
            seriesDetailsModel.toggleWishlistStatus();
            // The view is repainted from the model before the server call, so the new state shows
            // without waiting for the sync.
            seriesDetailsView.showWishlistStatus(seriesDetailsModel.isWishlistAdded());
            syncWishlistStatusToServer();
        }
    }
}
