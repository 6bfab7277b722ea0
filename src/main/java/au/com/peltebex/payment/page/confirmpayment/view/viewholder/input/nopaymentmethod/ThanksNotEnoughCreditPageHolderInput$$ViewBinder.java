/*
 * Binds the five views of the thanks/not-enough-credit layout to
 * ThanksNotEnoughCreditPageHolderInput's fields, and nulls them on unbind. Every id is required,
 * so a layout missing one fails at bind time.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ThanksNotEnoughCreditPageHolderInput$$ViewBinder<T extends ThanksNotEnoughCreditPageHolderInput> implements ButterKnife.ViewBinder<T> {
  /**
   * The voucher_input id lands in the codeInput field. A view that is not an EditText or TextView
   * makes castView throw.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.movie_title, "field 'movieTitle'");
    target.movieTitle = (TextView) finder.castView(view, R.id.movie_title, "field 'movieTitle'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = (TextView) finder.castView(view, R.id.balance, "field 'balance'");
    view = (View) finder.findRequiredView(source, R.id.voucher_input, "field 'codeInput'");
    target.codeInput = (EditText) finder.castView(view, R.id.voucher_input, "field 'codeInput'");
    view = (View) finder.findRequiredView(source, R.id.redeem_btn, "field 'redeemBtn'");
    target.redeemBtn = (TextView) finder.castView(view, R.id.redeem_btn, "field 'redeemBtn'");
  }

  /**
   * Nulls all five fields so the holder stops referencing the layout's views.
   */
  @Override public void unbind(T target) {
    target.movieTitle = null;
    target.price = null;
    target.balance = null;
    target.codeInput = null;
    target.redeemBtn = null;
  }
}
