/*
 * Wires the activity's navigation drawer. It attaches a drawer toggle to the toolbar, fills the
 * navigation menu and turns menu clicks into fragment switches or launched pages.
 * handleNavListSelection is the central path: it closes the drawer and picks a destination by item
 * id. It then clears the whole back stack, replaces the top container and retitles the toolbar.
 * The no-internet dialog's retry action and the public switch methods reuse that path. Callers
 * keep the menu header in step with login state through onLoggedIn and onLoggedOut.
 */
package au.com.peltebex.navigation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.catalogue.CatalogueFragment;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.connectivity.ConnectivityObserver;
import au.com.peltebex.common.view.BPMToolbar;
import au.com.peltebex.featured.FeaturedFragment;
import au.com.peltebex.mylibrary.MyLibraryFragment;
import au.com.peltebex.wishlist.page.listing.WishlistFragment;

import java.util.ArrayList;
import java.util.List;

public class BPNavigationDrawerHelper {
    /**
     * Links the drawer to the toolbar's indicator; other code reaches it through
     * getActionBarDrawerToggle.
     */
    private BPMActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    private NavigationMenu navigationMenu;

    private BPMToolbar bpmToolbar;

    private FragmentActivity activity;

    public BPNavigationDrawerHelper(FragmentActivity activity,
                                    DrawerLayout drawerLayout,
                                    BPMToolbar bpmToolbar,
                                    NavigationMenu navigationMenu,
                                    ConnectivityObserver connectivityObserver) {
        mDrawerLayout = drawerLayout;

        // The subclass below adds page tracking each time the drawer opens.
        mDrawerToggle = new BPMActionBarDrawerToggle(activity, mDrawerLayout, bpmToolbar.getSystemToolbar(),
                R.string.drawer_open, R.string.drawer_closed);
        // Registering the toggle lets it follow drawer slides. syncState then matches the
        // indicator to the drawer's current open or closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        this.bpmToolbar = bpmToolbar;
        // Puts the main activity's menu items on the underlying system toolbar.
        bpmToolbar.getSystemToolbar().inflateMenu(R.menu.menu_mainactivity);

        // The holder is not kept in a field. Its retry runnable reruns the menu's current
        // selection, and its cancel listener does nothing.
        new NoInternetDialogHolder(activity, connectivityObserver, new Runnable() {
            @Override
            public void run() {
                // retry our nav list selection
                if (navigationMenu.getSelectedItem() != null) {
                    handleNavListSelection(navigationMenu.getSelectedItem());
                }
            }
        }, new CustomDialog.OnCancelButtonClickListener() {
            @Override
            public void onCancel(CustomDialog dialog) {
            }
        });

        this.navigationMenu = navigationMenu;
        navigationMenu.setOnMenuItemClickListener(new NavigationMenu.OnMenuItemClickListener() {
            @Override
            public void onLoginClick() {
                // Login, sign-up and user-name clicks close all drawers before launching, while
                // list items close only the left drawer inside handleNavListSelection.
                drawerLayout.closeDrawers();
                NavigationUtils.launchQuickLogin(activity);
            }

            @Override
            public void onSignUpClick() {
                drawerLayout.closeDrawers();
                NavigationUtils.launchCreateAccountWebsite(activity);
            }

            @Override
            public void onUserNameClick() {
                drawerLayout.closeDrawers();
                launchSettingPage();
            }

            @Override
            public void onListItemClick(NavigationMenu.Item selectedItem) {
                handleNavListSelection(selectedItem);
            }
        });

        // Sets the menu header to match the login state at construction time.
        if (UserManager.getInstance(activity).isLoggedIn()) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }

