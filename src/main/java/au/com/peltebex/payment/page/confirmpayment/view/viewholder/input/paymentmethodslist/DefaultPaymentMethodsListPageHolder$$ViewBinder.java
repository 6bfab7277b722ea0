/*
 * Binds the dropdown container, remaining-payable text and redeem button of the select-payment
 * layout to DefaultPaymentMethodsListPageHolder. On unbind it clears them again. Each id is
 * required and cast to its field's type, so a missing or mistyped view throws during bind.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class DefaultPaymentMethodsListPageHolder$$ViewBinder<T extends DefaultPaymentMethodsListPageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.payment_methods_drop_down, "field 'paymentMethodsDropDown'");
    target.paymentMethodsDropDown = (ViewGroup) finder.castView(view, R.id.payment_methods_drop_down, "field 'paymentMethodsDropDown'");
    view = (View) finder.findRequiredView(source, R.id.remaining_payable_details, "field 'remainingPayableDetails'");
    target.remainingPayableDetails = (TextView) finder.castView(view, R.id.remaining_payable_details, "field 'remainingPayableDetails'");
    view = (View) finder.findRequiredView(source, R.id.redeem_btn, "field 'redeemBtn'");
    target.redeemBtn = (TextView) finder.castView(view, R.id.redeem_btn, "field 'redeemBtn'");
  }

  @Override public void unbind(T target) {
    target.paymentMethodsDropDown = null;
    target.remainingPayableDetails = null;
    target.redeemBtn = null;
  }
}
