package au.com.peltebex.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.catalogue.MoreContentActivity;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

public class DeepLinkTest extends AppScenario {

    /** The VIEW intent of a link on the app's scheme, as the system resolves it to the launcher. */
    private static Intent link(String pageAndId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppDriver.context().getString(R.string.app_scheme) + "://" + pageAndId));
        ResolveInfo target = AppDriver.context().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** Starts the launcher with the intent and goes on to the main screen: signed in by the saved credentials, or as a guest. */
    private static MainActivity start(Intent intent) {
        LaunchActivity launch = AppDriver.launch(intent);
        AppDriver.continueBehindRootCheck(launch);
        if (UserManager.getInstance(launch).hasSavedLoginCredential()) {
            assertTrue(AppDriver.waitUntil(launch::isFinishing, 10000));
        } else {
            AppDriver.idleFor(3000);
            AppDriver.tap(launch, R.id.skip_button);
            AppDriver.tap(launch, R.id.explore_app_btn);
        }
        return AppDriver.follow();
    }

    /** The page a link opened over the main screen, once it shows the text. */
    private static Activity page(MainActivity main, Class<?> type, String text) {
        Activity page = AppDriver.follow();
        assertTrue(type.isInstance(page));
        assertTrue(text, waitForText(page, text));
        return page;
    }

    private static String top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.topfragment_container).getTag();
    }

    private static String title(MainActivity main) {
        return String.valueOf(main.getBPMToolbar().getSystemToolbar().getTitle());
    }

    @Test
    public void eachLinkTypeReachesItsPage() {
        signIn("alice", "alice123", "1234");
        page(start(link("movie/1001")), SynopsisActivity.class, "The Lighthouse Keeper");
        for (String series : new String[]{"series/2001", "season/20011", "episode/2001101"}) {
            MainActivity main = start(link(series));
            page(main, SynopsisActivity.class, "Coastal Patrol");
            assertEquals("CatalogueFragment", top(main));
        }
        MainActivity main = start(link("mylibrary"));
        assertEquals("MyLibraryFragment", top(main));
        assertTrue(waitForText(main, "Paper Comets"));
        main = start(link("mywishlist"));
        assertEquals("WishlistFragment", top(main));
        assertEquals("Wishlist", title(main));
        assertTrue(waitForText(main, "Midnight Ledger"));
        main = start(link("main"));
        assertEquals("FeaturedFragment", top(main));
        assertTrue(waitForText(main, "Featured Movies"));
    }

    @Test
    public void linksWithoutANumericIdOpenLandingPages() {
        MainActivity main = start(link("movie/m-1002"));
        assertEquals("CatalogueFragment", top(main));
        assertTrue("the movie catalogue", waitForText(main, "New Releases"));
        assertNull(AppDriver.follow());
        main = start(link("thanks"));
        assertTrue("the TV catalogue", waitForText(main, "Binge-worthy"));
        assertEquals("TV Shows", title(main));
        main = start(link("main/1002"));
        assertEquals("FeaturedFragment", top(main));
        assertNull("main with an id opens nothing", AppDriver.follow());
        page(start(link("trailer/1002")), SynopsisActivity.class, "Paper Comets");
    }

    @Test
    public void pushExtrasOpenThePageTheyName() {
        Intent push = AppDriver.launcherIntent().putExtra("source", "AppBoy");
        MainActivity main = start(new Intent(push).putExtra("Genre", "Shorts").putExtra("Movie", ""));
        assertTrue(waitForText(main, "Shorts"));
        page(main, GenreDetailsActivity.class, "Reel 2");
        page(start(new Intent(push).putExtra("Collection", "Binge-worthy")), MoreContentActivity.class, "Kitchen Table");
        page(start(new Intent(push).putExtra("Collection", "Late Shows")), MoreContentActivity.class, "No content returned for this Collection");
        page(start(new Intent(push).putExtra("SeriesAsset", "s-2002")), SynopsisActivity.class, "Kitchen Table");
        main = start(new Intent(push).putExtra("ThanksThursday", ""));
        assertTrue("the TV catalogue", waitForText(main, "Binge-worthy"));
        main = start(AppDriver.launcherIntent().putExtra("MovieAsset", "m-1001"));
        assertEquals("without the push source the extras are left alone", "FeaturedFragment", top(main));
        assertNull(AppDriver.follow());
    }
}
