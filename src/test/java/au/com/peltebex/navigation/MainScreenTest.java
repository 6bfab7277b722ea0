package au.com.peltebex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.setting.SettingsActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

import java.util.Arrays;

public class MainScreenTest extends AppScenario {

    private static CharSequence title(MainActivity main) {
        return main.getBPMToolbar().getSystemToolbar().getTitle();
    }

    @Test
    public void drawerOpensEachPageForAGuest() {
        MainActivity main = exploreAsGuest();
        assertTrue(waitForText(main, "Featured Movies"));
        assertEquals("Featured", title(main));
        View menu = openDrawer(main);
        assertEquals(Arrays.asList("Log in", "Create account", "Featured", "Movies", "TV Shows", "My Library", "Wishlist", "Settings"),
                AppDriver.texts(menu));

        tapText(menu, "TV Shows");
        assertEquals("TV Shows", title(main));
        assertTrue(waitForText(main, "Binge-worthy"));
        tapText(openDrawer(main), "Movies");
        assertTrue(waitForText(main, "New Releases"));
        tapText(openDrawer(main), "Featured");
        assertTrue(waitForText(main, "Featured Movies"));

        for (String page : new String[]{"Wishlist", "Log in"}) {
            tapText(openDrawer(main), page);
            assertNotNull(page + " asks a guest to sign in", fragment(main, "QuickLoginCreateAccountFragment"));
            ((DialogFragment) fragment(main, "QuickLoginCreateAccountFragment")).dismiss();
            AppDriver.idle();
        }
        tapText(openDrawer(main), "Settings");
        assertTrue(AppDriver.follow() instanceof SettingsActivity);

        assertNotNull("the cast button", main.getBPMToolbar().getSystemToolbar().getMenu().findItem(R.id.media_route_menu_item));
    }
}
