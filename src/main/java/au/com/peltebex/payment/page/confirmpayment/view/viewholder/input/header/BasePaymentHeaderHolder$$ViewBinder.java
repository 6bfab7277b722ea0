/*
 * Generated ButterKnife binder that copies views from an inflated payment header into the fields
 * of a BasePaymentHeaderHolder and clears those fields again on unbind. Title and poster are
 * looked up as required views, so a layout without them fails at bind time; the other four use
 * optional lookups, matching the fields the holder marks @Nullable.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class BasePaymentHeaderHolder$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.BasePaymentHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife reports in its error when this required view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.poster, "field 'poster'");
    target.poster = finder.castView(view, R.id.poster, "field 'poster'");
    // Optional lookups pass no description, so a layout without the rating view, tag list,
    // duration or expiry message still binds.
    view = finder.findOptionalView(source, R.id.parental_rating_view, null);
    target.parentalRatingView = finder.castView(view, R.id.parental_rating_view, "field 'parentalRatingView'");
    view = finder.findOptionalView(source, R.id.taglist, null);
    target.tagList = finder.castView(view, R.id.taglist, "field 'tagList'");
    view = finder.findOptionalView(source, R.id.textview_duration, null);
    target.textViewDuration = finder.castView(view, R.id.textview_duration, "field 'textViewDuration'");
    view = finder.findOptionalView(source, R.id.expire_message, null);
    target.expireMessageView = finder.castView(view, R.id.expire_message, "field 'expireMessageView'");
  }

  /**
   * Nulls every field set in bind so the holder stops referencing views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.poster = null;
    target.parentalRatingView = null;
    target.tagList = null;
    target.textViewDuration = null;
    target.expireMessageView = null;
  }
}
