/*
 * Fetches and caches the movie and TV discover data for the home screens and passes results to
 * registered listeners; it also keeps a collection-id to Screen cache. triggerDiscoverDataUpdate
 * queues one Volley request per screen type and records in-flight types in loadingScreensMap, so a
 * type is never requested twice at once. Each response stores a DiscoverCache in discoverCacheMap
 * and notifies that type's listeners, and listeners added later get the cached data immediately.
 * getInstance gives a shared instance, while the public constructor builds one with its own
 * separate state.
 */
package au.com.peltebex.apigee;

import android.content.Context;
import android.util.SparseArray;

import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.ApigeeRequestFactory;
import au.com.peltebex.network.request.RequestFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This provides entire Apigee request Functionality all alone.
 * It can persist data to use globally and also notify update and sync
 * to all the views</br>
 * The entire assets are persisted it do not do sync again and again
 * for every Home Page Loads to all the viewers subscribed for
 * updates
 */
public class ApigeeManager {

    public static final int renewTokenLimit = 2;

    /**
     * Marks int parameters meant to hold SCREEN_HOME_MOVIE or SCREEN_HOME_TV; with source
     * retention it leaves no trace in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenType {
    }

    public static final int SCREEN_HOME_MOVIE = 0;
    public static final int SCREEN_HOME_TV = 1;
    /**
     * Screen types with a discover request in flight; an entry is removed when the request
     * succeeds or fails.
     */
    private Set<Integer> loadingScreensMap;
    /**
     * Lists exist only for the two types created in init; any other key returns null.
     */
    private SparseArray<List<OnDiscoverUpdatedListener>> onDiscoverUpdatedListenerMap;
    /**
     * Created lazily on the first usable discover response, so it is null before then.
     */
    private SparseArray<DiscoverCache> discoverCacheMap;
    public int tokenRenewFlag = 0;


    public int getTokenRenewFlag() {
        return tokenRenewFlag;
    }

    public void setTokenRenewFlag(int tokenRenewFlag) {
        this.tokenRenewFlag = tokenRenewFlag;
    }

    private String host = "https://media-api.example/v2/bpm/";

    public String getHost() {
        return host;
    }

    private RequestFactory requestFactory;

    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    private static class LazyHolder {
        private static final ApigeeManager INSTANCE = new ApigeeManager();
    }

    public static ApigeeManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private HashMap<String, Screen> assetCacheMap;

    public ApigeeManager() {
        // The apigee.host system property overrides the default, and a missing trailing slash is
        // appended, so the value handed to the request factory always ends in "/".
        host = System.getProperty("apigee.host", host);
        host += host.endsWith("/") ? "" : "/";
        requestFactory = new ApigeeRequestFactory(host);
        init();
    }

    /**
     * Resets listener registrations and in-flight tracking but leaves discoverCacheMap and the
     * asset cache as they are.
     */
    public void init() {
        onDiscoverUpdatedListenerMap = new SparseArray<>();
        loadingScreensMap = new HashSet<>();
        onDiscoverUpdatedListenerMap.put(SCREEN_HOME_MOVIE, new ArrayList<OnDiscoverUpdatedListener>());
        onDiscoverUpdatedListenerMap.put(SCREEN_HOME_TV, new ArrayList<OnDiscoverUpdatedListener>());
    }

    /**
     * Requests both home screens; each call is skipped if that type is already loading.
     */
    public void prepareHomePageData() {
        triggerDiscoverDataUpdate(SCREEN_HOME_MOVIE);
        triggerDiscoverDataUpdate(SCREEN_HOME_TV);
    }

