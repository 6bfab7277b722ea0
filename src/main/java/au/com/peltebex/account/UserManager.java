/*
 * Keeps the signed-in user's session and per-device settings in one process-wide instance. Sign-in
 * and token refresh run as a LoginFlow whose steps report back through a shared RequestsFlow
 * listener. That listener fills in the RAA token, the access and refresh tokens, the preferences
 * and the profile, then reports progress to a single LogInListener. On success a main-thread
 * Handler schedules a silent token refresh, which reschedules itself until it fails. Settings live
 * in a private SharedPreferences file, and the username and refresh id go through SecurePrefUtils.
 * Payment methods and the default payment choice are held in memory and mirrored into the profile
 * attributes.
 */
package au.com.peltebex.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.Retainable;
import au.com.peltebex.common.constants.Consts;
import au.com.peltebex.common.utils.SecurePrefUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.RAAAuthResponse;
import au.com.peltebex.data.TokenAuthResponse;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.data.UserProfile;
import au.com.peltebex.login.flow.LoginFlow;
import au.com.peltebex.login.flow.LoginFlowAdapter;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.requestflow.RequestsFlow;
import au.com.peltebex.wishlist.WishlistService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Logs the user in and holds user related information.
 *
 */
public class UserManager implements Retainable {
    /**
     * The minimum delay before the automated token refresh is run.
     */
    private static final long REFRESH_DELAY_MINIMUM = 300 * 1000;
    /**
     * Reference to the current instance of the UserManager. This should only
     * be accessed from getInstance()
     */
    private static UserManager mInstance;

    /**
     * Bound to the main looper, so the scheduled refresh Runnable and its request set-up run on
     * the UI thread; this Handler is used only for that refresh, which lets launchRefreshTimer
     * clear all of its pending work without touching anything else.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Name of the preferences file
     */
    private static final String PREFERENCES_FILENAME = "UserPreferences";
    /**
     * Key set in the preferences
     */
    private static final String PREFERENCES_KEY_USERNAME = "user_name";
    /**
     * These keys are stored as they are, so their values are shared by every user on the device;
     * the parental-control flag and the account-PIN-for-purchase flag are the per-user exceptions,
     * keyed with the saved username appended.
     */
    private static final String PREFERENCES_KEY_DEFAULTPURCHASEOPTION = "default_purchase_option";
    private static final String PREFERENCES_KEY_LIMITMOBILEDATAUSAGE = "limit_mobile_data_usage";
    private static final String PREFERENCES_KEY_SEARCHHISTORY = "search_history";
    private static final String PREFERENCES_KEY_ENABLEPARENTALCONTROL = "enable_parental_control";
    private static final String PREFERENCES_KEY_PARENTALCONTROLLEVEL = "parental_control_level";
    private static final String PREFERENCES_KEY_ENABLETHANKSNOTIFICATION = "enable_thanks_notification";
    private static final String PREFERENCES_KEY_ENABLEMOVIEEXPIRENOTIFICATION = "enable_movie_expire_notification";
    private static final String PREFERENCES_KEY_ENABLETVEXPIRENOTIFICATION = "enable_tv_expire_notification";

    /**
     * Device-wide flag that is left in place on logout, because clearUserCredentials removes only
     * the username and the refresh id.
     */
    private static final String PREFERENCES_KEY_ONBOARDINGPAGESSHOWN = "onboarding_pages_shown";
    private static final String PREFERENCES_KEY_DEFAULTPAYMENTMETHOD = "default_payment_method";
    /**
     * Key to save/recall use refresh id to log in
     */
    private static final String PREFERENCES_KEY_REFRESHID = "refresh_id";
    /**
     * Key to save/recall use accountpin for purchase option
     */
    private static final String PREFERENCES_KEY_USEACCOUNTPIN4PURCHASE = "use_accountpin_for_purchase";
    /**
     * Joins the user id to each search keyword, as in uid$keyword; getSearchHistory splits on this
     * same character, so a keyword that itself contains $ is read back only up to its first $.
     */
    private static final String CHAR_BINDER = "$";


    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState; they are namespaced with the
     * class path so they cannot collide with an activity's own extras.
     */
    private static final String EXTRA_RAATOKEN = "au.com.peltebex.account.UserManager.EXTRA_RAATOKEN";
    private static final String EXTRA_REFRESH_ID = "au.com.peltebex.account.UserManager.EXTRA_REFRESH_ID";
    private static final String EXTRA_EXPIRES_IN = "au.com.peltebex.account.UserManager.EXTRA_EXPIRES_IN";
    private static final String EXTRA_PROFILE = "au.com.peltebex.account.UserManager.EXTRA_PROFILE";
    private static final String EXTRA_PREFERENCES = "au.com.peltebex.account.UserManager.EXTRA_PREFERENCES";

