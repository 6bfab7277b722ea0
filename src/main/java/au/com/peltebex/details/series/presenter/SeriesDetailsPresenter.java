/*
 * Presenter contract for loading a series screen and managing its wishlist state.
 */
package au.com.peltebex.details.series.presenter;

public interface SeriesDetailsPresenter {
    void loadSeriesData(int tabSelected);

    void syncWishlistStatusToServer();

    void onWishlistRefresh();

    void toggleWishlistStatus();

}
