package au.com.peltebex.details;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A tall phone, so that a season shows more than one episode. */
@Config(qualifiers = "w360dp-h900dp")
public class SeriesDetailsTest extends AppScenario {

    /** The expandable part of the episode row that shows this title. */
    private static View episodeDetails(SynopsisActivity series, String title) {
        ViewParent row = AppDriver.findText(root(series), title).getParent();
        while (((View) row).findViewById(R.id.expand_episode_layout) == null) {
            row = row.getParent();
        }
        return ((View) row).findViewById(R.id.expand_episode_layout);
    }

    @Test
    public void guestSeesOverviewAndSeasonsAndIsAskedToSignIn() {
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "Coastal Patrol"));
        SynopsisActivity series = open(main, "Coastal Patrol");
        AppDriver.settle();
        assertTrue(texts(series).toString(), texts(series).containsAll(Arrays.asList("Overview", "Season 1", "Season 2",
                "Coastal Patrol", "Critics 84%", "Audience 88%", "Mature ", "Wishlist", "Drama • ", "Action", "Tom Hale",
                "Buy season pass $19.99", "Launch", "Undertow", "Rent from $1.99", "Buy from $2.99",
                "Buy season pass $14.99", "Cutbacks", "High Water")));

        assertTrue("the first episode opens", drawFramesUntil(series, () -> episodeDetails(series, "Launch").getHeight() > 0));
        tapText(series, "Undertow");
        assertTrue(drawFramesUntil(series, () -> episodeDetails(series, "Undertow").getHeight() > 0
                && episodeDetails(series, "Launch").getHeight() == 0));
        View row = AppDriver.findText(root(series), "Undertow");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView episodes = (RecyclerView) row.getParent();
        for (int i = 0; i < episodes.getChildCount(); i++) {
            assertTrue("rows that moved are reported finished", episodes.getChildViewHolder(episodes.getChildAt(i)).isRecyclable());
        }

        tapText(series, "Wishlist");
        assertNotNull(fragment(series, "QuickLoginCreateAccountFragment"));
        series.getSupportFragmentManager().popBackStackImmediate();
        tapText(episodeDetails(series, "Undertow"), "Rent from $1.99");
        assertNotNull(fragment(series, "QuickLoginCreateAccountFragment"));
    }
}
