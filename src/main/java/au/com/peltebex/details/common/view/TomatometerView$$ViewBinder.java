/*
 * Binds a TomatometerView's critics and audience icon and rating fields to views found by id in
 * the source, and clears all four on unbind. Each lookup is required, so a missing id or a view of
 * another type fails naming the field.
 */
package au.com.peltebex.details.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class TomatometerView$$ViewBinder<T extends au.com.peltebex.details.common.view.TomatometerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.critics_icon, "field 'criticsIcon'");
    target.criticsIcon = finder.castView(view, R.id.critics_icon, "field 'criticsIcon'");
    view = finder.findRequiredView(source, R.id.critics_rating, "field 'criticsRating'");
    target.criticsRating = finder.castView(view, R.id.critics_rating, "field 'criticsRating'");
    view = finder.findRequiredView(source, R.id.audience_icon, "field 'audienceIcon'");
    target.audienceIcon = finder.castView(view, R.id.audience_icon, "field 'audienceIcon'");
    view = finder.findRequiredView(source, R.id.audience_rating, "field 'audienceRating'");
    target.audienceRating = finder.castView(view, R.id.audience_rating, "field 'audienceRating'");
  }

  /**
   * After this, setScores and areRatingsVisible can no longer be used until the view is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.criticsIcon = null;
    target.criticsRating = null;
    target.audienceIcon = null;
    target.audienceRating = null;
  }
}
