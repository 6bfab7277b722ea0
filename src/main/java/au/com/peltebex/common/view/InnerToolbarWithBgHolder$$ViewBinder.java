/*
 * Extends the toolbar holder's binding with the inset container and the background image, both of
 * which are required views.
 */
package au.com.peltebex.common.view;

import android.view.View;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class InnerToolbarWithBgHolder$$ViewBinder<T extends InnerToolbarWithBgHolder> extends InnerToolbarHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the toolbar, title and route button are set before the
    // subclass fields; unbind likewise clears the parent's fields before its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.inner_toolbar_with_bg_container, "field 'systemInsetsRelativeLayout'");
    target.systemInsetsRelativeLayout = finder.castView(view, R.id.inner_toolbar_with_bg_container, "field 'systemInsetsRelativeLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_background, "field 'backgroundImageView'");
    target.backgroundImageView = finder.castView(view, R.id.toolbar_background, "field 'backgroundImageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.systemInsetsRelativeLayout = null;
    target.backgroundImageView = null;
  }
}
