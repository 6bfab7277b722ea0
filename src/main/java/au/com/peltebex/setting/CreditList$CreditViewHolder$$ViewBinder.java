/*
 * Binds the single TextView of one credit row to a CreditList.CreditViewHolder. bind finds the
 * required view by ID and casts it into textViewCreditDetails, and unbind sets that field back to
 * null.
 */
package au.com.peltebex.setting;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CreditList$CreditViewHolder$$ViewBinder<T extends CreditList.CreditViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_credit_details, "field 'textViewCreditDetails'");
    target.textViewCreditDetails = (TextView) finder.castView(view, R.id.textview_credit_details, "field 'textViewCreditDetails'");
  }

  @Override public void unbind(T target) {
    target.textViewCreditDetails = null;
  }
}
