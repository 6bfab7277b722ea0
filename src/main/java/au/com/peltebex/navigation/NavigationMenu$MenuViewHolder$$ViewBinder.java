/*
 * Binds the navigation menu header holder to its views with the same find-then-cast step per
 * field: the account label, the sign-up button, and the top and bottom containers. NavigationMenu
 * later adds its item rows into those containers. unbind nulls all four fields, so the holder
 * drops its view references and can no longer show login state or hold rows.
 */
package au.com.peltebex.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class NavigationMenu$MenuViewHolder$$ViewBinder<T extends au.com.peltebex.navigation.NavigationMenu.MenuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_name_or_login, "field 'accountNameOrLogin'");
    // castView converts the found view to the field's declared type, TextView here, so the layout
    // must use a compatible view for this id.
    target.accountNameOrLogin = finder.castView(view, R.id.account_name_or_login, "field 'accountNameOrLogin'");
    view = finder.findRequiredView(source, R.id.create_account, "field 'signUpBtn'");
    target.signUpBtn = finder.castView(view, R.id.create_account, "field 'signUpBtn'");
    view = finder.findRequiredView(source, R.id.items_list_top, "field 'itemsListTop'");
    // The two list containers are bound as plain ViewGroups, because NavigationMenu only adds
    // child rows to them and sets their padding.
    target.itemsListTop = finder.castView(view, R.id.items_list_top, "field 'itemsListTop'");
    view = finder.findRequiredView(source, R.id.items_list_bottom, "field 'itemsListBottom'");
    target.itemsListBottom = finder.castView(view, R.id.items_list_bottom, "field 'itemsListBottom'");
  }

  /**
   * Both containers are cleared along with the labels, so adding items after unbind would throw on
   * the null container.
   */
  @Override public void unbind(T target) {
    target.accountNameOrLogin = null;
    target.signUpBtn = null;
    target.itemsListTop = null;
    target.itemsListBottom = null;
  }
}
