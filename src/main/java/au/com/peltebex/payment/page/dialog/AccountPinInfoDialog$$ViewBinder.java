/*
 * Binds the dialog's reset-pin and close TextView fields to the views with matching ids in the
 * inflated layout, failing if either is absent, and nulls both fields again on unbind so the
 * fragment keeps no view references.
 */
package au.com.peltebex.payment.page.dialog;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class AccountPinInfoDialog$$ViewBinder<T extends AccountPinInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_pin_btn, "field 'resetPinBtn'");
    target.resetPinBtn = finder.castView(view, R.id.reset_pin_btn, "field 'resetPinBtn'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
  }

  @Override
  public void unbind(T target) {
    target.resetPinBtn = null;
    target.closeBtn = null;
  }
}
