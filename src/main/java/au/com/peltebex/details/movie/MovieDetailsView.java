/*
 * Declares what the movie details screen must be able to show or hide. This covers loading state,
 * the movie's details and recommendations, reviews, extras, bookmark progress, wishlist status,
 * and the purchase, rent and play controls. It extends DetailsView, and several calls come in show
 * and hide pairs for the same area of the screen.
 */
package au.com.peltebex.details.movie;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.common.mvp.DetailsView;

import java.util.List;

/**
 * View part of MVP for details page
 */
public interface MovieDetailsView extends DetailsView {

    void setLoginToAccessButtonVisible(boolean visible);

    void setPurchasePlayButtonsContainerVisible(boolean visible);

    void showLoadingDetails();

    void hideLoadingDetails();

    void showMovieDetails(ApigeeAsset asset);

    void showReccomendationItemDetails(List<ApigeeAsset> recommendedAssets);

    void updateRentOrBuyButtons(float rentPrice, float buyPrice);

    void showReviews(UserReviews reviews);

    void showExtraAssetsList(List<ExtraAssetItem> extraAssetItems);

    void showPersonBiography(String bioUrl);

    void setTrailerIconVisibility(boolean visibility);

    void showThanksInfoArea();

    void showBookmarkProgress(long position, long duration);

    void hideBookmarkProgress();

    void showFinishWatchingTime(PurchaseOptions.Button[] watchingOptions);

    void hideFinishWatchingTime();

    void hideReviews();

    /**
     * Takes the buttons to show as a list of integers, together with a rent price and a final
     * price; hidePurchaseAndPlayButtons is its counterpart.
     */
    void showPurchaseOrPlayButtons(List<Integer> buttons, float rentPrice, float finalPrice);

    void hidePurchaseAndPlayButtons();

    void showWishlistStatus(boolean wishlisted);

    void hideWishlistStatus();

    void showPaymentPage(ApigeeAsset asset, PurchaseOptions.Button[] optionsButtons);

    void showHdWarming(boolean warmingHd);

    void showGeneratingPlayerToken();
}
