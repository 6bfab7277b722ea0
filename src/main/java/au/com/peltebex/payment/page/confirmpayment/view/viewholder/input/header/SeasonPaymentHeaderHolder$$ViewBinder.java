/*
 * Generated binder for the season header, identical in shape to the episode one: base fields are
 * bound first, then the required episode info view, and unbind clears them in the same order.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class SeasonPaymentHeaderHolder$$ViewBinder<T extends au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.SeasonPaymentHeaderHolder> extends au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.BasePaymentHeaderHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the shared fields are set before episodeInfo.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.episode_info, "field 'episodeInfo'");
    target.episodeInfo = finder.castView(view, R.id.episode_info, "field 'episodeInfo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.episodeInfo = null;
  }
}
