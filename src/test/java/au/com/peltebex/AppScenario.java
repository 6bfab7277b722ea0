package au.com.peltebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.setting.SettingsActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Base of the app's tests: each test runs the program from its start against a fresh stand-in
 * server, and goes on by taps. The surefire fork per test class gives each class fresh app
 * singletons; those that hold the Application or a user are reset before each test too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScenario {

    @Before
    public void startProgram() throws Exception {
        StandInServer.stop();
        AppDriver.startServer();
        for (String singleton : new String[]{"au.com.peltebex.account.UserManager#mInstance",
                "au.com.peltebex.network.VolleyManager#sInstance", "au.com.peltebex.common.appboy.AppboyManager#mInstance",
                "android.support.v4.content.LocalBroadcastManager#mInstance"}) {
            String[] parts = singleton.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // EntitlementManager is a static final singleton: it would keep an earlier test's user,
        // and a request that an earlier test's server never answered would leave it updating.
        for (Object[] value : new Object[][]{{"userManager", UserManager.getInstance(AppDriver.context())}, {"isUpdating", false}}) {
            Field field = EntitlementManager.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(EntitlementManager.getInstance(), value[1]);
        }
    }

    @After
    public void stopServer() {
        StandInServer.setBilling(null);
        StandInServer.stop();
    }

    /** Starts the launcher, as a new user would, up to the welcome pager's entry page. */
    protected LaunchActivity welcome() {
        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.continueBehindRootCheck(launch);
        AppDriver.idleFor(3000);
        AppDriver.tap(launch, R.id.skip_button);
        return launch;
    }

    /** Explores the app as a guest, from the welcome pager to the main screen. */
    protected MainActivity exploreAsGuest() {
        LaunchActivity launch = welcome();
        AppDriver.tap(launch, R.id.explore_app_btn);
        return AppDriver.follow();
    }

    /** Types the user and password into a sign-in form and taps its Log in button. */
    protected static void logIn(View form, String user, String password) {
        ((EditText) form.findViewById(R.id.username)).setText(user);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        AppDriver.tap(form.findViewById(R.id.login_btn));
    }

    /** Signs in from the welcome pager's Log in button; the launch activity stays in front. */
    protected LaunchActivity signInFromWelcome(String user, String password) {
        LaunchActivity launch = welcome();
        AppDriver.tap(launch, R.id.login_btn);
        Fragment login = fragment(launch, "QuickLoginFragment");
        assertNotNull("the sign-in dialog shows", login);
        logIn(login.getView(), user, password);
        assertTrue("signed in", AppDriver.waitUntil(() -> launch.isFinishing()
                || fragment(launch, "ConfirmAppSettingsFragment") != null, 10000));
        return launch;
    }

    /** On the app-settings page: enters the PIN, taps these views, accepts the terms if asked, and continues. */
    protected static void confirmSettings(FragmentActivity activity, String pin, int... taps) {
        View view = fragment(activity, "ConfirmAppSettingsFragment").getView();
        ((EditText) view.findViewById(R.id.account_pin)).setText(pin);
        for (int id : taps) {
            AppDriver.tap(view.findViewById(id));
        }
        View terms = view.findViewById(R.id.over18_checkbox);
        if (terms.isShown()) {
            AppDriver.tap(terms);
        }
        AppDriver.tap(view.findViewById(R.id.continue_btn));
        assertTrue("the settings are confirmed", AppDriver.waitUntil(() -> activity.isFinishing()
                || fragment(activity, "ConfirmAppSettingsFragment") == null, 10000));
    }

    /** Signs in and, on this new device, confirms the app settings (tapping these views), then follows on to the main screen. */
    protected MainActivity signIn(String user, String password, String pin, int... taps) {
        LaunchActivity launch = signInFromWelcome(user, password);
        if (fragment(launch, "ConfirmAppSettingsFragment") != null) {
            confirmSettings(launch, pin, taps);
            assertTrue(AppDriver.waitUntil(launch::isFinishing, 10000));
        }
        return AppDriver.follow();
    }

    /** Opens Settings from the drawer, once its list has loaded. */
    protected static SettingsActivity openSettings(MainActivity main) {
        tapText(openDrawer(main), "Settings");
        SettingsActivity settings = AppDriver.follow();
        assertTrue(AppDriver.waitForRequests());
        return settings;
    }

    /** Scrolls a list to the row showing this text and taps it; returns the row. */
    protected static View tapRow(ListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            AppDriver.idleFor(20);
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null && AppDriver.findText(row, text) != null) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppDriver.idle();
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static List<String> texts(Activity activity) {
        return AppDriver.texts(root(activity));
    }

    protected static boolean shows(Activity activity, String text) {
        return AppDriver.findText(root(activity), text) != null;
    }

    protected static boolean waitForText(Activity activity, String text) {
        return AppDriver.waitUntil(() -> shows(activity, text), 10000);
    }

    /** Taps what shows this text under root: the list row or the clickable view holding it. */
    protected static void tapText(View root, String text) {
        View view = AppDriver.findText(root, text);
        assertNotNull("shows " + text, view);
        tapView(view);
    }

    protected static void tapText(Activity activity, String text) {
        tapText(root(activity), text);
    }

    /** Taps the list row or the clickable view holding this view. */
    protected static void tapView(View view) {
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                AppDriver.idle();
                return;
            }
            if (child.isClickable()) {
                AppDriver.tap(child);
                return;
            }
        }
        throw new AssertionError(view + " is not clickable");
    }

    /** Taps the toolbar's drawer button; the drawer slides as frames are drawn, so this draws them. */
    protected static View openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawFramesUntil(main, () -> !drawer.isDrawerVisible(GravityCompat.START));
        Toolbar toolbar = main.getBPMToolbar().getSystemToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                AppDriver.tap(toolbar.getChildAt(i));
            }
        }
        assertTrue("the drawer opens", drawFramesUntil(main, () -> drawer.isDrawerOpen(GravityCompat.START)));
        return main.findViewById(R.id.navigation_menu);
    }

    /** Draws frames as the screen would, for what moves only as it is drawn (drawer, pager), until the condition holds. */
    protected static boolean drawFramesUntil(Activity activity, Callable<Boolean> condition) {
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        return AppDriver.waitUntil(() -> {
            AppDriver.idleFor(16);
            activity.getWindow().getDecorView().draw(frame);
            return condition.call();
        }, 5000);
    }

    protected static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog in front, as a view. */
    protected static View dialog() {
        return AppDriver.shownDialog().getWindow().getDecorView();
    }

    protected static boolean dialogShows(String text) {
        return AppDriver.shownDialog() != null && AppDriver.texts(dialog()).contains(text);
    }

    protected static String drawerHeader(MainActivity main) {
        return ((TextView) main.findViewById(R.id.account_name_or_login)).getText().toString();
    }

    /** Taps the title shown on this page and follows to the page it opens, once its requests are answered. */
    protected static <T extends Activity> T open(Activity from, String title) {
        tapText(from, title);
        T page = AppDriver.follow();
        assertTrue(AppDriver.waitForRequests());
        return page;
    }

    /** Types the PIN into the PIN dialog in front and confirms it; returns the dialog. */
    protected static Fragment enterPin(FragmentActivity activity, String pin) {
        Fragment dialog = fragment(activity, "EnterAccountPINFragment");
        assertNotNull("the PIN dialog shows", dialog);
        ((EditText) dialog.getView().findViewById(R.id.account_pin)).setText(pin);
        AppDriver.tap(dialog.getView().findViewById(R.id.confirm_btn));
        assertTrue(AppDriver.waitForRequests());
        return dialog;
    }

    /** Taps the purchase button whose text starts so, and waits until the payment page shows its options. */
    protected static PaymentActivity openPayment(Activity details, String button) {
        assertTrue(AppDriver.waitUntil(() -> startingWith(details, button) != null, 10000));
        tapView(startingWith(details, button));
        PaymentActivity pay = AppDriver.follow();
        assertNotNull("the payment page opens", pay);
        AppDriver.waitUntil(() -> !(AppDriver.shownDialog() instanceof BPMProgressDialog)
                && (pay.isFinishing() || AppDriver.shownDialog() != null || pay.findViewById(R.id.credit_details) != null), 10000);
        return pay;
    }

    /** Taps Confirm and waits for the server's answer, returning the toast it shows. */
    protected static String confirm(PaymentActivity pay) {
        ShadowToast.reset();
        AppDriver.tap(pay, R.id.confirm_btn);
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || pay.findViewById(R.id.success_title) != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View startingWith(Activity activity, String prefix) {
        List<View> found = textViews(root(activity), prefix);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown text views under root whose text starts so. */
    protected static List<View> textViews(View root, String prefix) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
                found.add(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    found.addAll(textViews(((ViewGroup) root).getChildAt(i), prefix));
                }
            }
        }
        return found;
    }
}
