/*
 * Binds ParentalRatingView's rating icon and rating text by id for ButterKnife and sets both to
 * null on unbind.
 */
package au.com.peltebex.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ParentalRatingView$$ViewBinder<T extends ParentalRatingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the inflated layout must contain both ids.
    view = finder.findRequiredView(source, R.id.ratingIcon, "field 'ratingIcon'");
    target.ratingIcon = finder.castView(view, R.id.ratingIcon, "field 'ratingIcon'");
    view = finder.findRequiredView(source, R.id.ratingText, "field 'ratingText'");
    target.ratingText = finder.castView(view, R.id.ratingText, "field 'ratingText'");
  }

  @Override public void unbind(T target) {
    target.ratingIcon = null;
    target.ratingText = null;
  }
}
