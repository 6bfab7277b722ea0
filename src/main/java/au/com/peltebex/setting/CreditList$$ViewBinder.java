/*
 * Fills CreditList's creditDetailsList field with the required LinearLayout found by ID in bind,
 * failing if it is absent or of another type. unbind clears the field to null.
 */
package au.com.peltebex.setting;

import android.view.View;
import android.widget.LinearLayout;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CreditList$$ViewBinder<T extends CreditList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.credit_details_list, "field 'creditDetailsList'");
    target.creditDetailsList = (LinearLayout) finder.castView(view, R.id.credit_details_list, "field 'creditDetailsList'");
  }

  @Override public void unbind(T target) {
    target.creditDetailsList = null;
  }
}
