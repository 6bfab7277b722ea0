/*
 * Declares one factory method for each server call the app makes. Each returns a ready Request<?>
 * that the caller queues or cancels without knowing its model type. The success listener's type
 * names the model the reply is delivered as. The error side takes either a plain Volley
 * Response.ErrorListener or a BpmErrorListener, depending on the method. Calls tied to a signed-in
 * user take a bearerKey string, while catalogue and search calls take none.
 */
package au.com.peltebex.network.request;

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
import au.com.peltebex.payment.PaymentQuery;
import au.com.peltebex.payment.PurchaseMetadata;
import au.com.peltebex.player.EmbedToken;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Request factory to store methods for constructing Apigee requests
 */
public interface RequestFactory {

    /**
     * The listener receives a Gson JsonObject tree instead of a typed model; the error side is a
     * plain Response.ErrorListener, not a BpmErrorListener.
     */
    Request<?> getAddWishlistRequest(final String assetId, final String bearerKey, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener);

    Request<?> getAccountPin(final String bearerKey, Response.Listener<AccountPin> listener, final BpmErrorListener errorListener);

    Request<?> getBiographyRequest(String personName, Response.Listener<Biography> listener, final BpmErrorListener errorListener);

    Request<?> getAssetDetailsRequest(String assetId, Response.Listener<Screen> listener, final BpmErrorListener errorListener);

    /**
     * Needs both the bearer key and the id of the device to remove; the listener receives a
     * RegisteredDevice.
     */
    Request<?> getDeleteDeviceRequest(final String bearerKey, final String deviceId, Response.Listener<RegisteredDevice> listener, BpmErrorListener errorListener);

    /**
     * The listener receives an array of Entitlement, one element for each entitlement in the
     * reply.
     */
    Request<?> getEntitlementsRequest(final String bearerKey, Response.Listener<Entitlement[]> listener, final BpmErrorListener errorListener);

    /**
     * Paged variant taking a page size and a page index. The overload below takes neither.
     */
    Request<?> getCollectionRequest(String collectionUrl, int pageSize, int pageIndex, Response.Listener<Screen> listener, final BpmErrorListener errorListener);

    /**
     * Takes a collection id where the paged overload above takes a URL.
     */
    Request<?> getCollectionRequest(String collectionId, Response.Listener<Screen> listener, final BpmErrorListener errorListener);

    /**
     * The PIN is passed as a String, so leading zeros are kept.
     */
    Request<?> getCreateAccountPinRequest(final String bearerKey, String pin, Response.Listener<JsonObject> response, BpmErrorListener errorListener);

    /**
     * This overload takes three flags; the overload with the Map lets the caller supply the fields
     * directly. Both deliver UserPreferences.
     */
    Request<?> getCreatePreferencesRequest(boolean hasAcceptedTermsAndConditions, boolean hasSetUpMarketingOptOption, boolean isMarketingOptIn,
                                           final String bearerKey,
                                           final Response.Listener<UserPreferences> listener,
                                           final BpmErrorListener errorListener);

    /**
     * Only the payment method id is passed; the listener receives a plain JsonObject.
     */
    Request<?> getCreatePaymentPreferencesRequest(String paymentMethodId, final String bearerKey,
                                                  final Response.Listener<JsonObject> listener,
                                                  final BpmErrorListener errorListener);

    Request<?> getCreatePreferencesRequest(Map<String, Object> request, final String bearerKey,
                                           final Response.Listener<UserPreferences> listener,
                                           final BpmErrorListener errorListener);

    Request<?> getCreateProfilePreferencesRequest(Map<String, Object> request, final String bearerKey,
                                                  final Response.Listener<JsonObject> listener,
                                                  final BpmErrorListener errorListener);

    /**
     * One flag chooses between the movie and the TV variant, and both deliver Discover.
     */
    Request<?> getDiscoverRequest(boolean isMovie, Response.Listener<Discover> listener, final BpmErrorListener errorListener);

