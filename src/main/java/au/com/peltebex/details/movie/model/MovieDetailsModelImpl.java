/*
 * Fetches a movie's synopsis asset, reviews, wishlist membership, purchase options and user
 * bookmarks through Volley requests. Each success callback caches its result in a field and then
 * passes it to the caller's callback. The getters read those caches, so the purchase-button
 * getters give useful results only after requestAsset and requestPurchaseOptions have answered. A
 * local wishlist flag is set from the server, flipped by toggleWishlistStatus and pushed to
 * WishlistService by synchronizeWishlist. When a failure broadcast arrives, the flag is reverted.
 * release cancels the tracked request batch and drops the broadcast subscription.
 */
package au.com.peltebex.details.movie.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.SynopsisResponse;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.bookmark.BookmarkModel;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.data.UserReviews;
import au.com.peltebex.details.common.BaseDetailsModel;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.player.EmbedToken;
import au.com.peltebex.wishlist.OnWishlistRefreshedListener;
import au.com.peltebex.wishlist.WishlistService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MovieDetailsModelImpl extends BaseDetailsModel implements MovieDetailsModel, BookmarkModel  {

    private static final int CHECK_DELAY_MILLISECS = 30000;
    private ApigeeAsset apigeeAsset;
    /**
     * Tracks the requests queued through addRequestToQueue so that release can cancel them
     * together.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();
    private PurchaseOptions purchaseOptions;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String mPlayerToken;
    private UserReviews mReviewData;
    private UserBookmark[] mUserBookmarks;
    private UserBookmark mBookmarkRecord = null;

    private OnWishlistRefreshedListener onWishlistRefreshedListener;
    private BroadcastHelper broadcastHelper;
    /**
     * Undoes an optimistic wishlist change that the service reported as failed. A failed add sets
     * the flag back to false and a failed remove sets it back to true, and then the listener is
     * told to redraw. All other actions are ignored.
     */
    private BroadcastHelper.OnActionListener onActionListener = new BroadcastHelper.OnActionListener() {
        @Override
        public void onAction(BroadcastAction action, Intent intent) {
            switch (action) {
                case WISHLIST_ITEM_ADDED_FAIL:
                    addedToWishlist = false;
                    onWishlistRefreshedListener.onWishListRefreshed();
                    break;
                case WISHLIST_ITEM_REMOVED_FAIL:
                    addedToWishlist = true;
                    onWishlistRefreshedListener.onWishListRefreshed();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Local view of wishlist membership. It stays false until requestWishlistId answers or the
     * caller sets it.
     */
    private boolean addedToWishlist = false;

    /**
     * This constructor subscribes to no broadcasts, so wishlist failures are not reverted, and
     * release finds broadcastHelper null.
     */
    public MovieDetailsModelImpl(Context context) {
        super(context);
    }

    /**
     * Subscribes the same listener to both failure actions. The subscription lasts until release.
     */
    public MovieDetailsModelImpl(Context context, OnWishlistRefreshedListener onWishlistRefreshedListener) {
        super(context);
        this.context = context;
        this.onWishlistRefreshedListener = onWishlistRefreshedListener;
        broadcastHelper = new BroadcastHelper(context);
        broadcastHelper.subscribe(BroadcastAction.WISHLIST_ITEM_ADDED_FAIL, onActionListener);
        broadcastHelper.subscribe(BroadcastAction.WISHLIST_ITEM_REMOVED_FAIL, onActionListener);
    }

    /**
     * Adds the request to the shared Volley queue and also records it in the batch, so release can
     * cancel it while it is still in flight.
     */
    private void addRequestToQueue(Request<?> jsObjRequest) {
        VolleyManager.getInstance(context).addToRequestQueue(jsObjRequest);
        volleyRequestsBatch.addRequest(jsObjRequest);
    }

    private void onAssetLoaded(ApigeeAsset asset) {
        apigeeAsset = asset;
    }

    @Override
    public void requestAsset(String assetId, final Callback<ApigeeAsset, BPMException> callback) {
        // The asset is cached before the callback runs, so the callback can already rely on
        // getAsset, getAssetId and isParentalControlPassed.
        Request request = requestFactory.getSynopsisRequest(assetId, new Response.Listener<SynopsisResponse>() {
            @Override
            public void onResponse(SynopsisResponse synopsisResponse, Request originalRequest) {
                onAssetLoaded(synopsisResponse.content);
                callback.onResponded(synopsisResponse.content);
            }
        }, new BpmErrorListener() {
            @Override
                public void onErrorResponse(VolleyError error, Request originalRequest) {
                // The base error listener handles the error first, and only then is the caller's
                // callback told.
                super.onErrorResponse(error, originalRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void toggleWishlistStatus() {
        // Changes only the local flag. Nothing reaches the server until synchronizeWishlist is
        // called.
        addedToWishlist = !addedToWishlist;
    }

    @Override
    public void synchronizeWishlist() {
        // The current flag picks the service action: true sends an add and false sends a remove.
        // The cached asset travels as the extra, so it is null if requestAsset has not yet
        // succeeded. A failure comes back as a broadcast and is handled by onActionListener.
        Intent serviceIntent = new Intent(context, WishlistService.class);
        serviceIntent.putExtra("au.com.peltebex.utils.EXTRA_ASSET", apigeeAsset);
        serviceIntent.setAction(addedToWishlist ? "au.com.peltebex.service.WishlistService.ACTION_ADD_WISHLIST_ITEM" :
                "au.com.peltebex.service.WishlistService.ACTION_REMOVE_WISHLIST_ITEM");
        context.startService(serviceIntent);
    }

    @Override
    public void requestReviews(String assetId, final Callback<UserReviews, BPMException> callback) {
        addBPMRequestToQueue(requestFactory.getReviewsRequest(assetId,
                new Response.Listener<UserReviews>() {
                    @Override
                    public void onResponse(UserReviews response, Request originalRequest) {
                        mReviewData = response;
                        callback.onResponded(response);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        callback.onErrorResponded(new BPMException(error));
                    }
                }));
    }

    @Override
    public void requestWishlistId(final String assetId, final Callback<WishlistIds, BPMException> callback) {
        addBPMRequestToQueue(requestFactory.getWishlistIdRequest(assetId, getUid(),
                new Response.Listener<WishlistIds>() {
                    @Override
                    public void onResponse(WishlistIds wishlistIds, Request originalRequest) {
                        // Only the first returned entry is checked. For example, a request for "A"
                        // is counted as added only if content[0].assetId is "A". Empty content, or
                        // a first entry for "B", gives false.
                        if (wishlistIds != null && wishlistIds.content != null && wishlistIds.content.length > 0
                                && assetId.equals(wishlistIds.content[0].assetId)) {
                            addedToWishlist = true;
                        } else {
                            addedToWishlist = false;
                        }
                        callback.onResponded(wishlistIds);
                    }
                }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                // A failed lookup is treated as not wishlisted before the error is reported.
                addedToWishlist = false;
                callback.onErrorResponded(new BPMException(error));
            }
        }
        ));
    }

    @Override
    public void requestPurchaseOptions(String assetId, final Callback<PurchaseOptionsResponse, BPMException> callback) {
        addBPMRequestToQueue(requestFactory.getPurchaseOptionsRequest(assetId,
                new Response.Listener<PurchaseOptionsResponse>() {
                    @Override
                    public void onResponse(PurchaseOptionsResponse purchaseOptionsResponse, Request originalRequest) {
                        // A null response is reported as an error with a BPMException that has no
                        // cause, and the cached purchaseOptions keep their previous value.
                        if (purchaseOptionsResponse != null) {
                            purchaseOptions = purchaseOptionsResponse.content;
                            callback.onResponded(purchaseOptionsResponse);
                        } else {
                            callback.onErrorResponded(new BPMException());
                        }
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        callback.onErrorResponded(new BPMException(error));
                    }
                }
        ));
    }

    @Override
    public void requestBookmark(final Callback<UserBookmark[], BPMException> callback) {
        // The UID is taken directly from UserManager here, while the other requests use getUid.
        addBPMRequestToQueue(requestFactory.getUserBookmarksRequest(UserManager.getInstance(context).getUID(),
                new Response.Listener<UserBookmark[]>() {
                    @Override
                    public void onResponse(UserBookmark[] response, Request originalRequest) {
                        // A null response becomes an error with a BPMException that has no cause,
                        // and the previously cached bookmarks are kept.
                        if (response != null) {
                            mUserBookmarks = response;
                            callback.onResponded(response);
                        } else {
                            callback.onErrorResponded(new BPMException());
                        }
                    }
                }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        }));
    }

    @Override
    public boolean isParentalControlPassed() {
        // Passes at once when parental control is off, and the short-circuit skips the maturity
        // lookup. Otherwise the asset's maturity level must not exceed the user's limit: with a
        // limit of 4, level 3 passes and level 5 fails.
        return !UserManager.getInstance(context).isParentalControlEnabled() ||
        ParentalRatingUtils.getMaturityRatingLevel(ApigeeUtils.getMaturityRating(apigeeAsset)) <=
        UserManager.getInstance(context).getParentalControlLevel();
    }

    @Override
    public boolean isWishlistAdded() {
        return addedToWishlist;
    }

    @Override
    public void setWishlistAdded(boolean wishlistAdded) {
        this.addedToWishlist = wishlistAdded;
    }

    @Override
    public ApigeeAsset getAsset() {
        return apigeeAsset;
    }

    private String getAssetId() {
        // Gives an empty id while no asset is loaded, so the button filters below still receive a
        // non-null id.
        return apigeeAsset == null ? "" : apigeeAsset.id;
    }

    @Override
    public PurchaseOptions.Button[] getPurchaseButtons() {
        // Each button getter filters the cached purchase options by a type string ("buy",
        // "thanks-rent", "rent", "play" or "thanks-voucher") and the current asset id.
        return PaymentUtils.getButtonsWithType(purchaseOptions, "buy", getAssetId());
    }

    @Override
    public PurchaseOptions.Button[] getThanksButtons() {
        return PaymentUtils.getButtonsWithType(purchaseOptions, "thanks-rent", getAssetId());
    }

    @Override
    public PurchaseOptions.Button[] getRentButtons() {
        return PaymentUtils.getButtonsWithType(purchaseOptions, "rent", getAssetId());
    }

    @Override
    public PurchaseOptions.Button[] getPlayButtons() {
        return PaymentUtils.getButtonsWithType(purchaseOptions, "play", getAssetId());
    }

    @Override
    public PurchaseOptions.Button[] getRedeemThanksVoucherButtons() {
        return PaymentUtils.getButtonsWithType(purchaseOptions, "thanks-voucher", getAssetId());
    }

    @Override
    public void release() {
        super.release();
        // Cancels only the requests recorded by addRequestToQueue, which are the asset request and
        // the player-token request.
        volleyRequestsBatch.cancel();
        // Only set up by the constructor that takes a wishlist listener
        if (broadcastHelper != null) {
            broadcastHelper.release();
        }
    }

    @Override
    public void requestVelmenixPlayerToken4Chromecast(final Callback<EmbedToken, BPMException> callback) {
        // Requests an embed token for the current user. A success caches the token string in
        // mPlayerToken before the callback runs. The request goes through addRequestToQueue, so
        // release cancels it if it is still pending.
        Request jsObjRequest = requestFactory.getVelmenixPlayerTokenRequest(getUid(), "embedded code go here", "",  new Response.Listener<EmbedToken>() {
            @Override
            public void onResponse(EmbedToken embedToken, Request originalRequest) {
                mPlayerToken = embedToken.embedToken;
                callback.onResponded(embedToken);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        });
        addRequestToQueue(jsObjRequest);
    }
}
