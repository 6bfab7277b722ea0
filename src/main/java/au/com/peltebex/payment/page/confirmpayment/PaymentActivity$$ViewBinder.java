/*
 * Connects PaymentActivity's two annotated fields to views in the inflated layout when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package au.com.peltebex.payment.page.confirmpayment;

import android.view.View;
import android.widget.ScrollView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; castView also checks that the
    // view is a ScrollView, matching the field type.
    view = finder.findRequiredView(source, R.id.payment_page_container, "field 'pageContainer'");
    target.pageContainer = (ScrollView) finder.castView(view, R.id.payment_page_container, "field 'pageContainer'");
    view = finder.findRequiredView(source, R.id.inner_toolbar_with_bg_container, "field 'innerToolBarContainer'");
    target.innerToolBarContainer = view;
  }

  @Override
  public void unbind(T target) {
    // Dropping both references lets the activity stop holding on to the view hierarchy.
    target.pageContainer = null;
    target.innerToolBarContainer = null;
  }
}
