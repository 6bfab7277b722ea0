package au.com.peltebex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.start.AppDriver;

import com.velmenix.android.VelmenixException;
import com.velmenix.android.VelmenixPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

public class PlaybackTest extends PlaybackScenario {

    @After
    public void plainStreams() {
        VelmenixPlayer.streamSource = null;
    }

    /** The player activity the page started, once the licence service answered and it shows a text starting so. */
    static VelmenixPlayerActivity player(String time) {
        VelmenixPlayerActivity player = AppDriver.follow();
        assertNotNull("the player starts", player);
        AppDriver.waitForRequests();
        assertTrue(texts(player).toString(), AppDriver.waitUntil(() -> {
            AppDriver.idleFor(100);
            return texts(player).stream().anyMatch(text -> text.startsWith(time));
        }, 10000));
        return player;
    }

    @Test
    public void playFromDetailsWarnsOnMobileDataAndResumesFromTheBookmark() {
        MainActivity main = signIn("alice", "alice123", "1234");
        waitForText(main, "Featured Movies");
        Activity details = open(main, "The Lighthouse Keeper");
        AppDriver.settle();
        tapText(details, "Play HD");
        assertTrue(dialogShows("Mobile data warning"));
        tapText(dialog(), "Continue");
        assertTrue(dialogShows("Continue from 20:00 or start from the beginning?"));
        tapText(dialog(), "Continue watching");
        VelmenixPlayerActivity player = player("20:0");
        assertTrue(shows(player, "The Lighthouse Keeper") && shows(player, "Pause"));
        assertTrue("the stream lasts the title's length", texts(player).stream().anyMatch(text -> text.endsWith(" / 01:42:00")));
    }

    @Test
    public void libraryPosterPlaysOnWifiAndTheConcurrentStreamLimitStopsThePlayer() {
        MainActivity main = signIn("alice", "alice123", "1234");
        waitForText(main, "Featured Movies");
        useWifi();
        openLibrary(main);
        VelmenixPlayer.streamSource = (embedCode, token) -> {
            throw new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_DEVICE_CONCURRENT_STREAMS, "Too many streams");
        };
        tapInRow(root(main), "The Lighthouse Keeper", R.id.poster_image);
        tapText(dialog(), "Start from the beginning");
        VelmenixPlayerActivity player = player("The Lighthouse Keeper");
        assertTrue(AppDriver.waitUntil(() -> dialogShows("Concurrency limit reached"), 10000));
        tapText(dialog(), "OK");
        assertTrue(player.isFinishing());
    }

    @Test
    public void parentalControlAsksThePinBeforeARatedEpisodeAndRefusesAWrongOne() {
        MainActivity main = signIn("alice", "alice123", "1234", R.id.parental_control_switch);
        waitForText(main, "Featured Movies");
        useWifi();
        openLibrary(main);
        tapInRow(root(main), "Coastal Patrol", R.id.poster_image);
        Activity listing = AppDriver.follow();
        assertTrue(waitForText(listing, "Undertow"));
        tapText(listing, "Undertow");
        enterPin((FragmentActivity) listing, "0000");
        assertEquals(listing.getString(R.string.incorrect_pin_message), ShadowToast.getTextOfLatestToast());
        assertNull("a wrong PIN plays nothing", shadowOf(listing).peekNextStartedActivity());
        enterPin((FragmentActivity) listing, "1234");
        assertTrue(shows(player("00:0"), "Undertow"));
    }

    @Test
    public void deviceLimitLeadsToReplacingADeviceThenPlays() {
        StandInServer.setBilling((uid, item, cents) -> null);
        MainActivity main = signIn("carol", "carol123", "4321");
        waitForText(main, "Featured Movies");
        useWifi();
        Activity series = open(main, "Kitchen Table");
        AppDriver.settle();
        assertFalse("no Play without the title", shows(series, "Play"));
        rent(series, "Rent from $0.99");
        tapText(series, "Play");
        VelmenixPlayerActivity refused = AppDriver.follow();
        assertTrue(AppDriver.waitUntil(refused::isFinishing, 10000));
        returnResult(series, refused);
        AppDriver.waitForRequests();
        View replace = fragment((FragmentActivity) series, "ReplaceDeviceFragment").getView();
        assertEquals(Arrays.asList("Phone", "Tablet", "Old phone", "Work phone", "Kids tablet", "Cancel", "REPLACE"),
                AppDriver.texts(replace).subList(1, 8));
        tapText(replace, "Old phone");
        tapText(replace, "REPLACE");
        AppDriver.waitForRequests();
        assertTrue(shows(player("00:0"), "Soup"));
    }
}
