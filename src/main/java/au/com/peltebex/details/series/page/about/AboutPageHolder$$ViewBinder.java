/*
 * Connects each widget field of AboutPageHolder to its view in the inflated page layout and clears
 * those fields again. bind finds every id in source, casts it to the field's declared type and
 * assigns it; unbind sets the same fifteen fields back to null. Each id and field pair here
 * matches a @Bind annotation in AboutPageHolder, so adding, renaming or retyping such a field
 * needs the matching lines changed here too.
 */
package au.com.peltebex.details.series.page.about;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.details.common.view.CastingList;
import au.com.peltebex.details.common.view.GenreListView;
import au.com.peltebex.details.common.view.ReviewList;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.details.common.view.TomatometerView;
import au.com.peltebex.details.common.view.WishlistButtonView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

/**
 * T may be AboutPageHolder or a subclass, and the binder writes the holder's package-private
 * fields directly, which is why it sits in the same package.
 */
public class AboutPageHolder$$ViewBinder<T extends AboutPageHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reused variable carries each found view from findRequiredView to castView.
        View view;
        // findRequiredView fails instead of returning null when the id is absent from source; the
        // quoted text names the field in that failure message.
        view = finder.findRequiredView(source, R.id.series_details_poster_image, "field 'posterImage'");
        // castView checks the found view against the field type, so a layout that puts another
        // widget class under this id fails at bind time rather than later.
        target.posterImage = (NetworkImageView) finder.castView(view, R.id.series_details_poster_image, "field 'posterImage'");
        view = finder.findRequiredView(source, R.id.series_title, "field 'seriesTitle'");
        target.seriesTitle = (TextView) finder.castView(view, R.id.series_title, "field 'seriesTitle'");
        view = finder.findRequiredView(source, R.id.genre_list, "field 'genreListView'");
        target.genreListView = (GenreListView) finder.castView(view, R.id.genre_list, "field 'genreListView'");
        view = finder.findRequiredView(source, R.id.review_list, "field 'reviewList'");
        target.reviewList = (ReviewList) finder.castView(view, R.id.review_list, "field 'reviewList'");
        view = finder.findRequiredView(source, R.id.cast_list, "field 'castingList'");
        target.castingList = (CastingList) finder.castView(view, R.id.cast_list, "field 'castingList'");
        view = finder.findRequiredView(source, R.id.taglist, "field 'tagList'");
        target.tagList = (TagList) finder.castView(view, R.id.taglist, "field 'tagList'");
        view = finder.findRequiredView(source, R.id.tomatometer, "field 'tomatometerView'");
        target.tomatometerView = (TomatometerView) finder.castView(view, R.id.tomatometer, "field 'tomatometerView'");
        view = finder.findRequiredView(source, R.id.parental_rating_view, "field 'parentalRatingView'");
        target.parentalRatingView = (ParentalRatingView) finder.castView(view, R.id.parental_rating_view, "field 'parentalRatingView'");
        view = finder.findRequiredView(source, R.id.description, "field 'descriptionView'");
        target.descriptionView = (TextView) finder.castView(view, R.id.description, "field 'descriptionView'");
        // The three section lines are plain View fields, so the found view is assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.parental_rating_section_line, "field 'parentalRatingSectionLine'");
        target.parentalRatingSectionLine = view;
        view = finder.findRequiredView(source, R.id.wishlist_button_section_line, "field 'wishlistButtonSectionLine'");
        target.wishlistButtonSectionLine = view;
        view = finder.findRequiredView(source, R.id.cast_list_section_line, "field 'castListSectionLine'");
        target.castListSectionLine = view;
        view = finder.findRequiredView(source, R.id.wishlist_button, "field 'wishlistButtonView'");
        target.wishlistButtonView = (WishlistButtonView) finder.castView(view, R.id.wishlist_button, "field 'wishlistButtonView'");
        view = finder.findRequiredView(source, R.id.recommendation_label, "field 'textviewRecommendations'");
        target.textviewRecommendations = (TextView) finder.castView(view, R.id.recommendation_label, "field 'textviewRecommendations'");
        // The cast targets the support library GridLayout imported above; a layout using another
        // grid class under this id would fail here.
        view = finder.findRequiredView(source, R.id.gridview_recommendations, "field 'gridviewRecommendations'");
        target.gridviewRecommendations = (GridLayout) finder.castView(view, R.id.gridview_recommendations, "field 'gridviewRecommendations'");
    }

    /**
     * Dropping the references lets the views be collected once the page is gone; any access to
     * these fields after unbind sees null.
     */
    @Override
    public void unbind(T target) {
        target.posterImage = null;
        target.seriesTitle = null;
        target.genreListView = null;
        target.reviewList = null;
        target.castingList = null;
        target.tagList = null;
        target.tomatometerView = null;
        target.parentalRatingView = null;
        target.descriptionView = null;
        target.parentalRatingSectionLine = null;
        target.wishlistButtonSectionLine = null;
        target.castListSectionLine = null;
        target.wishlistButtonView = null;
        target.textviewRecommendations = null;
        target.gridviewRecommendations = null;
    }
}
