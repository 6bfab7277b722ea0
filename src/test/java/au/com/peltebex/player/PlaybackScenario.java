package au.com.peltebex.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import au.com.peltebex.AppScenario;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.start.AppDriver;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;


/** Steps shared by the library, playback and cast tests. */
public abstract class PlaybackScenario extends AppScenario {

    /** Robolectric's network is mobile data, on which the app warns before playing; this joins Wi-Fi. */
    protected static void useWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void openLibrary(MainActivity main) {
        tapText(openDrawer(main), "My Library");
        AppDriver.waitForRequests();
        AppDriver.settle();
    }

    /** Taps the view of this id in the row that shows the text (a library card's poster). */
    protected static void tapInRow(View root, String text, int id) {
        View row = AppDriver.findText(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row.findViewById(id));
    }

    /** Rents from a details page's offer (paying billing): the payment page, Confirm, then "Watch later". */
    protected static void rent(Activity details, String offer) {
        PaymentActivity payment = openPayment(details, offer);
        confirm(payment);
        assertTrue(shows(payment, "You have rented"));
        tapText(payment, "Watch later");
        AppDriver.waitForRequests();
    }

    /** Hands what a finished activity set as its result to the activity that started it for one. */
    protected static void returnResult(Activity caller, Activity finished) {
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        AppDriver.idle();
    }
}
