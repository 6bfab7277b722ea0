/*
 * Looks up the drop-down holder's button and anchor views in the given source and stores them in
 * its package-visible fields, throwing an error that names the field if a required id is missing;
 * unbind clears both fields so the holder stops referencing those views.
 */
package au.com.peltebex.payment.page.confirmpayment.widget;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class PaymentMethodDropDownListHolder$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.widget.PaymentMethodDropDownListHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_payment_method_btn, "field 'dropDownButton'");
    target.dropDownButton = finder.castView(view, R.id.select_payment_method_btn, "field 'dropDownButton'");
    view = finder.findRequiredView(source, R.id.anchor, "field 'anchor'");
    target.anchor = view;
  }

  @Override public void unbind(T target) {
    target.dropDownButton = null;
    target.anchor = null;
  }
}
