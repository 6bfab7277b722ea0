/*
 * Connects a NavigationMenu list row holder to the views of its inflated cell through ButterKnife.
 * bind finds the icon, text and ripple holder views by id in the source, casts each one and stores
 * it in the holder's field. unbind clears those fields so the holder no longer references the
 * views.
 */
package au.com.peltebex.navigation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class NavigationMenu$ListViewItemHolder$$ViewBinder<T extends au.com.peltebex.navigation.NavigationMenu.ListViewItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets a description of the field, so a layout without this id fails right
    // here with a message that names the field.
    view = finder.findRequiredView(source, R.id.nav_menu_item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.nav_menu_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.nav_menu_item_text, "field 'title'");
    target.title = finder.castView(view, R.id.nav_menu_item_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.ripple_holder, "field 'rippleHolder'");
    target.rippleHolder = finder.castView(view, R.id.ripple_holder, "field 'rippleHolder'");
  }

  /**
   * After unbind the holder's view fields are null, so onInflate or setUpRippleDrawable must not
   * run on it again without a new bind.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.rippleHolder = null;
  }
}
