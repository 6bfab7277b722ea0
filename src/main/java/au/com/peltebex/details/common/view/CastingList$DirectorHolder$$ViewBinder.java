/*
 * Binds DirectorHolder's views. super.bind runs first so the inherited personName is set, then
 * roleName is bound. unbind mirrors this order to clear both.
 */
package au.com.peltebex.details.common.view;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CastingList$DirectorHolder$$ViewBinder<T extends CastingList.DirectorHolder> extends CastingList$ItemHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.role_name, "field 'roleName'");
    target.roleName = (TextView) finder.castView(view, R.id.role_name, "field 'roleName'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.roleName = null;
  }
}
