/*
 * Fetches series details, wishlist membership and bookmarks by queuing network requests and
 * reporting through the given callbacks, while keeping the loaded series and a local wishlist
 * flag. The flag is flipped or set locally first, then synchronizeWishlist starts the wishlist
 * service with an add or remove action chosen from it. If the service later broadcasts that the
 * add or remove failed, the broadcast listener restores the opposite value and tells the refresh
 * listener so the screen can redraw.
 */
package au.com.peltebex.details.series.model;

import android.content.Context;
import android.content.Intent;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.apigee.response.SeriesSynopsisResponse;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.mvp.model.BaseUserModel;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.wishlist.OnWishlistRefreshedListener;
import au.com.peltebex.wishlist.WishlistService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SeriesDetailsModelImpl extends BaseUserModel implements SeriesDetailsModel {

    /**
     * Told after a failure broadcast has reset addedToWishlist, so the owner can read
     * isWishlistAdded again.
     */
    private OnWishlistRefreshedListener onWishlistRefreshedListener;
    private int selectedPageIndex;
    private SeriesAsset seriesAsset;
    /**
     * Written by requestWishlistId, toggleWishlistStatus, setWishlistAdded and the failure
     * broadcasts; read by synchronizeWishlist to pick the service action.
     */
    private boolean addedToWishlist = false;

    @Override
    public void requestSeriesDetails(String assetId,
                                     final Callback<SeriesAsset, BPMException> callback) {

        Request request = requestFactory.getSeriesSynopsisRequest(assetId,
                new Response.Listener<SeriesSynopsisResponse>() {
                    @Override
                    public void onResponse(SeriesSynopsisResponse response, Request originalRequest) {
                        // Kept so getAsset and synchronizeWishlist can use the last loaded series;
                        // it stays null until the first successful response.
                        seriesAsset = response.content;
                        callback.onResponded(response.content);
                    }
                },

                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request request) {
                        // Runs the shared BpmErrorListener handling before the caller sees the
                        // wrapped error.
                        super.onErrorResponse(error, request);
                        callback.onErrorResponded(new BPMException(error));
                    }
                });

        addBPMRequestToQueue(request);
    }


    @Override
    public SeriesAsset getAsset() {
        return seriesAsset;
    }

    @Override
    public void toggleWishlistStatus() {
        // Changes only the local flag; nothing reaches the server until synchronizeWishlist is
        // called.
        addedToWishlist = !addedToWishlist;
    }

    public SeriesDetailsModelImpl(Context context, OnWishlistRefreshedListener listener) {
        super(context);
        this.onWishlistRefreshedListener = listener;
        // broadcastHelper is inherited; onActionListener is already set here because instance
        // field initializers run before the constructor body, even though it is written below.
        broadcastHelper = new BroadcastHelper(context);
        broadcastHelper.subscribe(BroadcastAction.WISHLIST_ITEM_ADDED_FAIL, onActionListener);
        broadcastHelper.subscribe(BroadcastAction.WISHLIST_ITEM_REMOVED_FAIL, onActionListener);

    }

    // Reverts the local wishlist state when the wishlist service reports a failure
    private BroadcastHelper.OnActionListener onActionListener = new BroadcastHelper.OnActionListener() {
        @Override
        public void onAction(BroadcastAction action, Intent data) {
            // Only the two failure actions subscribed in the constructor are expected; any other
            // action is ignored.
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


    @Override
    public void synchronizeWishlist() {

        Intent intent = new Intent(context, WishlistService.class);
        // Sends the series stored by requestSeriesDetails, which is null if no details response
        // has arrived yet.
        intent.putExtra("au.com.peltebex.utils.EXTRA_ASSET", seriesAsset);

        // The action mirrors the current flag, true meaning add and false meaning remove, so the
        // flag must already hold the wanted state.
        String action = addedToWishlist ? "au.com.peltebex.service.WishlistService.ACTION_ADD_WISHLIST_ITEM"
                : "au.com.peltebex.service.WishlistService.ACTION_REMOVE_WISHLIST_ITEM";

        intent.setAction(action);
        context.startService(intent);
    }


    @Override
    public void requestWishlistId(final String assetId, final Callback<WishlistIds, BPMException> callback) {

        Request request = requestFactory.getWishlistIdRequest(assetId, getUid(), new Response.Listener<WishlistIds>() {
            @Override
            public void onResponse(WishlistIds response, Request originalRequest) {
                // Only the first entry is compared: [{assetId: "A"}] for assetId "A" sets the flag
                // true, while a null response, an empty array or a first entry for another asset
                // sets it false.
                if (response != null && response.content != null && response.content.length > 0 && assetId.equals(response.content[0].assetId)) {
                    addedToWishlist = true;
                } else {
                    addedToWishlist = false;

                }
                // The caller gets the raw response, possibly null, after the flag is updated.
                callback.onResponded(response);
            }


        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request request) {
                super.onErrorResponse(error, request);
                // A failed lookup counts as not in the wishlist.
                addedToWishlist = false;
                callback.onErrorResponded(new BPMException(error));

            }
        });
        addBPMRequestToQueue(request);


    }

    @Override
    public void requestBookmark(final Callback<UserBookmark[], BPMException> callback) {

        // The user id comes from UserManager here, while requestWishlistId uses getUid().
        Request request = requestFactory.getUserBookmarksRequest(
                UserManager.getInstance(context).getUID(),
                new Response.Listener<UserBookmark[]>() {
                    @Override
                    public void onResponse(UserBookmark[] response, Request originalRequest) {
                        // A null body is reported as an error through a BPMException with no
                        // cause.
                        if (response != null) {
                            callback.onResponded(response);
                        } else {
                            callback.onErrorResponded(new BPMException());
                        }
                    }
                },

                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request request) {
                        super.onErrorResponse(error, request);
                        callback.onErrorResponded(new BPMException(error));
                    }
                });

        addBPMRequestToQueue(request);


    }


    @Override
    public boolean isWishlistAdded() {
        return addedToWishlist;
    }

    @Override
    public void setWishlistAdded(boolean addedToWishlist) {
        this.addedToWishlist = addedToWishlist;
    }


    /**
     * Starts at 0, the default int value, until setSelectedPageIndex is called.
     */
    @Override
    public int getSelectedPageIndex() {
        return selectedPageIndex;
    }

    @Override
    public void setSelectedPageIndex(int mSelectedPageIndex) {
        this.selectedPageIndex = mSelectedPageIndex;
    }


}
