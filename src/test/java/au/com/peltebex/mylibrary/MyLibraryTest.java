package au.com.peltebex.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.player.PlaybackScenario;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class MyLibraryTest extends PlaybackScenario {

    @Test
    public void libraryListsRentedAndOwnedWithExpiryBookmarkProgressAndPlayableEpisodes() {
        MainActivity main = signIn("alice", "alice123", "1234");
        waitForText(main, "Featured Movies");
        openLibrary(main);
        List<String> texts = texts(main);
        int rented = texts.indexOf("Rented"), owned = texts.indexOf("Owned");
        assertTrue(rented >= 0 && rented < texts.indexOf("Paper Comets") && texts.indexOf("Paper Comets") < owned
                && owned < texts.indexOf("The Lighthouse Keeper"));
        assertTrue("the rental shows its expiry", texts.get(texts.indexOf("Paper Comets") + 3).startsWith("Rental expires at "));
        assertTrue("the bookmark's progress: 20 of 102 minutes watched", texts.contains("1 hr 22 mins remaining"));
        assertTrue("the SD rental's own bookmark: 30 of 93 minutes watched", texts.contains("1 hr 3 mins remaining"));

        tapInRow(root(main), "Coastal Patrol", R.id.poster_image);
        Activity listing = AppDriver.follow();
        assertTrue(waitForText(listing, "Undertow"));
        AppDriver.settle();
        texts = texts(listing);
        assertTrue(texts.contains("Season 1") && texts.contains("Flare") && texts.contains("Show watched"));
        assertFalse("the watched episode is hidden, the unowned season left out", shows(listing, "Launch") || shows(listing, "Season 2"));
        tapText(listing, "Show watched");
        assertTrue(shows(listing, "Launch") && shows(listing, "Hide watched"));
        tapText(listing, "Hide watched");
        assertFalse(shows(listing, "Launch"));

        Activity details = open(main, "Paper Comets");
        assertNotNull("a card opens the title's details", details);
        assertTrue(waitForText(details, "Play SD"));
    }

    @Test
    public void libraryAwaitsSignInStartsEmptyAndFillsWithPurchases() {
        MainActivity main = exploreAsGuest();
        waitForText(main, "Featured Movies");
        openLibrary(main);
        logIn(fragment(main, "QuickLoginCreateAccountFragment").getView(), "bob", "bob123");
        AppDriver.waitForRequests();
        AppDriver.settle();
        assertEquals("the signed-in broadcast loads both tabs, empty", 2,
                Collections.frequency(texts(main), main.getString(R.string.message_mylibrary_nocontent)));
        confirmSettings(main, "2468");

        StandInServer.setBilling((uid, item, cents) -> null);
        tapText(openDrawer(main), "Featured");
        assertTrue(waitForText(main, "Paper Comets"));
        rent(open(main, "Paper Comets"), "Rent from $3.99");
        Activity series = open(main, "Kitchen Table");
        rent(series, "Rent from $0.99");
        openLibrary(main);
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.get(texts.indexOf("Paper Comets") + 3).startsWith("Rental expires at "));
        tapInRow(root(main), "Kitchen Table", R.id.poster_image);
        Activity listing = AppDriver.follow();
        assertTrue(waitForText(listing, "Soup"));
        AppDriver.settle();
        texts = texts(listing);
        assertTrue(texts.get(texts.indexOf("Soup") + 4).startsWith("Rental expires at ") && texts.contains("26 mins"));
        assertFalse(shows(listing, "Leftovers"));
    }

    @Test
    public void libraryRenewsAnExpiredSessionWhicheverRequestFails() {
        MainActivity main = signIn("alice", "alice123", "1234");
        waitForText(main, "Featured Movies");
        StandInServer.expireTokens();
        openLibrary(main);
        assertTrue(AppDriver.waitUntil(() -> shows(main, "Owned"), 10000));
    }

    @Test
    public void libraryThatCannotLoadShowsBothTabsEmpty() {
        MainActivity main = signIn("alice", "alice123", "1234");
        waitForText(main, "Featured Movies");
        StandInServer.stop();
        openLibrary(main);
        assertEquals(2, Collections.frequency(texts(main), main.getString(R.string.message_mylibrary_nocontent)));
    }
}
