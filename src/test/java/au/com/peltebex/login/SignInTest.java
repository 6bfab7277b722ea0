package au.com.peltebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.setting.SettingsActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

public class SignInTest extends AppScenario {

    private static final long TOKEN_REFRESH_DELAY = 3600 * 1000L - 300 * 1000L;

    @Test
    public void signInReachesMainSignedIn() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Featured Movies"));
        assertTrue(UserManager.getInstance(main).isLoggedIn());
        assertEquals("the drawer shows the user", "Alice Walker", drawerHeader(main));
        View menu = openDrawer(main);
        assertEquals(Arrays.asList("Alice Walker", "Featured"), AppDriver.texts(menu).subList(0, 2));
        tapText(menu, "Alice Walker");
        assertTrue("the header opens Settings", AppDriver.follow() instanceof SettingsActivity);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        LaunchActivity launch = welcome();
        AppDriver.tap(launch, R.id.login_btn);
        View login = fragment(launch, "QuickLoginFragment").getView();
        AppDriver.tap(login.findViewById(R.id.login_btn));
        assertEquals("Please enter your username and password", ShadowToast.getTextOfLatestToast());

        logIn(login, "alice", "wrong");
        assertTrue(AppDriver.waitUntil(() -> dialogShows("Incorrect username or password."), 10000));
        assertFalse(launch.isFinishing());
        assertFalse(UserManager.getInstance(launch).isLoggedIn());
        assertFalse(UserManager.getInstance(launch).hasSavedLoginCredential());
    }

    @Test
    public void nextStartSignsInBySavedCredentialsAndTheTimerRenewsTheToken() {
        MainActivity first = signIn("alice", "alice123", "1234");
        String firstToken = UserManager.getInstance(first).getTokenID();

        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.continueBehindRootCheck(launch);
        assertTrue("signs in by itself", AppDriver.waitUntil(launch::isFinishing, 10000));
        MainActivity main = AppDriver.follow();
        assertNotNull(main);
        String seamlessToken = UserManager.getInstance(main).getTokenID();
        assertNotEquals(firstToken, seamlessToken);

        AppDriver.idleFor(TOKEN_REFRESH_DELAY);
        assertTrue("the timer renews the token", AppDriver.waitUntil(() ->
                !seamlessToken.equals(UserManager.getInstance(main).getTokenID()), 10000));
        assertTrue(UserManager.getInstance(main).isLoggedIn());
    }

    @Test
    public void refusedRefreshAtStartFallsBackToWelcome() {
        signIn("alice", "alice123", "1234");
        restartServer();
        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.continueBehindRootCheck(launch);
        assertTrue(AppDriver.waitUntil(() -> launch.findViewById(R.id.welcome_viewpager) != null, 10000));
        assertEquals("Incorrect username or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(launch.isFinishing());
    }

    @Test
    public void refusedTimerRefreshSignsOutEveryListener() {
        MainActivity main = signIn("alice", "alice123", "1234");
        restartServer();
        AppDriver.idleFor(TOKEN_REFRESH_DELAY);
        assertTrue(AppDriver.waitUntil(() -> "Log in".equals(drawerHeader(main)), 10000));
        assertFalse(UserManager.getInstance(main).isLoggedIn());
        assertFalse(UserManager.getInstance(main).hasSavedLoginCredential());
    }

    @Test
    public void guestSignsInFromSettingsAndLoggedInReachesEveryListener() {
        MainActivity main = exploreAsGuest();
        tapText(openDrawer(main), "Settings");
        SettingsActivity settings = AppDriver.follow();
        View login = fragment(settings, "QuickLoginCreateAccountFragment").getView();
        assertTrue(login.findViewById(R.id.create_account_btn).isShown());
        logIn(login, "alice", "alice123");
        assertTrue(AppDriver.waitUntil(() -> fragment(settings, "ConfirmAppSettingsFragment") != null, 10000));
        confirmSettings(settings, "1234");
        assertTrue(UserManager.getInstance(main).isAppSettingComplete());

        ListView list = settings.findViewById(R.id.top_settings_list);
        assertTrue("Consts.kUserLoggedIn reached Settings", AppDriver.waitUntil(() -> list.getCount() > 17, 10000));
        assertEquals("BroadcastAction.LOGGED_IN reached the main screen", "Alice Walker", drawerHeader(main));
    }

    /** A fresh server on the same address: it knows none of the tokens it gave before. */
    private static void restartServer() {
        StandInServer.stop();
        AppDriver.startServer();
    }
}
