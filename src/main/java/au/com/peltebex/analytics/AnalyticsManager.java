/*
 * Reports app screens, rentals, sign-in and video playback to the TMMobile and Media tracking
 * calls and to a Google Analytics tracker. Public track methods build an AnalyticsParams with a
 * formatted page name, optional context data and usually the saved-login flag. They then funnel
 * into the private three-argument trackPage, which sends the same state to both back ends. The
 * playback methods share mMediaName and mMediaSettings across calls. onPlayerCreated comes first,
 * the first progress update with a positive duration opens the media session, and later pause,
 * complete and exit calls report against that name.
 */
package au.com.peltebex.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.utils.CommonUtils;

import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.telstra.tm.android.TMMobile;

public class AnalyticsManager {

	// my account
	public static final String PAGE_CREATE_PIN = "my account:create account:create pin";
	private static final String PAGE_LOGIN_SUCCESS = "my account:logged in";
    public static final String PAGE_VERIFY_ACCOUNT = "my account:create account:verify account";
    public static final String PAGE_TERMS_AND_CONDITIONS = "my account:create account:t&c";

	// movies
	public static final String PAGE_MOVIE_COLLECTIONS = "movies:collections";
	public static final String PAGE_MOVIE_BUNDLES = "movies:bundles";
	public static final String PAGE_MOVIE_RECOMMENDED = "movies:recommended";
	/**
	 * Names containing %s are formats whose arguments String.format fills in inside
	 * AnalyticsParams.Builder, so PAGE_MOVIE_GENRE with "Drama" becomes "movies:by genre:Drama".
	 */
	public static final String PAGE_MOVIE_GENRE = "movies:by genre:%s";
	private static final String PAGE_MOVIE_DETAILS = "movies:%s";
	private static final String PAGE_MOVIE_CONFIRM_RENTAL = "movies:%s:confirm rental";
	private static final String PAGE_PLAYBACK = "video:playback full screen";

	// tv series
	public static final String PAGE_TV_RECOMMENDED = "tv:recommended";
	public static final String PAGE_TV_GENRE = "tv:by genre:%s";
	/**
	 * Takes two arguments, series then tab, so ("Show", "Cast") gives "tv:Show:Cast".
	 */
	private static final String PAGE_TV_DETAILS = "tv:%s:%s";
	private static final String PAGE_TV_CONFIRM_RENTAL = "tv:%s:confirm rental";

	// navigation
	public static final String PAGE_NAV_MENU = "menu";
	public static final String PAGE_MYLIBRARY_MOVIE = "my library:movies";
	public static final String PAGE_MYLIBRARY_TV = "my library:tv shows";
    public static final String PAGE_WISHLIST_MOVIES = "wishlist:movies";
    public static final String PAGE_WISHLIST_TV = "wishlist:tv shows";
    public static final String PAGE_WISHLIST_REMOVE_MOVIES = "wishlist:movies:remove items";
    public static final String PAGE_WISHLIST_REMOVE_TV  = "wishlist:tv shows:remove items";
    public static final String PAGE_TELSTRA_THANKS = "movies:telstra thanks";

    // search
	public static final String PAGE_SEARCH = "search";
	public static final String PAGE_SEARCH_RESULT_MOVIES = "search:search results:movies";
	public static final String PAGE_SEARCH_RESULT_TV = "search:search results:tv shows";
	public static final String PAGE_SEARCH_RESULT_PEOPLE = "search:search results:people";
	public static final String PAGE_SEARCH_RESULT_PEOPLE_MOVIES = "search:search results:people:%s:movies";
	public static final String PAGE_SEARCH_RESULT_PEOPLE_TV = "search:search results:people:%s:tv shows";

	// settings
	public static final String PAGE_SETTINGS = "settings";
	public static final String PAGE_SETTINGS_DETAILS = "settings:%s";

	private static final String PAGE_SPLASH = "splash";

    /**
     * These are static so other classes can reach the tracker directly; the private constructor
     * sets them, so they stay null until getInstance has first run.
     */
    public static GoogleAnalytics mGoogleAnalytics;
	public static Tracker mGATracker;

