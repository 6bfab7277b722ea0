package au.com.peltebex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.player.VelmenixPlayerActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/** Renting or buying with a paying billing, which only a test installs: the success pages and the refreshed library. */
@Config(qualifiers = "h1400dp")
public class PaidPurchaseTest extends PaymentScenario {

    private final List<String> purchased = new ArrayList<>();

    @Before
    public void payAndListen() throws Exception {
        StandInServer.setBilling((uid, item, cents) -> null);
        LocalBroadcastManager.getInstance(AppDriver.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                purchased.add(intent.getStringExtra("au.com.peltebex.data.EXTRA_ASSET_ID"));
            }
        }, new IntentFilter(BroadcastAction.ITEM_PURCHASED.actionId));
    }

    @Test
    public void buyAndRentShowSuccessAndRefreshTheLibrary() {
        MainActivity main = signIn("alice", "alice123", "1234");
        PaymentActivity pay = openPayment(openMovie(main, true, "Midnight Ledger"), "Buy from");
        confirm(pay);
        assertTrue(shows(pay, "You have purchased"));
        assertTrue(shows(pay, "Your movie is now in My Library, ready to watch any time."));
        assertTrue("the library refreshes", AppDriver.waitUntil(() -> EntitlementManager.getInstance().isAssetEntitled("m-1003-HD"), 10000));
        AppDriver.tap(pay, R.id.cancel_btn);
        assertTrue("Watch later closes the page", pay.isFinishing());

        PaymentActivity rent = openPayment(openMovie(main, false, "Harbour Lights"), "Rent from");
        long inAWeek = System.currentTimeMillis() + 7 * 86400000L;
        confirm(rent);
        assertTrue(shows(rent, "You have rented"));
        assertTrue(shows(rent, "Finish watching by"));
        Date expiry = new SimpleDateFormat("h:mm a 'on' EEE, d MMM yyyy")
                .parse(((TextView) rent.findViewById(R.id.expire_date)).getText().toString(), new ParsePosition(0));
        assertTrue("expires in 7 days", Math.abs(expiry.getTime() - inAWeek) < 120000);
        assertEquals("[m-1003, m-1004]", purchased.toString());

        AppDriver.tap(rent, R.id.confirm_btn);
        if (AppDriver.shownDialog() != null) {
            AppDriver.tap(AppDriver.shownDialog().findViewById(R.id.confirm_btn));
        }
        assertTrue("Watch now plays the rental", AppDriver.waitUntil(() -> rent.isFinishing(), 10000));
        Intent player = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VelmenixPlayerActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void episodeRentalAndSeasonPassFromSeriesDetails() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Kitchen Table"));
        Activity series = open(main, "Kitchen Table");
        PaymentActivity pay = openPayment(series, "Rent from");
        assertTrue(shows(pay, "Season 1, Episode 1: Soup"));
        confirm(pay);
        assertTrue(shows(pay, "You have rented"));
        AppDriver.tap(pay, R.id.cancel_btn);

        pay = openPayment(series, "Buy season pass");
        assertTrue(shows(pay, "The balance of $6.98 will be charged to your default payment method."));
        confirm(pay);
        assertTrue(shows(pay, "Your season is now in My Library, ready to watch any time."));
        AppDriver.tap(pay, R.id.confirm_btn);
        assertTrue("OK closes the page", pay.isFinishing());
        assertEquals("[e-2002-101, s-2002-1]", purchased.toString());
        assertTrue("the season's episodes now play", AppDriver.waitUntil(() -> startingWith(series, "Rent from") == null, 10000));
    }
}
