/*
 * Loads the logged-in user's wishlist through a queued request built from getUid, caches the
 * response content, and serves each page's assets from that cache. getPageAssets depends on a
 * prior successful load and returns an empty array until one has arrived.
 */
package au.com.peltebex.wishlist.page.listing.model;

import android.content.Context;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.WishListResponse;
import au.com.peltebex.apigee.response.Wishlist;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.BaseUserModel;
import au.com.peltebex.login.BpmErrorListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class WishlistModelImpl extends BaseUserModel implements WishlistModel {

    /**
     * Set only by a successful response; errors leave it unchanged.
     */
    private Wishlist content;

    public WishlistModelImpl(Context context) {
        super(context);
    }

    @Override
    public void loadWishlistAssets(final Callback<WishListResponse, BPMException> callback) {
        addBPMRequestToQueue(
                requestFactory.getWishlistAssetsRequest(getUid(), new Response.Listener<WishListResponse>() {
                    @Override
                    public void onResponse(WishListResponse response, Request originalRequest) {
                        // A null response or content is cached as an empty Wishlist, so after any
                        // success getPageAssets no longer uses its empty fallback; the callback
                        // still gets the raw response, which may be null.
                        if (response != null && response.content != null)
                            content = response.content;
                        else
                            content = new Wishlist();
                        callback.onResponded(response);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        // The base listener's handling runs first, then the error reaches the
                        // caller wrapped in a BPMException.
                        super.onErrorResponse(error, originalRequest);
                        callback.onErrorResponded(new BPMException(error));
                    }
                })

        );
    }

    @Override
    public ApigeeAsset[] getPageAssets(int selectedPage) {
        ApigeeAsset[] assets;

        if (content != null) {
            // Returns the cached array itself: movies for page 0, tv for any other page.
            assets = selectedPage == 0 ? content.movies : content.tv;
        } else {
            assets = new ApigeeAsset[0];
        }
        return assets;
    }
}
