package au.com.peltebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.com.peltebex.AppScenario;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.ApigeeMyLibrary;
import au.com.peltebex.apigee.response.ApigeeMyLibraryHolder;
import au.com.peltebex.apigee.response.ApigeeSearchResultItem;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PeopleSearchResult;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.apigee.response.SearchResult;
import au.com.peltebex.apigee.response.SynopsisResponse;
import au.com.peltebex.apigee.response.SeriesSynopsisResponse;
import au.com.peltebex.apigee.response.WishListResponse;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.data.AccountPin;
import au.com.peltebex.data.Biography;
import au.com.peltebex.data.Entitlement;
import au.com.peltebex.data.PaymentHistoryItem;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.PurchaseResponse;
import au.com.peltebex.data.RegisteredDevice;
import au.com.peltebex.data.TokenAuthResponse;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.data.UserEvent;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.data.UserProfile;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.payment.PaymentQuery;
import au.com.peltebex.payment.PurchaseMetadata;
import au.com.peltebex.player.EmbedToken;
import au.com.peltebex.start.AppDriver;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Each request family of ApigeeRequestFactory against the stand-in server, read as its callers
 * read the reply, with the errors they handle.
 */
public class RequestFactoryTest extends AppScenario {

    private RequestFactory factory;

    /** After the server is up: ApigeeManager takes the host setting once. */
    @Before
    public void takeFactory() {
        factory = ApigeeManager.getInstance().getRequestFactory();
    }

    /** Makes a request through the factory; any listener type goes (unchecked), as send reads the answer as Object. */
    @SuppressWarnings("rawtypes")
    public interface Call {
        Request<?> make(Response.Listener listener, BpmErrorListener errorListener);
    }

