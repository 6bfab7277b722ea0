/*
 * Base for user-facing models. The constructor gathers the request factory, user manager, bookmark
 * manager and a broadcast helper. Login, setup and parental control questions go to the user
 * manager, and watch-progress questions go to the bookmark manager. Network requests sent through
 * addBPMRequestToQueue are both queued and recorded in a batch, and release marks the model
 * released, cancels every request in that batch and unregisters the broadcast helper's receiver.
 */
package au.com.peltebex.common.mvp.model;

import android.content.Context;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.bookmark.BookmarkModel;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;

public abstract class BaseUserModel implements UserModel, BookmarkModel {

    protected RequestFactory requestFactory;

    protected UserManager userManager;

    protected BookmarkManager bookmarkManager;

    /**
     * Collects every request sent through addBPMRequestToQueue so release can cancel them
     * together; requests queued any other way are not in it.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();

    /**
     * Set once release runs and never cleared here; subclasses can check it to skip work after
     * release.
     */
    protected boolean released = false;

    protected BroadcastHelper broadcastHelper;

    protected Context context;

    public BaseUserModel(Context context) {
        this.requestFactory = ApigeeManager.getInstance().getRequestFactory();
        this.context = context;
        this.userManager = UserManager.getInstance(context);
        this.broadcastHelper = new BroadcastHelper(context);
        this.bookmarkManager = BookmarkManager.getInstance();
    }

    @Override
    public boolean isLoggedIn() {
        return userManager.isLoggedIn();
    }

    @Override
    public void release() {
        released = true;
        volleyRequestsBatch.cancel();
        broadcastHelper.release();
    }

    protected void addBPMRequestToQueue(Request<?> jsObjRequest) {
        // The request is both queued and recorded in the batch, so release can cancel it later.
        VolleyManager.getInstance(context).addToRequestQueue(jsObjRequest);
        volleyRequestsBatch.addRequest(jsObjRequest);
    }

    @Override
    public boolean isAppSettingCompleted() {
        return UserManager.getInstance(context).isAppSettingComplete();
    }

    @Override
    public boolean isParentalControlEnabled() {
        return UserManager.getInstance(context).isParentalControlEnabled();
    }

    @Override
    public int getParentalControlLevel() {
        return UserManager.getInstance(context).getParentalControlLevel();
    }

    @Override
    public String getUid() {
        return UserManager.getInstance(context).getUID();
    }

    @Override
    public void seamlessLogin(UserManager.LogInListener logInListener) {
        // Seamless login is a token refresh on the user manager; the result reaches the caller
        // through logInListener.
        UserManager.getInstance(context).refreshToken(logInListener);
    }

    @Override
    public long getAssetDuration(String assetId) {
        // These bookmark methods pass straight through to the shared bookmark manager; this model
        // keeps no watch state of its own.
        return bookmarkManager.getAssetDuration(assetId);
    }

    @Override
    public boolean isAssetWatched(String assetId) {
        return bookmarkManager.isAssetWatched(assetId);
    }

    @Override
    public boolean isAssetCompletedWatching(String assetId, ApigeeAsset asset) {
        return bookmarkManager.isAssetCompletedWatching(assetId, asset);
    }

    @Override
    public long getAssetWatchProgress(String assetId) {
        return bookmarkManager.getAssetWatchProgress(assetId);
    }

    @Override
    public boolean shouldAssetStartFromBegining(String assetId, ApigeeAsset asset) {
        return bookmarkManager.shouldAssetStartFromBegining(assetId, asset);
    }
}
