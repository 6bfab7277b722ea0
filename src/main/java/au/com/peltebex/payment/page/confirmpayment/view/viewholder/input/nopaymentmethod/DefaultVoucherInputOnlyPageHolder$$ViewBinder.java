/*
 * Binds the four views of the voucher-only confirm page layout to fields of
 * DefaultVoucherInputOnlyPageHolder and clears them again. bind looks up each id in the source and
 * casts it to the field's type. unbind nulls the same fields.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class DefaultVoucherInputOnlyPageHolder$$ViewBinder<T extends DefaultVoucherInputOnlyPageHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: ButterKnife's findRequiredView throws if the id is absent from the
   * source. castView throws if the view is not a TextView or LinearLayout as declared. The quoted
   * field name appears in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.remaining_payable_details, "field 'remainingPayableDetails'");
    target.remainingPayableDetails = (TextView) finder.castView(view, R.id.remaining_payable_details, "field 'remainingPayableDetails'");
    view = (View) finder.findRequiredView(source, R.id.add_payment_method_btn, "field 'addPaymentMethodBtn'");
    target.addPaymentMethodBtn = (TextView) finder.castView(view, R.id.add_payment_method_btn, "field 'addPaymentMethodBtn'");
    view = (View) finder.findRequiredView(source, R.id.redeem_btn, "field 'redeemBtn'");
    target.redeemBtn = (TextView) finder.castView(view, R.id.redeem_btn, "field 'redeemBtn'");
    view = (View) finder.findRequiredView(source, R.id.payment_methods_drop_down, "field 'paymentMethodsDropdown'");
    target.paymentMethodsDropdown = (LinearLayout) finder.castView(view, R.id.payment_methods_drop_down, "field 'paymentMethodsDropdown'");
  }

  /**
   * Clears the references so the target no longer holds the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.remainingPayableDetails = null;
    target.addPaymentMethodBtn = null;
    target.redeemBtn = null;
    target.paymentMethodsDropdown = null;
  }
}