	private static Context mCtx;
	/**
	 * Name of the current video, set by onPlayerCreated. It is the key for every later Media call
	 * and custom dimension 1 in playback events.
	 */
	private String mMediaName;
	/**
	 * Null until the first progress update with a positive duration opens a session; onExitPlayer
	 * treats a non-null value as an open session.
	 */
	private MediaSettings mMediaSettings;
	
    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches LazyLoader,
     * using the application context from BPMApplication.
     */
    private static class LazyLoader {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager(BPMApplication.getContext());
    }
    
	public static AnalyticsManager getInstance() {
		return LazyLoader.INSTANCE;
	}

	/**
	 * Sets the static context and tracker fields that every other method reads, and tags all hits
	 * with the app name from resources.
	 */
	private AnalyticsManager(Context ctx) {
		mCtx = ctx;
        mGoogleAnalytics = GoogleAnalytics.getInstance(ctx);
        mGoogleAnalytics.setLocalDispatchPeriod(1800); //dispatch every 30 mins
        mGATracker = mGoogleAnalytics.newTracker("UA-00000000-0");
        mGATracker.enableExceptionReporting(true);
        mGATracker.enableAdvertisingIdCollection(true);
        mGATracker.enableAutoActivityTracking(true);
        mGATracker.setAppName(mCtx.getResources().getString(R.string.app_name));
        mGATracker.setAppVersion("2.2.6");
	}
    
    /**
     * Reads the saved login on every call rather than caching it, so the subscribed flag follows
     * sign-in and sign-out.
     */
    private boolean isLoggedIn() {
		return UserManager.getInstance(mCtx).hasSavedLoginCredential();
	}

	/**
	 * Entry point for plain page views: the format is filled with the arguments and the
	 * saved-login flag is always attached.
	 */
	public void trackPage(String stateFormat, String... stateParamsArray) {
		trackPage(AnalyticsParams.Builder.create(stateFormat, stateParamsArray).setSubscribed(isLoggedIn()).build(), null, null);
	}

	private void trackPage(AnalyticsParams params) {
		trackPage(params, null, null);
	}

