/*
 * Binds the three view fields of DefaultConfirmPaymentPageHelper from a source view, and nulls
 * them on unbind.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.databinder;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class DefaultConfirmPaymentPageHelper$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.databinder.DefaultConfirmPaymentPageHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.purchase_options, "field 'purchaseOptionsList'");
    target.purchaseOptionsList = finder.castView(view, R.id.purchase_options, "field 'purchaseOptionsList'");
    view = finder.findRequiredView(source, R.id.credit_details, "field 'creditDetails'");
    target.creditDetails = finder.castView(view, R.id.credit_details, "field 'creditDetails'");
    // redeem_btn is looked up with findOptionalView, so a layout without it leaves redeemBtn null
    // instead of failing. castView lets the null through, and the helper checks for it before use.
    view = finder.findOptionalView(source, R.id.redeem_btn, null);
    target.redeemBtn = finder.castView(view, R.id.redeem_btn, "field 'redeemBtn'");
  }

  @Override public void unbind(T target) {
    target.purchaseOptionsList = null;
    target.creditDetails = null;
    target.redeemBtn = null;
  }
}
