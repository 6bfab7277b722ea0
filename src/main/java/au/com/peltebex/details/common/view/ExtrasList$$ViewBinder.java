/*
 * Wires an ExtrasList's title, view-more and list fields to views looked up by id in the given
 * source, and clears them on unbind. Each lookup is required, so a missing id or a view of the
 * wrong type fails with the quoted field name.
 */
package au.com.peltebex.details.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ExtrasList$$ViewBinder<T extends au.com.peltebex.details.common.view.ExtrasList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rail_title, "field 'textviewRailTitle'");
    target.textviewRailTitle = finder.castView(view, R.id.rail_title, "field 'textviewRailTitle'");
    view = finder.findRequiredView(source, R.id.rail_viewmore, "field 'textviewMore'");
    target.textviewMore = finder.castView(view, R.id.rail_viewmore, "field 'textviewMore'");
    view = finder.findRequiredView(source, R.id.mTwoWayView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.mTwoWayView, "field 'recyclerView'");
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void unbind(T target) {
    target.textviewRailTitle = null;
    target.textviewMore = null;
    target.recyclerView = null;
  }
}
