/*
 * Hosts full-screen video playback for one PlaybackVideoItem read from the launching intent.
 * onCreate builds the player, its layout controller and custom controls, creates a Conviva session
 * and sends a Volley request for a player token. On success the token is stored in mPlayerToken,
 * the cast init parameters are filled and playback starts; on error playback starts without a
 * token. The player's embed-token callback reads mPlayerToken each time it is asked. update turns
 * player state changes into the casting status shown on screen, and a CountDownTimer hides the
 * navigation keys once the screen has gone untouched for a while.
 */
package au.com.peltebex.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.cast.CastOptionsProvider;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.player.helper.ConvivaSessionManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.conviva.api.Client;
import com.conviva.api.ClientSettings;
import com.conviva.api.SystemFactory;
import com.conviva.api.SystemSettings;
import com.conviva.api.system.SystemInterface;
import com.velmenix.android.EmbedTokenGenerator;
import com.velmenix.android.EmbedTokenGeneratorCallback;
import com.velmenix.android.VelmenixNotification;
import com.velmenix.android.VelmenixPlayer;
import com.velmenix.android.VelmenixPlayerLayout;
import com.velmenix.android.PlayerDomain;
import com.velmenix.android.configuration.Options;
import com.velmenix.android.ui.VelmenixPlayerLayoutController;
import com.velmenix.cast.CastManager;
import com.telstra.tm.android.TMMobile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

