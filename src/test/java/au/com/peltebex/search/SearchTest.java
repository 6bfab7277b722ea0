package au.com.peltebex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import au.com.peltebex.AppScenario;
import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.setting.SettingsActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

public class SearchTest extends AppScenario {

    /** Taps the toolbar's search item; returns the search page. */
    private static View openSearch(MainActivity main) {
        ArrayList<View> item = new ArrayList<>();
        main.getBPMToolbar().findViewsWithText(item, "Search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppDriver.tap(item.get(0));
        return fragment(main, "SearchFragment").getView();
    }

    /** Types the word and waits out the typing pause; returns the suggestions shown. */
    private static List<String> type(View search, String word) {
        ((EditText) search.findViewById(R.id.search_keyword_input)).setText(word);
        AppDriver.idleFor(200);
        assertTrue(AppDriver.waitForRequests());
        return AppDriver.texts(search.findViewById(R.id.suggestion_list));
    }

    /** Searches the word with the keyboard's search key; returns the Movies and TV Shows pages. */
    private static View[] search(View search, String word) {
        EditText box = search.findViewById(R.id.search_keyword_input);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitForRequests());
        ViewPager pager = search.findViewById(R.id.search_result_viewpager);
        return new View[]{pager.getChildAt(0), pager.getChildAt(1)};
    }

    @Test
    public void searchSuggestsShowsResultsInTabsAndOpensDetails() {
        View search = openSearch(signIn("alice", "alice123", "1234"));
        assertEquals("movies, TV, then people", Arrays.asList("Paper Comets", "Coastal Patrol", "Kitchen Table", "Ruth Calder"), type(search, "c"));

        View[] pages = search(search, "c");
        assertTrue(search.findViewById(R.id.suggestion_list).getVisibility() != View.VISIBLE);
        assertTrue(AppDriver.texts(search.findViewById(R.id.tab_container)).containsAll(Arrays.asList("Movies", "TV Shows")));
        assertTrue(AppDriver.texts(pages[0]).containsAll(Arrays.asList("Search Results", "Paper Comets", "The Lighthouse Keeper")));
        assertEquals(Arrays.asList("Search Results", "Coastal Patrol", "Kitchen Table"), AppDriver.texts(pages[1]));

        tapText(pages[0], "Paper Comets");
        Activity details = AppDriver.follow();
        assertTrue(details instanceof SynopsisActivity);
        assertTrue(waitForText(details, "Paper Comets"));
    }

    @Test
    public void suggestionsWaitForTypingToPause() {
        View search = openSearch(exploreAsGuest());
        EditText box = search.findViewById(R.id.search_keyword_input);
        box.setText("ha");
        AppDriver.idleFor(150);
        box.setText("har");
        AppDriver.idleFor(150);
        assertTrue(AppDriver.waitForRequests());
        assertEquals("no lookup while typing", Collections.emptyList(), AppDriver.texts(search.findViewById(R.id.suggestion_list)));
        AppDriver.idleFor(50);
        assertTrue(AppDriver.waitForRequests());
        assertEquals("one lookup, for the last word", Arrays.asList("Harbour Lights"), AppDriver.texts(search.findViewById(R.id.suggestion_list)));
    }

    @Test
    public void historyKeepsPastSearchesUntilSettingsClearsIt() {
        MainActivity main = signIn("alice", "alice123", "1234");
        View search = openSearch(main);
        search(search, "har");
        search(search, "");
        AppDriver.tap(search.findViewById(R.id.clear_input_btn));
        assertEquals("an empty search is not kept", Arrays.asList("har"), type(search, ""));
        assertEquals("history first, matched ignoring case", Arrays.asList("har", "Harbour Lights", "Tom Hale"), type(search, "HA"));
        assertEquals("history that does not match is left out", Arrays.asList("Paper Comets", "Coastal Patrol"), type(search, "pa"));
        tapText(search.findViewById(R.id.suggestion_list), "Paper Comets");
        assertTrue(AppDriver.follow() instanceof SynopsisActivity);
        assertEquals("after a movie suggestion the next edit looks up again", Arrays.asList("har"), type(search, ""));

        type(search, "");
        tapText(search.findViewById(R.id.suggestion_list), "har");
        assertEquals("har", ((EditText) search.findViewById(R.id.search_keyword_input)).getText().toString());
        assertTrue(AppDriver.waitForRequests());
        assertTrue(AppDriver.texts(search.findViewById(R.id.search_result_viewpager)).contains("Harbour Lights"));

        SettingsActivity settings = openSettings(main);
        tapRow((ListView) settings.findViewById(R.id.top_settings_list), "Clear Search History");
        AppDriver.tap(settings, R.id.up_button);
        AppDriver.tap(search.findViewById(R.id.up_navigation_button));
        assertEquals(Collections.emptyList(), type(openSearch(main), ""));
    }

    @Test
    public void noResultsEmptySearchAndServerDown() {
        View search = openSearch(exploreAsGuest());
        for (View page : search(search, "zzzz")) {
            assertEquals(Arrays.asList("No result found for: zzzz"), AppDriver.texts(page));
        }
        for (View page : search(search, "")) {
            assertEquals(Arrays.asList("No result found for: "), AppDriver.texts(page));
        }

        type(search, "har");
        StandInServer.stop();
        assertEquals("failed lookups keep the last suggestions", Arrays.asList("Harbour Lights"), type(search, "pa"));
        for (View page : search(search, "pa")) {
            assertEquals(Arrays.asList("No result found for: pa"), AppDriver.texts(page));
        }
    }
}
