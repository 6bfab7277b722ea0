package au.com.peltebex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

public class SignOutTest extends AppScenario {

    @Test
    public void signOutReturnsToWelcomeWithItsSnackbar() {
        MainActivity main = signIn("alice", "alice123", "1234");
        SettingsActivity settings = openSettings(main);
        tapRow(settings.findViewById(R.id.top_settings_list), "Log Out");
        assertTrue(AppDriver.waitUntil(settings::isFinishing, 10000));
        assertTrue("LOGGED_OUT reached the main screen", main.isFinishing());

        LaunchActivity launch = AppDriver.follow();
        assertTrue(shows(launch, "You have been logged out."));
        assertEquals("a returning user sees the entry page", View.INVISIBLE, launch.findViewById(R.id.skip_button).getVisibility());
        assertFalse(UserManager.getInstance(launch).isLoggedIn());
        assertFalse(UserManager.getInstance(launch).hasSavedLoginCredential());
    }
}
