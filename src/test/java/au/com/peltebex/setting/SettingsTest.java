package au.com.peltebex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SettingsTest extends AppScenario {

    private static ListView list(SettingsActivity settings) {
        return settings.findViewById(R.id.top_settings_list);
    }

    @Test
    public void parentalControlChangesOnlyWithTheAccountPin() {
        SettingsActivity settings = openSettings(signIn("alice", "alice123", "1234"));
        tapRow(list(settings), "Parental Controls");
        View page = fragment(settings, "ParentalControlFragment").getView();
        SwitchCompat control = page.findViewById(R.id.parental_control_switch);
        AppDriver.tap(control);
        assertFalse("the switch waits for the PIN", control.isChecked());
        enterPin(settings, "9999");
        assertEquals("Sorry, the PIN entered is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(control.isChecked());
        assertFalse(enterPin(settings, "1234").isAdded());
        assertTrue(control.isChecked());
        assertTrue(UserManager.getInstance(settings).isParentalControlEnabled());

        AppDriver.tap(page.findViewById(R.id.classification_pg));
        enterPin(settings, "1234");
        assertEquals("Parental control level changed to : Parental Guidance", ShadowToast.getTextOfLatestToast());
        assertEquals(2, UserManager.getInstance(settings).getParentalControlLevel());
    }

    @Test
    public void pinForPurchasesAsksThePinToSwitchOffAndNotificationsSwitch() {
        SettingsActivity settings = openSettings(signIn("alice", "alice123", "1234"));
        SwitchCompat pin = list(settings).getChildAt(2).findViewById(R.id.item_switch);
        SwitchCompat notifications = list(settings).getChildAt(3).findViewById(R.id.item_switch);
        assertFalse(pin.isChecked());
        AppDriver.tap(pin);
        assertNull("switching on asks no PIN", fragment(settings, "EnterAccountPINFragment"));
        assertTrue(UserManager.getInstance(settings).useAccountPIN4Purchase());

        AppDriver.tap(pin);
        assertTrue(pin.isChecked());
        enterPin(settings, "");
        assertEquals("Please enter your PIN.", ShadowToast.getTextOfLatestToast());
        enterPin(settings, "0000");
        assertEquals("Incorrect account PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isChecked());
        assertTrue(UserManager.getInstance(settings).useAccountPIN4Purchase());
        enterPin(settings, "1234");
        assertFalse(pin.isChecked());
        assertFalse(UserManager.getInstance(settings).useAccountPIN4Purchase());

        assertTrue(notifications.isChecked());
        AppDriver.tap(notifications);
        assertFalse(AppboyManager.getInstance().getAppboyPushNotificationSubscription(settings));
        AppDriver.tap(notifications);
        assertTrue(AppboyManager.getInstance().getAppboyPushNotificationSubscription(settings));
    }

    @Test
    public void devicesListAndRenameWithinFiftyCharacters() {
        SettingsActivity settings = openSettings(signIn("alice", "alice123", "1234"));
        tapRow(list(settings), "Devices");
        assertTrue(AppDriver.waitForRequests());
        View page = fragment(settings, "DeviceManagementFragment").getView();
        assertTrue(AppDriver.texts(page).containsAll(Arrays.asList("Alice's phone", "Added : 2024-01-05T10:00:00.", "Living room tablet")));

        AppDriver.tap(page.findViewById(R.id.edit_button));
        EditText name = page.findViewById(R.id.input_box);
        assertEquals("Alice's phone", name.getText().toString());
        assertTrue(AppDriver.texts(page).contains("13/50"));
        name.setText(new String(new char[51]).replace('\0', 'a'));
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("Please keep the new nickname under 50 characters", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShown());
        name.setText("Kitchen phone");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(AppDriver.waitForRequests());
        assertFalse(name.isShown());
        assertTrue(AppDriver.texts(page).contains("Kitchen phone"));

        AppDriver.tap(page.findViewById(R.id.up_navigation_button));
        tapRow(list(settings), "Devices");
        assertTrue(AppDriver.waitForRequests());
        assertTrue("the server keeps the name", AppDriver.texts(fragment(settings, "DeviceManagementFragment").getView()).contains("Kitchen phone"));
    }

    @Test
    public void preferredPaymentMethodChangesAndShowsInItsOwnRow() {
        SettingsActivity settings = openSettings(signIn("bob", "bob123", "2468"));
        ListView list = list(settings);
        tapRow(list, "Preferred Payment Method");
        ListView methods = fragment(settings, "DefaultPaymentMethodSelectionFragment").getView().findViewById(R.id.default_payment_method_list);
        assertEquals(Arrays.asList("Telstra Mobile Bill", "0400 000 000", "Credit Card", "MASTERCARD ending in 5100", "+ Add phone bill", "+ Add credit card"),
                AppDriver.texts(methods));
        AppDriver.tap(methods.getChildAt(1));
        assertTrue(AppDriver.waitForRequests());
        assertEquals("Default payment method updated.", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(settings, "DefaultPaymentMethodSelectionFragment"));
        list.setSelection(9);
        AppDriver.idleFor(20);
        assertEquals(Arrays.asList("PAYMENT", "Account Credit", "Enter vouchers and check account balance", "Preferred Payment Method", "Credit Card"),
                AppDriver.texts(list).subList(0, 5));
    }

    @Test
    public void termsHelpAndManageAccountOpenTheirPages() {
        SettingsActivity settings = openSettings(signIn("alice", "alice123", "1234"));
        String[][] pages = {{"Terms and Conditions", "Terms and conditions", "http://cms.filmshop.example/global/terms/"},
                {"Help and Support", "Help and support", "http://cms.filmshop.example/global/faq/mobile/html/"}};
        for (String[] page : pages) {
            tapRow(list(settings), page[0]);
            View view = fragment(settings, "BPMWebviewFragment").getView();
            assertTrue(AppDriver.texts(view).contains(page[1]));
            assertEquals(page[2], shadowOf((WebView) view.findViewById(R.id.content_webview)).getLastLoadedUrl());
            AppDriver.tap(view.findViewById(R.id.up_navigation_button));
        }

        tapRow(list(settings), "Manage Account and Password");
        View leave = dialog();
        assertTrue(AppDriver.texts(leave).contains("Your account and password are managed on our website."));
        tapText(leave, "Continue");
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.filmshop.example/account/settings", browser.getDataString());
    }
}
