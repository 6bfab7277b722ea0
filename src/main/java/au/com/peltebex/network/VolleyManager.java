package au.com.peltebex.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Holds the app's one request queue and image loader. Its cookie store is the default for every
 * HTTP connection, so server session cookies are kept until clearCookie.
 */
public class VolleyManager {

    private static VolleyManager sInstance;

    private final RequestQueue mRequestQueue = new RequestQueue();
    private final ImageLoader mImageLoader = new ImageLoader(mRequestQueue);
    private final CookieManager mCookieManager = new CookieManager();

    private VolleyManager() {
        CookieHandler.setDefault(mCookieManager);
    }

    /**
     * Any context may be passed: one instance serves the whole application.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyManager();
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Cancelled requests deliver no answer or error.
     */
    public void cancelAllRequests() {
        mRequestQueue.cancelAll();
    }

    public void clearCookie() {
        mCookieManager.getCookieStore().removeAll();
    }
}