    private static final String BASE_PACKAGE = "au.com.peltebex.account.UserManager";

    /**
     * Statuses passed to LogInListener: REQUESTING_INIT_DATA as each flow request starts,
     * LOGIN_FAILED when a request fails, and either SETTING_INCOMPLETE or LOGIN_SUCCESS once the
     * whole flow succeeds.
     */
    public static enum LOGIN_STATUS {
        REQUESTING_INIT_DATA, LOGIN_FAILED, SETTING_INCOMPLETE, LOGIN_SUCCESS;
    }

    /**
     * Only one listener is held at a time; login and refreshToken replace it, while cancelLogin
     * and a cancelled flow set it to null so no later status reaches the old caller.
     */
    private LogInListener mLogInListener;
    /**
     * Context to be used in the UserManager
     */
    private Context mCtx;
    /**
     * The user ID
     */
    private String mUID;
    /**
     * Access token and its lifetime in seconds, as received in TokenAuthResponse;
     * launchRefreshTimer turns mExpiresIn into milliseconds to work out when to refresh.
     */
    private String mTokenID;
    private String mRefreshID;
    private long mExpiresIn;
    /**
     * Filled in only when the flow's RAA request succeeds, and left untouched by
     * clearUserCredentials.
     */
    private String mRAAToken;


    /**
     * Profile and preferences come from the flow's USER_PROFILE and USER_PREFERENCES responses;
     * the settings checks in isAppSettingComplete read both and count a null value as not set up.
     */
    private UserProfile mUserProfile;
    private UserPreferences mUserPreferences;
    /**
     * Non-null only while a flow is running; login and refreshToken cancel it before starting a
     * new one, so at most one flow reports to loginRequestFlowListener.
     */
    private LoginFlow currentLoginFlow;
    private SharedPreferences mSharedPrefs;

    /**
     * In-memory payment state that is never persisted; setDefaultPaymentMethod keeps
     * defaultPaymentMethod and paymentMethods.defaultPaymentMethod equal.
     */
    private PaymentMethods paymentMethods;
    private String defaultPaymentMethod;


    public void setmUserProfile(UserProfile mUserProfile) {
        this.mUserProfile = mUserProfile;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity for the life of the process.
     */
    private UserManager(Context context) {
        mCtx = context.getApplicationContext();
        mSharedPrefs = mCtx.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazy singleton, synchronized so two threads cannot each create an instance; the context is
     * used only on the first call, and later calls ignore it.
     */
    public static synchronized UserManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserManager(context);
        }
        return mInstance;
    }

    /**
     * getString and getLong read back values that were written with putSerializable, which works
     * because String and the boxed Long are Serializable; a missing expiry reads as 0. isLoggedIn
     * depends on mUID, which this bundle does not carry.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        mRAAToken = bundle.getString(EXTRA_RAATOKEN);
        mRefreshID = bundle.getString(EXTRA_REFRESH_ID);
        mExpiresIn = bundle.getLong(EXTRA_EXPIRES_IN);
        mUserProfile = (UserProfile) bundle.getSerializable(EXTRA_PROFILE);
        mUserPreferences = (UserPreferences) bundle.getSerializable(EXTRA_PREFERENCES);
    }

    /**
     * Writes the RAA token, refresh id, expiry, profile and preferences; UserProfile and
     * UserPreferences must be Serializable for putSerializable to accept them.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable(EXTRA_RAATOKEN, mRAAToken);
        bundle.putSerializable(EXTRA_REFRESH_ID, mRefreshID);
        bundle.putSerializable(EXTRA_EXPIRES_IN, mExpiresIn);
        bundle.putSerializable(EXTRA_PROFILE, mUserProfile);
        bundle.putSerializable(EXTRA_PREFERENCES, mUserPreferences);
    }

    public String getUID() {
        return this.mUID;
    }

    public String getTokenID() {
        return this.mTokenID;
    }

    public String getRefreshID() {
        return this.mRefreshID;
    }

    public long getExpiresIN() {
        return this.mExpiresIn;
    }

    public String getRAAToken() {
        return this.mRAAToken;
    }

    /**
     * A flag to show the user is logged in or not.
     *
     * @return True is the user in logged in, false otherwise
     */
    public boolean isLoggedIn() {
        // Login state is derived only from mUID, which updateUserData sets and
        // clearUserCredentials nulls; having tokens or a profile does not count on its own.
        return mUID != null && !mUID.isEmpty();
    }




