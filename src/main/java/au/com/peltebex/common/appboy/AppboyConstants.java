/*
 * Holds the fixed strings the app's Appboy wrapper hands to the SDK: custom event names, custom
 * user attribute keys, event property keys and values, purchase names and deep link target names.
 * The values are sent or compared exactly as written, so editing one changes the name the
 * analytics side receives. Several constants share the same value, as noted on them.
 */
package au.com.peltebex.common.appboy;

/**
 * This class contains constants for event, property and attribute names use by Appboy.
 */

public class AppboyConstants {

    //*******************************************************************************************
    //*******************************************************************************************
    //  EVENTS AND ATTRIBUTES
    //*******************************************************************************************
    //*******************************************************************************************

    public static final String EVENT_ADD_TO_WISH_LIST = "AddtoWishlist";
    /**
     * Custom event names passed to logCustomEvent; AppboyManager pairs each one with one or two
     * properties.
     */
    public static final String EVENT_BROWSE_MOVIES = "BrowseMovies";
    public static final String EVENT_BROWSE_TV = "BrowseTV";
    public static final String EVENT_BROWSE_THANKS = "BrowseThanks";
    public static final String EVENT_SEARCH = "Search";
    public static final String EVENT_BROWSE_MOVIES_COLLECTION = "BrowseMoviesCollection";
    public static final String EVENT_BROWSE_TV_COLLECTION = "BrowseTVCollection";
    public static final String EVENT_TRANSACTION_CANCEL = "TransactionCancel";
    public static final String EVENT_WATCH_LATER = "WatchLater";
    public static final String EVENT_BROWSE_VIDEO = "BrowseVideo";
    public static final String EVENT_STOPPED_VIDEO = "StoppedVideo";
    public static final String EVENT_PLAY_TRAILER = "PlayTrailer";
    public static final String EVENT_PLAY_MOVIE = "PlayMovie";
    public static final String EVENT_PLAY_TV = "PlayTV";
    public static final String EVENT_BROWSE_FEATURED = "BrowseFeatured";
    /**
     * Custom user attribute keys; the favourite and is-flag attributes take single values, while
     * the two recent-video lists and the wishlist take string arrays.
     */
    public static final String ATTRIBUTE_FAVOURITE_GENRE = "FavouriteGenre";
    public static final String ATTRIBUTE_FAVOURITE_TYPE = "FavouriteType";
    public static final String ATTRIBUTE_IS_EXPLORING = "IsExploring";
    public static final String ATTRIBUTE_IS_WATCHING = "IsWatching";
    /**
     * AppboyManager sets this to a running count kept in local preferences and raised by one on
     * each call.
     */
    public static final String ATTRIBUTE_TOTAL_VIDEOS_WATCHED = "TotalVideosWatched";
    /**
     * The value reads "LastVideosWatched", with a different word order from the constant name.
     */
    public static final String ATTRIBUTE_LAST_WATCHED_VIDEOS = "LastVideosWatched";
    public static final String ATTRIBUTE_WISHLIST = "Wishlist";
    public static final String ATTRIBUTE_LAST_BROWSED_VIDEOS = "LastBrowsedVideos";

    // Used in events
    public static final String PROPERTY_VIDEO_TITLE = "Video Title";
    /**
     * Keys of properties attached to custom events.
     */
    public static final String PROPERTY_VIDEO_TYPE = "Video Type";
    public static final String PROPERTY_SEARCH_TERM = "Search term";
    public static final String PROPERTY_NAME_OF_SUB_CATEGORY = "Name of sub category";
    public static final String PROPERTY_BROWSE_CATEGORY = "Browse Category";
    /**
     * Holds the same value as ATTRIBUTE_IS_WATCHING but serves as an event property key;
     * eventStoppedVideo sends it as false.
     */
    public static final String PROPERTY_IS_WATCHING = "IsWatching";
    public static final String PROPERTY_NAME_OF_FEATURED_CAROUSEL = "Name of Featured carousel";

    /**
     * These are property values, not keys: TV, Movie and Trailer fill Video Type, while Movie, TV
     * and Thanks fill Browse Category.
     */
    public static final String PROPERTY_TV = "TV";
    public static final String PROPERTY_MOVIE = "Movie";
    public static final String PROPERTY_TRAILER = "Trailer";
    public static final String PROPERTY_THANKS = "Thanks";
    public static final String PROPERTY_COLLECTIONS = "Collections";

    //*******************************************************
    //  PURCHASE ATTRIBUTES
    //*******************************************************

    public static final String PURCHASE_TYPE = "PurchaseType";
    /**
     * GENRE and PROPERTY_GENRE hold the same value; purchaseEvent uses PROPERTY_GENRE as the key
     * for the comma-joined genre list.
     */
    public static final String GENRE = "Genre";
    public static final String PROPERTY_GENRE = "Genre";
    /**
     * Names for the buy and rent cases of movies and TV.
     */
    public static final String PURCHASE_EVENT_BUY_MOVIE = "BuyMovie";
    public static final String PURCHASE_EVENT_BUY_TV = "BuyTV";
    public static final String PURCHASE_EVENT_RENT_MOVIE = "RentMovie";
    public static final String PURCHASE_EVENT_RENT_TV = "RentTV";

    //*******************************************************
    //  DEEP LINKING
    //*******************************************************

    public static final String DEEPLINK_GENRE = "Genre";
    public static final String DEEPLINK_COLLECTION ="Collection";
    public static final String DEEPLINK_MOVIE_ASSET ="MovieAsset";
    public static final String DEEPLINK_SERIES_ASSET ="SeriesAsset";
    public static final String DEEPLINK_SEASON_ASSET ="SeasonAsset";
    public static final String DEEPLING_MOVIE ="Movie";
    public static final String DEEPLINK_EPISODE_ASSET ="EpisodeAsset";
    public static final String DEEPLINK_MY_LIBRARY = "MyLibrary";
    public static final String DEEPLINK_THANKSTHURSDAY = "ThanksThursday";
    public static final String DEEPLINK_MY_WISHLIST = "MyWishlist";

}
