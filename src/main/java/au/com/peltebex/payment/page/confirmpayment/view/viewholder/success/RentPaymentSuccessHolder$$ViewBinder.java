/*
 * Extends the base success binder with the rent page's views: after the base fields are bound, it
 * looks up expire_label, expire_date and success_title in the source and assigns them, failing on
 * any missing view; unbind clears the base fields and then these three.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class RentPaymentSuccessHolder$$ViewBinder<T extends RentPaymentSuccessHolder> extends BasePaymentSuccessHolder$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.expire_label, "field 'expireLabel'");
    // expireLabel is typed View, so it is assigned without a cast.
    target.expireLabel = view;
    view = finder.findRequiredView(source, R.id.expire_date, "field 'expireDateView'");
    target.expireDateView = finder.castView(view, R.id.expire_date, "field 'expireDateView'");
    view = finder.findRequiredView(source, R.id.success_title, "field 'successTitle'");
    target.successTitle = finder.castView(view, R.id.success_title, "field 'successTitle'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.expireLabel = null;
    target.expireDateView = null;
    target.successTitle = null;
  }
}
