package au.com.peltebex.payment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the payment tests: sign in, open a movie's details from a Featured grid, open the payment
 * page from a purchase button and wait until it shows the server's credit and methods.
 */
public abstract class PaymentScenario extends AppScenario {

    /** Signs in as a person would; on the app-settings page turns on "use account PIN for purchases" when asked. */
    protected MainActivity signInAs(String user, String password, String pin, boolean pinForPurchases) {
        LaunchActivity launch = signInFromWelcome(user, password);
        View settings = fragment(launch, "ConfirmAppSettingsFragment").getView();
        ((EditText) settings.findViewById(R.id.account_pin)).setText(pin);
        if (pinForPurchases) {
            AppDriver.tap(settings.findViewById(R.id.use_accountpin_4_purchase_switch));
        }
        View terms = settings.findViewById(R.id.over18_checkbox);
        if (terms.isShown()) {
            AppDriver.tap(terms);
        }
        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertTrue(AppDriver.waitUntil(launch::isFinishing, 10000));
        MainActivity main = AppDriver.follow();
        assertTrue(waitForText(main, "Featured Movies"));
        return main;
    }

    /** Opens a movie's details from the Featured Movies or Late Night grid ("More"). */
    protected Activity openMovie(MainActivity main, boolean lateNight, String title) {
        View more = null;
        for (View view : textViews(main.getWindow().getDecorView(), "More")) {
            if (more == null || lateNight) {
                more = view;
            }
        }
        AppDriver.tap(more);
        Activity grid = AppDriver.follow();
        assertTrue(waitForText(grid, title));
        tapText(grid, title);
        return AppDriver.follow();
    }

    /** Taps the purchase button whose text starts so, and waits until the payment page shows its options. */
    protected PaymentActivity openPayment(Activity details, String button) {
        assertTrue(AppDriver.waitUntil(() -> startingWith(details, button) != null, 10000));
        tapText(details, button);
        PaymentActivity pay = AppDriver.follow();
        assertNotNull("the payment page opens", pay);
        AppDriver.waitUntil(() -> !(AppDriver.shownDialog() instanceof BPMProgressDialog)
                && (pay.isFinishing() || AppDriver.shownDialog() != null || pay.findViewById(R.id.credit_details) != null), 10000);
        return pay;
    }

    protected static void tapText(Activity activity, String prefix) {
        View view = startingWith(activity, prefix);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }

    protected static View startingWith(Activity activity, String prefix) {
        List<View> found = textViews(activity.getWindow().getDecorView(), prefix);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> textViews(View root, String prefix) {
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

    /** Taps Confirm and waits for the server's answer, returning the toast it shows. */
    protected static String confirm(PaymentActivity pay) {
        ShadowToast.reset();
        AppDriver.tap(pay, R.id.confirm_btn);
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || pay.findViewById(R.id.success_title) != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }
}
