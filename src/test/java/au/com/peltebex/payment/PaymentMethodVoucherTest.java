package au.com.peltebex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.start.AppDriver;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Pick a saved payment method, add one (its web address, reload on return), redeem a voucher; and without a method. */
@Config(qualifiers = "h1400dp")
public class PaymentMethodVoucherTest extends PaymentScenario {

    @Test
    public void pickAddAndRedeem() {
        PaymentActivity pay = openPayment(openMovie(signIn("alice", "alice123", "1234"), false, "Harbour Lights"), "Rent from");
        AppDriver.tap(pay, R.id.select_payment_method_btn);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("[VISA ending in 4242, + Add phone bill, + Add credit card]", AppDriver.texts(popup.getContentView()).toString());
        pick(popup, 0);
        assertEquals("VISA ending in 4242", ((TextView) pay.findViewById(R.id.select_payment_method_btn)).getText().toString());

        // Closing the leave-app dialog adds nothing, so coming back reloads nothing.
        AppDriver.tap(pay, R.id.select_payment_method_btn);
        pick(popup, 1);
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.cancel_btn));
        assertNull(leaveAndReturn(pay));

        AppDriver.tap(pay, R.id.select_payment_method_btn);
        pick(popup, 2);
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        String url = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith("https://www.filmshop.example/launch/cc?cookieTfr="));
        String reload = leaveAndReturn(pay);
        assertTrue("the page reloads: " + reload, reload.startsWith("[Requesting "));
        assertTrue(waitForText(pay, "VISA ending in 4242"));

        tapText(pay, "Redeem a voucher");
        Dialog redeem = AppDriver.shownDialog();
        AppDriver.tap(redeem.findViewById(R.id.redeem_btn));
        assertEquals("Please enter a voucher code.", ShadowToast.getTextOfLatestToast());
        ((EditText) redeem.findViewById(R.id.voucher_input)).setText("FREEMOVIE");
        ShadowToast.reset();
        AppDriver.tap(redeem.findViewById(R.id.redeem_btn));
        assertTrue(AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("The voucher code you entered was invalid/incorrect. Please check the code and try again.",
                ShadowToast.getTextOfLatestToast());
        assertTrue("the refused voucher adds no credit", shows(pay, "$5.00 will be deducted from your credit balance of $5.00."));
    }

    @Test
    public void withoutAPaymentMethodAVoucherPaysAndR18IsRefused() {
        StandInServer.setBilling((uid, item, cents) -> null);
        MainActivity main = signIn("carol", "carol123", "4321");
        PaymentActivity pay = openPayment(openMovie(main, false, "Harbour Lights"), "Rent from");
        assertTrue(shows(pay, "$2.00 will be deducted from your credit balance of $2.00."));
        assertTrue(shows(pay, "Please add a payment method to pay the remaining $4.99."));
        assertFalse("nothing to pay with", pay.findViewById(R.id.confirm_btn).isEnabled());
        tapText(pay, "+ Add a payment method");
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        Intent browser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.filmshop.example/launch/tbill", browser.getDataString());

        tapText(pay, "Redeem a voucher");
        ((EditText) AppDriver.shownDialog().findViewById(R.id.voucher_input)).setText("WELCOME10");
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.redeem_btn));
        assertTrue(waitForText(pay, "$6.99 will be deducted from your credit balance of $12.00."));
        assertTrue("Confirm enables with the new credit", pay.findViewById(R.id.confirm_btn).isEnabled());
        confirm(pay);
        assertTrue(shows(pay, "You have rented"));
        pay.finish();

        pay = openPayment(openMovie(main, true, "Dust and Iron"), "Rent from");
        assertEquals("[R18+ titles can only be bought with a payment method on your account., OK]", AppDriver.texts(dialog()).toString());
        AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        assertTrue(pay.isFinishing());
    }

    private static void pick(PopupWindow popup, int row) {
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.idle();
    }

    /** Leaves for the browser and comes back; returns what the page then shows in front (its progress), or null. */
    private static String leaveAndReturn(PaymentActivity pay) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(pay);
        instrumentation.callActivityOnResume(pay);
        String shown = AppDriver.shownDialog() == null ? null : AppDriver.texts(dialog()).toString();
        AppDriver.waitUntil(() -> !(AppDriver.shownDialog() instanceof BPMProgressDialog), 10000);
        return shown;
    }
}
