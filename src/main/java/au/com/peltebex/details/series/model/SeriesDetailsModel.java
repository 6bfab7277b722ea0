/*
 * Data side of the series details screen: it fetches a series, the user's wishlist entry and
 * bookmarks through callbacks, and keeps the selected page index, the last loaded series and a
 * local wishlist flag that synchronizeWishlist sends to the wishlist service.
 */
package au.com.peltebex.details.series.model;

import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.UserModel;
import au.com.peltebex.data.UserBookmark;

public interface SeriesDetailsModel extends UserModel {

    void requestSeriesDetails(String assetId, Callback<SeriesAsset, BPMException> callback);

    int getSelectedPageIndex();

    void setSelectedPageIndex(int index);


    SeriesAsset getAsset();

    void toggleWishlistStatus();


    void synchronizeWishlist();

    void requestWishlistId(String assetId, Callback<WishlistIds, BPMException> callback);

    void requestBookmark(Callback<UserBookmark[], BPMException> callback);


    boolean isWishlistAdded();

    void setWishlistAdded(boolean addedToWishlist);
}
