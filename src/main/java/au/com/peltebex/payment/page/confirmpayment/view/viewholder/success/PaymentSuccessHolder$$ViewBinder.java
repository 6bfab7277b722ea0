/*
 * Looks up the cancel_btn and confirm_btn views in the source and stores them in the holder's
 * cancelBtn and watchNowBtn fields, failing if either is absent; unbind nulls both fields so the
 * holder drops its view references.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class PaymentSuccessHolder$$ViewBinder<T extends PaymentSuccessHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    // The confirm_btn view backs the watchNowBtn field, not a field named after the id.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'watchNowBtn'");
    target.watchNowBtn = finder.castView(view, R.id.confirm_btn, "field 'watchNowBtn'");
  }

  @Override
  public void unbind(T target) {
    target.cancelBtn = null;
    target.watchNowBtn = null;
  }
}