    /**
     * Copies the four session values from a token response and persists only the refresh id, so a
     * later app start can call refreshToken without a password.
     */
    private void updateUserData(TokenAuthResponse response) {
        mUID = response.uuid;
        mTokenID = response.access_token;
        mExpiresIn = response.expires_in;
        mRefreshID = response.refresh_token;

        saveRefreshId(mRefreshID);
    }

    /**
     * Used when a background refresh is rejected or fails. It clears the credentials and cookies,
     * then broadcasts Consts.kUserCredentialsFail locally so that any registered screen can send
     * the user back to sign in.
     */
    private void errorOnRefresh() {
        getInstance(BPMApplication.getContext()).onUserLogOut();

        Intent intent = new Intent(Consts.kUserCredentialsFail);
        LocalBroadcastManager.getInstance(BPMApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Schedules an automatic token refresh shortly before the current token expires.
     */
    public void launchRefreshTimer() {
        // The refresh fires five minutes before expiry but never sooner than five minutes from
        // now. With expires_in 3600 the delay is 3,600,000 - 300,000 = 3,300,000 ms. With
        // expires_in 400 it is max(300,000, 100,000) = 300,000 ms. An expiry of 0 also gives
        // 300,000 ms.
        long delayTime = Math.max(REFRESH_DELAY_MINIMUM,
                (long) (getExpiresIN() * 1000) - REFRESH_DELAY_MINIMUM);

        // after each token refresh, there could be a pending refresh request, might cause
        // multiple refresh requests
        handler.removeCallbacksAndMessages(null);
        // The Runnable checks the login state only when it fires, so a logout that happens during
        // the delay turns it into a no-op.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // if never logged in, never need to refresh
                if (!isLoggedIn()) return;

                // Cookies are cleared before the refresh request so that the request is not sent
                // with cookies left over from the previous session.
                VolleyManager.getInstance(mCtx).clearCookie();
                VolleyManager.getInstance(mCtx).addToRequestQueue(ApigeeManager
                        .getInstance().getRequestFactory().getRefreshRequest(getRefreshID(),
                                new Response.Listener<TokenAuthResponse>() {
                                    public void onResponse(TokenAuthResponse response, Request request) {
                                        // A response with no uuid is treated like an error;
                                        // otherwise the new tokens are stored and the next refresh
                                        // is scheduled from the new expiry, which keeps the
                                        // refresh loop going.
                                        if (response != null && !TextUtils.isEmpty(response.uuid)) {
                                            updateUserData(response);
                                            launchRefreshTimer();
                                        } else {
                                            errorOnRefresh();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    public void onErrorResponse(VolleyError error, Request request) {
                                        errorOnRefresh();
                                    }
                                }));
            }
        }, delayTime);
    }

    /**
     * Clears the saved username and refresh id and the in-memory session fields, leaving the
     * profile, preferences, RAA token and payment data as they are; with mUID null, isLoggedIn
     * becomes false.
     */
    public void clearUserCredentials() {
        saveUsername(null);
        saveRefreshId(null);
        mUID = null;
        mTokenID = null;
        mRefreshID = null;
        mExpiresIn = 0;
    }

    /**
     * Shared by every LoginFlow that login and refreshToken start; it writes each response into
     * this instance and turns flow events into LogInListener updates.
     */
    private final RequestsFlow.Listener loginRequestFlowListener = new RequestsFlow.Listener() {

        public void onPrepare(RequestsFlow flow) {
        }

        // Request ids other than the five listed leave userMsg null, so they produce no status
        // update.
        public void onPrepareRequest(RequestsFlow flow, String requestId) {
            if (mLogInListener != null) {
                String userMsg = null;
                switch (requestId) {

                    case "RAA":
                        userMsg = "Logging In...";
                        break;

                    case "TOKEN_REFRESH":
                        userMsg = "Logging In...";
                        break;
                    case "TOKEN_AUTHENTICATION":
                        userMsg = "Logging In...";
                        break;
                    case "USER_PREFERENCES":
                    case "USER_PROFILE":
                        userMsg = "Requesting user profile";
                        break;
                }
                if (userMsg != null) {
                    mLogInListener.onLogInStatusUpdate(LOGIN_STATUS.REQUESTING_INIT_DATA, userMsg);
                }
            }
        }

        // Each response is stored only if it has the expected type, so a response of any other
        // type is ignored and the field keeps its old value.
        public void onResponded(RequestsFlow flow, String requestId, Object response) {
            switch (requestId) {


                case "RAA":
                    if (response instanceof RAAAuthResponse)
                        mRAAToken = ((RAAAuthResponse) response).getRAAToken();
                    break;
                case "TOKEN_REFRESH":
                case "TOKEN_AUTHENTICATION":
                    // Both the refresh and the password authentication step yield a
                    // TokenAuthResponse, so both go through updateUserData and persist the new
                    // refresh id.
                    if (response instanceof TokenAuthResponse) {
                        TokenAuthResponse logInResponse = (TokenAuthResponse) response;
                        updateUserData(logInResponse);
                    }
                    break;
                case "USER_PREFERENCES":
                    if (response instanceof UserPreferences) {
                        mUserPreferences = (UserPreferences) response;
                    }
                    break;
                case "USER_PROFILE":
                    if (response instanceof UserProfile) {
                        mUserProfile = (UserProfile) response;
                    }
                    break;
            }
        }

        // Runs once the whole flow has finished. It saves the username when the adapter has one,
        // clears the current flow, starts the wishlist restore service and schedules the token
        // refresh, then reports setting-completeness.
        public void onSuccess(RequestsFlow flow, String requestId) {
            LoginFlowAdapter adapter = (LoginFlowAdapter) flow.getAdapter();
            if (adapter.getUserName() != null)
            {
                saveUsername(adapter.getUserName());
            }

            // Cleared before any callbacks, so a listener that starts a new login from inside its
            // callback does not cancel a flow that has already finished.
            currentLoginFlow = null;
            // restore the wishlist for the logged in user
            Intent intent = new Intent(mCtx, WishlistService.class);
            intent.setAction("au.com.peltebex.service.WishlistService.ACTION_RESTORE_WISHLIST_MANAGER");
            mCtx.startService(intent);

            // Scheduled before the settings check, so the token is refreshed even when the user is
            // sent to finish setting up.
            launchRefreshTimer();

            // SETTING_INCOMPLETE is reported instead of LOGIN_SUCCESS, never both, because of the
            // early return.
            if (!isAppSettingComplete()) { // recall user to set up app
                if (mLogInListener != null) {
                    mLogInListener.onLogInStatusUpdate(LOGIN_STATUS.SETTING_INCOMPLETE, null);
                }
                return;
            }

            if (mLogInListener != null) {
                mLogInListener.onLogInStatusUpdate(LOGIN_STATUS.LOGIN_SUCCESS, null);
            }


        }

        // The failing request id picks the message: the three authentication steps share the
        // wrong-credentials string and the two data requests share a retry message. Any other id
        // leaves the message null, so the listener is not called at all.
        public void onFailure(RequestsFlow flow, String requestId, Object lastErrorResponse) {
            LOGIN_STATUS errorStatus = LOGIN_STATUS.LOGIN_FAILED;
            String errorMessage = null;
            currentLoginFlow = null;

            switch (requestId) {

                case "RAA":
                    errorMessage = mCtx.getString(R.string.err_wrong_credentials);
                    break;
                case "TOKEN_REFRESH":
                    errorMessage = mCtx.getString(R.string.err_wrong_credentials);
                    break;
                case "TOKEN_AUTHENTICATION":
                    errorMessage = mCtx.getString(R.string.err_wrong_credentials);
                    break;
                case "USER_PREFERENCES":
                case "USER_PROFILE":
                    errorMessage = "Unable to get details, try again";

                    break;
            }

            if (mLogInListener != null && errorMessage != null) {
                mLogInListener.onLogInStatusUpdate(errorStatus, errorMessage);
            }


        }

        // Dropping the listener here means a caller that cancels gets no further status updates.
        public void onCancelled(RequestsFlow flow) {
            mLogInListener = null;
            currentLoginFlow = null;

        }
    };


    /**
     * Cancels any flow that is running, then starts a refresh-based flow with the stored refresh
     * id. If there is none, it logs out and returns without calling the listener, so the caller
     * gets no status. getSavedRefreshId, which hasSavedLoginCredential calls, loads the saved id
     * into mRefreshID first.
     */
    public void refreshToken(LogInListener listener) {
        if (currentLoginFlow != null) {
            currentLoginFlow.cancel();
            currentLoginFlow = null;
        }

        if (TextUtils.isEmpty(getRefreshID())) {
            Log.v(UserManager.class.getSimpleName(), "Can't refresh toke since refreshToken is null");
            onUserLogOut();
            return;
        }

        // The listener is set before start so that status updates raised while the flow starts
        // already reach it.
        mLogInListener = listener;
        currentLoginFlow = new LoginFlow();
        currentLoginFlow.setAdapter(new LoginFlowAdapter(mCtx, getRefreshID()));
        currentLoginFlow.setListener(loginRequestFlowListener);
        currentLoginFlow.start();
    }

    /**
     * Cancels any running flow first, even when the username then turns out to be empty; in that
     * case it returns quietly and the listener gets no status.
     */
    public void login(String userName, String password, LogInListener listener) {
        if (currentLoginFlow != null) {
            currentLoginFlow.cancel();
            currentLoginFlow = null;
        }

        if (TextUtils.isEmpty(userName)) {
            Log.v(UserManager.class.getSimpleName(), "Can't login since username is null");
            return;
        }

        mLogInListener = listener;
        currentLoginFlow = new LoginFlow();
        currentLoginFlow.setAdapter(new LoginFlowAdapter(mCtx, userName, password));
        currentLoginFlow.setListener(loginRequestFlowListener);
        currentLoginFlow.start();
    }

    /**
     * Stops the running flow and drops the listener, so the caller gets nothing further even if
     * the flow goes on to report.
     */
    public void cancelLogin() {
        if (currentLoginFlow != null) {
            currentLoginFlow.cancel();
        }
        mLogInListener = null;
    }



    /**
     * Returns the SHA-1 digest of a constant string followed by the password bytes, as 40
     * lowercase hex characters. Both getBytes calls use the platform default charset.
     */
    public String computeHash(String password) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {

        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update("HASH_SALT_PLACEHOLDER".getBytes());
        byte byteData[] = digest.digest(password.getBytes());

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 makes every byte three hex digits before the first is dropped, which
            // keeps the leading zero: byte 0x0A gives 266, that is "10a", then "0a"; byte 0xFF
            // gives 511, that is "1ff", then "ff".
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Returns 2 when no option has been saved.
     */
    public int getDefaultPurchaseOption() {
        return mSharedPrefs.getInt(PREFERENCES_KEY_DEFAULTPURCHASEOPTION,
                2);
    }

    public void setDefaultPurchaseOption(int newDefaultPurchaseOption) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(PREFERENCES_KEY_DEFAULTPURCHASEOPTION, newDefaultPurchaseOption);
        editor.apply();
    }

    public boolean getLimitMobileDataUsage() {
        return mSharedPrefs.getBoolean(PREFERENCES_KEY_LIMITMOBILEDATAUSAGE, false);
    }

    public void setLimitMobileDataUsage(boolean isLimit) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_LIMITMOBILEDATAUSAGE, isLimit);
        editor.apply();
    }

    /**
     * Search history is one string set shared by all users on the device, and each entry is the
     * UID, the $ binder and the keyword. While logged out, the UID part is the text null, and
     * getSearchHistory does not return such entries.
     */
    public void saveSearchKeyword(Context cxt, String keyword) {
        // do not save empty string
        if (keyword == null || keyword.isEmpty()) return;

        Set<String> searchHistory = mSharedPrefs.getStringSet(PREFERENCES_KEY_SEARCHHISTORY, null);
        if (searchHistory == null) {
            searchHistory = new HashSet<String>();
        } else {
            // The set returned by getStringSet must not be changed in place, so a copy is edited
            // and written back.
            searchHistory = new HashSet<String>(searchHistory);
        }
        // prefix the keyword with the user id so that history is kept per user
        String valueToSave =UserManager.getInstance(cxt).getUID() + CHAR_BINDER + keyword;
        // The set would drop a duplicate by itself; this check also skips the disk write when the
        // keyword is already there.
        if (!searchHistory.contains(valueToSave)) {
            searchHistory.add(valueToSave);
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putStringSet(PREFERENCES_KEY_SEARCHHISTORY, searchHistory);
            editor.apply();
        }
    }

    /**
     * Counts entries from all users, so it can return false while getSearchHistory gives this user
     * nothing.
     */
    public boolean isSearchHistoryEmpty() {
        Set<String> searchHistory = mSharedPrefs.getStringSet(PREFERENCES_KEY_SEARCHHISTORY, null);
        return searchHistory == null || searchHistory.size() == 0;
    }

    /**
     * Returns null rather than an empty list when no history is stored at all, and an empty list
     * when entries exist but none match. An entry matches when it contains the current UID
     * anywhere, and the returned text is the part between the first and second $.
     */
    public List<String> getSearchHistory(Context cxt) {
        Set<String> searchHistory = mSharedPrefs.getStringSet(PREFERENCES_KEY_SEARCHHISTORY, null);
        List<String> returnList = null;
        if (searchHistory != null && searchHistory.size() > 0) {
            returnList = new ArrayList<String>();
            for (String cursorKeyword : searchHistory) {
                //retrieve search keywords for this user
                if (UserManager.getInstance(cxt) != null && UserManager.getInstance(cxt).getUID() != null
                        && cursorKeyword.contains(UserManager.getInstance(cxt).getUID())) {
                    try {
                        // An entry with nothing after its $, such as uid$, splits into one part,
                        // so index 1 throws and the entry is skipped silently.
                        returnList.add(cursorKeyword.split("[\\$]")[1]);
                    }catch (Exception e){
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * Putting a null set removes the key, so isSearchHistoryEmpty returns true afterwards.
     */
    public void clearSearchHistory() {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putStringSet(PREFERENCES_KEY_SEARCHHISTORY, null);
        editor.apply();
    }

    /**
     * The flag is stored per user under the key plus the saved username, and it reads as false
     * when no username is saved.
     */
    public boolean isParentalControlEnabled() {
        return !TextUtils.isEmpty(getSavedUsername()) && mSharedPrefs.getBoolean(PREFERENCES_KEY_ENABLEPARENTALCONTROL+getSavedUsername(),
                false);
    }

    /**
     * Writes under the key plus whatever getSavedUsername returns at this moment, so it should be
     * called while the user's name is saved.
     */
    public void setParentalControlEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_ENABLEPARENTALCONTROL+getSavedUsername(), isEnabled);
        editor.apply();
    }

    /**
     * Returns 3 when no level has been saved; the level is device-wide, not per user.
     */
    public int getParentalControlLevel() {
        return mSharedPrefs.getInt(PREFERENCES_KEY_PARENTALCONTROLLEVEL,
                3);
    }

    public void setParentalControlLevel(int parentalControlLevel) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(PREFERENCES_KEY_PARENTALCONTROLLEVEL, parentalControlLevel);
        editor.apply();
    }

    public boolean useAccountPIN4Purchase() {
        // by default do not use account pin for purchase
        return !TextUtils.isEmpty(getSavedUsername()) && mSharedPrefs.getBoolean(PREFERENCES_KEY_USEACCOUNTPIN4PURCHASE+getSavedUsername(),
                false);
    }

    /**
     * Writing any value, true or false, creates the per-user key, and hasSetUpUserPIN4Purchase
     * treats that as the user having answered.
     */
    public void setUseAccountPIN4Purchase(boolean intStatus) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_USEACCOUNTPIN4PURCHASE+getSavedUsername(), intStatus);
        editor.apply();
    }

    public boolean getEnableThanksNotification() {
        // by default do not enable thanks notification
        return mSharedPrefs.getBoolean(PREFERENCES_KEY_ENABLETHANKSNOTIFICATION, false);
    }

    public void setEnableThanksNotification(boolean intStatus) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_ENABLETHANKSNOTIFICATION, intStatus);
        editor.apply();
    }

    public boolean getEnableMovieExpireNotification() {
        // by default do not enable expiring(movie) notification
        return mSharedPrefs.getBoolean(PREFERENCES_KEY_ENABLEMOVIEEXPIRENOTIFICATION, false);
    }

    public void setEnableMovieExpireNotification(boolean intStatus) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_ENABLEMOVIEEXPIRENOTIFICATION, intStatus);
        editor.apply();
    }

    public boolean getEnableTVExpireNotification() {
        // by default do not enable expiring(tv) notification
        return mSharedPrefs.getBoolean(PREFERENCES_KEY_ENABLETVEXPIRENOTIFICATION, false);
    }

    public void setEnableTVExpireNotification(boolean intStatus) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_ENABLETVEXPIRENOTIFICATION, intStatus);
        editor.apply();
    }


    /**
     * The username and refresh id go through SecurePrefUtils into the same file name rather than
     * through mSharedPrefs directly.
     */
    public String getSavedUsername() {
        return SecurePrefUtils.getString(mCtx,PREFERENCES_FILENAME, PREFERENCES_KEY_USERNAME);
    }

    public void saveUsername(String username) {
        SecurePrefUtils.putString(mCtx,PREFERENCES_FILENAME, PREFERENCES_KEY_USERNAME, username);
    }

    /**
     * Also overwrites mRefreshID with the stored value, which is how a fresh process gets the id
     * that refreshToken reads through getRefreshID.
     */
    public String getSavedRefreshId() {
        mRefreshID = SecurePrefUtils.getString(mCtx,PREFERENCES_FILENAME, PREFERENCES_KEY_REFRESHID);
        return mRefreshID;
    }

    public void saveRefreshId(String refreshID) {
        SecurePrefUtils.putString(mCtx,PREFERENCES_FILENAME, PREFERENCES_KEY_REFRESHID, refreshID);
    }

    /**
     * Requires both a saved username and a saved refresh id; as a side effect it loads the refresh
     * id into memory.
     */
    public boolean hasSavedLoginCredential() {
        return !TextUtils.isEmpty(getSavedUsername()) && !TextUtils.isEmpty(getSavedRefreshId());
    }

    /**
     * Clears the credentials and the network cookies; a pending refresh still fires later but
     * returns at once, because isLoggedIn is now false.
     */
    public void onUserLogOut() {
        clearUserCredentials();
        VolleyManager.getInstance(mCtx).clearCookie();
    }

    public boolean getOnBoardingPagesShown() {
        return mSharedPrefs.getBoolean(PREFERENCES_KEY_ONBOARDINGPAGESSHOWN, false);
    }

    public void setOnBoardingPagesShown(boolean status) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(PREFERENCES_KEY_ONBOARDINGPAGESSHOWN, status);
        editor.apply();
    }

    /**
     * The checks run in order and stop at the first that fails; the first two need a profile and
     * preferences, and the last two need a saved username.
     */
    public boolean isAppSettingComplete() {
        // when log in success, should check whether all the app settings are made by user
        // tasks:
        // 1 make sure user has set account pin
        // 2 make sure user has accepted Terms and Conditions
        // 3 make sure user has answered marketing opt out
        // 4 make sure user has set up user pin for purchase option
        // 5 make sure user has set up enable parental control
        return hasAccountPINSetUp() && hasAcceptedTermsAndConditions()
                && hasSetUpMarketingOptOption() && hasSetUpUserPIN4Purchase()
                && hasSetUpParentControlSwitch();
    }
    /**
     * Returns an empty string when there is no profile or the name is empty; the same applies to
     * the last name and email getters below.
     */
    public String getUserFirstName(){
        return mUserProfile!=null && !mUserProfile.getFirstName().isEmpty()?mUserProfile.getFirstName() : "";
    }
    public String getUserLastName(){
        return mUserProfile!=null && !mUserProfile.getLastName().isEmpty()?mUserProfile.getLastName() : "";
    }

    public String getUserEmailOrEmpty(){
        return mUserProfile!=null && !mUserProfile.getEmail().isEmpty()?mUserProfile.getEmail() : "";
    }

    /**
     * Counts as set up only for a PIN of exactly four characters.
     */
    public boolean hasAccountPINSetUp() {
        return mUserProfile != null && mUserProfile.getAccountPIN().length() == 4;
    }

    public boolean hasAcceptedTermsAndConditions() {
        return mUserPreferences != null && mUserPreferences.hasAcceptedTermsAndConditions();
    }

    public boolean hasSetUpMarketingOptOption() {
        return mUserPreferences != null && mUserPreferences.hasSetUpMarketingOptOption();
    }

    /**
     * Tests whether the key exists, not its value, so an answer of false still counts as set up;
     * the same holds for the parental-control check below.
     */
    public boolean hasSetUpUserPIN4Purchase() {
        // if a user has not finished/answered user pin setting, even he/she does not check
        // the check box, we still set a value in preference file for key of this specific user
        return mSharedPrefs != null && !TextUtils.isEmpty(getSavedUsername()) &&
                mSharedPrefs.contains(PREFERENCES_KEY_USEACCOUNTPIN4PURCHASE + getSavedUsername());
    }

    public boolean hasSetUpParentControlSwitch() {
        // if a user has not finished/answered parental control setting, even he/she does not check
        // the check box, we still set a value in preference file for key of this specific user
        return mSharedPrefs != null && !TextUtils.isEmpty(getSavedUsername()) &&
                mSharedPrefs.contains(PREFERENCES_KEY_ENABLEPARENTALCONTROL+getSavedUsername());
    }

    /**
     * Rejects a missing profile, a null PIN or a PIN that is not four characters before
     * delegating; the result is false in those cases, otherwise whatever updateAccountPIN returns.
     */
    public boolean onAccountPINUpdate(String newAccountPIN) {
        return mUserProfile != null && newAccountPIN != null && newAccountPIN.length() == 4 && mUserProfile.updateAccountPIN(newAccountPIN);
    }

    public String getAccountPIN() {
        return mUserProfile == null ? "" : mUserProfile.getAccountPIN();
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public UserPreferences getUserPreferences() {
        return mUserPreferences;
    }

    /**
     * check whether user has t-bill linked.
     */
    public boolean userHasTBillLinked(PaymentMethods paymentMethods) {
        // Returns false for a null object, a null list or an empty list, and true at the first
        // method whose type equals either of the two bill type strings, ignoring case.
        boolean result = false;
        if(paymentMethods!=null && paymentMethods.paymentMethods!=null && !paymentMethods.paymentMethods.isEmpty()){
            for (PaymentMethods.PaymentMethod cursorPaymentMethod : paymentMethods.paymentMethods) {
                if(cursorPaymentMethod.type.equalsIgnoreCase("TELSTRA_ONLINE_BILL")
                        || cursorPaymentMethod.type.equalsIgnoreCase("TELSTRA_MOBILE_BILL")){
                    result =  true;
                    break;
                }
            }
        }
        return result;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public String getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    /**
     * Looks up the method whose id matches paymentMethods.defaultPaymentMethod, ignoring case. A
     * credit card shows its type in bold plus the last four digits, BILLPAY shows a formatted card
     * number, and any other type shows its camel-cased type and account id. It returns an empty
     * string when nothing matches, and needs paymentMethods and its list to be non-null.
     */
    public CharSequence getDefaultPaymentDisplayName() {
        for(int p = 0; p < paymentMethods.paymentMethods.size(); p++) {
            if(paymentMethods.paymentMethods.get(p).paymentMethodId.equalsIgnoreCase(paymentMethods.defaultPaymentMethod)) {
                PaymentMethods.PaymentMethod method = paymentMethods.paymentMethods.get(p);
                if (method != null) {
                    if (method.type.equalsIgnoreCase("CREDIT_CARD")) {
                        return Html.fromHtml("<b>" + method.creditCard.type + "</b> ending in " + method.creditCard.getCreditCardNumberLast4Digits());
                    } else if (method.type.equalsIgnoreCase("BILLPAY")) {
                        return "Credit Card: " + UIUtil.getDisplayedCreditCardNo(method.creditCard.getCreditCardNumber());
                    } else {
                        return UIUtil.toCamelCase(method.type) + ": " + method.accountId;
                    }
                }
            }
        }
        return "";
    }

    /**
     * The loop does not stop at a match, so if several ids match, the last one's display name is
     * returned; it returns an empty string when none match.
     */
    public String getDefaultPaymentMethod(String defaultPaymentId) {
        String paymentMethodName = "";
        for(int i=0; i < getPaymentMethods().paymentMethods.size() ; i++) {
            if(getPaymentMethods().paymentMethods.get(i).paymentMethodId.equalsIgnoreCase(defaultPaymentId)) {
                paymentMethodName = getPaymentMethods().paymentMethods.get(i).typeDisplayName;
            }
        }
        return paymentMethodName;
    }

    /**
     * Returns the value of the first profile attribute named defaultPaymentMethod, ignoring case,
     * or an empty string; it needs a loaded profile.
     */
    public String getDefaultPaymentMethodFromProfile() {
        List<UserProfile.Attribute> attributeList = getUserProfile().attributes;
        for(int i = 0; i < attributeList.size(); i++) {
            if(attributeList.get(i).name.equalsIgnoreCase("defaultPaymentMethod")) {
                String paymentMethod = attributeList.get(i).value;
                return paymentMethod;
            }
        }
        return "";
    }

    /**
     * Writes the new default to three places: this field, the payment-methods object (created
     * empty if none exists) and the profile's defaultPaymentMethod attribute. It updates the
     * attribute only if it is already there and never adds one, and it needs a loaded profile.
     */
    public void setDefaultPaymentMethod(String defaultPaymentMethod) {
        this.defaultPaymentMethod = defaultPaymentMethod;
        if (this.paymentMethods != null)
        {
            this.paymentMethods.defaultPaymentMethod = defaultPaymentMethod;
        }
        else
        {
            PaymentMethods paymentMethods = new PaymentMethods();
            paymentMethods.defaultPaymentMethod = defaultPaymentMethod;
            this.paymentMethods = paymentMethods;
        }

        List<UserProfile.Attribute> attributeList = getUserProfile().attributes;
        for(int i = 0; i < attributeList.size(); i++) {
            if(attributeList.get(i).name.equalsIgnoreCase("defaultPaymentMethod")) {
               attributeList.get(i).value = defaultPaymentMethod;
            }
        }

        // Assigns back the same list that was edited in place above, so the attribute list's
        // contents stay as just updated.
        getUserProfile().attributes = attributeList;

    }



    /**
     * The callback for both login and refreshToken; the message may be null for SETTING_INCOMPLETE
     * and LOGIN_SUCCESS.
     */
    public interface LogInListener {

        public void onLogInStatusUpdate(LOGIN_STATUS status, String message);

    }
}
