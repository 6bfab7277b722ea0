/*
 * Fills InnerToolbarHolder's three view fields from a source by id for ButterKnife and clears them
 * on unbind.
 */
package au.com.peltebex.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class InnerToolbarHolder$$ViewBinder<T extends InnerToolbarHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.route_button, "field 'mediaRouteButton'");
    target.mediaRouteButton = finder.castView(view, R.id.route_button, "field 'mediaRouteButton'");
    // The title is optional: when the id is absent, findOptionalView yields null, which matches
    // the @Nullable field. The route button and toolbar are required, and binding fails if either
    // is missing.
    view = finder.findOptionalView(source, R.id.title, null);
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.mediaRouteButton = null;
    target.titleView = null;
    target.toolbar = null;
  }
}
