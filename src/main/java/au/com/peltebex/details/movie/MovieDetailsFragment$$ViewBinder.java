/*
 * Copies views out of an inflated movie details layout into the fields of a MovieDetailsFragment,
 * and clears them again. bind looks up each required view by its resource id inside source. Where
 * a field is declared narrower than View, it casts the view to that type, and then stores it on
 * target. unbind sets the same fields back to null, so the fragment holds no view references after
 * it runs. The lookups here, the nulling lines in unbind and the fragment's @Bind fields have to
 * stay in step: a field added to one needs a matching line in the others.
 */
package au.com.peltebex.details.movie;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * The bound T lets this binder serve MovieDetailsFragment or any subclass, because it only writes
 * fields declared on MovieDetailsFragment and reaches them without reflection, which needs them to
 * be at least package-visible.
 */
public class MovieDetailsFragment$$ViewBinder<T extends au.com.peltebex.details.movie.MovieDetailsFragment> implements ViewBinder<T> {
  /**
   * source is the root view passed by the fragment. findRequiredView fails with an error that
   * quotes the field text given here, so a layout lacking any of these ids fails at bind time
   * rather than leaving a null field to crash later.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and assigns it before
    // the next lookup overwrites the variable.
    View view;
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'appBarLayout'");
    // castView converts the found View to the field's type, here AppBarLayout, and reports the
    // same field text if the layout puts a different widget class under this id.
    target.appBarLayout = finder.castView(view, R.id.appbarlayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.details_hero_image, "field 'detailsHeroImage'");
    target.detailsHeroImage = finder.castView(view, R.id.details_hero_image, "field 'detailsHeroImage'");
    view = finder.findRequiredView(source, R.id.player_icon, "field 'trailerPlayIcon'");
    target.trailerPlayIcon = finder.castView(view, R.id.player_icon, "field 'trailerPlayIcon'");
    view = finder.findRequiredView(source, R.id.movie_title, "field 'title'");
    target.title = finder.castView(view, R.id.movie_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.poster_image, "field 'posterImage'");
    target.posterImage = finder.castView(view, R.id.poster_image, "field 'posterImage'");
    view = finder.findRequiredView(source, R.id.taglist, "field 'tagList'");
    target.tagList = finder.castView(view, R.id.taglist, "field 'tagList'");
    view = finder.findRequiredView(source, R.id.tomatometer, "field 'tomatometerView'");
    target.tomatometerView = finder.castView(view, R.id.tomatometer, "field 'tomatometerView'");
    // The id and the field name differ here; errors name the field thanksInfoText, which is the
    // name to search for in the fragment.
    view = finder.findRequiredView(source, R.id.thursday_access_info_text_area, "field 'thanksInfoText'");
    target.thanksInfoText = finder.castView(view, R.id.thursday_access_info_text_area, "field 'thanksInfoText'");
    view = finder.findRequiredView(source, R.id.parental_rating_view, "field 'parentalRatingView'");
    target.parentalRatingView = finder.castView(view, R.id.parental_rating_view, "field 'parentalRatingView'");
    view = finder.findRequiredView(source, R.id.parental_rating_section_line, "field 'parentalRatingSectionLine'");
    target.parentalRatingSectionLine = finder.castView(view, R.id.parental_rating_section_line, "field 'parentalRatingSectionLine'");
    view = finder.findRequiredView(source, R.id.genre_list, "field 'genreListView'");
    target.genreListView = finder.castView(view, R.id.genre_list, "field 'genreListView'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.released_year, "field 'releasedYear'");
    target.releasedYear = finder.castView(view, R.id.released_year, "field 'releasedYear'");
    view = finder.findRequiredView(source, R.id.runtime, "field 'runtimeView'");
    target.runtimeView = finder.castView(view, R.id.runtime, "field 'runtimeView'");
    view = finder.findRequiredView(source, R.id.wishlist_button, "field 'wishlistButton'");
    target.wishlistButton = finder.castView(view, R.id.wishlist_button, "field 'wishlistButton'");
    view = finder.findRequiredView(source, R.id.wishlist_button_section_line, "field 'wishlistButtonSectionLine'");
    target.wishlistButtonSectionLine = finder.castView(view, R.id.wishlist_button_section_line, "field 'wishlistButtonSectionLine'");
    view = finder.findRequiredView(source, R.id.cast_list, "field 'castingList'");
    target.castingList = finder.castView(view, R.id.cast_list, "field 'castingList'");
    view = finder.findRequiredView(source, R.id.extras_list, "field 'extrasList'");
    target.extrasList = finder.castView(view, R.id.extras_list, "field 'extrasList'");
    view = finder.findRequiredView(source, R.id.cast_list_section_line, "field 'castListSectionLine'");
    target.castListSectionLine = finder.castView(view, R.id.cast_list_section_line, "field 'castListSectionLine'");
    view = finder.findRequiredView(source, R.id.review_list, "field 'reviewList'");
    target.reviewList = finder.castView(view, R.id.review_list, "field 'reviewList'");
    // The window container is stored as the fragment's SystemInsetsFrameLayout, whose inset
    // callback the fragment uses to pad its toolbar.
    view = finder.findRequiredView(source, R.id.window_container, "field 'systemInsetsFrameLayout'");
    target.systemInsetsFrameLayout = finder.castView(view, R.id.window_container, "field 'systemInsetsFrameLayout'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    // content, both login buttons, purchaseArea and videoPlayMeta are declared as plain View in
    // the fragment, so they are assigned without a cast.
    target.content = view;
    view = finder.findRequiredView(source, R.id.login_to_access_rent, "field 'loginToAccessRentButton'");
    target.loginToAccessRentButton = view;
    view = finder.findRequiredView(source, R.id.login_to_access_purchase, "field 'loginToAccessPurchaseButton'");
    target.loginToAccessPurchaseButton = view;
    view = finder.findRequiredView(source, R.id.thanks_purchase_button, "field 'thanksPurchaseButton'");
    target.thanksPurchaseButton = finder.castView(view, R.id.thanks_purchase_button, "field 'thanksPurchaseButton'");
    view = finder.findRequiredView(source, R.id.purchase_play_container, "field 'purchasePlayContainer'");
    target.purchasePlayContainer = finder.castView(view, R.id.purchase_play_container, "field 'purchasePlayContainer'");
    view = finder.findRequiredView(source, R.id.hd_movies_message, "field 'hdMovieWarning'");
    target.hdMovieWarning = finder.castView(view, R.id.hd_movies_message, "field 'hdMovieWarning'");
    view = finder.findRequiredView(source, R.id.bookmark_progress, "field 'bookmarkProgressView'");
    target.bookmarkProgressView = finder.castView(view, R.id.bookmark_progress, "field 'bookmarkProgressView'");
    view = finder.findRequiredView(source, R.id.finish_watching_by, "field 'finishWatchingBy'");
    target.finishWatchingBy = finder.castView(view, R.id.finish_watching_by, "field 'finishWatchingBy'");
    view = finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.purchase_area, "field 'purchaseArea'");
    target.purchaseArea = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.video_play_meta, "field 'videoPlayMeta'");
    target.videoPlayMeta = view;
    view = finder.findRequiredView(source, R.id.recommendation_label, "field 'textviewRecommendations'");
    target.textviewRecommendations = finder.castView(view, R.id.recommendation_label, "field 'textviewRecommendations'");
    view = finder.findRequiredView(source, R.id.gridview_recommendations, "field 'gridviewRecommendations'");
    target.gridviewRecommendations = finder.castView(view, R.id.gridview_recommendations, "field 'gridviewRecommendations'");
  }

  /**
   * Nulls every field set in bind and nothing else, so a view tree that has been let go is not
   * kept alive through the fragment; order between these lines does not matter.
   */
  @Override
  public void unbind(T target) {
    target.appBarLayout = null;
    target.detailsHeroImage = null;
    target.trailerPlayIcon = null;
    target.title = null;
    target.posterImage = null;
    target.tagList = null;
    target.tomatometerView = null;
    target.thanksInfoText = null;
    target.parentalRatingView = null;
    target.parentalRatingSectionLine = null;
    target.genreListView = null;
    target.description = null;
    target.releasedYear = null;
    target.runtimeView = null;
    target.wishlistButton = null;
    target.wishlistButtonSectionLine = null;
    target.castingList = null;
    target.extrasList = null;
    target.castListSectionLine = null;
    target.reviewList = null;
    target.systemInsetsFrameLayout = null;
    target.content = null;
    target.loginToAccessRentButton = null;
    target.loginToAccessPurchaseButton = null;
    target.thanksPurchaseButton = null;
    target.purchasePlayContainer = null;
    target.hdMovieWarning = null;
    target.bookmarkProgressView = null;
    target.finishWatchingBy = null;
    target.feedbackLayout = null;
    target.purchaseArea = null;
    target.scrollView = null;
    target.videoPlayMeta = null;
    target.textviewRecommendations = null;
    target.gridviewRecommendations = null;
  }
}