// It has all you need to start the player and register necessary interfaces and show Error Messages
public class VelmenixPlayerActivity extends FragmentActivity implements Observer, EmbedTokenGenerator {
    private static final String TAG = "VelmenixPlayerActivity";
    private PlaybackVideoItem mVideoData; // holds the data required for playback
    private BPMVelmenixPlayerControls mPlayerControls;
    private VelmenixPlayer player;
    final String DOMAIN = "http://www.velmenix.com";
    public static final String PlayerName = "Velmenix Mobile Player for Android";
    private VelmenixPlayerLayoutController playerLayoutController; // fills the VelmenixPlayerLayout view
    private CastManager castManager;
    /**
     * Null until the token request succeeds. It is read by both embed-token callbacks and copied
     * into the cast parameters.
     */
    private String mPlayerToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Secure, full screen, keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ooyalaplayer);
        CCStatus = (TextView) findViewById(R.id.ccStatus);



        // Grab PlayBackVideoItem with all its details
        Bundle data = getIntent().getExtras();
        // The key must match the one onDeviceLimitReached writes back, so the caller receives the
        // same item under the same name.
        mVideoData = (PlaybackVideoItem) data.getSerializable("au.com.peltebex.common.utilsVIDEO_ITEM_DATA");

        //getting instance of castManager
        castManager = CastManager.getCastManager();


        final VelmenixPlayerLayout playerLayout = (VelmenixPlayerLayout) findViewById(R.id.velmenixPlayer);

        // Create a Player
        player = new VelmenixPlayer("YOUR_VELMENIX_PCODE",
                new PlayerDomain(DOMAIN),
                new EmbedTokenGenerator() {
                    @Override
                    public void getTokenForEmbedCodes(List<String> embedCodes, EmbedTokenGeneratorCallback callback) {
                        // The token is read when the player asks for it, not when the player is
                        // built, so a token that arrives later from requestVelmenixPlayerToken is
                        // still used. Until then this is null.
                        callback.setEmbedToken(mPlayerToken);
                    }
                },
                new Options.Builder().setUseExoPlayer(true).build());

        playerLayoutController = new VelmenixPlayerLayoutController(playerLayout, player);
        mPlayerControls = new BPMVelmenixPlayerControls(player, playerLayout, this);
        playerLayoutController.setInlineControls(mPlayerControls);
        // The controls receive the item before the token request is sent, so they already hold it
        // when playback starts.
        mPlayerControls.setData(mVideoData);

        // The timer is only created on devices with soft keys. onTouchEvent checks the same
        // condition before using softKeyTimeout, so on other devices the field stays null and is
        // never read.
        if (CommonUtils.deviceHasSoftKeys(this)) {
            softKeyTimeout = new SoftKeyTimeout(softkeyHideStartTime, softkeyHideTimeout);
            softKeyTimeout.start();
        }



        /* Enable the custom HLS player */
        VelmenixPlayer.enableCustomHLSPlayer = true;

        /* Request a player token */
        requestVelmenixPlayerToken();

        // Trailers (mediaType 3) are reported with a prefix, e.g. the title "Ocean" becomes
        // "Trailer - Ocean"; other types report the bare title.
        AnalyticsManager.getInstance().onPlayerCreated(mVideoData.mediaType == 3 ? "Trailer - " + mVideoData.title : mVideoData.title);

        //// initialize conviva and create a session
        ConvivaSessionManager.initConvivaSDKAndClient(this, "https://cws.conviva.com", "YOUR_CONVIVA_CUSTOMER_KEY", player);
        // The session is created here but only started in startPlayback, and it is cleaned up in
        // onDestroy.
        ConvivaSessionManager.createConvivaSession(mVideoData);

        // Observing starts after all other setup, so update can rely on mPlayerControls and
        // CCStatus already being set.
        player.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable == player) {

            String notificationName = VelmenixNotification.getNameOrUnknown(data);
            String timeChangedName = "timeChanged";
            String stateChangedName = "stateChanged";

            /* skip timeChanged events */
            if (notificationName != timeChangedName) {
                if (notificationName == stateChangedName) {
                    // While casting, LOADING shows the casting label, PLAYING or PAUSED shows the
                    // receiver name in the controls and hides the label, and any other state hides
                    // and clears the label.
                    if (player.isInCastMode()) {

                        // Records that casting was seen, so the else branch below resets the
                        // controls once, on the first local state change after casting, and not on
                        // every local state change.
                        if (wasInCastMode == false)
                            wasInCastMode = true;

                        final VelmenixPlayer.State playerState = player.getState();
                        if (playerState == VelmenixPlayer.State.LOADING) {
                            mPlayerControls.setCCRemoved();
                            CCStatus.setVisibility(View.VISIBLE);
                            CCStatus.setText(getString(R.string.casting));
                        } else if (playerState == VelmenixPlayer.State.PLAYING || playerState == VelmenixPlayer.State.PAUSED) {
                            mPlayerControls.setCCPlaying(castManager.getDeviceName());
                            CCStatus.setVisibility(View.GONE);
                        } else {
                            CCStatus.setVisibility(View.GONE);
                            CCStatus.setText("");
                        }
                    } else {
                        if (wasInCastMode) {
                            wasInCastMode = false;
                            mPlayerControls.setCCRemoved();
                            CCStatus.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This registration is undone by deregisterFromVelmenixPlayer in onStop, so the player is
        // attached to the cast manager only between onStart and onStop.
        if (castManager != null && player != null)
            castManager.registerWithVelmenixPlayer(player); // Register the player with the cast manager

    }

    // Fetches the player token, then starts playback; on error playback starts without it
    private void requestVelmenixPlayerToken() {

        // The request is kept in a field so that onDestroy can cancel it.
        playerTokenRequest = requestFactory.getVelmenixPlayerTokenRequest(
                UserManager.getInstance(this).getUID(),
                mVideoData.ooyalaplayer_embed,
                mVideoData.entitlementId,
                new Response.Listener<EmbedToken>() {
                    @Override
                    public void onResponse(EmbedToken response, Request volleyRequest) {
                        mPlayerToken = response.embedToken;
                        // Cast parameters are built only on success, because they include the
                        // token; the error path sets none here.
                        buildCustomMediaInfo();
                        startPlayback();
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError, Request volleyRequest) {
                        super.onErrorResponse(volleyError, volleyRequest);
                        // Playback still starts, and the embed-token callback then hands the
                        // player whatever mPlayerToken holds, which on this path has not been set
                        // by the request.
                        startPlayback();
                    }
                });
        VolleyManager.getInstance(this).addToRequestQueue(playerTokenRequest);
    }

    private void startPlayback() {


        // The Conviva session starts before the embed code is set, so it starts even when
        // setEmbedCode fails.
        ConvivaSessionManager.startConvivaSession();
        // setEmbedCode reports whether the player accepted the code. On false nothing plays, the
        // Appboy events are not sent, and only a debug line is logged.
        if (player.setEmbedCode(mVideoData.ooyalaplayer_embed)) {

            // Start from the saved position if there is one, otherwise from the beginning

            if (mVideoData.startPos > 0) {
                // A positive startPos resumes there, e.g. 120000 seeks to that offset; a startPos
                // of 0 or less plays from the beginning.
                player.play(mVideoData.startPos);
            } else {
                player.play();
            }

            appboyPlayBackStartCustomAttributes();

            appboySendCustomEvent();

            // Playback is started and then paused at once, so an item with autoStart off loads at
            // its position and waits behind the pause overlay.
            if (mVideoData.autoStart == false) {
                player.pause();
                mPlayerControls.showPauseOverlay();
            }

            player.setActionAtEnd(VelmenixPlayer.ActionAtEnd.STOP);
        } else {
            Log.d(this.getClass().getName(), "Something Went Wrong!");
        }
    }

    private void appboySendCustomEvent() {

        // A mediaType other than 1, 2 or 3 sends no event.
        switch (mVideoData.mediaType) {
            case 1:
                AppboyManager.getInstance().eventPlayMovie(this, mVideoData.title); //mediaType == 1 = movies
                break;
            case 2:
                AppboyManager.getInstance().eventPlayTV(this, mVideoData.title); // mediaType == 2 = TvShow
                break;
            case 3:
                AppboyManager.getInstance().eventPlayTrailer(this, mVideoData.title); // mediaType == 3 = Trailers
                break;
        }
    }

    private void appboyPlayBackStartCustomAttributes() {
        AppboyManager.getInstance().attributeIsWatching(this, true);
        // Runs on every successful start, including starts that pause at once because autoStart is
        // false.
        AppboyManager.getInstance().attributeTotalVideosWatched(this);
        // A null or empty title skips only the last-watched attribute; the two calls above are
        // still made.
        if (mVideoData != null && !TextUtils.isEmpty(mVideoData.title))
            AppboyManager.getInstance().attributeLastWatchedVideos(this, mVideoData.title);
    }

    private void buildCustomMediaInfo() {
        // The poster URLs go to the cast options provider before the parameter map is built.
        CastOptionsProvider.setPortraitImageNormal(mVideoData.portraitPosterOriginal);
        CastOptionsProvider.setPortraitImageResized(mVideoData.portraitPosterResized);
        CastOptionsProvider.setLandscapeImageNormal(mVideoData.landscapePosterOriginal);
        CastOptionsProvider.setLandscapeImageResized(mVideoData.landscapePosterResized);

        Map<String, String> customData = new HashMap<String, String>();

        // If any call in this block throws, filling stops at that entry and the stack trace is
        // printed; the partly filled map is still handed to the cast manager below.
        try {
            customData.put("VelmenixPlayerToken", mPlayerToken);
            customData.put("EmbedCode", mVideoData.ooyalaplayer_embed);
            customData.put("DeviceName", castManager.getDeviceName());
            customData.put("MediaType", String.valueOf(mVideoData.mediaType));
            customData.put("AuthToken", player.getAuthToken());
            // Built before startPlayback calls play, so this holds the playhead as it stands when
            // the token arrives.
            customData.put("ResumePoint", String.valueOf(player.getPlayheadTime()));
            customData.put("PCode", "YOUR_VELMENIX_PCODE");
            customData.put("UserId", UserManager.getInstance(BPMApplication.getContext()).getUID());
            customData.put("AssetId", mVideoData.assetId);
            customData.put("ContentType", mVideoData.contentType);
            customData.put("ContentFormat", mVideoData.renditionType);
            customData.put("ContentClassification", mVideoData.classification);
            customData.put("ContentGenre", mVideoData.genre);
            customData.put("ContentReleaseYear", mVideoData.year);

            // Series, season and episode entries are added only for mediaType 2.
            if (mVideoData.mediaType == 2) {
                customData.put("SeriesTitle", mVideoData.seriesTitle);
                customData.put("SeasonNumber", String.valueOf(mVideoData.seasonNumber));
                customData.put("EpisodeNumber", String.valueOf(mVideoData.episodeNumber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (castManager != null)
            castManager.setAdditionalInitParams(customData);
    }

    @Override
    public void getTokenForEmbedCodes(List<String> list, EmbedTokenGeneratorCallback embedTokenGeneratorCallback) {
        // Hands over the current token, which is null until the token request succeeds.
        embedTokenGeneratorCallback.setEmbedToken(mPlayerToken);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Deregistration and suspend pair with the registration in onStart and the resume in
        // onRestart.
        if (castManager != null)
            castManager.deregisterFromVelmenixPlayer();
        if (player != null)
            player.suspend();
    }

    @Override
    protected void onRestart() {
        // Android calls onRestart only after onStop, so this resume always follows the suspend
        // there.
        super.onRestart();
        if (player != null)
            player.resume();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onUserLeaveHint() {
        // Called when the user sends the activity to the background, for example with Home;
        // finishing the activity from code does not send this event.
        AppboyManager.getInstance().eventStoppedVideo(this);
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TMMobile.tmCollectLifecycleData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A token answer after this would start playback on the closed player.
        playerTokenRequest.cancel();

        AnalyticsManager.getInstance().onExitPlayer();

        if (playerLayoutController != null)
            playerLayoutController.setInlineControls(null);
        ConvivaSessionManager.cleanupConvivaSession();
        // Pairs with attributeIsWatching(true) in appboyPlayBackStartCustomAttributes, but it is
        // sent even if playback never started.
        AppboyManager.getInstance().attributeIsWatching(this, false);

    }

    public void onDeviceLimitReached() {
        // Returns to the caller with RESULT_CANCELED, a device_limit_reached flag and the same
        // video item, then closes the player.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("device_limit_reached", true);
        returnIntent.putExtra("au.com.peltebex.common.utilsVIDEO_ITEM_DATA", mVideoData);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    public void onConcurrentStreamsPlaying() {
        showAlertDialog("Player Error", "Concurrency limit reached");
    }

    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Pressing OK also finishes the activity, so any error shown through this
                    // dialog ends the player screen.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        VelmenixPlayerActivity.this.finish();
                    }
                });
        // create alert dialog
        if (!isFinishing()) {
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /* Handling soft key visiblity using touch interaction */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Each touch restarts the countdown, so the keys show at once and hide again 5000 ms after
        // the last touch.
        if (CommonUtils.deviceHasSoftKeys(this)) {

            this.softKeyTimeout.cancel(); // stop our timer
            showSoftKeys(); // reset all the flags so softkeys are visible
            this.softKeyTimeout = new SoftKeyTimeout(softkeyHideStartTime, softkeyHideTimeout); // create a timer
            this.softKeyTimeout.start();// restart timer
        }

        return super.onTouchEvent(event);
    }

    /**
     * With both arguments at 5000, onFinish fires once after 5 seconds and the single tick does
     * nothing.
     */
    public class SoftKeyTimeout extends CountDownTimer {
        public SoftKeyTimeout(long startTime, long interval) {
            super(startTime, interval);
        }

        public void onFinish() {
            // Anything that happens after 5 seconds when the SoftKey timer is up
            hideSoftKeys();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void hideSoftKeys() {
        // IMMERSIVE together with HIDE_NAVIGATION keeps the bars hidden while the user touches the
        // screen; an edge swipe brings them back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION      // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void showSoftKeys() {
        // The same LAYOUT_* flags are kept so the content does not shift when the bars return;
        // only the flags that hide the bars are dropped.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    ClientSettings clientSettings;
    SystemFactory systemFactory;
    SystemInterface systemInterface;
    SystemSettings systemSettings;
    Client client;


    TextView CCStatus;
    private SoftKeyTimeout softKeyTimeout;
    private boolean wasInCastMode;
    /**
     * Both values are in milliseconds: the countdown length and its tick interval.
     */
    private final long softkeyHideStartTime = 5000;
    private final long softkeyHideTimeout = 5000;
    private RequestFactory requestFactory;
    private Request<?> playerTokenRequest;

    public VelmenixPlayerActivity() {
        // requestFactory must be set here, before onCreate, because requestVelmenixPlayerToken
        // reads it during onCreate.
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
        _initialized = false;
    }

    boolean _initialized;

}
