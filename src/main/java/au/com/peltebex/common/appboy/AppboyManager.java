/*
 * Wraps the Appboy SDK so the app can switch to the logged-in user, set custom user attributes,
 * log custom events and purchases, and record the push subscription choice. A lazily created
 * singleton is offered, but instances hold no state of their own. Every method reaches the SDK
 * through Appboy.getInstance(context), and methods that need memory across calls use one private
 * SharedPreferences file. The watched count and the watched and browsed title lists are updated in
 * that file and then copied to the user attribute. Attributes go to whichever user is current, so
 * sendStandardAttributesOnLogin decides which user later attribute calls land on.
 */
package au.com.peltebex.common.appboy;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Wishlist;
import au.com.peltebex.common.utils.CommonUtils;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.appboy.enums.NotificationSubscriptionType;
import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.support.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * This manager class is responsible to manage all App Boy analytics events and attributes.
 * This class act as an wrapper class for App Boy analytics.
 */

public class AppboyManager {

    /**
     * Name of the private preferences file that holds every key below.
     */
    private final String PREF_APPBOY_BPM = "appboy_bpm_app";
    /**
     * An int counter, read and raised by attributeTotalVideosWatched.
     */
    private final String TOTAL_VIDEOS_WATCHED = "total_videos_watched";
    /**
     * Each of these two keys stores a JSON array of up to ten titles, newest first.
     */
    private final String LAST_WATCHED_VIDEOS = "last_watched_videos";
    private final String LAST_BROWSED_VIDEOS = "last_browsed_videos";
    private final String WISH_LIST = "wish_list";
    /**
     * Currency passed with every purchase logged by purchaseEvent.
     */
    private final String CURRENCY_CODE = "AUD";

    /**
     * Stores the enum name of the last subscription choice, for example "UNSUBSCRIBED".
     */
    private final String PUSH_NOTIFICATION_STATUS = "push_notification_status";
    /**
     * Lower-case default for the stored status; getAppboyPushNotificationSubscription compares
     * without regard to case, so this still matches the enum name.
     */
    private final String SUBSCRIBED = "subscribed";
    private final String UNSUBSCRIBED = "unsubscribed";

    private static AppboyManager mInstance;
    /**
     * The constructor is public as well, but since the only fields are constants, separate
     * instances read and write the same preferences and SDK state.
     */
    public AppboyManager() {

    }

