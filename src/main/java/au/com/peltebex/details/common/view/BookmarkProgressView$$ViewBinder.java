/*
 * Binds BookmarkProgressView's three child views by resource id. Each lookup goes through
 * findRequiredView, which fails with an error naming the field if the layout lacks that id.
 * castView then gives the view its field type. unbind clears the same three fields so the target
 * drops its references to the views.
 */
package au.com.peltebex.details.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.SimpleProgressView;

import butterknife.ButterKnife;

public class BookmarkProgressView$$ViewBinder<T extends BookmarkProgressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.progress_circle, "field 'progressCircle'");
    target.progressCircle = (ImageView) finder.castView(view, R.id.progress_circle, "field 'progressCircle'");
    view = (View) finder.findRequiredView(source, R.id.movie_progress, "field 'progressView'");
    target.progressView = (SimpleProgressView) finder.castView(view, R.id.movie_progress, "field 'progressView'");
    view = (View) finder.findRequiredView(source, R.id.remaining_time, "field 'remainingTime'");
    target.remainingTime = (TextView) finder.castView(view, R.id.remaining_time, "field 'remainingTime'");
  }

  @Override public void unbind(T target) {
    target.progressCircle = null;
    target.progressView = null;
    target.remainingTime = null;
  }
}