    /** Sends the request and waits for its answer, or the VolleyError it ended in. */
    public static Object send(Call call) {
        Object[] out = new Object[1];
        VolleyManager.getInstance(AppDriver.context()).addToRequestQueue(call.make((answer, request) -> out[0] = answer,
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        out[0] = error;
                    }
                }));
        assertTrue("an answer arrives", AppDriver.waitUntil(() -> out[0] != null, 10000));
        return out[0];
    }

    private static <T> T ok(Class<T> type, Call call) {
        Object answer = send(call);
        assertFalse(String.valueOf(answer), answer instanceof VolleyError);
        return type.cast(answer);
    }

    /** The HTTP status of the error a request ends in; 0 when no server answered. */
    private static int status(Call call) {
        VolleyError error = (VolleyError) send(call);
        return error.networkResponse == null ? 0 : error.networkResponse.statusCode;
    }

    /**
     * Signs in through the app's own login flow; returns the final status (LOGIN_SUCCESS, or
     * SETTING_INCOMPLETE when this device has not had the user's app settings yet).
     */
    public static UserManager.LOGIN_STATUS logIn(String user, String password) {
        UserManager.LOGIN_STATUS[] status = new UserManager.LOGIN_STATUS[1];
        UserManager.getInstance(AppDriver.context()).login(user, password, (s, message) -> {
            if (s != UserManager.LOGIN_STATUS.REQUESTING_INIT_DATA) {
                status[0] = s;
            }
        });
        assertTrue(AppDriver.waitUntil(() -> status[0] != null, 10000));
        return status[0];
    }

    private static String uid() {
        return UserManager.getInstance(AppDriver.context()).getUID();
    }

    private static List<String> ids(ApigeeAsset[] assets) {
        List<String> ids = new ArrayList<>();
        for (ApigeeAsset asset : assets) {
            ids.add(asset.id);
        }
        return ids;
    }

    /** Discover names the collections; a collection comes in pages; featured blocks; a wrong url is 404, a server gone is no answer. */
    @Test
    public void catalogueDiscoverAndCollections() {
        Discover discover = ok(Discover.class, (l, e) -> factory.getDiscoverRequest(true, l, e));
        assertEquals("New Releases", discover.content.collections[0].title);
        assertEquals(3, discover.content.collections.length);
        assertEquals("Action", discover.content.genres[0].title);
        String url = ApigeeUtils.getCollectionUrl(discover.content.collections[0]);
        Screen page = ok(Screen.class, (l, e) -> factory.getCollectionRequest(url, 2, 1, l, e));
        assertEquals(4, page.content[0].assetsTotal);
        assertEquals(Arrays.asList("m-1003", "m-1001"), ids(page.content[0].assets));
        Screen genre = ok(Screen.class, (l, e) -> factory.getCollectionRequest(ApigeeUtils.getCollectionUrl(discover.content.genres[0]), l, e));
        assertEquals(Arrays.asList("m-1004", "m-1005"), ids(genre.content[0].assets));
        assertEquals("Dust and Iron", genre.content[0].assets[1].name);

        Screen featured = ok(Screen.class, factory::getFeaturedRequest);
        assertEquals("Featured Movies", featured.content[0].title);
        assertEquals("Featured TV", featured.content[1].title);
        assertEquals("Coastal Patrol", featured.content[1].assets[0].name);
        assertEquals(Arrays.asList("m-1006"), ids(ok(Screen.class, factory::getThanksRequest).content[0].assets));

        assertEquals(404, status((l, e) -> factory.getCollectionRequest(url.replace("new-releases", "old"), 2, 0, l, e)));
        StandInServer.stop();
        assertEquals(0, status((l, e) -> factory.getDiscoverRequest(false, l, e)));
    }

    @Test
    public void detailsSeriesReviewsAndPurchaseOptions() {
        ApigeeAsset movie = ok(SynopsisResponse.class, (l, e) -> factory.getSynopsisRequest("m-1001", l, e)).content;
        assertEquals("The Lighthouse Keeper", movie.name);
        assertEquals("PG", movie.classification);
        SeriesSynopsisResponse series = ok(SeriesSynopsisResponse.class, (l, e) -> factory.getSeriesSynopsisRequest("s-2001", l, e));
        assertEquals(2, series.content.seasons.length);
        assertEquals("Undertow", series.content.seasons[0].episodes[1].name);
        assertEquals("Nora Pike", ok(UserReviews.class, (l, e) -> factory.getReviewsRequest("m-1001", l, e)).getReviewAt(0).getCritic());
        assertEquals(Arrays.asList("m-1001", "m-1003"), ok(Biography.class, (l, e) -> factory.getBiographyRequest("Ruth Calder", l, e)).getMovieIdsAsDirector());

        PurchaseOptions guest = ok(PurchaseOptionsResponse.class, (l, e) -> factory.getPurchaseOptionsRequest("m-1003", l, e)).content;
        assertFalse(guest.entry.hasPinBeenSet);
        assertEquals("rent", guest.buttons.get("m-1003")[0].type);
        assertEquals(5.99f, guest.buttons.get("m-1003")[0].price, 0.001);
        logIn("alice", "alice123");
        PurchaseOptions owner = ok(PurchaseOptionsResponse.class, (l, e) -> factory.getPurchaseOptionsRequest("m-1001", l, e)).content;
        assertTrue(owner.entry.hasPinBeenSet);
        assertEquals("play", owner.buttons.get("m-1001")[0].type);
        assertEquals("emb-m-1001-HD", owner.buttons.get("m-1001")[0].consume[0].getEmbedCode());

        assertEquals(404, status((l, e) -> factory.getSynopsisRequest("m-9999", l, e)));
    }

    @Test
    public void search() {
        assertEquals("m-1001", ok(SearchResult.class, (l, e) -> factory.getSearchInMovieRequest("lighthouse", l, e)).content.get("movies")[0].id);
        assertEquals("Kitchen Table", ok(SearchResult.class, (l, e) -> factory.getSearchInTVRequest("family", l, e)).content.get("series")[0].name);
        assertEquals("Paper Comets", ok(SearchResult.class, (l, e) -> factory.getMovieSearchSuggestionRequest("pap", l, e)).content.get("movies")[0].name);
        assertEquals(0, ok(SearchResult.class, (l, e) -> factory.getTVSearchSuggestionRequest("pap", l, e)).content.get("series").length);
        assertEquals("Mara Lind", ok(SearchResult.class, (l, e) -> factory.getPeopleSearchSuggestionRequest("mara", l, e)).content.get("people")[0].name);
        ApigeeSearchResultItem[] titles = ok(PeopleSearchResult.class, (l, e) -> factory.getSearchPeopleRequest("mara", l, e)).content.get("people").get("Mara Lind");
        assertEquals(3, titles.length);
        assertTrue(titles[0].getImageUrl().endsWith(".png"));
    }

    @Test
    public void wishlist() {
        logIn("alice", "alice123");
        String uid = uid();
        WishlistIds.Content[] ids = ok(WishlistIds.class, (l, e) -> factory.getWishlistIdsRequest(uid, l, e)).content;
        assertEquals("m-1003", ids[0].assetId);
        assertEquals(404, status((l, e) -> factory.getWishlistIdRequest("m-1001", uid, l, e)));
        ok(JsonObject.class, (l, e) -> factory.getAddWishlistRequest("m-1001", uid, l, e));
        assertEquals("m-1001", ok(WishlistIds.class, (l, e) -> factory.getWishlistIdRequest("m-1001", uid, l, e)).content[0].assetId);
        WishListResponse wishlist = ok(WishListResponse.class, (l, e) -> factory.getWishlistAssetsRequest(uid, l, e));
        assertEquals(Arrays.asList("m-1003", "m-1001"), ids(wishlist.content.movies));
        assertEquals("Kitchen Table", wishlist.content.tv[0].name);
        assertEquals(2, ok(WishlistIds.class, (l, e) -> factory.getRemoveWishlistRequest("m-1003", uid, l, e)).content.length);
    }

    @Test
    public void bookmarksEntitlementsAndLibrary() {
        logIn("alice", "alice123");
        String uid = uid();
        UserBookmark bookmark = ok(UserBookmark[].class, (l, e) -> factory.getUserBookmarksRequest(uid, l, e))[0];
        assertEquals("m-1001", bookmark.programmeId);
        assertEquals(1200000, bookmark.watched);
        List<String> owned = new ArrayList<>();
        for (Entitlement entitlement : ok(Entitlement[].class, (l, e) -> factory.getEntitlementsRequest(uid, l, e))) {
            owned.add(entitlement.getEntitlementId() + (entitlement.active ? "" : " expired"));
        }
        assertTrue(owned.containsAll(Arrays.asList("m-1001-HD", "m-1002-SD", "e-2001-101-HD")));
        ApigeeMyLibrary library = ok(ApigeeMyLibraryHolder.class, (l, e) -> factory.getMyLibraryRequest(uid, l, e)).getApigeeMyLibrary();
        assertEquals("m-1001", library.movies.purchases[0].id);
        assertEquals("m-1002", library.movies.rentals[0].id);
        assertEquals("s-2001", library.series.purchases[0].id);
    }

    @Test
    public void accountProfilePreferencesPinDevicesPaymentAndVouchers() {
        assertEquals(UserManager.LOGIN_STATUS.SETTING_INCOMPLETE, logIn("bob", "bob123"));
        String bob = uid();
        assertEquals("Bob", ok(UserProfile.class, (l, e) -> factory.getRetrieveProfileRequest(bob, l, e)).getFirstName());
        assertFalse(ok(UserPreferences.class, (l, e) -> factory.getRetrievePreferencesRequest(bob, l, e)).hasAcceptedTermsAndConditions());
        assertTrue(ok(UserPreferences.class, (l, e) -> factory.getCreatePreferencesRequest(false, false, true, bob, l, e)).hasAcceptedTermsAndConditions());
        assertEquals(404, status((l, e) -> factory.getAccountPin(bob, l, e)));
        ok(JsonObject.class, (l, e) -> factory.getCreateAccountPinRequest(bob, "2468", l, e));
        assertEquals("2468", ok(AccountPin.class, (l, e) -> factory.getAccountPin(bob, l, e)).getValue());
        ok(UserPreferences.class, (l, e) -> factory.getUpdateAccountPINRequest(bob, "1357", l, e));
        assertEquals("1357", ok(UserProfile.class, (l, e) -> factory.getRetrieveProfileRequest(bob, l, e)).getAccountPIN());
        assertEquals("pm-1002", ok(PaymentMethods.class, (l, e) -> factory.getPaymentMethodsRequest(bob, l, e)).defaultPaymentMethod);

        logIn("alice", "alice123");
        String alice = uid();
        RegisteredDevice devices = ok(RegisteredDevice.class, (l, e) -> factory.getRegisteredDevicesRequest(alice, l, e));
        assertEquals(2, devices.getRegisteredDeviceCount());
        assertEquals(5, devices.device_limit);
        assertEquals("Den", ok(RegisteredDevice.class, (l, e) -> factory.getUpdateDeviceNicknameRequest(alice, "dev-a2", "Den", l, e)).devices.get(1).nickname);
        assertEquals(1, ok(RegisteredDevice.class, (l, e) -> factory.getDeleteDeviceRequest(alice, "dev-a1", l, e)).getRegisteredDeviceCount());
        assertEquals("************4242", ok(PaymentMethods.class, (l, e) -> factory.getPaymentMethodsRequest(alice, l, e)).paymentMethods.get(0).creditCard.number);
        PaymentHistoryItem[] history = ok(PaymentHistoryItem[].class, (l, e) -> factory.getPaymentHistoryRequest(alice, l, e));
        assertEquals(3, history.length);
        assertEquals(500, ok(VouchersCreditAndHistoryResponse.class, (l, e) -> factory.getVouchersRequest(alice, l, e)).getDefaultCredit());
        assertEquals(402, status((l, e) -> factory.getRedeemVoucherRequest(alice, "FREEMOVIE", l, e)));
    }

    /** RAA and token through the app's login flow, then refresh and log out. */
    @Test
    public void signInRefreshAndLogOut() {
        assertEquals(UserManager.LOGIN_STATUS.LOGIN_FAILED, logIn("alice", "wrong"));
        assertNull(uid());
        assertNotEquals(UserManager.LOGIN_STATUS.LOGIN_FAILED, logIn("alice", "alice123"));
        UserManager user = UserManager.getInstance(AppDriver.context());
        assertEquals("u-1001", user.getUID());
        assertEquals("Walker", user.getUserLastName());
        String refresh = user.getRefreshID();
        TokenAuthResponse renewed = ok(TokenAuthResponse.class, (l, e) -> factory.getRefreshRequest(refresh, l, e));
        assertEquals("u-1001", renewed.uuid);
        assertNotEquals(user.getTokenID(), renewed.access_token);
        assertEquals(401, status((l, e) -> factory.getRefreshRequest(refresh, l, e)));
        assertEquals(true, ok(JsonObject.class, (l, e) -> factory.getLogOutRequest(user.getTokenID(), l, e)).get("revoked").getAsBoolean());
        assertEquals(401, status((l, e) -> factory.getRetrieveProfileRequest("u-1001", l, e)));
    }

    /** The player token needs the title in the library. */
    @Test
    public void playerToken() {
        logIn("alice", "alice123");
        String uid = uid();
        assertTrue(ok(EmbedToken.class, (l, e) -> factory.getVelmenixPlayerTokenRequest(uid, "emb-m-1001-HD", "m-1001-HD", l, e)).embedToken.startsWith("et-"));
        assertEquals(403, status((l, e) -> factory.getVelmenixPlayerTokenRequest(uid, "emb-m-1003-HD", "m-1003-HD", l, e)));
    }

    @Test
    public void userEvents() {
        UserEvent event = new UserEvent();
        event.setEventType("PLAY");
        event.setContentItemId("m-1001");
        assertEquals(1, ok(JsonObject.class, (l, e) -> factory.sendUserEvent(event, l, e)).get("received").getAsInt());
    }

    /** Billing answers unpaid; a paying billing (tests only) grants the title. */
    @Test
    public void purchaseRefusedByBilling() {
        logIn("alice", "alice123");
        String uid = uid();
        PurchaseOptions.Consume offer = ok(PurchaseOptionsResponse.class, (l, e) -> factory.getPurchaseOptionsRequest("m-1003", l, e)).content.buttons.get("m-1003")[0].consume[0];
        Call buy = (l, e) -> factory.getPurchaseAssetRequest(uid, "m-1003", "Midnight%20Ledger", "1234",
                new PaymentQuery(offer.signature, "pm-1001", offer.offerId, offer.productId), new PurchaseMetadata(), l, e);
        assertEquals(402, status(buy));
        assertEquals(3, ok(PaymentHistoryItem[].class, (l, e) -> factory.getPaymentHistoryRequest(uid, l, e)).length);
        StandInServer.setBilling((user, item, cents) -> null);
        PurchaseResponse bought = ok(PurchaseResponse[].class, buy)[0];
        assertEquals("m-1003", bought.getProgramId());
        assertEquals("Midnight Ledger", bought.getProgramTitle());
        assertEquals("play", ok(PurchaseOptionsResponse.class, (l, e) -> factory.getPurchaseOptionsRequest("m-1003", l, e)).content.buttons.get("m-1003")[0].type);
    }
}
