/*
 * Binds FeaturedFragment's three view fields to their views by resource id and clears them again
 * on unbind.
 */
package au.com.peltebex.featured;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;

import butterknife.ButterKnife;

public class FeaturedFragment$$ViewBinder<T extends FeaturedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // is not of the field's type; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.feedback_layout, "field 'mFeedbackLayout'");
    target.mFeedbackLayout = finder.<FeedbackLayout>castView(view, R.id.feedback_layout, "field 'mFeedbackLayout'");
    view = finder.findRequiredView(source, R.id.featured_list, "field 'mFeaturedList'");
    target.mFeaturedList = finder.<RecyclerView>castView(view, R.id.featured_list, "field 'mFeaturedList'");
    view = finder.findRequiredView(source, R.id.window_container, "field 'windowContainer'");
    target.windowContainer = finder.<SystemInsetsRelativeLayout>castView(view, R.id.window_container, "field 'windowContainer'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields leaves the fragment holding no view references after unbind.
    target.mFeedbackLayout = null;
    target.mFeaturedList = null;
    target.windowContainer = null;
  }
}
