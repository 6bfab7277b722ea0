package au.com.peltebex.details.series;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.apigee.ApigeeSeriesUtils;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.common.viewholder.PageHolder;
import au.com.peltebex.details.series.model.SeriesDetailsModel;
import au.com.peltebex.details.series.page.about.AboutPageHolder;
import au.com.peltebex.details.series.page.season.SeasonPageHolder;
import au.com.peltebex.details.series.presenter.SeriesDetailsPresenter;

public class SeriesDetailsPageAdapter extends PagerAdapter {

    /**
     * Live page holders keyed by pager position. instantiateItem adds them and destroyItem removes
     * them, so an entry exists only while the pager keeps that page attached.
     */
    private SparseArray<PageHolder<?>> map = new SparseArray<PageHolder<?>>();
    private SeriesAsset seriesAsset;
    private SeriesDetailsPresenter seriesDetailsPresenter;
    private SeriesDetailsModel seriesDetailsModel;

    public SeriesDetailsPageAdapter(SeriesDetailsPresenter presenter, SeriesDetailsModel seriesDetailsModel) {

        this.seriesDetailsPresenter = presenter;
        this.seriesDetailsModel = seriesDetailsModel;
    }

    /**
     * Return the number of pages in the series that needs to be shown on the view
     * pager(total number of season + about page)
     */
    @Override
    public final int getCount() {
        // Page 0 is the overview and the seasons follow it, so a series with three seasons gives
        // four pages. With no asset set, the pager shows no pages.
        return seriesAsset != null ? ApigeeSeriesUtils.getSeasonCount(seriesAsset) + 1 : 0;
    }


    /**
     * This does not call notifyDataSetChanged, so the pager only sees the new page count once the
     * caller notifies it.
     */
    public void setSeriesAsset(SeriesAsset seriesAsset) {
        this.seriesAsset = seriesAsset;
    }


    /**
     * Only the overview page at position 0 shows wishlist state. If that page is not instantiated,
     * nothing happens here; bindAsset reads the model's flag when the page is built.
     */
    public void showWishlistStatus(boolean isSeriesinWishlist) {
        if (map.get(0) != null) {
            AboutPageHolder holder = (AboutPageHolder) map.get(0);
            holder.showWishlistStatus(isSeriesinWishlist);
        }
    }


    /**
     * Simply returns the placeholder with current index and append it to the view
     * pager(Called every time a page becomes eligible to be displayed in view pager)
     *
     * @param container {@link ViewPager} that user sees while scrolling the page
     * @param position  Position of the page we are going to display
     * @return PageHolder
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        PageHolder<?> holder = null;

        if (position == 0) {
            holder = new AboutPageHolder(seriesDetailsPresenter, seriesDetailsModel, container, seriesAsset);
        } else {
            // Pager positions are one ahead of season indexes, so position 1 shows season 0.
            holder = new SeasonPageHolder(container, seriesAsset, ApigeeSeriesUtils.getSeasonAt(seriesAsset, position - 1));
        }


        // The holder must be attached before it is returned, because isViewFromObject matches a
        // page by its holder's root view.
        holder.addToParent(container);

        // This replaces any holder stored earlier at the same position.
        map.put(position, holder);

        return holder;
    }


    /**
     * Destroy the page holder and remove it for the view pager(Called every time a page
     * becomes not eligible for display in view pager, we destroy those instances to ensure
     * that only eligible pages stays on view)
     *
     * @param container {@link ViewPager} Page that we will remove
     * @param position  Position of the page
     * @param object    Page instance that we just removed
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Only holders are detached and dropped from the map; any other object is ignored.
        if (object instanceof PageHolder) {
            PageHolder<?> holder = (PageHolder<?>) object;
            holder.removeFromParent();
            map.remove(position);
        }
    }

    /**
     * Gets the current title of the page without instantiating it
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String strTitle = "";
        if (position == 0) {
            strTitle = "Overview";
        } else {
            // Same one-ahead mapping as instantiateItem. A position with no season gives an empty
            // title.
            SeasonAsset season = ApigeeSeriesUtils.getSeasonAt(seriesAsset, position - 1);
            if (season != null) {

                // An alternative name takes priority. A null or empty altName falls back to
                // "Season " plus the season number.
                if (!TextUtils.isEmpty(season.altName)) {
                    strTitle = season.altName;
                } else {
                    strTitle = "Season " + ApigeeSeriesUtils.getSeasonNumber(season);
                }

            }

        }
        return strTitle;
    }

    /**
     * We have AboutPageHolder and SeasonPageHolder that will be eligible to be displayed
     * in our view pager
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the view is exactly its holder's root; a non-holder object
        // never matches.
        return object instanceof PageHolder && ((PageHolder) object).getRoot() == view;
    }


    /**
     * Gets the page holder instance at submitted position
     *
     * @param position Position of the page
     * @return PageHolder instance
     */
    public PageHolder<?> getPageHolder(int position) {
        // Returns null when the page at this position is not currently instantiated.
        return map.get(position);
    }
}
