package au.com.peltebex.network.request;

import android.text.TextUtils;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.response.ApigeeMyLibraryHolder;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.apigee.response.PeopleSearchResult;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.apigee.response.SearchResult;
import au.com.peltebex.apigee.response.SeriesSynopsisResponse;
import au.com.peltebex.apigee.response.SynopsisResponse;
import au.com.peltebex.apigee.response.WishListResponse;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.data.AccountPin;
import au.com.peltebex.data.Biography;
import au.com.peltebex.data.Entitlement;
import au.com.peltebex.data.PaymentHistoryItem;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.PurchaseResponse;
import au.com.peltebex.data.PurchasedItem;
import au.com.peltebex.data.RAAAuthResponse;
import au.com.peltebex.data.RedeemVoucherResponse;
import au.com.peltebex.data.RegisteredDevice;
import au.com.peltebex.data.TokenAuthResponse;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.data.UserEvent;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.data.UserProfile;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.request.body.WishlistAssetsBody;
import au.com.peltebex.payment.PaymentQuery;
import au.com.peltebex.payment.PurchaseMetadata;
import au.com.peltebex.player.EmbedToken;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds every backend request as an ApigeeRequest on the host given by ApigeeManager. Paths are
 * relative to the host; calls about a user go under users/{uid}/. A signed-in user's access token
 * goes out as a bearer header on every request but the sign-in ones, which carry their own
 * credentials.
 */
public class ApigeeRequestFactory implements RequestFactory {

    private static final String USERS = "users/";
    private final String host;
    private final Gson gson = new Gson();

    public ApigeeRequestFactory(String host) {
        this.host = host;
    }

