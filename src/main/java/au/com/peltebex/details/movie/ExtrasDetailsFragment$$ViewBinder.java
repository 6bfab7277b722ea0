/*
 * Binds the fragment's asset RecyclerView and its media route button by id from the inflated view,
 * casting each to its field's type. Both are required, and unbind clears them so the fragment
 * holds no view references.
 */
package au.com.peltebex.details.movie;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ExtrasDetailsFragment$$ViewBinder<T extends ExtrasDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_assets, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview_assets, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.route_button, "field 'mediaRouteButton'");
    target.mediaRouteButton = finder.castView(view, R.id.route_button, "field 'mediaRouteButton'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mediaRouteButton = null;
  }
}
