package au.com.peltebex.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

public class CatalogueTest extends AppScenario {

    private MainActivity openCatalogue(String page) {
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "Featured Movies"));
        tapText(openDrawer(main), page);
        return main;
    }

    private static void showTab(MainActivity main, String tab, int page) {
        tapText(main.getBPMToolbar(), tab);
        ViewPager pager = main.findViewById(R.id.catalogue_pager);
        assertTrue(drawFramesUntil(main, () -> pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth()));
    }

    /** Scrolls the grid to its last row and swipes up there, as a person at the end of a list does; lets an asked-for page arrive. */
    private static void scrollToEnd(RecyclerView grid) {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        long time = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f, y = grid.getHeight() * 0.8f;
        for (int i = 0; i <= 6; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        AppDriver.waitUntil(() -> {
            AppDriver.idleFor(100);
            return grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        }, 5000);
        AppDriver.settle();
    }

    private static int count(RecyclerView grid) {
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void catalogueShowsCollectionCarouselsAndGenres() {
        MainActivity main = openCatalogue("Movies");
        assertTrue(waitForText(main, "Midnight Ledger"));
        assertEquals("COLLECTIONS come first", 1, ((ViewPager) main.findViewById(R.id.catalogue_pager)).getCurrentItem());
        assertTrue(texts(main).containsAll(Arrays.asList("GENRES", "COLLECTIONS", "New Releases", "Harbour Lights", "Top Rated")));

        showTab(main, "GENRES", 0);
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Family", "Shorts", "Thriller"), AppDriver.texts(main.findViewById(R.id.genre_list)));

        tapText(openDrawer(main), "TV Shows");
        assertTrue(waitForText(main, "Kitchen Table"));
        assertTrue(texts(main).containsAll(Arrays.asList("Binge-worthy", "Coastal Patrol", "New Seasons")));
    }

    @Test
    public void genrePageThatCannotLoadItsFirstPageSaysSo() {
        MainActivity main = openCatalogue("Movies");
        assertTrue(waitForText(main, "New Releases"));
        showTab(main, "GENRES", 0);
        StandInServer.stop();
        tapText(main.findViewById(R.id.genre_list), "Shorts");
        assertTrue(waitForText(AppDriver.follow(), "Failed to load content"));
    }

    @Test
    public void genrePageLoadsItsPagesToTheEndAndKeepsThemWhileTheServerIsDown() {
        MainActivity main = openCatalogue("Movies");
        assertTrue(waitForText(main, "New Releases"));
        showTab(main, "GENRES", 0);
        tapText(main.findViewById(R.id.genre_list), "Shorts");
        Activity genre = AppDriver.follow();
        assertTrue(genre instanceof GenreDetailsActivity);
        assertTrue(waitForText(genre, "Reel 2"));
        assertEquals("the hero, then the grid", Arrays.asList("Reel 1", "Reel 2"), texts(genre).subList(0, 2));
        RecyclerView grid = genre.findViewById(R.id.hero_page_list);
        assertEquals("a page of 40 and the loading row", 41, count(grid));

        StandInServer.stop();
        scrollToEnd(grid);
        assertTrue(AppDriver.waitUntil(() -> "Failed to load assets".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(41, count(grid));
        AppDriver.startServer();
        scrollToEnd(grid);
        assertTrue("45 titles and no loading row: the list has reached its end", AppDriver.waitUntil(() -> count(grid) == 45, 10000));
        scrollToEnd(grid);
        assertEquals("nothing is asked for past the end", 1, ShadowToast.shownToastCount());
        assertEquals(45, count(grid));
        tapText(genre, "Reel 45");
        assertTrue(waitForText(AppDriver.follow(), "Reel 45"));

        StandInServer.stop();
        genre.onBackPressed();
        tapText(openDrawer(main), "TV Shows");
        assertTrue(waitForText(main, "The catalogue could not be loaded."));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletShowsTheGenreListBesideAPagedGrid() {
        MainActivity main = openCatalogue("Movies");
        assertTrue(waitForText(main, "New Releases"));
        showTab(main, "GENRES", 0);
        RecyclerView grid = main.findViewById(R.id.genre_details_list);
        assertTrue("the first genre shows", AppDriver.waitUntil(() -> AppDriver.texts(grid).equals(Arrays.asList("Harbour Lights", "Dust and Iron")), 10000));

        tapText(main.findViewById(R.id.genre_list), "Shorts");
        assertTrue(AppDriver.waitUntil(() -> count(grid) == 41, 10000));
        scrollToEnd(grid);
        assertTrue(AppDriver.waitUntil(() -> count(grid) == 45, 10000));
        tapText(grid, "Reel 45");
        assertTrue(waitForText(AppDriver.follow(), "Reel 45"));
    }
}
