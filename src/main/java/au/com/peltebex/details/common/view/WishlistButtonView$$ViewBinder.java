/*
 * Binds the two child views of a WishlistButtonView to its icon and label fields. Each view is
 * looked up by id in the given source and cast to the field's type, and unbind clears both
 * references.
 */
package au.com.peltebex.details.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class WishlistButtonView$$ViewBinder<T extends WishlistButtonView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.label = null;
  }
}
