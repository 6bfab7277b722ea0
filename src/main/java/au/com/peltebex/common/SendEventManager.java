/*
 * Builds a UserEvent record for a content item the user picked and sends it to the server through
 * Volley, but only while the user is logged in. Each public send method fixes the event type and
 * source string for one screen, then calls sendEventManager. That method checks the login state
 * and has getUserEvent fill in a fresh id, user, device, product, content and timestamp data.
 * makeRequest then queues the request built by the RequestFactory taken from ApigeeManager at
 * construction. Success and failure are only logged, so callers get no result back.
 */
package au.com.peltebex.common;

import android.content.Context;
import android.util.Log;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.data.UserEvent;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Fires user events to the server.
 */

public class SendEventManager {

    /**
     * Asset type values that the genre and collection methods pick from isMovie; the other public
     * methods take the type string from the caller.
     */
    public static final String SERIES = "series";
    public static final String MOVIE = "movie";
    private static final String TAG = "SendEventManager";

    // Constants to setup object
    private final String EVENT_TYPE_BROWSE = "browse";
    /**
     * Fixed values that getUserEvent copies into every event: the product, the device type and the
     * content id type.
     */
    private final String PRODUCT = "bigpondmovies";
    private final String ANDROID = "android";
    private final String OMP = "omp";

    // Source of event
    private final String EVENT_SOURCE_FEATURED = "featured";
    /**
     * Event source strings, one per screen; each public send method passes exactly one of these.
     */
    private final String EVENT_SOURCE_MY_LIBRARY = "mylibrary";
    private final String EVENT_SOURCE_SEARCH_SCREEN = "search-screen";
    private final String EVENT_SOURCE_MOVIES_GENRE = "movies/genres";
    private final String EVENT_SOURCE_MOVIES_COLLECTION = "movies/collections";
    private final String EVENT_SOURCE_TV_GENRE = "tv/genres";
    private final String EVENT_SOURCE_TV_COLLECTION = "tv/collections";
    private final String EVENT_SOURCE_THANKS = "thanks";

    /**
     * Fetched once in the constructor, so ApigeeManager must already be able to supply a
     * RequestFactory when this object is created.
     */
    private RequestFactory requestFactory;

    public SendEventManager() {
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
    }

    private String getRandomUuid() {
        return UUID.randomUUID().toString();
    }

    private String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    private UserEvent getUserEvent(String type, String contentId,
                                   String eventType, String eventSource) {
        // Whole seconds since the epoch, with the milliseconds truncated: for example
        // 1500000123456 ms becomes 1500000123.
        Long timeInSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        String timezone = getTimezone();

        UserEvent userEvent = new UserEvent();
        // A new random UUID for each event, so two sends for the same item still carry different
        // ids.
        userEvent.setId(getRandomUuid());
        userEvent.setEventType(eventType);
        userEvent.setEventSource(eventSource);
        // The user id lookup uses the application context from BPMApplication, not the Context the
        // caller passed in.
        userEvent.setUserId(UserManager.getInstance(BPMApplication.getContext()).getUID());
        userEvent.setDeviceId(DeviceUtil.getDeviceId());
        userEvent.setDeviceType(ANDROID);
        userEvent.setProduct(PRODUCT);
        userEvent.setContentItemId(contentId);
        userEvent.setContentItemIdType(OMP);
        userEvent.setAssetType(type);
        userEvent.setStartTimestamp(timeInSec);
        userEvent.setTimezone(timezone);

        return userEvent;
    }

    private void makeRequest(UserEvent userEvent) {
        VolleyManager.getInstance(BPMApplication.getContext()).addToRequestQueue(
                requestFactory.sendUserEvent(userEvent,
                        new Response.Listener<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject response, Request originalRequest) {
                                Log.d(TAG, "SUCCESS");
                            }
                        },
                        new BpmErrorListener()  {
                            @Override
                            public void onErrorResponse(VolleyError error,
                                                        Request originalRequest) {
                                // The parent BpmErrorListener handling runs first; the status or
                                // error logging below is added on top of it.
                                super.onErrorResponse(error, originalRequest);
                                // networkResponse is null for errors without a server response
                                if (error.networkResponse != null) {
                                    Log.e(TAG, "FAILED: " + error.networkResponse.statusCode );
                                } else {
                                    Log.e(TAG, "FAILED: " + error);
                                }
                            }
                        }
                )
        );

    }

    private void sendEventManager(Context context, String type, String contentId,
                                  String eventType, String eventSource) {
        // When the user is not logged in, no event is built and no request is queued; the call
        // just returns.
        if (!UserManager.getInstance(context).isLoggedIn()) {
            return;
        }

        final UserEvent userEvent = getUserEvent(type, contentId, eventType, eventSource);
        makeRequest(userEvent);
    }

    /**
     * The only event type other than browse, used just for clicks on search results.
     */
    private final String EVENT_CLICK_SEARCH_RESULT = "click-search-result";
    public void sendSearchEvent(Context context, String type, String contentId) {
        sendEventManager(context, type, contentId,
                EVENT_CLICK_SEARCH_RESULT, EVENT_SOURCE_SEARCH_SCREEN);
    }

    public void sendFeaturedEvent(Context context, String type, String contentId) {
        sendEventManager(context, type, contentId, EVENT_TYPE_BROWSE, EVENT_SOURCE_FEATURED);
    }

    public void sendMyLibraryEvent(Context context, String type, String contentId) {
        sendEventManager(context, type, contentId, EVENT_TYPE_BROWSE, EVENT_SOURCE_MY_LIBRARY);
    }

    /**
     * isMovie selects both the source and the asset type: true gives "movies/genres" with "movie",
     * and false gives "tv/genres" with "series".
     */
    public void sendGenreScreenItemEvent(Context context, String contentId, boolean isMovie) {
        String eventSource;
        if (isMovie) {
            eventSource = EVENT_SOURCE_MOVIES_GENRE;
        } else {
            eventSource = EVENT_SOURCE_TV_GENRE;
        }

        String type = isMovie ? MOVIE : SERIES;
        sendEventManager(context, type, contentId,
                EVENT_TYPE_BROWSE, eventSource);
    }

    public void sendCollectionScreenItemEvent(Context context, String contentId,
                                              boolean isMovie) {
        String eventSource;
        if (isMovie) {
            eventSource = EVENT_SOURCE_MOVIES_COLLECTION;
        } else {
            eventSource = EVENT_SOURCE_TV_COLLECTION;
        }

        String type = isMovie ? MOVIE : SERIES;
        sendEventManager(context, type, contentId,
                EVENT_TYPE_BROWSE, eventSource);
    }

    /**
     * The parameter order here is contentId then type, the reverse of the search, featured and my
     * library methods, so callers must not swap them.
     */
    public void sendThanksThursdayItemEvent(Context context, String contentId, String type) {
        sendEventManager(context, type, contentId, EVENT_TYPE_BROWSE, EVENT_SOURCE_THANKS);
    }
}