    private <T> ApigeeRequest.Builder<T> builder(String path, Class<T> modelClass, Response.Listener<T> listener,
                                                 Response.ErrorListener errorListener) {
        // A full url (a collection url from Discover) is used as it is.
        ApigeeRequest.Builder<T> builder = new ApigeeRequest.Builder<>(path.startsWith("http") ? path : host + path, modelClass)
                .listener(listener).errorListener(errorListener);
        String token = UserManager.getInstance(BPMApplication.getContext()).getTokenID();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("Authorization", "Bearer " + token);
        }
        return builder;
    }

    private <T> ApigeeRequest.Builder<T> user(String uid, String path, Class<T> modelClass, Response.Listener<T> listener,
                                              Response.ErrorListener errorListener) {
        return builder(USERS + uid + path, modelClass, listener, errorListener);
    }

    private static <T> Request<?> json(ApigeeRequest.Builder<T> builder, Object body) {
        return builder.addHeader("Content-Type", "application/json").jsonBody(body).build();
    }

    private static JsonObject preferences(Map<String, Object> values) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            JsonObject preference = new JsonObject();
            preference.addProperty("name", entry.getKey());
            preference.addProperty("value", String.valueOf(entry.getValue()));
            list.add(preference);
        }
        JsonObject body = new JsonObject();
        body.add("preferences", list);
        return body;
    }

    private static JsonObject value(String name, String value) {
        JsonObject body = new JsonObject();
        body.addProperty(name, value);
        return body;
    }

    @Override
    public Request<?> getAddWishlistRequest(String assetId, String bearerKey, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener) {
        return json(user(bearerKey, "/wishlist", JsonObject.class, listener, errorListener).post(), new WishlistAssetsBody(assetId));
    }

    @Override
    public Request<?> getAccountPin(String bearerKey, Response.Listener<AccountPin> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/pin", AccountPin.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getBiographyRequest(String personName, Response.Listener<Biography> listener, BpmErrorListener errorListener) {
        return builder("people", Biography.class, listener, errorListener).addParam("name", personName).build();
    }

    @Override
    public Request<?> getAssetDetailsRequest(String assetId, Response.Listener<Screen> listener, BpmErrorListener errorListener) {
        return builder("assets", Screen.class, listener, errorListener).addParam("ids", assetId).build();
    }

    @Override
    public Request<?> getDeleteDeviceRequest(String bearerKey, String deviceId, Response.Listener<RegisteredDevice> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/devices/" + deviceId, RegisteredDevice.class, listener, errorListener).delete().build();
    }

    @Override
    public Request<?> getEntitlementsRequest(String bearerKey, Response.Listener<Entitlement[]> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/entitlements", Entitlement[].class, listener, errorListener).build();
    }

    @Override
    public Request<?> getCollectionRequest(String collectionUrl, int pageSize, int pageIndex, Response.Listener<Screen> listener, BpmErrorListener errorListener) {
        // A page size of 0 asks for the whole collection.
        return builder(collectionUrl, Screen.class, listener, errorListener)
                .addParam("offset", pageSize * pageIndex).addParam("limit", pageSize).build();
    }

    @Override
    public Request<?> getCollectionRequest(String collectionUrl, Response.Listener<Screen> listener, BpmErrorListener errorListener) {
        return builder(collectionUrl, Screen.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getCreateAccountPinRequest(String bearerKey, String pin, Response.Listener<JsonObject> response, BpmErrorListener errorListener) {
        return json(user(bearerKey, "/pin", JsonObject.class, response, errorListener).post(), value("value", pin));
    }

    @Override
    public Request<?> getCreatePreferencesRequest(boolean hasAcceptedTermsAndConditions, boolean hasSetUpMarketingOptOption, boolean isMarketingOptIn,
                                                  String bearerKey, Response.Listener<UserPreferences> listener, BpmErrorListener errorListener) {
        // Sends only the answers the user has not given yet.
        Map<String, Object> values = new LinkedHashMap<>();
        if (!hasAcceptedTermsAndConditions) {
            values.put("TERMS_AND_CONDITIONS_ACCEPTED_VERSION", "1.3");
        }
        if (!hasSetUpMarketingOptOption) {
            values.put("MARKETING_OPT_IN", isMarketingOptIn);
        }
        return getCreatePreferencesRequest(values, bearerKey, listener, errorListener);
    }

    @Override
    public Request<?> getCreatePaymentPreferencesRequest(String paymentMethodId, String bearerKey, Response.Listener<JsonObject> listener, BpmErrorListener errorListener) {
        return json(user(bearerKey, "/payment-methods/default", JsonObject.class, listener, errorListener).post(),
                value("paymentMethodId", paymentMethodId));
    }

    @Override
    public Request<?> getCreatePreferencesRequest(Map<String, Object> request, String bearerKey, Response.Listener<UserPreferences> listener, BpmErrorListener errorListener) {
        return json(user(bearerKey, "/preferences", UserPreferences.class, listener, errorListener).post(), preferences(request));
    }

    @Override
    public Request<?> getCreateProfilePreferencesRequest(Map<String, Object> request, String bearerKey, Response.Listener<JsonObject> listener, BpmErrorListener errorListener) {
        JsonObject body = new JsonObject();
        body.add("attributes", preferences(request).get("preferences"));
        return json(user(bearerKey, "/profile", JsonObject.class, listener, errorListener).post(), body);
    }

    @Override
    public Request<?> getDiscoverRequest(boolean isMovie, Response.Listener<Discover> listener, BpmErrorListener errorListener) {
        return builder(isMovie ? "discover/movie" : "discover/tv", Discover.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getFeaturedRequest(Response.Listener<Screen> listener, BpmErrorListener errorListener) {
        return builder("screens/featured", Screen.class, listener, errorListener).build();
    }

    /**
     * accessHeader is the single sign-on token of the RAA answer (RAAAuthResponse.getRAAToken()).
     */
    @Override
    public Request<?> getLoginRequest(String accessHeader, Response.Listener<TokenAuthResponse> listener, Response.ErrorListener errorListener) {
        return builder("oauth/token", TokenAuthResponse.class, listener, errorListener).post()
                .addHeader("Authorization", "SSO " + accessHeader).addParam("grant_type", "sso").build();
    }

    @Override
    public Request<?> getRefreshRequest(String refreshKey, Response.Listener<TokenAuthResponse> listener, Response.ErrorListener errorListener) {
        return new ApigeeRequest.Builder<TokenAuthResponse>(host + "oauth/token", TokenAuthResponse.class)
                .listener(listener).errorListener(errorListener).post()
                .addParam("grant_type", "refresh_token").addParam("refresh_token", refreshKey).build();
    }

    @Override
    public Request<?> getLogOutRequest(String bearerKey, Response.Listener<JsonObject> response, BpmErrorListener errorListener) {
        return builder("oauth/token", JsonObject.class, response, errorListener).delete()
                .addHeader("Authorization", "Bearer " + bearerKey).build();
    }

    @Override
    public Request<?> getListDetailsRequest(List<String> assetIds, Response.Listener<Screen> listener, BpmErrorListener errorListener) {
        return builder("assets", Screen.class, listener, errorListener).addParam("ids", TextUtils.join(",", assetIds)).build();
    }

    private Request<?> search(String path, String text, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return builder(path, SearchResult.class, listener, errorListener).addParam("q", text).build();
    }

    @Override
    public Request<?> getMovieSearchSuggestionRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return search("search/movie/suggest", suggestion, listener, errorListener);
    }

    @Override
    public Request<?> getTVSearchSuggestionRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return search("search/tv/suggest", suggestion, listener, errorListener);
    }

    @Override
    public Request<?> getPeopleSearchSuggestionRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return search("search/people/suggest", suggestion, listener, errorListener);
    }

    @Override
    public Request<?> getMyLibraryRequest(String bearerKey, Response.Listener<ApigeeMyLibraryHolder> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/library", ApigeeMyLibraryHolder.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getThanksRequest(Response.Listener<Screen> listener, BpmErrorListener errorListener) {
        return builder("screens/thanks", Screen.class, listener, errorListener).build();
    }

    /**
     * The device goes with the request, so the server can count it against the device limit.
     */
    @Override
    public Request<?> getVelmenixPlayerTokenRequest(String bearerKey, String embedCode, String entitlementId, Response.Listener<EmbedToken> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/player-token", EmbedToken.class, listener, errorListener).addParam("embedCode", embedCode)
                .addParam("entitlementId", entitlementId).addParam("deviceId", DeviceUtil.getDeviceId()).build();
    }

    @Override
    public Request<?> getPaymentHistoryRequest(String bearerKey, Response.Listener<PaymentHistoryItem[]> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/payment-history", PaymentHistoryItem[].class, listener, errorListener).build();
    }

    @Override
    public Request<?> getPaymentMethodsRequest(String bearerKey, Response.Listener<PaymentMethods> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/payment-methods", PaymentMethods.class, listener, errorListener).build();
    }

    /**
     * title comes URL-encoded from the caller and goes in the query as it is.
     */
    @Override
    public Request<?> getPurchaseAssetRequest(String bearerKey, String assetId, String title, String pin, PaymentQuery paymentQuery,
                                              PurchaseMetadata purchaseMetadata, Response.Listener<PurchaseResponse[]> listener,
                                              BpmErrorListener errorListener) {
        JsonObject body = gson.toJsonTree(purchaseMetadata).getAsJsonObject();
        body.add("paymentQuery", gson.toJsonTree(paymentQuery));
        body.addProperty("pin", pin);
        return json(user(bearerKey, "/purchases?title=" + title, PurchaseResponse[].class, listener, errorListener)
                .post().addParam("assetId", assetId), body);
    }

    @Override
    public Request<?> getPurchaseOptionsRequest(String assetId, Response.Listener<PurchaseOptionsResponse> listener, BpmErrorListener errorListener) {
        return builder("assets/" + assetId + "/purchase-options", PurchaseOptionsResponse.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getPurchasedItemsListRequest(String bearerKey, Response.Listener<PurchasedItem[]> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/purchases", PurchasedItem[].class, listener, errorListener).build();
    }

    @Override
    public Request<?> getRetrieveProfileRequest(String bearerKey, Response.Listener<UserProfile> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/profile", UserProfile.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getRedeemVoucherRequest(String bearerKey, String voucherCode, Response.Listener<RedeemVoucherResponse> listener, BpmErrorListener errorListener) {
        return json(user(bearerKey, "/vouchers", RedeemVoucherResponse.class, listener, errorListener).post(), value("code", voucherCode));
    }

    /**
     * Answers 404 when the asset is not in the wishlist.
     */
    @Override
    public Request<?> getWishlistIdRequest(String assetId, String bearerKey, Response.Listener<WishlistIds> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/wishlist/ids", WishlistIds.class, listener, errorListener).addParam("assetId", assetId).build();
    }

    @Override
    public Request<?> getWishlistIdsRequest(String bearerKey, Response.Listener<WishlistIds> listener, Response.ErrorListener errorListener) {
        return user(bearerKey, "/wishlist/ids", WishlistIds.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getRemoveWishlistRequest(String assetId, String bearerKey, Response.Listener<WishlistIds> listener, Response.ErrorListener errorListener) {
        return user(bearerKey, "/wishlist/" + assetId, WishlistIds.class, listener, errorListener).delete().build();
    }

    /**
     * clientKey is the app's own client credential, sent as it is.
     */
    @Override
    public Request<?> getRaaRequest(String username, String password, String clientKey, Response.Listener<RAAAuthResponse> listener, BpmErrorListener errorListener) {
        JsonObject body = value("username", username);
        body.addProperty("password", password);
        return json(builder("raa/authenticate", RAAAuthResponse.class, listener, errorListener).post()
                .addHeader("Authorization", "Basic " + clientKey), body);
    }

    @Override
    public Request<?> getRegisteredDevicesRequest(String bearerKey, Response.Listener<RegisteredDevice> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/devices", RegisteredDevice.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getRetrievePreferencesRequest(String bearerKey, Response.Listener<UserPreferences> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/preferences", UserPreferences.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getReviewsRequest(String assetId, Response.Listener<UserReviews> listener, BpmErrorListener errorListener) {
        return builder("assets/" + assetId + "/reviews", UserReviews.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getSearchInMovieRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return search("search/movie", suggestion, listener, errorListener);
    }

    @Override
    public Request<?> getSearchInPeopleRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return search("search/people/titles", suggestion, listener, errorListener);
    }

    @Override
    public Request<?> getSearchInTVRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener) {
        return search("search/tv", suggestion, listener, errorListener);
    }

    @Override
    public Request<?> getSearchPeopleRequest(String suggestion, Response.Listener<PeopleSearchResult> listener, BpmErrorListener errorListener) {
        return builder("search/people", PeopleSearchResult.class, listener, errorListener).addParam("q", suggestion).build();
    }

    @Override
    public Request<?> getSeriesSynopsisRequest(String assetId, Response.Listener<SeriesSynopsisResponse> listener, BpmErrorListener errorListener) {
        return builder("series/" + assetId, SeriesSynopsisResponse.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getSynopsisRequest(String assetId, Response.Listener<SynopsisResponse> listener, BpmErrorListener errorListener) {
        return builder("assets/" + assetId, SynopsisResponse.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getUpdateAccountPINRequest(String bearerKey, String pin, Response.Listener<UserPreferences> listener, BpmErrorListener errorListener) {
        return json(user(bearerKey, "/pin", UserPreferences.class, listener, errorListener).put(), value("value", pin));
    }

    @Override
    public Request<?> getUserBookmarksRequest(String bearerKey, Response.Listener<UserBookmark[]> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/bookmarks", UserBookmark[].class, listener, errorListener).build();
    }

    @Override
    public Request<?> getUpdateDefaultPaymentMethodRequest(String bearerKey, String paymentMethodID, Response.Listener<UserPreferences> userPreferencesResponseListener,
                                                           BpmErrorListener errorListener) {
        return json(user(bearerKey, "/payment-methods/default", UserPreferences.class, userPreferencesResponseListener, errorListener).put(),
                value("paymentMethodId", paymentMethodID));
    }

    @Override
    public Request<?> getUpdateDeviceNicknameRequest(String bearerKey, String deviceId, String nickname, Response.Listener<RegisteredDevice> successListener,
                                                     BpmErrorListener errorListener) {
        return json(user(bearerKey, "/devices/" + deviceId, RegisteredDevice.class, successListener, errorListener).put(), value("nickname", nickname));
    }

    @Override
    public Request<?> getVouchersRequest(String bearerKey, Response.Listener<VouchersCreditAndHistoryResponse> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/vouchers", VouchersCreditAndHistoryResponse.class, listener, errorListener).build();
    }

    @Override
    public Request<?> getWishlistAssetsRequest(String bearerKey, Response.Listener<WishListResponse> listener, BpmErrorListener errorListener) {
        return user(bearerKey, "/wishlist", WishListResponse.class, listener, errorListener).build();
    }

    @Override
    public Request<?> sendUserEvent(UserEvent userEvent, Response.Listener<JsonObject> listener, BpmErrorListener errorListener) {
        return json(builder("events", JsonObject.class, listener, errorListener).post(), userEvent);
    }
}
