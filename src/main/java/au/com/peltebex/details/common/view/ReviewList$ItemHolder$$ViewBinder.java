/*
 * Binds one review row's icon, quote and metadata fields to views found by id in the row, and
 * clears them on unbind. Each view is required, so a row layout missing one of these ids or using
 * another view type fails when the holder is built.
 */
package au.com.peltebex.details.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ReviewList$ItemHolder$$ViewBinder<T extends au.com.peltebex.details.common.view.ReviewList.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_icon, "field 'reviewIcon'");
    target.reviewIcon = finder.castView(view, R.id.review_icon, "field 'reviewIcon'");
    view = finder.findRequiredView(source, R.id.review_content, "field 'reviewContent'");
    target.reviewContent = finder.castView(view, R.id.review_content, "field 'reviewContent'");
    view = finder.findRequiredView(source, R.id.review_metadata, "field 'reviewMetaData'");
    target.reviewMetaData = finder.castView(view, R.id.review_metadata, "field 'reviewMetaData'");
  }

  @Override public void unbind(T target) {
    target.reviewIcon = null;
    target.reviewContent = null;
    target.reviewMetaData = null;
  }
}