    Request<?> getFeaturedRequest(Response.Listener<Screen> listener, final BpmErrorListener errorListener);

    /**
     * Takes a prebuilt access header value instead of a bearer key, and reports errors through a
     * plain Response.ErrorListener.
     */
    Request<?> getLoginRequest(String accessHeader, final Response.Listener<TokenAuthResponse> listener, final Response.ErrorListener errorListener);

    /**
     * Takes the refresh key instead of a bearer key and, like login, delivers a TokenAuthResponse.
     */
    Request<?> getRefreshRequest(String refreshKey, final Response.Listener<TokenAuthResponse> listener, Response.ErrorListener errorListener);

    Request<?> getLogOutRequest(final String bearerKey, Response.Listener<JsonObject> response, final BpmErrorListener errorListener);

    /**
     * Sends every asset id in the list in one request and delivers a single Screen.
     */
    Request<?> getListDetailsRequest(List<String> assetIds, final Response.Listener<Screen> listener, final BpmErrorListener errorListener);

    /**
     * The movie, TV and people suggestion methods all deliver SearchResult and differ only in
     * which method is called.
     */
    Request<?> getMovieSearchSuggestionRequest(final String suggestion, final Response.Listener<SearchResult> listener, final BpmErrorListener errorListener);

    Request<?> getTVSearchSuggestionRequest(final String suggestion, final Response.Listener<SearchResult> listener, final BpmErrorListener errorListener);

    Request<?> getPeopleSearchSuggestionRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener);

    Request<?> getMyLibraryRequest(final String bearerKey, final Response.Listener<ApigeeMyLibraryHolder> listener, final BpmErrorListener errorListener);

    Request<?> getThanksRequest(final Response.Listener<Screen> listener, final BpmErrorListener errorListener);

    /**
     * Needs the bearer key, the embed code and the entitlement id together; the listener receives
     * an EmbedToken.
     */
    Request<?> getVelmenixPlayerTokenRequest(String bearerKey, String embedCode, String entitlementId, Response.Listener<EmbedToken> listener, final BpmErrorListener errorListener);

    Request<?> getPaymentHistoryRequest(final String bearerKey, final Response.Listener<PaymentHistoryItem[]> listener, final BpmErrorListener errorListener);

    Request<?> getPaymentMethodsRequest(final String bearerKey, final Response.Listener<PaymentMethods> listener, final BpmErrorListener errorListener);

    /**
     * Takes the PIN together with a PaymentQuery and PurchaseMetadata object; the listener
     * receives an array of PurchaseResponse.
     */
    Request<?> getPurchaseAssetRequest(String bearerKey, String assetId, String title,
            String pin, PaymentQuery paymentQuery,
            PurchaseMetadata purchaseMetadata,
            Response.Listener<PurchaseResponse[]> listener,
            BpmErrorListener errorListener);

    Request<?> getPurchaseOptionsRequest(String assetId,
                                         Response.Listener<PurchaseOptionsResponse> listener,
                                         final BpmErrorListener errorListener);

    /**
     * The listener receives an array of PurchasedItem.
     */
    Request<?> getPurchasedItemsListRequest(String bearerKey
            , final Response.Listener<PurchasedItem[]> listener, BpmErrorListener errorListener);

    Request<?> getRetrieveProfileRequest(final String bearerKey, Response.Listener<UserProfile> listener, final BpmErrorListener errorListener);

    /**
     * The voucher code is passed as given, with the bearer key of the account that redeems it.
     */
    Request<?> getRedeemVoucherRequest(final String bearerKey, final String voucherCode,
                                       Response.Listener<RedeemVoucherResponse> listener, BpmErrorListener errorListener);

    /**
     * Takes an asset id and reports errors through BpmErrorListener, while the two methods below
     * take no asset id or use a plain Response.ErrorListener.
     */
    Request<?> getWishlistIdRequest(final String assetId, final String bearerKey,
                                    Response.Listener<WishlistIds> listener, BpmErrorListener errorListener);

    Request<?> getWishlistIdsRequest(final String bearerKey,
                                     Response.Listener<WishlistIds> listener, Response.ErrorListener errorListener);

    /**
     * Removal delivers the WishlistIds model, the same type the two id lookups above deliver.
     */
    Request<?> getRemoveWishlistRequest(final String assetId, final String bearerKey,
                                        Response.Listener<WishlistIds> listener, Response.ErrorListener errorListener);

    /**
     * Takes a username, password and client key and no bearer key; the listener receives an
     * RAAAuthResponse.
     */
    Request<?> getRaaRequest(final String username, final String password, final String clientKey,
                             Response.Listener<RAAAuthResponse> listener, final BpmErrorListener errorListener);

    Request<?> getRegisteredDevicesRequest(final String bearerKey, Response.Listener<RegisteredDevice> listener, BpmErrorListener errorListener);

    Request<?> getRetrievePreferencesRequest(final String bearerKey, Response.Listener<UserPreferences> listener, final BpmErrorListener errorListener);

    Request<?> getReviewsRequest(final String assetId, Response.Listener<UserReviews> listener, final BpmErrorListener errorListener);

    /**
     * The search-in methods mirror the suggestion methods: movie and TV deliver SearchResult, and
     * so does people search here.
     */
    Request<?> getSearchInMovieRequest(final String suggestion, final Response.Listener<SearchResult> listener, final BpmErrorListener errorListener);

    Request<?> getSearchInPeopleRequest(String suggestion, Response.Listener<SearchResult> listener, BpmErrorListener errorListener);

    Request<?> getSearchInTVRequest(final String suggestion, final Response.Listener<SearchResult> listener, final BpmErrorListener errorListener);

    /**
     * Unlike getSearchInPeopleRequest, this delivers a PeopleSearchResult.
     */
    Request<?> getSearchPeopleRequest(String suggestion, Response.Listener<PeopleSearchResult> listener, final BpmErrorListener errorListener);

    /**
     * Series and single-asset synopses take the same asset id but deliver different models.
     */
    Request<?> getSeriesSynopsisRequest(String assetId, Response.Listener<SeriesSynopsisResponse> listener, final BpmErrorListener errorListener);

    Request<?> getSynopsisRequest(String assetId, Response.Listener<SynopsisResponse> listener, final BpmErrorListener errorListener);

    /**
     * Delivers UserPreferences, while creating a PIN delivers a plain JsonObject.
     */
    Request<?> getUpdateAccountPINRequest(final String bearerKey, String pin, Response.Listener<UserPreferences> listener, BpmErrorListener errorListener);

    Request<?> getUserBookmarksRequest(final String bearerKey, final Response.Listener<UserBookmark[]> listener, final BpmErrorListener errorListener);

    /**
     * The listener is typed for UserPreferences, as for the PIN update.
     */
    Request<?> getUpdateDefaultPaymentMethodRequest(final String bearerKey, String paymentMethodID,
                                                    Response.Listener<UserPreferences> userPreferencesResponseListener,
                                                    BpmErrorListener errorListener);

    /**
     * Takes device id and new nickname together; the listener receives the RegisteredDevice.
     */
    Request<?> getUpdateDeviceNicknameRequest(final String bearerKey, final String deviceId, final String nickname,
                                              final Response.Listener<RegisteredDevice> successListener, final BpmErrorListener errorListener);

    Request<?> getVouchersRequest(String bearerKey, Response.Listener<VouchersCreditAndHistoryResponse> listener,
                                  BpmErrorListener errorListener);

    Request<?> getWishlistAssetsRequest(final String bearerKey,
                                        Response.Listener<WishListResponse> listener, BpmErrorListener errorListener);

    /**
     * Takes no bearer key and delivers a plain JsonObject; the UserEvent object is the only
     * payload passed in.
     */
    Request<?> sendUserEvent(UserEvent userEvent, Response.Listener<JsonObject> listener, BpmErrorListener errorListener);
}
