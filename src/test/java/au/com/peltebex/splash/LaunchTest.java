package au.com.peltebex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LaunchTest extends AppScenario {

    @Test
    public void startShowsSplashRootCheckThenWelcomePager() {
        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        assertTrue(shows(launch, "2.2.6(1807)"));
        assertTrue("the root check stays in force", dialogShows("Exit"));
        AppDriver.continueBehindRootCheck(launch);
        AppDriver.idleFor(3000);
        ViewPager pager = launch.findViewById(R.id.welcome_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shows(launch, "Movies and TV"));
        assertTrue(launch.findViewById(R.id.page_indicator).isShown());
        View logo = launch.findViewById(R.id.splash_text);
        assertEquals("the logo keeps its welcome size", launch.getResources().getDimension(R.dimen.welcomescreen_bpm_logo_width) / logo.getWidth(),
                logo.getScaleX(), 1e-3);
        AppDriver.tap(launch, R.id.skip_button);
        assertEquals("Skip jumps to the entry page", 3, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, launch.findViewById(R.id.skip_button).getVisibility());
        assertTrue(launch.findViewById(R.id.explore_app_btn).isShown());
    }

    @Test
    public void offlineStartWaitsForTheConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        assertTrue(dialogShows("No internet connection"));
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        assertTrue("Continue while offline checks again", dialogShows("No internet connection"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        assertTrue("online, the start goes on to the root check", dialogShows("Exit"));
        AppDriver.continueBehindRootCheck(launch);
        AppDriver.idleFor(3000);
        assertTrue(shows(launch, "Skip"));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        LaunchActivity second = AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.cancel_btn));
        assertTrue("Cancel closes the app", second.isFinishing());
    }

    @Test
    public void createAccountOpensItsWebPageAndExploreReachesMainAsAGuest() {
        LaunchActivity launch = welcome();
        AppDriver.tap(launch, R.id.create_account_btn);
        assertTrue(dialogShows("Leave this app?"));
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("the return address uses the app's scheme", "https://www.filmshop.example/register?postAction=peltebex://home", browser.getDataString());

        AppDriver.tap(launch, R.id.explore_app_btn);
        MainActivity main = AppDriver.follow();
        assertTrue(waitForText(main, "Featured Movies"));
        assertFalse(UserManager.getInstance(main).isLoggedIn());
        assertEquals("the drawer offers to log in", "Log in", drawerHeader(main));
    }
}
