/*
 * Runs wishlist network calls on the IntentService worker thread, one intent at a time.
 * onHandleIntent maps the add, remove and refresh actions to methods that queue a Volley request
 * through the shared RequestFactory, then block on a RequestFuture until a reply or a timeout. Add
 * and remove report their outcome by broadcasting a success or fail action that carries the asset,
 * and a 409 reply counts as success. Refresh broadcasts WISHLIST_ITEM_REFRESHED only when the ID
 * list arrives. The BroadcastHelper is created in onCreate, so it exists before any intent is
 * handled.
 */
package au.com.peltebex.wishlist;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.WishlistIds;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class WishlistService extends IntentService
{

    public static final String ACTION_ADD_WISHLIST_ITEM = "au.com.peltebex.service.WishlistService.ACTION_ADD_WISHLIST_ITEM";
    public static final String ACTION_REMOVE_WISHLIST_ITEM = "au.com.peltebex.service.WishlistService.ACTION_REMOVE_WISHLIST_ITEM";
    public static final String ACTION_REFRESH_WISHLIST_ITEM = "au.com.peltebex.service.WishlistService.ACTION_REFRESH_WISHLIST_ITEM";
    public static final String ACTION_RESTORE_WISHLIST_MANAGER = "au.com.peltebex.service.WishlistService.ACTION_RESTORE_WISHLIST_MANAGER";
    /**
     * Seconds to wait for an add or remove reply before it is treated as a failure.
     */
    private static final int TIMEOUT_SEC = 30;
    /**
     * Refresh waits longer, up to two minutes, before it gives up.
     */
    private static final int TIMEOUT_REFRESH = 120;
    protected BroadcastHelper broadcastHelper;

    private ArrayMap<String, ApigeeAsset> movieAssetArrayMap = new ArrayMap<>();
    private ArrayMap<String, ApigeeAsset> tvShowAssetArrayMap = new ArrayMap<>();

    private RequestFactory requestFactory;

    public WishlistService()
    {
        super("WishlistService");
        // The request factory comes from the ApigeeManager singleton when the service object is
        // constructed, which is before onCreate runs.
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        broadcastHelper = new BroadcastHelper(this);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Only add, remove and refresh are dispatched here; any other action sends no request.
        switch (intent.getAction())
        {
            case ACTION_ADD_WISHLIST_ITEM:
                requestAddWishListItem(WishlistUtils.getAsset(intent));
                break;
            case ACTION_REMOVE_WISHLIST_ITEM:
                requestRemoveWishListItem(WishlistUtils.getAsset(intent));
                break;
            case ACTION_REFRESH_WISHLIST_ITEM:
                requestRefreshWishList();
                break;
        }

    }

    // a 409 Conflict from the server is treated as success
    private Exception parseExecutionException(ExecutionException exception)
    {
        // Only a ServerError cause is examined; a timeout, a network error or any other cause is
        // returned unchanged and leads the caller to a fail broadcast.
        if (exception.getCause() instanceof ServerError)
        {
            final ServerError serverError = (ServerError) exception.getCause();
            // The null check on networkResponse avoids reading a status from an error that has no
            // response. Example: status 409 returns null, so onWishlistAdded sends
            // WISHLIST_ITEM_ADDED; status 500 returns the exception, so WISHLIST_ITEM_ADDED_FAIL
            // is sent.
            if (serverError.networkResponse != null && serverError.networkResponse.statusCode == 409)
            {
                exception = null;
            }
        }
        return exception;
    }

    private void requestAddWishListItem(ApigeeAsset asset)
    {
        // A null asset, such as from an intent without EXTRA_ASSET, sends no request and
        // broadcasts nothing.
        if (asset != null)
        {
            final JSONObject postData = new JSONObject();

            try
            {
                postData.put("programmeId", asset.id);
            }
            catch (Exception ex)
            {
            }

            RequestFuture<JsonObject> responseFuture = RequestFuture.newFuture();

            // The same future serves as both the success listener and the error listener, so a
            // Volley error comes out of get() as an ExecutionException.
            final Request<?> request = requestFactory.getAddWishlistRequest(asset.id, UserManager.getInstance(this).getUID(), responseFuture, responseFuture);
            VolleyManager.getInstance(this).addToRequestQueue(request);

            Exception exception = null;

            try
            {
                // Blocking is acceptable because onHandleIntent runs off the main thread; the
                // reply body is ignored and only whether get() threw matters.
                responseFuture.get(TIMEOUT_SEC, TimeUnit.SECONDS); // this will block
            }
            catch (InterruptedException e)
            {
                exception = e;
            }
            catch (ExecutionException e)
            {
                exception = parseExecutionException(e);
            }
            catch (TimeoutException e)
            {
                exception = e;
            }

            // A null exception means success or a 409; any other value selects the fail broadcast.
            onWishlistAdded(exception, asset);
        }
    }

    private void requestRemoveWishListItem(ApigeeAsset asset)
    {
        if (asset != null)
        {
            RequestFuture<WishlistIds> responseFuture = RequestFuture.newFuture();

            // Follows the add flow: the future listens for both outcomes, and the reply body is
            // discarded.
            Request<?> request = requestFactory.getRemoveWishlistRequest(asset.id, UserManager.getInstance(this).getUID(), responseFuture, responseFuture);
            VolleyManager.getInstance(this).addToRequestQueue(request);

            Exception exception = null;
            try
            {
                responseFuture.get(TIMEOUT_SEC, TimeUnit.SECONDS); // this will block
            }
            catch (InterruptedException e)
            {
                exception = e;
            }
            catch (ExecutionException e)
            {
                exception = parseExecutionException(e);
            }
            catch (TimeoutException e)
            {
                exception = e;
            }

            // Broadcasts WISHLIST_ITEM_REMOVED or WISHLIST_ITEM_REMOVED_FAIL, depending on whether
            // an exception is left after parsing.
            onWishlistRemoved(exception, asset);

        }
    }

    /**
     * Needs no asset; it fetches the wishlist IDs for the current user's UID.
     */
    private void requestRefreshWishList()
    {
        RequestFuture<WishlistIds> responseFuture = RequestFuture.newFuture();

        Request<?> request = requestFactory.getWishlistIdsRequest(UserManager.getInstance(this).getUID(), responseFuture, responseFuture);
        VolleyManager.getInstance(this).addToRequestQueue(request);

        try
        {
            // Waits up to TIMEOUT_REFRESH seconds; onWishlistRefreshed is reached only if get()
            // returns normally.
            WishlistIds response = responseFuture.get(TIMEOUT_REFRESH, TimeUnit.SECONDS); // this will block
            onWishlistRefreshed(response);
        }
        catch (InterruptedException e)
        {
            // On an interruption, an execution error, a timeout or a NullPointerException, only
            // the stack trace is printed and no refresh broadcast is sent, so receivers get no
            // event for a failed refresh.
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A successful add also records an Appboy add-to-wishlist event; a failure only broadcasts the
     * fail action.
     */
    private void onWishlistAdded(Exception exception, ApigeeAsset asset)
    {
        if (asset != null)
        {
            if (exception == null)
            {
                broadcastAsset(BroadcastAction.WISHLIST_ITEM_ADDED, asset);
                appBoySendCustomEvent(asset);
            }
            else
            {
                broadcastAsset(BroadcastAction.WISHLIST_ITEM_ADDED_FAIL, asset);
            }
        }
    }

    private void appBoySendCustomEvent(ApigeeAsset asset)
    {
        // Uses the application context from BPMApplication and the title that ApigeeUtils derives
        // from the asset; it is called only after a successful add.
        AppboyManager.getInstance().eventAddToWishList(BPMApplication.getContext(), ApigeeUtils.getAssetTitle(asset));
    }

    private void onWishlistRemoved(Exception exception, ApigeeAsset asset)
    {
        if (asset != null)
        {
            if (exception == null)
            {
                broadcastAsset(BroadcastAction.WISHLIST_ITEM_REMOVED, asset);
            }
            else
            {
                broadcastAsset(BroadcastAction.WISHLIST_ITEM_REMOVED_FAIL, asset);
            }
        }
    }

    public void onWishlistRefreshed(WishlistIds wishlistIds)
    {
        // The fetched IDs are not passed on; receivers get only the WISHLIST_ITEM_REFRESHED
        // action, with no bundle.
        broadcastHelper.broadcast(BroadcastAction.WISHLIST_ITEM_REFRESHED);
    }

    private void broadcastAsset(BroadcastAction action, ApigeeAsset asset)
    {
        final Bundle bundle = new Bundle();
        // The asset travels under EXTRA_ASSET, the same key that WishlistUtils.getAsset and
        // WishlistFragment read back.
        bundle.putSerializable(WishlistUtils.EXTRA_ASSET, asset);

        broadcastHelper.broadcast(action, bundle);
    }
}
