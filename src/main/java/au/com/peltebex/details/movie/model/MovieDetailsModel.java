/*
 * Declares the data side of the movie details screen. Its request methods fetch an asset, reviews,
 * wishlist ids, purchase options and bookmarks, and each reports a result or a BPMException to its
 * callback. Its getters expose what those requests cached, such as the asset and the purchase,
 * rent, play and voucher button sets. It also carries a local wishlist flag that can be toggled
 * and then synchronized.
 */
package au.com.peltebex.details.movie.model;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.details.common.mvp.DetailsModel;

public interface MovieDetailsModel extends DetailsModel {

    void requestAsset(String assetId, Callback<ApigeeAsset, BPMException> callback);

    void toggleWishlistStatus();

    void synchronizeWishlist();

    void requestReviews(String assetId, Callback<UserReviews, BPMException> callback);

    void requestWishlistId(String assetId, Callback<WishlistIds, BPMException> callback);

    void requestPurchaseOptions(String assetId, Callback<PurchaseOptionsResponse, BPMException> callback);

    void requestBookmark(Callback<UserBookmark[], BPMException> callback);

    @Override
    void seamlessLogin(UserManager.LogInListener listener);

    boolean isParentalControlPassed();

    boolean isWishlistAdded();

    void setWishlistAdded(boolean addedToWishlist);

    ApigeeAsset getAsset();

    PurchaseOptions.Button[] getPurchaseButtons();

    PurchaseOptions.Button[] getThanksButtons();

    PurchaseOptions.Button[] getRentButtons();

    PurchaseOptions.Button[] getPlayButtons();

    PurchaseOptions.Button[] getRedeemThanksVoucherButtons();


}
