package au.com.peltebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ConfirmAppSettingsTest extends AppScenario {

    @Test
    public void firstSignInCreatesThePinAndConfirmsTheSettings() {
        LaunchActivity launch = signInFromWelcome("bob", "bob123");
        View settings = fragment(launch, "ConfirmAppSettingsFragment").getView();
        assertTrue(settings.findViewById(R.id.accountpin_section_label).isShown());
        assertTrue(settings.findViewById(R.id.t_and_c_row).isShown());
        assertTrue(settings.findViewById(R.id.marketing_opt_in_row).isShown());

        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertEquals("Please enter your PIN.", ShadowToast.getTextOfLatestToast());
        EditText pin = settings.findViewById(R.id.account_pin);
        pin.setText("12");
        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertTrue("a PIN needs 4 digits", settings.findViewById(R.id.account_pin_error_message).isShown());
        assertTrue("the terms must be accepted", settings.findViewById(R.id.t_and_c_error_message).isShown());

        pin.setText("4321");
        AppDriver.tap(settings.findViewById(R.id.over18_checkbox));
        AppDriver.tap(settings.findViewById(R.id.acceptads_checkbox));
        AppDriver.tap(settings.findViewById(R.id.use_accountpin_4_purchase_switch));
        AppDriver.tap(settings.findViewById(R.id.parental_control_switch));
        assertTrue(settings.findViewById(R.id.parental_control_view).isShown());
        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertTrue(AppDriver.waitUntil(launch::isFinishing, 10000));
        MainActivity main = AppDriver.follow();
        UserManager user = UserManager.getInstance(main);
        assertTrue(user.isAppSettingComplete());
        assertTrue(user.useAccountPIN4Purchase());
        assertTrue(user.isParentalControlEnabled());

        // the server keeps the PIN and the answers: the next start needs no confirming
        LaunchActivity next = AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.continueBehindRootCheck(next);
        assertTrue(AppDriver.waitUntil(next::isFinishing, 10000));
        assertNotNull(AppDriver.follow());
        assertEquals("4321", user.getAccountPIN());
    }

    @Test
    public void wrongPinIsRefusedAndAnExpiredTokenIsRenewed() {
        LaunchActivity launch = signInFromWelcome("alice", "alice123");
        View settings = fragment(launch, "ConfirmAppSettingsFragment").getView();
        assertFalse("alice has a PIN to verify", settings.findViewById(R.id.accountpin_section_label).isShown());
        assertTrue(shows(launch, "Welcome! Please confirm your settings."));
        assertFalse("alice accepted the terms", settings.findViewById(R.id.t_and_c_row).isShown());

        EditText pin = settings.findViewById(R.id.account_pin);
        pin.setText("9999");
        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertTrue(AppDriver.waitUntil(() -> shows(launch, "Incorrect account PIN."), 10000));
        assertFalse(launch.isFinishing());

        String token = UserManager.getInstance(launch).getTokenID();
        StandInServer.expireTokens();
        pin.setText("1234");
        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertTrue("the PIN check goes on with a renewed token", AppDriver.waitUntil(launch::isFinishing, 10000));
        assertNotEquals(token, UserManager.getInstance(launch).getTokenID());
        assertTrue(UserManager.getInstance(launch).isAppSettingComplete());
    }
}
