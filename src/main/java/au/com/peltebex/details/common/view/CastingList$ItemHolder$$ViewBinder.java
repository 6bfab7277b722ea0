/*
 * Binds the personName TextView shared by every cast row holder. unbind clears it.
 */
package au.com.peltebex.details.common.view;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CastingList$ItemHolder$$ViewBinder<T extends CastingList.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.person_name, "field 'personName'");
    target.personName = (TextView) finder.castView(view, R.id.person_name, "field 'personName'");
  }

  @Override public void unbind(T target) {
    target.personName = null;
  }
}
