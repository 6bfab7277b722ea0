/*
 * Removes wishlist items from the server with one remove request per item id inside a requests
 * flow, and reports the combined outcome to a single callback. removeSelectedWishlistItems builds
 * the flow, attaches an adapter that sends each request and a listener that maps the flow's end
 * state onto the callback, then starts it. The adapter reads the item ids back out of the flow it
 * is handed.
 */
package au.com.peltebex.wishlist.page.removeitems.model;

import android.content.Context;

import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.BaseUserModel;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.requestflow.ParallelRequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlow;
import au.com.peltebex.network.requestflow.RequestsFlowListener;
import au.com.peltebex.wishlist.page.removeitems.RemoveWishlistItemsModel;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveWishlistItemsModelImpl extends BaseUserModel implements RemoveWishlistItemsModel {
    /**
     * Flow started by the latest removal; release cancels it and clears it to null.
     */
    private RemoveWishlistIdsFlow removeWishlistIdsFlow;

    public RemoveWishlistItemsModelImpl(Context context) {
        super(context);
    }

    @Override
    public void removeSelectedWishlistItems(final List<String> removingItems, final Callback<Void, BPMException> callback) {
        // Duplicate ids in removingItems collapse to one request, because the flow keys them in a
        // map.
        removeWishlistIdsFlow = new RemoveWishlistIdsFlow(removingItems);
        removeWishlistIdsFlow.setAdapter(new RemoveWishlistIdsAdapter());
        removeWishlistIdsFlow.setListener(new RequestsFlowListener() {
            @Override
            public void onSuccess(RequestsFlow requestsFlow, String brokenRequestId) {
                // Success carries no payload, so the callback gets null.
                callback.onResponded(null);
            }

            @Override
            public void onFailure(RequestsFlow requestsFlow, String attemptedRequestId, Object lastErrorResponse) {
                BPMException bpmException;
                // An Exception error, such as the VolleyError a failed request passes to fail,
                // becomes the cause; anything else, including null, yields a bare BPMException.
                if (lastErrorResponse instanceof Exception) {
                    bpmException = new BPMException((Exception) lastErrorResponse);
                } else {
                    bpmException = new BPMException();
                }

                callback.onErrorResponded(bpmException);
            }
        });
        removeWishlistIdsFlow.start();
    }

    @Override
    public void release() {
        super.release();
        // Covers release being called before any removal or called twice.
        if (removeWishlistIdsFlow != null) {
            removeWishlistIdsFlow.cancel();
            removeWishlistIdsFlow = null;
        }
    }

    private class RemoveWishlistIdsAdapter implements RequestsFlow.Adapter {

        @Override
        public void onPerform(final RequestsFlow requestsFlow, final String requestId) {
            // The cast holds because this private adapter is attached only to
            // RemoveWishlistIdsFlow in removeSelectedWishlistItems.
            final RemoveWishlistIdsFlow wishlistFlow = (RemoveWishlistIdsFlow) requestsFlow;
            // The map lookup returns the id itself, so each request removes the item whose id
            // names it.
            final Request<?> request = requestFactory.getRemoveWishlistRequest(wishlistFlow.requestIds.get(requestId),
                    getUid(), new Response.Listener<WishlistIds>() {
                        @Override
                        public void onResponse(WishlistIds response, Request request) {
                            // Marks just this id finished; the response body is not used.
                            requestsFlow.done(requestId);
                        }
                    }, new BpmErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error, Request request) {
                            // A failed removal fails the flow with its error, so the caller can
                            // renew the token and retry.
                            super.onErrorResponse(error, request);
                            requestsFlow.fail(requestId, error);
                        }
                    });
            addBPMRequestToQueue(request);
        }
    }

    private static class RemoveWishlistIdsFlow extends ParallelRequestsFlow {
        /**
         * Maps each request id to the item id it removes; both are the same string.
         */
        private Map<String, String> requestIds = new HashMap<>();

        public RemoveWishlistIdsFlow(List<String> removingItems) {
            for (String id : removingItems) {
                requestIds.put(id, id);
            }
        }

        @Override
        protected List<String> getRequestIds() {
            // Returns a copy in HashMap iteration order, not the caller's order; for example, ids
            // [b, a, b] give two requests, a and b, in whatever order the map yields.
            return new ArrayList<>(requestIds.keySet());
        }
    }
}
