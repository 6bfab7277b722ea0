/*
 * Binds a ReviewList's review container and expand icon to views found by id in the source,
 * failing with the quoted field name if either is missing or of the wrong type, and clears both on
 * unbind.
 */
package au.com.peltebex.details.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ReviewList$$ViewBinder<T extends au.com.peltebex.details.common.view.ReviewList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_container, "field 'reviewContainer'");
    target.reviewContainer = finder.castView(view, R.id.review_container, "field 'reviewContainer'");
    view = finder.findRequiredView(source, R.id.review_expand_icon, "field 'reviewExpandIcon'");
    target.reviewExpandIcon = finder.castView(view, R.id.review_expand_icon, "field 'reviewExpandIcon'");
  }

  @Override public void unbind(T target) {
    target.reviewContainer = null;
    target.reviewExpandIcon = null;
  }
}
