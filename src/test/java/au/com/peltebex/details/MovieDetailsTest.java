package au.com.peltebex.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class MovieDetailsTest extends AppScenario {

    private static String nextActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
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

        tapText(details, "Rent from $4.99");
        logIn(fragment(details, "QuickLoginCreateAccountFragment").getView(), "alice", "alice123");
        assertTrue(AppDriver.waitUntil(() -> fragment(details, "ConfirmAppSettingsFragment") != null, 10000));
        confirmSettings(details, "1234");
        assertTrue(AppDriver.waitForRequests());
        texts = texts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Play HD", "1 hr 22 mins remaining")));
        assertFalse("an owned title has no wishlist toggle", texts.contains("Wishlist"));
        assertEquals("the reload shows each review once", 1,
                Collections.frequency(texts, "Quietly gripping from the first storm to the last."));

        tapText(details, "Drama");
        assertEquals(GenreDetailsActivity.class.getName(), nextActivity());
    }

    @Test
    public void rentedAndNotOwnedMoviesOfferTheirNextStep() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Paper Comets"));
        SynopsisActivity rented = open(main, "Paper Comets");
        assertTrue(texts(rented).contains("Play SD"));
        assertTrue(texts(rented).toString(), texts(rented).stream().anyMatch(t -> t.startsWith("Rental expires at ")));
        rented.finish();

        SynopsisActivity notOwned = open(main, "Harbour Lights");
        assertTrue(texts(notOwned).containsAll(Arrays.asList("Rent from $5.99", "Buy from $20.99", "Wishlist")));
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