    public void triggerDiscoverDataUpdate(@ScreenType final int screenType) {
        // A type already in flight is not queued again; its listeners hear the outcome when the
        // pending request finishes.
        if (!loadingScreensMap.contains(screenType)) {
            loadingScreensMap.add(screenType);
            // The boolean passed to the factory is true for every type except SCREEN_HOME_TV.
            VolleyManager.getInstance(getContext()).addToRequestQueue(requestFactory.getDiscoverRequest(screenType != SCREEN_HOME_TV, new Response.Listener<Discover>() {
                @Override
                public void onResponse(Discover response, Request originalRequest) {
                    // The type is freed first so a later trigger can retry even when the body is
                    // unusable; a null response or null content updates nothing and notifies no
                    // one.
                    loadingScreensMap.remove(screenType);
                    if (response != null && response.content != null) {
                        DiscoverCache discoverCache = new DiscoverCache(response.content.genres, response.content.collections);
                        if (discoverCacheMap == null) {
                            discoverCacheMap = new SparseArray<>();
                        }
                        discoverCacheMap.put(screenType, discoverCache);
                        notifyDiscoverUpdate(screenType);
                    }
                }
            }, new BpmErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error, Request originalRequest) {
                    // The base error handling runs before the type is freed and the listeners get
                    // the error.
                    super.onErrorResponse(error, originalRequest);
                    loadingScreensMap.remove(screenType);
                    notifyDiscoverError(screenType, error);
                }
            }));
        }
    }

    private Context getContext() {
        return BPMApplication.getContext();
    }


    public boolean addDiscoverUpdateListener(boolean isMovie, OnDiscoverUpdatedListener onDiscoverUpdatedListener) {
        boolean isGenreUpdated = addDiscoverUpdateListener(isMovie ? SCREEN_HOME_MOVIE : SCREEN_HOME_TV, onDiscoverUpdatedListener);
        return isGenreUpdated;
    }

    /**
     * The listener will be notified if the Discover data is updated or not </br>
     * The return state specify if previously updated Discover was available thats it
     *
     * @param screenType
     * @param onDiscoverUpdatedListener
     * @return</br></br> <b>true</b> if previous Discover update data with genres was present and notified</br>
     * <b>false</b> otherwise
     */
    public boolean addDiscoverUpdateListener(@ScreenType int screenType, OnDiscoverUpdatedListener onDiscoverUpdatedListener) {
        // Registration always happens, so the listener also gets future updates until removed.
        // screenType must be one of the two types set up in init, because any other has no list
        // and get returns null.
        onDiscoverUpdatedListenerMap.get(screenType).add(onDiscoverUpdatedListener);
        if (discoverCacheMap != null) {
            if (discoverCacheMap.get(screenType) != null) {
                DiscoverCache discoverCache = discoverCacheMap.get(screenType);
                if (discoverCache != null) {
                    // Cached data is replayed at once, before returning, even when its genre array
                    // is null; the return value reports only whether genres were present.
                    onDiscoverUpdatedListener.onDiscoverUpdated(screenType, discoverCache.cachedGenreTitles, discoverCache.cachedFeaturedTitles);
                    return discoverCache.cachedGenreTitles != null;
                }
            }
        }
        return false;
    }

    private void notifyDiscoverUpdate(@ScreenType int screenType) {
        List<OnDiscoverUpdatedListener> listeners = onDiscoverUpdatedListenerMap.get(screenType);
        if (listeners != null) {
            // Iterates over a copy, so listeners may add or remove registrations inside the
            // callback without disturbing the loop.
            OnDiscoverUpdatedListener[] arr = new OnDiscoverUpdatedListener[onDiscoverUpdatedListenerMap.get(screenType).size()];
            listeners.toArray(arr);
            // Only called right after the cache for this type is stored, so the entry is present.
            DiscoverCache discoverCache = discoverCacheMap.get(screenType);
            for (OnDiscoverUpdatedListener l : arr) {
                l.onDiscoverUpdated(screenType, discoverCache.cachedGenreTitles, discoverCache.cachedFeaturedTitles);
            }
        }
    }


    private void notifyDiscoverError(@ScreenType int screenType, VolleyError volleyError) {
        List<OnDiscoverUpdatedListener> listeners = onDiscoverUpdatedListenerMap.get(screenType);
        if (listeners != null) {
            OnDiscoverUpdatedListener[] arr = new OnDiscoverUpdatedListener[onDiscoverUpdatedListenerMap.get(screenType).size()];
            listeners.toArray(arr);
            for (OnDiscoverUpdatedListener l : arr) {
                l.onDiscoverUpdateFailed(volleyError);
            }
        }
    }

    public void removeDiscoverUpdateListener(boolean isMovie, OnDiscoverUpdatedListener onDiscoverUpdatedListener) {
        removeDiscoverUpdateListener(isMovie ? SCREEN_HOME_MOVIE : SCREEN_HOME_TV, onDiscoverUpdatedListener);
    }

    public void removeDiscoverUpdateListener(@ScreenType int screenType, OnDiscoverUpdatedListener onDiscoverUpdatedListener) {
        List<OnDiscoverUpdatedListener> discoverUpdatedListeners = onDiscoverUpdatedListenerMap.get(screenType);
        // Removing a listener that was never added does nothing.
        discoverUpdatedListeners.remove(onDiscoverUpdatedListener);
    }

    public void addAssetCollectionToMap(String collectionId, Screen assetsScreen) {
        if (assetCacheMap == null) {
            assetCacheMap = new HashMap<String, Screen>();
        }
        // A later call with the same id replaces the earlier Screen.
        assetCacheMap.put(collectionId, assetsScreen);
    }

    private boolean isDataFoundinCollectionMap(String collectionId) {
        if (assetCacheMap == null || assetCacheMap.size() == 0) {
            return false;
        }
        return assetCacheMap.containsKey(collectionId);
    }

    /**
     * Returns null when the id was never stored or the map is empty or not yet created.
     */
    public Screen getDataFromCollectionMap(String collectionId) {
        if (isDataFoundinCollectionMap(collectionId)) {
            return assetCacheMap.get(collectionId);
        }
        return null;
    }

    /**
     * Empties the map but keeps the instance, so addAssetCollectionToMap keeps using it.
     */
    public void clearAssetCollectionMap() {
        if (assetCacheMap != null) {
            assetCacheMap.clear();
        }
    }

    /**
     * Holds the genre and featured collection arrays of one response as received; either may be
     * null.
     */
    private static class DiscoverCache {
        Discover.Collection[] cachedGenreTitles;
        Discover.Collection[] cachedFeaturedTitles;

        public DiscoverCache(Discover.Collection[] cachedGenreTitles, Discover.Collection[] cachedFeaturedTitles) {
            this.cachedGenreTitles = cachedGenreTitles;
            this.cachedFeaturedTitles = cachedFeaturedTitles;
        }
    }


    /**
     * onDiscoverUpdated fires for each stored response of the type, and on registration when
     * cached data exists; onDiscoverUpdateFailed fires on a request error.
     */
    public interface OnDiscoverUpdatedListener {
        void onDiscoverUpdated(@ScreenType int screenType, Discover.Collection[] discoverGenreTitles, Discover.Collection[] discoverFeaturedTitles);

        void onDiscoverUpdateFailed(VolleyError volleyError);
    }
}
