/*
 * Binds the payment method dialog's two views. bind looks up the list and the loading indicator by
 * id in the source, requiring each one to exist and casting it to its widget type. unbind clears
 * both fields so the fragment stops holding the views.
 */
package au.com.peltebex.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class DefaultPaymentMethodSelectionFragment$$ViewBinder<T extends au.com.peltebex.setting.DefaultPaymentMethodSelectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error raised when the view is missing
    // or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.default_payment_method_list, "field 'mPaymentMethodListView'");
    target.mPaymentMethodListView = (ListView) finder.castView(view, R.id.default_payment_method_list, "field 'mPaymentMethodListView'");
    view = (View) finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = (ProgressBar) finder.castView(view, R.id.loading_indicator, "field 'mLoadingIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPaymentMethodListView = null;
    target.mLoadingIndicator = null;
  }
}
