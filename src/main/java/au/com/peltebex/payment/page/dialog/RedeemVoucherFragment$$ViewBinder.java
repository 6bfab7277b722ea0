/*
 * Binds RedeemVoucherFragment's cancel button, redeem button and voucher input fields to the views
 * with matching ids, requiring each one to be present and casting it to the field's TextView type.
 * On unbind it sets all three fields back to null.
 */
package au.com.peltebex.payment.page.dialog;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class RedeemVoucherFragment$$ViewBinder<T extends RedeemVoucherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.redeem_btn, "field 'redeemBtn'");
    target.redeemBtn = finder.castView(view, R.id.redeem_btn, "field 'redeemBtn'");
    view = finder.findRequiredView(source, R.id.voucher_input, "field 'voucherInput'");
    target.voucherInput = finder.castView(view, R.id.voucher_input, "field 'voucherInput'");
  }

  @Override
  public void unbind(T target) {
    // Cleared on unbind so any later use of these fields in the fragment finds null rather than a
    // detached view.
    target.cancelBtn = null;
    target.redeemBtn = null;
    target.voucherInput = null;
  }
}
