/*
 * Declares the actions a movie details screen asks of its presenter. They cover attaching the
 * view, starting the page for an asset id, wishlist and bookmark refreshes, rent, purchase and
 * play actions, playback restriction checks by quality, and releasing pending work.
 */
package au.com.peltebex.details.movie.presenter;

import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.common.mvp.DetailsPresenter;
import au.com.peltebex.details.movie.MovieDetailsView;

public interface MovieDetailsPresenter extends DetailsPresenter {

    public void setView(MovieDetailsView summaryHomeView);

    public void onWishlistRefresh();

    public void refreshBookmark();

    public void rentAsset();

    public void purchaseAsset();

    /**
     * The flag is passed on to choose between the asset's play options by quality.
     */
    public void playAsset(boolean sd);

    public void release();

    public void syncWishlistStatusToServer();

    public void toggleWishlistStatus();

    public void onPersonNameClick(String personName);

    public void refreshPurchaseData();

    public void onLoginToAccessClick();

    public void onPageStart(String assetId);

    public void purchaseThanksThursday();

    public void playExtraAsset(ExtraAssetItem extraAssetItem);

    public void onPlaybackPermissionGranted();

    /**
     * The implementation calls this with the label "HD" when deciding whether to show the HD
     * warning.
     */
    boolean isRestrictedPlayback(String quality);

    public String getRestrictedReasonIfAny(String quality);

    void playTrailer();
}
