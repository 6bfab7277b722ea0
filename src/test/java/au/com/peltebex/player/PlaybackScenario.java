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

    /** Taps the title shown under root and follows to the page it opens, once loaded. */
    protected static <T extends Activity> T open(View root, String title) {
        tapText(root, title);
        T page = AppDriver.follow();
        AppDriver.waitForRequests();
        AppDriver.settle();
        return page;
    }

    /** Rents the first offer on a details page: the payment page, Rent, then "Watch later". */
    protected static void rent(Activity details, String offer) {
        Activity payment = open(root(details), offer);
        tapText(root(payment), "Rent");
        AppDriver.waitForRequests();
        assertTrue(waitForText(payment, "You have rented"));
        tapText(root(payment), "Watch later");
        AppDriver.waitForRequests();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog in front, as a view. */
    protected static View dialog() {
        return AppDriver.shownDialog().getWindow().getDecorView();
    }

    /** Hands what a finished activity set as its result to the activity that started it for one. */
    protected static void returnResult(Activity caller, Activity finished) {
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        AppDriver.idle();
    }
}
