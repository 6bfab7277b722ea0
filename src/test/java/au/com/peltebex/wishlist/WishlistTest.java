package au.com.peltebex.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

public class WishlistTest extends AppScenario {

    /** Taps the details page's wishlist toggle and lets WishlistService do its work. */
    private static void toggle(SynopsisActivity details) {
        tapText(details, "Wishlist");
        AppDriver.runStartedServices();
        AppDriver.idle();
    }

    private static boolean added(SynopsisActivity details) {
        ImageView icon = details.findViewById(R.id.wishlist_button).findViewById(R.id.icon);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.wishlist_tick;
    }

    /** Opens the wishlist from the drawer and returns what it shows. */
    private static List<String> wishlist(MainActivity main) {
        tapText(openDrawer(main), "Wishlist");
        assertTrue(AppDriver.waitForRequests());
        return texts(main);
    }

    /** Long-presses the wishlist tile that shows this title and returns the removal page it opens. */
    private static View longPress(MainActivity main, String title) {
        View tile = AppDriver.findText(root(main), title);
        while (!tile.isLongClickable()) {
            tile = (View) tile.getParent();
        }
        tile.performLongClick();
        AppDriver.idle();
        return fragment(main, "RemoveWishlistItemsFragment").getView();
    }

    @Test
    public void addFromDetailsThenRemoveSeveralByLongPress() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Coastal Patrol"));
        SynopsisActivity movie = open(main, "Harbour Lights");
        assertFalse(added(movie));
        toggle(movie);
        assertTrue(added(movie));
        movie.finish();
        SynopsisActivity series = open(main, "Coastal Patrol");
        toggle(series);
        series.finish();

        assertTrue(wishlist(main).containsAll(Arrays.asList("MOVIES", "TV SHOWS", "Midnight Ledger", "Harbour Lights",
                "Kitchen Table", "Coastal Patrol")));
        View remove = longPress(main, "Harbour Lights");
        tapText(remove, "Midnight Ledger");
        tapText(remove, "Harbour Lights");
        assertTrue(AppDriver.texts(remove).contains("2"));
        tapText(remove, "Remove");
        assertTrue(AppDriver.waitForRequests());
        assertEquals(Arrays.asList("Close", "0", "Remove"), AppDriver.texts(remove));
        tapText(remove, "Close");

        List<String> shown = wishlist(main);
        assertFalse(shown.toString(), shown.contains("Midnight Ledger") || shown.contains("Harbour Lights"));
        assertTrue(shown.containsAll(Arrays.asList("Kitchen Table", "Coastal Patrol")));

        // A removal refused for an expired session renews it and runs again.
        tapText(main, "TV SHOWS");
        remove = longPress(main, "Kitchen Table");
        tapText(remove, "Kitchen Table");
        StandInServer.expireTokens();
        tapText(remove, "Remove");
        assertTrue(AppDriver.waitForRequests());
        tapText(remove, "Close");
        shown = wishlist(main);
        assertFalse(shown.toString(), shown.contains("Kitchen Table"));
        assertTrue(shown.contains("Coastal Patrol"));
    }

    @Test
    public void aConflictCountsAsAddedAndAFailedAddIsUndone() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Harbour Lights"));
        // The first page's add is still on its way when a second page for the title loads, so
        // the second add finds the title already there.
        SynopsisActivity first = open(main, "Harbour Lights");
        tapText(first, "Wishlist");
        first.finish();
        SynopsisActivity details = open(main, "Harbour Lights");
        assertFalse(added(details));
        toggle(details);
        assertTrue(added(details));

        toggle(details);
        assertFalse(added(details));
        StandInServer.stop();
        toggle(details);
        assertFalse("the failed add is undone", added(details));
    }
}
