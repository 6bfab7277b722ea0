/*
 * Looks up the PIN area's text field and info button in the given source and casts them into its
 * package-visible fields, throwing an error that names the field if a required id is missing;
 * unbind clears both fields so the view no longer references them.
 */
package au.com.peltebex.payment.page.confirmpayment.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class PaymentPinArea$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.widget.PaymentPinArea> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_pin, "field 'pinField'");
    target.pinField = finder.castView(view, R.id.account_pin, "field 'pinField'");
    view = finder.findRequiredView(source, R.id.info_btn, "field 'infoBtn'");
    target.infoBtn = finder.castView(view, R.id.info_btn, "field 'infoBtn'");
  }

  @Override public void unbind(T target) {
    target.pinField = null;
    target.infoBtn = null;
  }
}