    /**
     * Synchronized so concurrent first calls still create just one shared instance.
     */
    public static synchronized AppboyManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppboyManager();
        }
        return mInstance;
    }

    public void sendStandardAttributesOnLogin(Context context) {
        // The email string is passed through CommonUtils.getMD5, and the result becomes the user
        // id given to changeUser.
        String email = CommonUtils.getMD5(UserManager.getInstance(context).getUserEmailOrEmpty());
        String userName = UserManager.getInstance(context).getUserFirstName();

        // changeUser must come before setFirstName, so that getCurrentUser returns the newly
        // selected user and the name lands on that user.
        getAppboyInstance(context).changeUser(email);
        getCurrentUser(context).setFirstName(userName);
    }

    //*****************************************************************************
    //  PRIVATE Methods
    //*****************************************************************************
    private Appboy getAppboyInstance(Context context) {
        // Every SDK call goes through this, so each method needs a Context that is valid at the
        // time of the call.
        return Appboy.getInstance(context);
    }

    private AppboyUser getCurrentUser(Context context) {
        return getAppboyInstance(context).getCurrentUser();
    }

    //*****************************************************************************
    //  ATTRIBUTE Methods
    //*****************************************************************************
    public void attributeFavouriteGenre(Context context, String genre) {
        // Each attribute method overwrites the single value stored under its key for the current
        // user.
        getCurrentUser(context).setCustomUserAttribute(AppboyConstants.ATTRIBUTE_FAVOURITE_GENRE, genre);
    }
    public void attributeFavouriteType(Context context, String type) {
        getCurrentUser(context).setCustomUserAttribute(AppboyConstants.ATTRIBUTE_FAVOURITE_TYPE, type);
    }
    public void attributeIsExploring(Context context, boolean isExploring) {
        getCurrentUser(context).setCustomUserAttribute(AppboyConstants.ATTRIBUTE_IS_EXPLORING, isExploring);
    }
    public void attributeIsWatching(Context context, boolean watching) {
        getCurrentUser(context).setCustomUserAttribute(AppboyConstants.ATTRIBUTE_IS_WATCHING, watching);
    }
    public void attributeTotalVideosWatched(Context context) {
        int totalCount = 0;
        SharedPreferences prefs = getSharedPreferences(context);
        // A missing key reads as 0, so the first call stores and sends 1, the next one 2, and so
        // on.
        totalCount = prefs.getInt(TOTAL_VIDEOS_WATCHED, 0); //0 is the default value
        totalCount++;

        //save updated count
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TOTAL_VIDEOS_WATCHED, totalCount);
        // apply writes in the background; the new count is already held in totalCount, so the
        // attribute below does not wait on the write.
        editor.apply();

        getCurrentUser(context).setCustomUserAttribute(AppboyConstants.ATTRIBUTE_TOTAL_VIDEOS_WATCHED, totalCount);
    }
    /**
     * Puts the title at the front of the stored list, trims it to ten, saves it and sends the
     * whole list as an array attribute. For example, stored ["B","A"] plus "C" becomes
     * ["C","B","A"]. Titles that are already in the list are not removed, so watching one title
     * twice lists it twice.
     */
    public void attributeLastWatchedVideos(Context context, String videoTitle) {
        SharedPreferences prefs = getSharedPreferences(context);
        ArrayList<String> titleList = new ArrayList<>();
        Gson gson = new Gson();
        String arrayInStringFormat = prefs.getString(LAST_WATCHED_VIDEOS, null);
        if(arrayInStringFormat != null) { //data exists in pref
            // The TypeToken carries the ArrayList<String> type that erasure would drop, so Gson
            // returns string elements.
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            titleList = gson.fromJson(arrayInStringFormat, type);
        }

        //Add to the top of the array
        titleList.add(0, videoTitle);

        // Cannot have more than 10 items
        if(titleList.size() > 10) {
            // Only one element is ever added per call, so removing one keeps the size at ten or
            // fewer: a full list of ten becomes eleven, and the oldest title is dropped.
            titleList.remove(titleList.size() - 1); // Remove the last element
        }

        //Save to pref
        String array = gson.toJson(titleList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_WATCHED_VIDEOS, array);
        editor.apply();

        //Now save to attribute
        String[] arrayForAttribute = new String[titleList.size()];
        // The array attribute replaces the user's previous array in full rather than adding to it.
        arrayForAttribute = titleList.toArray(arrayForAttribute);
        getCurrentUser(context).setCustomAttributeArray(AppboyConstants.ATTRIBUTE_LAST_WATCHED_VIDEOS, arrayForAttribute);
    }
    /**
     * Same steps as attributeLastWatchedVideos, but kept under its own preferences key and
     * attribute, so watched and browsed titles never mix.
     */
    public void attributeLastBrowsedVideos(Context context, String videoTitle) {
        SharedPreferences prefs = getSharedPreferences(context);
        ArrayList<String> titleList = new ArrayList<>();
        Gson gson = new Gson();
        String arrayInStringFormat = prefs.getString(LAST_BROWSED_VIDEOS, null);
        if(arrayInStringFormat != null) { //data exists in pref
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            titleList = gson.fromJson(arrayInStringFormat, type);
        }

        //Add to the top of the array
        titleList.add(0, videoTitle);

        // Cannot have more than 10 items
        if(titleList.size() > 10) {
            titleList.remove(titleList.size() - 1); // Remove the last element
        }

        //Save to pref
        String array = gson.toJson(titleList);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_BROWSED_VIDEOS, array);
        editor.apply();

        //Now save to attribute
        String[] arrayForAttribute = new String[titleList.size()];
        arrayForAttribute = titleList.toArray(arrayForAttribute);
        getCurrentUser(context).setCustomAttributeArray(AppboyConstants.ATTRIBUTE_LAST_BROWSED_VIDEOS, arrayForAttribute);
    }

    /**
     * Sends every movie title and then every TV title as one array that replaces the previous
     * wishlist attribute. Nothing is saved locally, so each call must pass the full wishlist.
     */
    public void attributeWishList(Context context, Wishlist wishList) {
        ArrayList<String> arrayList = new ArrayList<>();
        for(ApigeeAsset asset : wishList.movies) {
            arrayList.add(asset.getAssetTitle());
        }
        for(ApigeeAsset asset : wishList.tv) {
            arrayList.add(asset.getAssetTitle());
        }

        String[] arrayForAttribute = new String[arrayList.size()];
        arrayForAttribute = arrayList.toArray(arrayForAttribute);
        getCurrentUser(context).setCustomAttributeArray(AppboyConstants.ATTRIBUTE_WISHLIST, arrayForAttribute);
    }

    /**
     *
     * @param purchaseType type of purchase
     * @param genreList genres, sent as one comma-separated property
     */
    public void purchaseEvent(Context context, String videoTitle, float price, String purchaseType,
                              String[] genreList) {

        // Float.toString gives the shortest decimal form of the float, so 4.99f stays
        // 4.99.
        BigDecimal priceInDecimal = new BigDecimal(Float.toString(price));
        // The price keeps the form from Float.toString, and the currency is always CURRENCY_CODE.
        AppboyProperties properties = new AppboyProperties();


        properties.addProperty(AppboyConstants.PURCHASE_TYPE, purchaseType);
        // Genres are joined with commas and no spaces, so {"Drama","Comedy"} is sent as
        // "Drama,Comedy".
        String genres = StringUtils.join(genreList, ",");
        properties.addProperty(AppboyConstants.PROPERTY_GENRE, genres);
        // The video title is logged as the purchase's product id, with the purchase type and
        // genres as its properties.
        getAppboyInstance(context).logPurchase(videoTitle, CURRENCY_CODE, priceInDecimal, properties);

    }

    //*****************************************************************************
    //  Events Methods
    //*****************************************************************************
    private void sendEvent(Context context, String eventName, AppboyProperties properties) {
        // Every custom event method ends here, and sends through the SDK instance for the given
        // context.
        getAppboyInstance(context).logCustomEvent(eventName, properties);
    }
    private void sendEventWithSingleProperty(Context context, String eventName, String key, String value) {
        // A new properties object is built for each call, so nothing carries over from one event
        // to the next.
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty(key, value);

        sendEvent(context, eventName, properties);
    }
    public void eventStoppedVideo(Context context) {
        AppboyProperties properties = new AppboyProperties();
        // Stores the boolean false, not a string, under the IsWatching property key.
        properties.addProperty(AppboyConstants.PROPERTY_IS_WATCHING, false);

        sendEvent(context, AppboyConstants.EVENT_STOPPED_VIDEO, properties);

    }
    public void eventPlayTrailer(Context context, String videoTitle) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty(AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
        // The three play methods differ only in the event name and the Video Type value: Trailer,
        // Movie or TV.
        properties.addProperty(AppboyConstants.PROPERTY_VIDEO_TYPE, AppboyConstants.PROPERTY_TRAILER);

        sendEvent(context, AppboyConstants.EVENT_PLAY_TRAILER, properties);
    }
    public void eventPlayMovie(Context context, String videoTitle) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty(AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
        properties.addProperty(AppboyConstants.PROPERTY_VIDEO_TYPE, AppboyConstants.PROPERTY_MOVIE);

        sendEvent(context, AppboyConstants.EVENT_PLAY_MOVIE, properties);
    }
    public void eventPlayTV(Context context, String videoTitle) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty(AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
        properties.addProperty(AppboyConstants.PROPERTY_VIDEO_TYPE, AppboyConstants.PROPERTY_TV);

        sendEvent(context, AppboyConstants.EVENT_PLAY_TV, properties);
    }
    public void eventAddToWishList(Context context, String videoTitle) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_ADD_TO_WISH_LIST,
                AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
    }
    public void eventBrowseMovie(Context context) {
        // The Browse Category property carries the same word as the event, for example Movie for
        // BrowseMovies.
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_MOVIES,
                AppboyConstants.PROPERTY_BROWSE_CATEGORY, AppboyConstants.PROPERTY_MOVIE);
    }
    public void eventBrowseTV(Context context) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_TV,
                AppboyConstants.PROPERTY_BROWSE_CATEGORY, AppboyConstants.PROPERTY_TV);
    }
    public void eventBrowseThanks(Context context) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_THANKS,
                AppboyConstants.PROPERTY_BROWSE_CATEGORY, AppboyConstants.PROPERTY_THANKS);
    }
    public void eventSearch(Context context, String searchTerm) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_SEARCH,
                AppboyConstants.PROPERTY_SEARCH_TERM, searchTerm);
    }
    public void eventBrowseMoviesCollection(Context context, String collectionName) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_MOVIES_COLLECTION,
                AppboyConstants.PROPERTY_NAME_OF_SUB_CATEGORY, collectionName);
    }
    public void eventBrowseTvCollection(Context context, String collectionName) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_TV_COLLECTION,
                AppboyConstants.PROPERTY_NAME_OF_SUB_CATEGORY, collectionName);
    }
    public void eventTransactionCancel(Context context, String videoTitle) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_TRANSACTION_CANCEL,
                AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
    }
    public void eventWatchLater(Context context, String videoTitle) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_WATCH_LATER,
                AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
    }
    public void eventBrowseVideo(Context context, String videoTitle) {
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_VIDEO,
                AppboyConstants.PROPERTY_VIDEO_TITLE, videoTitle);
    }
    public void eventBrowseFeatured(Context context, String videoTitle) {
        // The string passed as videoTitle is sent as the featured carousel name.
        sendEventWithSingleProperty(context, AppboyConstants.EVENT_BROWSE_FEATURED,
                AppboyConstants.PROPERTY_NAME_OF_FEATURED_CAROUSEL, videoTitle);
    }

    /**
     * Sets the subscription on the current Appboy user, then saves the same choice locally so
     * getAppboyPushNotificationSubscription can read it back without the SDK.
     */
    public void pushNotificationSubscription(Context context, boolean isSubscribe) {
        NotificationSubscriptionType type;
        if(!isSubscribe) {
            type = NotificationSubscriptionType.UNSUBSCRIBED;
        } else {
            type = NotificationSubscriptionType.SUBSCRIBED;
        }
        getCurrentUser(context).setPushNotificationSubscriptionType(type);

        // Save it to shared pref.
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PUSH_NOTIFICATION_STATUS, type.name());
        editor.apply();
    }

    public boolean getAppboyPushNotificationSubscription(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // When nothing has been saved yet, the default makes this return true.
        String result = prefs.getString(PUSH_NOTIFICATION_STATUS, SUBSCRIBED); //subscribed is the default value
        if(result.equalsIgnoreCase(NotificationSubscriptionType.SUBSCRIBED.name())) {
            return true;
        }
        return false;
    }

    //*****************************************************************************
    //  Shared Pref Methods
    //*****************************************************************************
    private SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE, with the same file name for every call, so all methods share one store
        // that only this app can read.
        return context.getSharedPreferences(PREF_APPBOY_BPM, Context.MODE_PRIVATE);
    }

}