	/**
	 * The subscribed-status overload of tmTrackState is used only when setSubscribed was called on
	 * the builder; trackLogInSuccess is the one path here that skips it.
	 */
	private void trackPage(AnalyticsParams params, Product product, ProductAction productAction) {
		if (params.shouldTrackSubscribedStatus()) {
			TMMobile.tmTrackState(params.getState(), params.isSubscribed(), params.getContextData());
		} else {
			TMMobile.tmTrackState(params.getState(), params.getContextData());
		}

        mGATracker.setScreenName(params.getState());

        // Ecommerce data is attached only when both product and action are given, which in this
        // class happens only from trackPurchase.
        if (product != null && productAction != null) {
            mGATracker.send(new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(productAction).build());
        } else {
            mGATracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // Sends queued hits right away instead of waiting for the periodic dispatch set in the
        // constructor.
        mGoogleAnalytics.dispatchLocalHits();

		Log.d("AnalyticsManager", params.toString() + " product:" + product + " productAction:" + productAction);
	}

	/**
	 * Shared starting point for the track methods; callers may add context data before build().
	 */
	public AnalyticsParams.Builder getBaseAnalyticsParamsBuilder(String stateFormat, String... stateArgs) {
		return AnalyticsParams.Builder.create(stateFormat, stateArgs)
				.setSubscribed(isLoggedIn());
	}

	/**
	 * Example: "Up" yields state "movies:Up" and product string ";Up" with a product-view flag of
	 * "1".
	 */
	public void trackMovieSynopsis(String movieName) {
		trackPage(getBaseAnalyticsParamsBuilder(PAGE_MOVIE_DETAILS, movieName)
				.addContextData("&&products", ";" + movieName)
				.addContextData("rental.prodView", "1")
                .build());
	}
	
	public void trackSeriesSynopsis(String seriesName, String tabName, String productName) {
		// An empty or null product name sends an empty product string instead of a lone ";".
		trackPage(getBaseAnalyticsParamsBuilder(PAGE_TV_DETAILS, seriesName, tabName)
				.addContextData("&&products", TextUtils.isEmpty(productName) ? "" : ";" + productName)
				.addContextData("rental.prodView", "1")
                .build());
	}

	public void trackMovieRental(String assetName, float price, String transactionId) {
		trackPurchase(PAGE_MOVIE_CONFIRM_RENTAL, assetName, price, transactionId);
	}

	public void trackSeriesRental(String seasonName, float price, String transactionId) {
		trackPurchase(PAGE_TV_CONFIRM_RENTAL, seasonName, price, transactionId);
	}

	/**
	 * Reports one unit at the given price to both back ends. For example, "Up" at 3.99 on the
	 * movie page gives state "movies:Up:confirm rental" and product string ";Up;1;3.99".
	 */
	private void trackPurchase(String pageName, String assetName, float price, String transactionId) {
        Product product = new Product()
                .setName(assetName)
                .setPrice(price)
                .setQuantity(1);
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(transactionId);
		trackPage(getBaseAnalyticsParamsBuilder(pageName, assetName)
				.addContextData("&&products", ";" + assetName + ";1;" + price)
				.addContextData("rental.prodView", "1")
                .build(),product,productAction);
	}

	public void trackSplashPage() {
		trackPage(getBaseAnalyticsParamsBuilder(PAGE_SPLASH).build());
	}

	/**
	 * Built without setSubscribed, so the plain tmTrackState call is used; the id is sent only
	 * after passing through CommonUtils.getMD5.
	 */
	public void trackLogInSuccess(String telstraId) {
		trackPage(AnalyticsParams.Builder.create(PAGE_LOGIN_SUCCESS)
				.addContextData("user.telstraid", CommonUtils.getMD5(telstraId))
				.build());
	}

	/**
	 * Clearing the settings makes the next progress update open a fresh media session under this
	 * name.
	 */
	public void onPlayerCreated(String mediaName) {
		trackPage(PAGE_PLAYBACK);
		mMediaName = mediaName;
		mMediaSettings = null;
	}

	public void onExitPlayer() {
		// Closes only a session that onPlayerProgressUpdate actually opened.
		if (mMediaSettings != null) {
			Media.close(mMediaName);
            HitBuilders.EventBuilder eventBuilders = new HitBuilders.EventBuilder()
                    .setCategory("playback")
                    .setAction("exit")
                    .setCustomDimension(1, mMediaName);
            mGATracker.send(eventBuilders.build());
		}
	}

	public void onPlayerProgressUpdate(int playbackTime, int videoDuration) {
		// Progress with no known duration is ignored, so no session opens until the duration is
		// positive.
		if (videoDuration > 0) {
			// The session opens once per player; later updates only report the current position
			// through Media.play.
			if (mMediaSettings == null) {
				mMediaSettings = TMMobile.tmConfigureVODTracking(mMediaName, videoDuration, "Velmenix Mobile Player for Android", "VELMENIX_API_KEY");
				Media.open(mMediaSettings, null);
			}
			Media.play(mMediaName, playbackTime);
		}
	}

	public void onPlaybackCompleted(int videoDuration) {
		// The guard checks the name rather than the session, so these events depend on
		// onPlayerCreated having run.
		if (!CommonUtils.isEmpty(mMediaName)) {
			Media.complete(mMediaName, videoDuration);
            HitBuilders.EventBuilder eventBuilders = new HitBuilders.EventBuilder()
                    .setCategory("playback")
                    .setAction("complete")
                    .setCustomMetric(1, videoDuration)
                    .setCustomDimension(1, mMediaName);
            mGATracker.send(eventBuilders.build());
		}
	}

	public void onPlayerPaused(int playbackTime) {
		if (!CommonUtils.isEmpty(mMediaName)) {
			Media.stop(mMediaName, playbackTime);
            HitBuilders.EventBuilder eventBuilders = new HitBuilders.EventBuilder()
                    .setCategory("playback")
                    .setAction("pause")
                    .setCustomMetric(1, playbackTime)
                    .setCustomDimension(1, mMediaName);
            mGATracker.send(eventBuilders.build());
		}
	}
}
