/*
 * Wires the fragment's view fields to views in an inflated layout by resource id, and clears them
 * again. bind does one find-then-cast step per field, and unbind sets the same six fields back to
 * null so the fragment stops holding those views.
 */
package au.com.peltebex.mylibrary;

import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.systeminsets.SystemInsetsFrameLayout;

import butterknife.ButterKnife;

public class SeriesListingFragment$$ViewBinder<T extends SeriesListingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // content needs no cast because its field is typed View. The description string is what
    // findRequiredView reports if the id is not found in source.
    view = (View) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = (View) finder.findRequiredView(source, R.id.window_container, "field 'windowContainer'");
    // castView converts the found view to the field's type, using the same id and description to
    // name the field if the view has another type.
    target.windowContainer = (SystemInsetsFrameLayout) finder.castView(view, R.id.window_container, "field 'windowContainer'");
    view = (View) finder.findRequiredView(source, R.id.recyclerview_seasons, "field 'recyclerViewSeasons'");
    target.recyclerViewSeasons = (RecyclerView) finder.castView(view, R.id.recyclerview_seasons, "field 'recyclerViewSeasons'");
    view = (View) finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = (FeedbackLayout) finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
    view = (View) finder.findRequiredView(source, R.id.textview_manage_showing, "field 'textviewManageShowing'");
    target.textviewManageShowing = (TextView) finder.castView(view, R.id.textview_manage_showing, "field 'textviewManageShowing'");
    view = (View) finder.findRequiredView(source, R.id.route_button, "field 'mediaRouteButton'");
    target.mediaRouteButton = (MediaRouteButton) finder.castView(view, R.id.route_button, "field 'mediaRouteButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the six fields that bind assigned, so after unbind no field points at a view
    // from the old layout.
    target.content = null;
    target.windowContainer = null;
    target.recyclerViewSeasons = null;
    target.feedbackLayout = null;
    target.textviewManageShowing = null;
    target.mediaRouteButton = null;
  }
}
