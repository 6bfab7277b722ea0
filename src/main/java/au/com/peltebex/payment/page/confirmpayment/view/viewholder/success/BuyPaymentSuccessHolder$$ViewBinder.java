/*
 * Adds the expire label and success title of a buy success holder to the base success binder. It
 * binds them after the base views and clears them after the base fields on unbind.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class BuyPaymentSuccessHolder$$ViewBinder<T extends BuyPaymentSuccessHolder>
        extends BasePaymentSuccessHolder$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.expire_label, "field 'expireLabel'");
        // Stored as a plain View with no cast, which matches the field's View type.
        target.expireLabel = view;
        view = finder.findRequiredView(source, R.id.success_title, "field 'successTitle'");
        target.successTitle = finder.castView(view, R.id.success_title, "field 'successTitle'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.expireLabel = null;
        target.successTitle = null;
    }
}
