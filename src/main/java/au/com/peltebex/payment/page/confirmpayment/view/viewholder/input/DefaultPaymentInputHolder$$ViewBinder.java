/*
 * Binds the five view fields of a DefaultPaymentInputHolder from a source view, and clears them
 * again. bind looks up each id with findRequiredView, which fails with a message naming the field
 * if the layout lacks that id. castView then casts the view to the field's declared type. unbind
 * sets every field back to null so the views can be released.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class DefaultPaymentInputHolder$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.DefaultPaymentInputHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_stage_container, "field 'paymentStageContainer'");
    target.paymentStageContainer = finder.castView(view, R.id.payment_stage_container, "field 'paymentStageContainer'");
    view = finder.findRequiredView(source, R.id.pinArea, "field 'paymentPinArea'");
    target.paymentPinArea = finder.castView(view, R.id.pinArea, "field 'paymentPinArea'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.purchase_btns_container, "field 'purchaseBtnContainer'");
    target.purchaseBtnContainer = finder.castView(view, R.id.purchase_btns_container, "field 'purchaseBtnContainer'");
  }

  /**
   * After this, every getter of the holder returns null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.paymentStageContainer = null;
    target.paymentPinArea = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.purchaseBtnContainer = null;
  }
}
