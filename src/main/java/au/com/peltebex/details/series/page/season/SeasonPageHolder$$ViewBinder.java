/*
 * Connects a season page holder to its two views. bind finds the list and the feedback layout by
 * id in source, casts each view to its field's type and stores it on the target. unbind clears
 * both fields.
 */
package au.com.peltebex.details.series.page.season;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.view.FeedbackLayout;

import butterknife.ButterKnife;

public class SeasonPageHolder$$ViewBinder<T extends SeasonPageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field for the error that findRequiredView raises when the id is
    // absent from source.
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = (FeedbackLayout) finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
  }

  /**
   * Nulls both fields, so the holder no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.feedbackLayout = null;
  }
}
