/*
 * Binds the credit details, movie title and price text views of a ThanksEnoughCreditPageHolder.
 * Every lookup is required, so a layout missing any of these ids fails at bind time with a message
 * naming the field. unbind nulls all three fields.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class ThanksEnoughCreditPageHolder$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit.ThanksEnoughCreditPageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.credit_details, "field 'creditDetails'");
    target.creditDetails = finder.castView(view, R.id.credit_details, "field 'creditDetails'");
    view = finder.findRequiredView(source, R.id.movie_title, "field 'movieTitle'");
    target.movieTitle = finder.castView(view, R.id.movie_title, "field 'movieTitle'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override public void unbind(T target) {
    target.creditDetails = null;
    target.movieTitle = null;
    target.price = null;
  }
}
