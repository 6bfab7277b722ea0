package au.com.peltebex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Rent or buy from movie details; the billing stand-in refuses (unpaid). */
@Config(qualifiers = "h1400dp")
public class RentOrBuyTest extends PaymentScenario {

    private static final String UNPAID = "Payment declined: no billing service is connected to this server.";

    @Test
    public void rentAndBuyReachTheBillingsRefusalAndNoCreditClosesThePage() {
        MainActivity main = signIn("alice", "alice123", "1234");
        Activity details = openMovie(main, false, "Harbour Lights");
        PaymentActivity pay = openPayment(details, "Rent from");
        for (String text : new String[]{"Confirm rental", "You have 7 days to watch this rental.", "Rent HD", "Rent SD",
                "$5.00 will be deducted from your credit balance of $5.00.",
                "The balance of $1.99 will be charged to your default payment method.", "VISA ending in 4242"}) {
            assertTrue(text, shows(pay, text));
        }
        assertFalse("no PIN is asked", pay.findViewById(R.id.pinArea).isShown());
        assertTrue("Confirm enables once the option is reported", pay.findViewById(R.id.confirm_btn).isEnabled());
        StandInServer.expireTokens();
        assertEquals("the purchase is sent again with a new token", UNPAID, confirm(pay));
        AppDriver.tap(pay, R.id.cancel_btn);
        assertTrue(pay.isFinishing());

        pay = openPayment(details, "Buy from");
        assertTrue(shows(pay, "Confirm purchase"));
        assertTrue(shows(pay, "This title will always appear in your library."));
        assertTrue(shows(pay, "The balance of $16.99 will be charged to your default payment method."));
        assertEquals(UNPAID, confirm(pay));
        assertFalse(EntitlementManager.getInstance().isAssetEntitled("m-1004-HD"));
        pay.finish();

        StandInServer.stop();
        ShadowToast.reset();
        pay = openPayment(details, "Rent from");
        assertTrue(AppDriver.waitUntil(pay::isFinishing, 10000));
        assertEquals("Unable to load account credit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thanksRentalOnCreditAsksForThePinTheServerChecks() {
        MainActivity main = signIn("alice", "alice123", "1234", R.id.use_accountpin_4_purchase_switch);
        Activity details = openMovie(main, false, "Sunday Matinee");
        PaymentActivity pay = openPayment(details, "Rent from");
        assertTrue("HD rentals of this title are restricted", shows(pay, "HD movies can't be rented on this device.\nPlease choose SD."));
        assertFalse(pay.findViewById(R.id.confirm_btn).isShown());
        tapText(pay, "Rent SD");
        assertTrue(pay.findViewById(R.id.confirm_btn).isShown());
        AppDriver.close(pay);
        assertFalse("the closed page no longer listens", LocalBroadcastManager.getInstance(pay)
                .sendBroadcast(new Intent(BroadcastAction.RESTRICTED_HD.actionId)));

        pay = openPayment(details, "Rent with Thanks");
        assertTrue(shows(pay, "Thanks rental"));
        assertTrue(shows(pay, "$1.00 will be deducted from your credit balance of $5.00."));
        assertTrue("enough credit: no payment method is offered", pay.findViewById(R.id.payment_methods_drop_down) == null);
        assertTrue(pay.findViewById(R.id.pinArea).isShown());
        assertTrue(pay.findViewById(R.id.confirm_btn).isEnabled());
        assertEquals("Please enter your pin", confirm(pay));
        ((EditText) pay.findViewById(R.id.account_pin)).setText("9999");
        assertEquals("The PIN entered was incorrect. Please try again.", confirm(pay));
        ((EditText) pay.findViewById(R.id.account_pin)).setText("1234");
        assertEquals(UNPAID, confirm(pay));

        AppDriver.tap(pay, R.id.info_btn);
        View info = AppDriver.shownDialog().findViewById(R.id.close_btn);
        AppDriver.tap(info);
        assertTrue(AppDriver.shownDialog() == null);
    }
}
