/*
 * Connects MainActivity's annotated view fields to the views of an inflated layout. bind looks up
 * each required id through the ButterKnife finder and assigns the result, casting it where the
 * field type is narrower than View. unbind sets the same five fields back to null.
 */
package au.com.peltebex.common;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.view.BPMToolbar;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.navigation.NavigationMenu;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // missing any of these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bpm_toolbar, "field 'mBPMToolbar'");
    target.mBPMToolbar = finder.castView(view, R.id.bpm_toolbar, "field 'mBPMToolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.dimmed_background, "field 'dimmedBackground'");
    // dimmedBackground is a plain View, so no cast step is needed here.
    target.dimmedBackground = view;
    view = finder.findRequiredView(source, R.id.navigation_menu, "field 'navigationMenu'");
    target.navigationMenu = finder.castView(view, R.id.navigation_menu, "field 'navigationMenu'");
    view = finder.findRequiredView(source, R.id.main_system_insets, "field 'mainInsetsLayout'");
    target.mainInsetsLayout = finder.castView(view, R.id.main_system_insets, "field 'mainInsetsLayout'");
  }

  @Override public void unbind(T target) {
    target.mBPMToolbar = null;
    target.mDrawerLayout = null;
    target.dimmedBackground = null;
    target.navigationMenu = null;
    target.mainInsetsLayout = null;
  }
}
