/*
 * Finds each required child view of a CarouselView by its resource id in the given source and
 * casts it into the matching field. On unbind it clears the same four fields so the views can be
 * released.
 */
package au.com.peltebex.catalogue;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CarouselView$$ViewBinder<T extends au.com.peltebex.catalogue.CarouselView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the
    // inflated layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.carousel_content, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.carousel_content, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.carousel_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.carousel_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.feedback_layout, "field 'mFeedbackLayout'");
    target.mFeedbackLayout = finder.castView(view, R.id.feedback_layout, "field 'mFeedbackLayout'");
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
  }

  /**
   * Sets each bound field back to null; after this, the target must not touch its views until it
   * is bound again.
   */
  @Override public void unbind(T target) {
    target.mGrid = null;
    target.mTitle = null;
    target.mFeedbackLayout = null;
    target.btnMore = null;
  }
}
