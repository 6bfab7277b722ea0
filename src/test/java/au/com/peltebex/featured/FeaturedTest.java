package au.com.peltebex.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.com.peltebex.AppScenario;
import au.com.peltebex.catalogue.MoreContentActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

import java.util.Arrays;

import standin.StandInServer;

public class FeaturedTest extends AppScenario {

    @Test
    public void carouselTilesOpenDetailsAndMoreOpensTheWholeBlock() {
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "Featured TV"));
        assertEquals(Arrays.asList("Featured", "Featured Movies", "More", "The Lighthouse Keeper", "Harbour Lights", "Paper Comets",
                "Featured TV", "More", "Coastal Patrol", "Kitchen Table"), texts(main));

        tapText(main, "Coastal Patrol");
        Activity series = AppDriver.follow();
        assertTrue(series instanceof SynopsisActivity);
        assertTrue(waitForText(series, "Coastal Patrol"));

        tapText(main, "More");
        Activity more = AppDriver.follow();
        assertTrue(more instanceof MoreContentActivity);
        assertEquals(Arrays.asList("Featured Movies", "The Lighthouse Keeper", "Harbour Lights", "Paper Comets", "Sunday Matinee"), texts(more));
        tapText(more, "Sunday Matinee");
        Activity movie = AppDriver.follow();
        assertTrue(waitForText(movie, "Sunday Matinee"));
    }

    @Test
    public void serverDownShowsTheFeaturedError() {
        StandInServer.stop();
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "Featured content could not be loaded."));
    }
}
