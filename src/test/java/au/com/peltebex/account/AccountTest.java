package au.com.peltebex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.payment.page.dialog.RedeemVoucherFragment;
import au.com.peltebex.setting.SettingsActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

public class AccountTest extends AppScenario {

    /** Fills the page's two fields, confirms, and returns the toast it shows. */
    private static String confirm(Fragment page, int first, String firstText, String pin) {
        ((EditText) page.getView().findViewById(first)).setText(firstText);
        ((EditText) page.getView().findViewById(R.id.new_pin)).setText(pin);
        AppDriver.tap(page.getView().findViewById(R.id.confirm_btn));
        assertTrue(AppDriver.waitForRequests());
        return ShadowToast.getTextOfLatestToast();
    }

    private static Fragment open(SettingsActivity settings, String row, String tag) {
        tapRow((ListView) settings.findViewById(R.id.top_settings_list), row);
        return fragment(settings, tag);
    }

    @Test
    public void changeAccountPinChecksTheCurrentPin() {
        SettingsActivity settings = openSettings(signIn("alice", "alice123", "1234"));
        Fragment page = open(settings, "Change Account PIN", "ChangeAccountPINFragment");
        assertEquals("Please enter your PIN.", confirm(page, R.id.account_pin, "", "2222"));
        assertEquals("Please use 4 digits as your new account PIN", confirm(page, R.id.account_pin, "1234", "22"));
        assertEquals("Incorrect PIN. Please try again.", confirm(page, R.id.account_pin, "1111", "2222"));
        assertTrue(page.isAdded());
        StandInServer.expireTokens();
        assertEquals("the session renews itself", "Your account PIN has been changed", confirm(page, R.id.account_pin, "1234", "2222"));
        assertFalse(page.isAdded());
        assertEquals("2222", UserManager.getInstance(settings).getAccountPIN());

        page = open(settings, "Change Account PIN", "ChangeAccountPINFragment");
        assertEquals("the server holds the new PIN", "Incorrect PIN. Please try again.", confirm(page, R.id.account_pin, "1234", "3333"));
    }

    @Test
    public void forgottenAccountPinSetsANewOneWithThePassword() {
        MainActivity main = signIn("alice", "alice123", "1234");
        SettingsActivity settings = openSettings(main);
        Fragment page = open(settings, "Forgotten Account PIN", "ResetAccountPINFragment");
        assertTrue(AppDriver.texts(page.getView()).contains("alice"));
        assertEquals("Please input user credentials to reset account PIN", confirm(page, R.id.password, "", "3333"));
        assertEquals("Please use 4 digits as your new account PIN", confirm(page, R.id.password, "alice123", "333"));
        assertEquals("User verification failed", confirm(page, R.id.password, "wrong", "3333"));
        // Settings closes while the check is out: its answer sets nothing and touches no page.
        ((EditText) page.getView().findViewById(R.id.password)).setText("alice123");
        AppDriver.tap(page.getView().findViewById(R.id.confirm_btn));
        AppDriver.close(settings);
        assertTrue(AppDriver.waitForRequests());
        assertEquals("User verification failed", ShadowToast.getTextOfLatestToast());
        settings = openSettings(main);
        page = open(settings, "Forgotten Account PIN", "ResetAccountPINFragment");
        assertEquals("Your new account PIN is created", confirm(page, R.id.password, "alice123", "3333"));
        assertFalse(page.isAdded());

        page = open(settings, "Change Account PIN", "ChangeAccountPINFragment");
        assertEquals("the server holds the new PIN", "Your account PIN has been changed", confirm(page, R.id.account_pin, "3333", "4444"));
    }

    @Test
    public void accountCreditRedeemsAVoucherAndHistoryListsPayments() {
        StandInServer.setBilling((uid, item, cents) -> null);
        SettingsActivity settings = openSettings(signIn("alice", "alice123", "1234"));
        Fragment page = open(settings, "Account Credit", "AccountCreditFragment");
        assertTrue(AppDriver.waitForRequests());
        assertTrue(AppDriver.texts(page.getView()).contains("Current credit balance: $5.00"));

        AppDriver.tap(page.getView().findViewById(R.id.redeem_btn));
        View redeem = fragment(settings, RedeemVoucherFragment.TAG).getView();
        ((EditText) redeem.findViewById(R.id.voucher_input)).setText("WELCOME10");
        AppDriver.tap(redeem.findViewById(R.id.redeem_btn));
        assertTrue(AppDriver.waitForRequests());
        List<String> texts = AppDriver.texts(page.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Current credit balance: $15.00", "Credit voucher", "$10.00")));
        assertTrue(texts.toString(), texts.get(2).startsWith("$10.00 expires "));

        AppDriver.tap(page.getView().findViewById(R.id.up_navigation_button));
        page = open(settings, "Transaction History", "PaymentHistoryFragment");
        assertTrue(AppDriver.waitForRequests());
        assertTrue(AppDriver.texts(page.getView()).containsAll(Arrays.asList("The Lighthouse Keeper", "Purchased HD",
                "Credit card ending in 4242 - $19.99", "Paper Comets", "Rented SD")));

        AppDriver.tap(page.getView().findViewById(R.id.up_navigation_button));
        StandInServer.stop();
        open(settings, "Account Credit", "AccountCreditFragment");
        assertTrue(AppDriver.waitForRequests());
        assertEquals("Unable to load your account credit", ShadowToast.getTextOfLatestToast());
    }
}
