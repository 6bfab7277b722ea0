/*
 * Shows the About page of a series: once the layout's widgets are bound, bindAsset fills poster,
 * title, genres, synopsis, cast, tags, scores and rating from the series and sets the wishlist
 * button from the model's flag. Clicks on that button go to the presenter, and showWishlistStatus
 * lets the pager adapter redraw the button later. Reviews arrive separately through bindReviews,
 * which also reveals the divider that bindAsset hides. A recommendations grid can be built from a
 * list of assets, one tile cell per asset.
 */
package au.com.peltebex.details.series.page.about;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.BPMVideoTile;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.common.viewholder.PageHolder;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.details.common.view.CastingList;
import au.com.peltebex.details.common.view.GenreListView;
import au.com.peltebex.details.common.view.ReviewList;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.details.common.view.TomatometerView;
import au.com.peltebex.details.common.view.WishlistButtonView;
import au.com.peltebex.details.series.model.SeriesDetailsModel;
import au.com.peltebex.details.series.presenter.SeriesDetailsPresenter;
import au.com.peltebex.network.VolleyManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class AboutPageHolder extends PageHolder<SeriesAsset> {

    @Bind(R.id.series_details_poster_image)
    NetworkImageView posterImage;

    @Bind(R.id.series_title)
    TextView seriesTitle;

    @Bind(R.id.genre_list)
    GenreListView genreListView;

    @Bind(R.id.review_list)
    ReviewList reviewList;

    @Bind(R.id.cast_list)
    CastingList castingList;

    @Bind(R.id.taglist)
    TagList tagList;

    @Bind(R.id.tomatometer)
    TomatometerView tomatometerView;

    @Bind(R.id.parental_rating_view)
    ParentalRatingView parentalRatingView;

    @Bind(R.id.description)
    TextView descriptionView;

    @Bind(R.id.parental_rating_section_line)
    View parentalRatingSectionLine;

    @Bind(R.id.wishlist_button_section_line)
    View wishlistButtonSectionLine;

    @Bind(R.id.cast_list_section_line)
    View castListSectionLine;

    @Bind(R.id.wishlist_button)
    WishlistButtonView wishlistButtonView;

    @Bind(R.id.recommendation_label)
    TextView textviewRecommendations;

    @Bind(R.id.gridview_recommendations)
    GridLayout gridviewRecommendations;

    /**
     * Set by setData and must be non-null before buildGrid runs.
     */
    private List<ApigeeAsset> recommendedAssets;

    private SeriesDetailsPresenter seriesDetailsPresenter;

    private SeriesDetailsModel seriesDetailsModel;

    /**
     * While false, as initialised here, bindAsset hides the recommendations label instead of
     * building the grid.
     */
    private boolean shouldShowRecommendations = false;

    public AboutPageHolder(SeriesDetailsPresenter presenter, SeriesDetailsModel seriesDetailsModel, ViewGroup container, SeriesAsset seriesAsset) {
        super(container, R.layout.layout_series_about_page, seriesAsset);
        this.seriesDetailsPresenter = presenter;
        this.seriesDetailsModel = seriesDetailsModel;

    }

    @Override
    protected void bindAsset(SeriesAsset asset) {

        setImageUrl(posterImage, ApigeeUtils.getSeasonPosterUrl(asset));

        seriesTitle.setText(ApigeeUtils.getAssetTitle(asset));

        genreListView.setGenres(asset);

        descriptionView.setText(ApigeeUtils.getLongSynopsis(asset));

        castingList.setData(asset);

        tagList.setTags(ApigeeUtils.getTagLabels(asset));

        tomatometerView.setScores(asset);

        parentalRatingView.setRating(asset);

        // Hidden here; bindReviews shows it again only when at least one review exists.
        castListSectionLine.setVisibility(View.GONE);

        // Reads the flag from the model rather than the asset, so the button reflects the last
        // lookup or toggle.
        showWishlistStatus(seriesDetailsModel.isWishlistAdded());

        wishlistButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only reaches the presenter; the button is not redrawn here but when
                // showWishlistStatus is called.
                seriesDetailsPresenter.toggleWishlistStatus();
            }
        });

        if (shouldShowRecommendations) {

            setData(ApigeeUtils.createDummyAssetsList("tv"));
        } else {
            // Only the label is hidden; the grid view's own visibility is left as the layout sets
            // it.
            textviewRecommendations.setVisibility(View.GONE);
        }

    }


    public void setData(List<ApigeeAsset> assets) {
        recommendedAssets = assets;
        // buildGrid appends cells without removing existing ones, so each call adds another full
        // set.
        buildGrid();
    }


    private void buildGrid() {

        for (int i = 0; i < recommendedAssets.size(); i++) {

            // Each cell is inflated against the grid, wrapped in a RecommendedHolder to bind its
            // tile, added, then filled with the asset's title and season poster.
            View cell = UIUtil.inflate(gridviewRecommendations, R.layout.cell_landscape_asset);
            RecommendedHolder holder = new RecommendedHolder(cell);
            gridviewRecommendations.addView(cell);
            holder.setData(ApigeeUtils.getAssetTitle(recommendedAssets.get(i)), ApigeeUtils.getSeasonPosterUrl(recommendedAssets.get(i)));
        }

        // Tablets get three columns; other devices keep the column count from the layout.
        if (DeviceUtil.isTablet()) {
            gridviewRecommendations.setColumnCount(3);
        }

        // Pad an odd number of cells with an invisible placeholder
        if (recommendedAssets.size() % 2 == 1) {
            // With 5 assets a sixth cell is added; INVISIBLE keeps its grid slot, unlike GONE, so
            // the last row stays aligned.
            View cell = UIUtil.inflate(gridviewRecommendations, R.layout.cell_landscape_asset);
            cell.setVisibility(View.INVISIBLE);
            gridviewRecommendations.addView(cell);
        }

    }

    @Override
    public void showError(String message) {
        // Error display goes to the inherited pageHelper.
        pageHelper.showError(message);
    }


    public void showWishlistStatus(boolean isWishlistAdded) {
        wishlistButtonView.setWishlistAdded(isWishlistAdded);

    }

    @Override
    public String getHeroPosterUrl() {

        // The hero image comes from pageAsset, inherited from PageHolder, not from a field of this
        // class.
        return ApigeeUtils.getHeroImageUrl(pageAsset);
    }


    public void bindReviews(UserReviews data) {

        // data must be non-null; an empty review list leaves the reviews and their divider
        // unchanged.
        if (data.getReviewList().size() > 0) {
            reviewList.setData(data);
            castListSectionLine.setVisibility(View.VISIBLE);
        }


    }


    public static class RecommendedHolder {

        @Bind(R.id.video_tile)
        BPMVideoTile mTile;

        public RecommendedHolder(View view) {
            // Binds mTile from the cell view, so the view must contain the video tile id.
            ButterKnife.bind(this, view);
        }

        public void setData(String title, String imageURL) {
            mTile.getTitle().setText(title);
            // The poster loads through the Volley image loader obtained from the tile's context.
            mTile.getPoster().setImageUrl(imageURL, VolleyManager.getInstance(mTile.getContext()).getImageLoader());
        }


    }


}
