package au.com.peltebex.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class MovieDetailsTest extends AppScenario {

    static SynopsisActivity open(FragmentActivity from, String title) {
        tapText(from.getWindow().getDecorView(), title);
        SynopsisActivity details = AppDriver.follow();
        assertTrue(AppDriver.waitForRequests());
        return details;
    }

    static String nextActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static void confirmSettings(FragmentActivity activity, String pin) {
        View settings = fragment(activity, "ConfirmAppSettingsFragment").getView();
        ((EditText) settings.findViewById(R.id.account_pin)).setText(pin);
        AppDriver.tap(settings.findViewById(R.id.continue_btn));
        assertTrue(AppDriver.waitUntil(() -> activity.isFinishing() || fragment(activity, "ConfirmAppSettingsFragment") == null, 10000));
    }

    @Test
    public void guestSeesMovieDetailsAndSignsInFromRent() {
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "The Lighthouse Keeper"));
        SynopsisActivity details = open(main, "The Lighthouse Keeper");
        List<String> texts = texts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("HD", "SD", "CC", "Critics 88%", "Audience 81%",
                "Released 2019", "102 mins", "Parental Guidance ", "Rent from $4.99", "Buy from $18.99", "Drama",
                "Ruth Calder", "Tom Hale", "Mara Lind", "Quietly gripping from the first storm to the last.",
                "Beautiful to look at, slow to get going.")));
        assertFalse("a guest has no wishlist toggle", texts.contains("Wishlist"));
        AppDriver.tap(details, R.id.player_icon);
        assertNotNull("the trailer starts to play", AppDriver.shownDialog());
        AppDriver.shownDialog().dismiss();

        tapText(details.getWindow().getDecorView(), "Rent from $4.99");
        View login = fragment(details, "QuickLoginCreateAccountFragment").getView();
        ((EditText) login.findViewById(R.id.username)).setText("alice");
        ((EditText) login.findViewById(R.id.password)).setText("alice123");
        AppDriver.tap(login.findViewById(R.id.login_btn));
        assertTrue(AppDriver.waitUntil(() -> fragment(details, "ConfirmAppSettingsFragment") != null, 10000));
        confirmSettings(details, "1234");
        assertTrue(AppDriver.waitForRequests());
        texts = texts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Play HD", "1 hr 22 mins remaining")));
        assertEquals("the reload shows each review once", 1,
                Collections.frequency(texts, "Quietly gripping from the first storm to the last."));

        tapText(details.getWindow().getDecorView(), "Drama");
        assertEquals(GenreDetailsActivity.class.getName(), nextActivity());
    }

    @Test
    public void ownedRentedAndNotOwnedMoviesOfferTheirNextStep() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Paper Comets"));

        SynopsisActivity owned = open(main, "The Lighthouse Keeper");
        assertTrue(texts(owned).containsAll(Arrays.asList("Play HD", "1 hr 22 mins remaining")));
        assertFalse(texts(owned).contains("Wishlist"));
        tapText(owned.getWindow().getDecorView(), "Play HD");
        assertNotNull("the play flow starts", AppDriver.shownDialog());
        AppDriver.shownDialog().dismiss();
        owned.finish();

        SynopsisActivity rented = open(main, "Paper Comets");
        assertTrue(texts(rented).contains("Play SD"));
        assertTrue(texts(rented).toString(), texts(rented).stream().anyMatch(t -> t.startsWith("Rental expires at ")));
        rented.finish();

        SynopsisActivity notOwned = open(main, "Harbour Lights");
        assertTrue(texts(notOwned).containsAll(Arrays.asList("Rent from $5.99", "Buy from $20.99", "Wishlist")));
        tapText(notOwned.getWindow().getDecorView(), "Buy from $20.99");
        assertEquals(PaymentActivity.class.getName(), nextActivity());
    }

    @Test
    public void aTitleAboveTheParentalLevelAsksForThePinBeforePlaying() {
        LaunchActivity launch = signInFromWelcome("alice", "alice123");
        View settings = fragment(launch, "ConfirmAppSettingsFragment").getView();
        AppDriver.tap(settings.findViewById(R.id.parental_control_switch));
        tapText(settings, "General");
        confirmSettings(launch, "1234");
        MainActivity main = AppDriver.follow();
        assertTrue(waitForText(main, "The Lighthouse Keeper"));

        SynopsisActivity details = open(main, "The Lighthouse Keeper");
        tapText(details.getWindow().getDecorView(), "Play HD");
        assertNotNull(fragment(details, "EnterAccountPINFragment"));
    }

    @Test
    public void serverErrorOnDetailsIsShown() {
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "Coastal Patrol"));
        StandInServer.stop();
        assertTrue(waitForText(open(main, "The Lighthouse Keeper"), "Failed to load assets."));
        assertTrue(waitForText(open(main, "Coastal Patrol"), "Failed to load series asset."));
    }
}
