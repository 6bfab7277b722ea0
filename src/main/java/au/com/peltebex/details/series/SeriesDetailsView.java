/*
 * Callbacks the series details screen implements so a presenter can push the loaded series with
 * its selected tab and wishlist state, errors, progress and login prompts.
 */
package au.com.peltebex.details.series;

import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.details.common.mvp.DetailsView;

public interface SeriesDetailsView extends DetailsView {

    void showSeriesDetails(int selectedIndex, SeriesAsset seriesAsset, boolean added);

    void showWishlistStatus(boolean addedToWishlist);

    @Override
    void showError(String message);

    void showProgress();

    void hideProgress();

    @Override
    void showQuickLogin();


}
