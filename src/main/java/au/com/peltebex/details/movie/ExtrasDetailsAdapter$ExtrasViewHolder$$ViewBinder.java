/*
 * Binds the four views of one extras card into an ExtrasViewHolder: poster image, title, duration
 * and parental rating. Each is found by id in the source view and cast to its field's type. Every
 * lookup is required, so the card layout must contain all four ids; unbind sets the fields back to
 * null.
 */
package au.com.peltebex.details.movie;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ExtrasDetailsAdapter$ExtrasViewHolder$$ViewBinder<T extends ExtrasDetailsAdapter.ExtrasViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poster_image, "field 'posterImageview'");
    target.posterImageview = finder.castView(view, R.id.poster_image, "field 'posterImageview'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textview_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textview_item_duration, "field 'textViewItemDuration'");
    target.textViewItemDuration = finder.castView(view, R.id.textview_item_duration, "field 'textViewItemDuration'");
    view = finder.findRequiredView(source, R.id.parental_rating, "field 'parentalRatingView'");
    target.parentalRatingView = finder.castView(view, R.id.parental_rating, "field 'parentalRatingView'");
  }

  @Override public void unbind(T target) {
    target.posterImageview = null;
    target.textViewTitle = null;
    target.textViewItemDuration = null;
    target.parentalRatingView = null;
  }
}
