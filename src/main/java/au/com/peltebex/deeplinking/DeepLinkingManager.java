/*
 * Turns an incoming deep link into navigation inside the app's activity. The link's host picks the
 * page kind, and its first path segment, when it is all digits, is taken as an asset id. With an
 * id, a details screen is launched for that kind; without one, a landing page is shown, which may
 * swap the top fragment container or call into MainActivity. The genre and collection loaders
 * follow one pattern: place a catalogue fragment first, then launch a titled page for the chosen
 * item.
 */
package au.com.peltebex.deeplinking;

import android.net.Uri;

import au.com.peltebex.R;
import au.com.peltebex.catalogue.CatalogueFragment;
import au.com.peltebex.catalogue.MoreContentActivity;
import au.com.peltebex.catalogue.genre.GenreDetailsActivity;
import au.com.peltebex.common.BPActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.featured.FeaturedFragment;
import au.com.peltebex.navigation.NavigationUtils;

import java.util.List;

public class DeepLinkingManager {

    /**
     * Opens a details page when the first path segment is a numeric asset id,
     * otherwise the landing page for the link's host.
     *
     * @param deepLink uri link
     */

    public static void setUpDeepLinking(Uri deepLink, BPActivity activity) {

        // Empty-string defaults keep the later isEmpty and equalsIgnoreCase checks from failing on
        // a link with no host or path.
        String assetID = "";
        List<String> pathSegments = null;
        String pathType = "";
        String genre = "";

        if (deepLink.getHost() != null) {
            pathType = deepLink.getHost();
        }

        if (deepLink.getPathSegments() != null) {
            pathSegments = deepLink.getPathSegments();
        }


        if (pathSegments != null && pathSegments.size() > 0
                && pathSegments.get(0) != null) {
            assetID = pathSegments.get(0).toString();
        }

        if (pathSegments != null && pathSegments.size() > 1
                && pathSegments.get(1) != null) {
            genre = pathSegments.get(1).toString();
        }


        // A link with host "movie" and path "/12345" gives details for asset 12345; host
        // "mylibrary" with no path goes to the landing page; a numeric id under host "main" or
        // with no host opens nothing.
        if (assetID != null && !assetID.isEmpty() && isNumber(assetID)) {
            if (!pathType.isEmpty()
                    && !pathType.equalsIgnoreCase("main")) {


                loadDetailsLink(pathType, assetID, activity);
            }
        } else {
            loadLandingPage(pathType, activity);
        }
    }

    private static void performPageAction(String pathType, String assetID, String action, BPActivity activity) {
        switch (action) {

            case "play":
                break;
            default:
                loadDetailsLink(pathType, assetID, activity);
                break;
        }
    }
    /**
     * Landing page link
     *
     * @param type decide which page link to be open
     * @param actv get bpactivity base
     */


    public static void loadLandingPage(String type, BPActivity actv) {
        // Branch order matters: any non-empty type other than mylibrary, mywishlist, main and
        // movie falls into the TV catalogue branch, so only "movie" reaches the movie catalogue,
        // and an empty type changes nothing. The first two branches cast actv to MainActivity and
        // throw ClassCastException for any other activity.
        if (!type.isEmpty()
                && type.equalsIgnoreCase("mylibrary")) {
            ((MainActivity) actv).switchToMyLibrary();
        } else if (!type.isEmpty()
                && type.equalsIgnoreCase("mywishlist")) {
            ((MainActivity) actv).switchToMyWishList();
        } else if (!type.isEmpty()
                && !type.equalsIgnoreCase("main")
                && !type.equalsIgnoreCase("movie")) {
            FragmentUtil.replaceFragment(
                    actv, CatalogueFragment.newInstance(CatalogueFragment.UsageType.TV_CATALOGUE), "CatalogueFragment", R.id.topfragment_container, false);
        } else if (!type.isEmpty()
                && !type.equalsIgnoreCase("main")) {
            FragmentUtil.replaceFragment(
                    actv, CatalogueFragment.newInstance(CatalogueFragment.UsageType.MOVIE_CATALOGUE), "CatalogueFragment",
                    R.id.topfragment_container, false);
        } else if (!type.isEmpty()
                && type.equalsIgnoreCase("main")) {
            FragmentUtil.replaceFragment(
                    actv, FeaturedFragment.newInstance(), "FeaturedFragment", R.id.topfragment_container, false);
        }
    }


    /**
     * Details page link
     *
     * @param type    decide which page link to be open
     * @param content asset id of the page
     */
    public static void loadDetailsLink(String type, String content, BPActivity actv) {
        // The switch is case-sensitive and throws NullPointerException for a null type, unlike the
        // ignore-case checks on landing pages; unknown types open movie details.
        switch (type) {
            case "movie":
                NavigationUtils.launchMovieDetails(content, actv);
                break;
            case "series":
            case "episode":
            case "season":
                // The TV catalogue is placed in the top container before the TV details are
                // launched.
                FragmentUtil.replaceFragment(
                        actv, CatalogueFragment.newInstance(CatalogueFragment.UsageType.TV_CATALOGUE), "CatalogueFragment",
                        R.id.topfragment_container, false);

                NavigationUtils.launchTvDetails(content, actv);
                break;
            default:
                NavigationUtils.launchMovieDetails(content, actv);
                break;
        }
    }


    /**
     * Get Genre data
     *
     * @param genre    genre type/select content
     * @param pageName catalogue to load
     * @param actv     get bpactivity base
     */
    public static void loadGenrePage(String genre, String pageName, BPActivity actv) {
        // Only "genremovie" and "genretv" do anything; the boolean passed to the genre screen is
        // true for movies and false for TV, and a null pageName throws NullPointerException.
        switch (pageName) {
            case "genremovie":

                FragmentUtil.replaceFragment(
                        actv,
                        CatalogueFragment.newInstance(CatalogueFragment.UsageType.MOVIE_CATALOGUE, 0),
                        "CatalogueFragment",
                        R.id.topfragment_container, false);

                GenreDetailsActivity.launchActivityWithTitle(actv, genre, true);

                break;
            case "genretv":

                FragmentUtil.replaceFragment(
                        actv, CatalogueFragment.newInstance(CatalogueFragment.UsageType.TV_CATALOGUE, 0), "CatalogueFragment", R.id.topfragment_container, false);
                GenreDetailsActivity.launchActivityWithTitle(actv, genre, false);
                break;


            default:
                break;
        }
    }


    /**
     * Same flow as loadGenrePage but opens a collection page; a pageName matching neither case
     * does nothing.
     */
    public static void loadCollectionPage(String collection, String pageName, BPActivity actv) {
        switch (pageName) {
            case "collectionmovie":

                FragmentUtil.replaceFragment(
                        actv, CatalogueFragment.newInstance(CatalogueFragment.UsageType.MOVIE_CATALOGUE), "CatalogueFragment",
                        R.id.topfragment_container, false);

                MoreContentActivity.launchPageWithTitle(actv, collection, true);

                break;
            case "collectiontv":

                FragmentUtil.replaceFragment(
                        actv, CatalogueFragment.newInstance(CatalogueFragment.UsageType.TV_CATALOGUE), "CatalogueFragment",
                        R.id.topfragment_container, false);

                MoreContentActivity.launchPageWithTitle(actv, collection, false);
                break;
        }
    }


    /**
     * Check if contents are numeric
     *
     * @param strNum string numeric data
     */
    private static boolean isNumber(String strNum) {
        String str = "\\d+";
        // matches needs the whole string to be one or more digits: "12345" passes, while "", "-5"
        // and "12a" fail.
        return strNum.matches(str);
    }
}