        this.activity = activity;
        initNavigationItems();
    }

    /**
     * Item ids matched by the switch in handleNavListSelection. Menu order comes from insertion
     * order in initNavigationItems, not from these values, so FEATURED is listed first despite
     * being 7.
     */
    private static final int FEATURED = 7;
    private static final int MOVIES = 0;
    private static final int TV_SHOWS = 1;
    private static final int TELSTRA_THANKS = 2;
    private static final int MY_LIBRARY = 3;
    private static final int WISHLIST = 4;
    private static final int SETTINGS = 5;
    private static final int HELP = 6;

    /**
     * Builds six top items in display order, while the bottom list is passed empty.
     */
    private void initNavigationItems() {
        List<NavigationMenu.Item> topMenuItem = new ArrayList<>();
        List<NavigationMenu.Item> bottomMenuItem = new ArrayList<>();

        topMenuItem.add(new NavigationMenu.Item(FEATURED,
                R.string.featured, R.drawable.nav_menu_featured_selector));

        topMenuItem.add(new NavigationMenu.Item(MOVIES,
                R.string.movies, R.drawable.nav_menu_movie_selector));

        topMenuItem.add(new NavigationMenu.Item(TV_SHOWS,
                R.string.tvshows, R.drawable.nav_menu_tv_selector));

        topMenuItem.add(new NavigationMenu.Item(MY_LIBRARY,
                R.string.my_library, R.drawable.nav_menu_mylibrary_selector));

        topMenuItem.add(new NavigationMenu.Item(WISHLIST,
                R.string.wishlist, R.drawable.nav_menu_wishlist_selector));

        topMenuItem.add(new NavigationMenu.Item(SETTINGS,
                R.string.settings, R.drawable.nav_menu_settings_selector, false));

        navigationMenu.setItems(topMenuItem, bottomMenuItem);
    }

    public void onLoggedIn() {
        // The header shows first and last name joined by one space, for example "Ann Lee".
        navigationMenu.showLoggedIn(
                UserManager.getInstance(activity).getUserFirstName() + " " + UserManager.getInstance(activity).getUserLastName());
    }

    public void onLoggedOut() {
        navigationMenu.showLoggedOut();
    }

    /**
     * Lets screens show or hide the drawer indicator on the toolbar.
     */
    public void enableDrawerIndicator(boolean enable) {
        mDrawerToggle.setDrawerIndicatorEnabled(enable);
    }

    public BPMActionBarDrawerToggle getActionBarDrawerToggle() {
        return mDrawerToggle;
    }

    public void switchToMyLibraryFragment() {
        NavigationMenu.Item menuItem = navigationMenu.getMyLibraryItem();
        // The menu may not have a library item; in that case the call does nothing.
        if (menuItem != null) {
            handleNavListSelection(menuItem);
        }
    }

    public void switchToMyWishList() {
        NavigationMenu.Item menuItem = navigationMenu.getMyWishList();
        // As with the library item, a missing wishlist item makes this a no-op.
        if (menuItem != null) {
            handleNavListSelection(menuItem);
        }
    }

    private void handleNavListSelection(NavigationMenu.Item selectedItem) {
        // The drawer closes first, even for items that only launch a page or do nothing.
        mDrawerLayout.closeDrawer(Gravity.LEFT);

        // Only highlightable items detach the toolbar's sliding strip; for other items it stays in
        // place.
        if (selectedItem.isHighlightable()) {
            bpmToolbar.detachSlidingStrip();
        }

        Fragment dstFragment;
        String dstFragmentTag = null;

        // Movies and TV both build a CatalogueFragment under the same tag, differing only in usage
        // type, and each logs a browse event. Settings and help return early, leaving the back
        // stack and title untouched. Unknown ids fall back to Featured.
        switch (selectedItem.getId()) {
            case MOVIES:
                dstFragment = CatalogueFragment.newInstance(CatalogueFragment.UsageType.MOVIE_CATALOGUE);
                dstFragmentTag = "CatalogueFragment";
                AppboyManager.getInstance().eventBrowseMovie(activity);

                break;
            case TV_SHOWS:
                dstFragment = CatalogueFragment.newInstance(CatalogueFragment.UsageType.TV_CATALOGUE);
                dstFragmentTag = "CatalogueFragment";
                AppboyManager.getInstance().eventBrowseTV(activity);

                break;
            case MY_LIBRARY:
                dstFragment = new MyLibraryFragment();
                dstFragmentTag = "MyLibraryFragment";
                break;
            case WISHLIST:
                dstFragment = new WishlistFragment();
                dstFragmentTag = "WishlistFragment";
                break;
            case SETTINGS:
                launchSettingPage();
                return;
            case HELP:
                // Do nothing
                return;
            case FEATURED:
                dstFragment = FeaturedFragment.newInstance();
                dstFragmentTag = "FeaturedFragment";
                break;
            default:
                dstFragment = FeaturedFragment.newInstance();
                dstFragmentTag = "FeaturedFragment";
                break;
        }

        // Clean nav stack
        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        // Replaces whatever is in the top fragment container with the chosen fragment under its
        // tag.
        FragmentUtil.replaceFragment(activity, dstFragment, dstFragmentTag, R.id.topfragment_container, false);
        // The toolbar title comes from the selected item's string resource, so it always matches
        // the menu label.
        bpmToolbar.setTitle(activity.getString(selectedItem.getTitleResId()));
    }

    private void launchSettingPage() {
        NavigationUtils.launchSettingPage(activity);
    }

    /**
     * Inner class so it can live alongside the helper, adding analytics to the standard toggle.
     */
    public class BPMActionBarDrawerToggle extends ActionBarDrawerToggle {
        public BPMActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                        Toolbar toolbar, int openDrawerContentDescRes,
                                        int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Every drawer open reports the "menu" page after the base class updates the
            // indicator.
            AnalyticsManager.getInstance().trackPage("menu");
        }
    }

}
