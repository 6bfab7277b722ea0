/*
 * Fills the twelve view fields of an episode row from its item view, and clears them again. bind
 * looks up each id with findRequiredView, which fails with a message naming the field when the
 * view is absent. It then casts the view to the type the field declares and assigns it to the
 * target. unbind sets every one of the twelve fields back to null. Every field is required, so a
 * row layout without any one of these ids cannot be bound.
 */
package au.com.peltebex.details.series.page.season;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.EpisodeProgressView;

import butterknife.ButterKnife;

/**
 * The type bound allows EpisodeViewholder or any subclass of it as the target.
 */
public class SeasonPageHolder$EpisodeViewholder$$ViewBinder<T extends SeasonPageHolder.EpisodeViewholder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines works the same way: find by id, then cast with the same id and field
    // label, so a failed cast reports which field it was for.
    view = (View) finder.findRequiredView(source, R.id.episode_number, "field 'episodeNumber'");
    target.episodeNumber = (TextView) finder.castView(view, R.id.episode_number, "field 'episodeNumber'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.episode_progress, "field 'episodeProgressView'");
    target.episodeProgressView = (EpisodeProgressView) finder.castView(view, R.id.episode_progress, "field 'episodeProgressView'");
    view = (View) finder.findRequiredView(source, R.id.img_expansion_indicator, "field 'imgExpansionIndicator'");
    target.imgExpansionIndicator = (ImageView) finder.castView(view, R.id.img_expansion_indicator, "field 'imgExpansionIndicator'");
    view = (View) finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.description, "field 'description'");
    view = (View) finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = (TextView) finder.castView(view, R.id.year, "field 'year'");
    view = (View) finder.findRequiredView(source, R.id.runtime, "field 'runtime'");
    target.runtime = (TextView) finder.castView(view, R.id.runtime, "field 'runtime'");
    view = (View) finder.findRequiredView(source, R.id.parental_rating, "field 'parentalRatingView'");
    target.parentalRatingView = (ParentalRatingView) finder.castView(view, R.id.parental_rating, "field 'parentalRatingView'");
    view = (View) finder.findRequiredView(source, R.id.purchase_btns_container, "field 'purchaseBtnsContainer'");
    target.purchaseBtnsContainer = (GridLayout) finder.castView(view, R.id.purchase_btns_container, "field 'purchaseBtnsContainer'");
    // The layout id lastWatchingTime fills the field finishWatchingBy, so the id and the field
    // name differ on this pair.
    view = (View) finder.findRequiredView(source, R.id.lastWatchingTime, "field 'finishWatchingBy'");
    target.finishWatchingBy = (TextView) finder.castView(view, R.id.lastWatchingTime, "field 'finishWatchingBy'");
    // This view is not cast, because the field is declared as a plain View and takes the found
    // view directly.
    view = (View) finder.findRequiredView(source, R.id.expand_episode_layout, "field 'expandEpisodeLayout'");
    target.expandEpisodeLayout = view;
    view = (View) finder.findRequiredView(source, R.id.bookmark_progress, "field 'bookmarkProgressView'");
    target.bookmarkProgressView = (BookmarkProgressView) finder.castView(view, R.id.bookmark_progress, "field 'bookmarkProgressView'");
  }

  /**
   * Clears all twelve fields that bind set, so the holder keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.episodeNumber = null;
    target.title = null;
    target.episodeProgressView = null;
    target.imgExpansionIndicator = null;
    target.description = null;
    target.year = null;
    target.runtime = null;
    target.parentalRatingView = null;
    target.purchaseBtnsContainer = null;
    target.finishWatchingBy = null;
    target.expandEpisodeLayout = null;
    target.bookmarkProgressView = null;
  }
}
