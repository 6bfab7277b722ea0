/*
 * Runs the launch flow: a splash animation and an internet check, then either a seamless login
 * with saved credentials or a four-page welcome pager, ending by opening MainActivity and
 * finishing. onCreate picks one of two paths from the logged-out intent extra. Both paths wait for
 * NoInternetDialogHolder, whose success runnable either loads the welcome screen directly or runs
 * initLaunchPage. One Handler and one AnimatorSet field are shared: runnables posted on the
 * handler drive the timing, and each animation phase cancels and replaces mAnimatorSet.
 * UserManager reports login progress back through onLogInStatusUpdate, and a settings result that
 * arrives while paused waits for onResume.
 */
package au.com.peltebex.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.BPActivity;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.CustomDialogs;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.common.dialog.PopupManager;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.RootKitUtils;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.common.utils.connectivity.ConnectivityUtils;
import au.com.peltebex.common.utils.ui.ToastUtils;
import au.com.peltebex.common.view.PageIndicator;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.login.QuickLoginFragment;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.setting.ConfirmAppSettingsFragment;

/**
 * Activity displayed on app launch or when user is no longer logged in.
 * There are two pages being handled here: the actual splash screen and the welcome screen.
 */
public class LaunchActivity extends BPActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, UserManager.LogInListener, WelcomeScreenViewPagerAdapter.OnButtonClickListener, ConfirmAppSettingsFragment.OnLoadNextPageListener {

    /**
     * Length in milliseconds of the splash text's scale-and-fade entry. initLaunchPage also waits
     * this long, plus the platform short animation time, before loading the welcome screen, so
     * changing it shifts both.
     */
    private static long SPLASHTEXT_ENTRY_ANIMATION_DURATION = 1500;
    private RelativeLayout mainContainer;

    private PageIndicator mPageIndicator;

    private SystemInsetsRelativeLayout coordinatorLayout;

    private RelativeLayout mSubviewHolder;
    private View mSplashTextOverlay;
    private View mSplashtext;
    private TextView mBuildInfo;
    private TextView mSeamlessLoginStatusMessage;
    /**
     * Login progress and errors go here only when mSeamlessLoginStatusMessage is null. On the
     * fresh-launch path that text view receives them until the welcome screen clears it; on the
     * logged-out path it is never set.
     */
    private BPMProgressDialog mLaunchStatusDialog = null;

    private ViewPager mWelcomeViewPager;
    private WelcomeScreenViewPagerAdapter mWelcomeScreenViewPagerAdapter;
    private TextView mSkipBtn;

    private BroadcastHelper broadcastHelper;

    private QuickLoginFragment quickLoginFragment;

    // region DIALOG HANDLING
    private NoInternetDialogHolder noInternetDialogHolder;
    // endregion

    // region ANIMATION HANDLING
    private AnimatorSet mAnimatorSet;
    // endregion

    // region RUNNABLES
    private Handler handler = new Handler();
    /**
     * Posted from onCreate after the platform short animation time, so the splash text starts
     * animating only after a short delay; removed again in onDestroy.
     */
    private Runnable startAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            startSplashAnimation();
        }
    };

    /**
     * Runs only when there are no saved credentials. A non-null mAnimatorSet means the splash
     * animation has started, so the welcome screen animates out of it; otherwise the welcome
     * screen jumps straight to its final layout.
     */
    private Runnable loadWelcomeScreenRunnable = new Runnable() {
        @Override
        public void run() {
            loadWelcomeScreen(mAnimatorSet != null);

            // Drops any further queued copy of this runnable, so a repeated post cannot load the
            // welcome screen twice.
            handler.removeCallbacks(loadWelcomeScreenRunnable);
        }
    };

    /**
     * Shared by both internet checks: cancelling the dialog raised by NoInternetDialogHolder
     * closes the launch screen instead of continuing.
     */
    private CustomDialog.OnCancelButtonClickListener onCancelButtonClickListener = new CustomDialog.OnCancelButtonClickListener() {
        @Override
        public void onCancel(CustomDialog customDialog) {
            finish();
        }
    };
    // endregion

    private boolean shouldHandleImcompleteSetting = false;
    /**
     * Set in onPause and cleared in onResume. onLogInStatusUpdate reads it to decide whether a
     * SETTING_INCOMPLETE result opens the settings fragment now or waits for onResume through
     * shouldHandleImcompleteSetting.
     */
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent navigation bar lets content draw behind it; the insets listener below
        // then pads mainContainer so content stays clear of the soft keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        DeviceUtil.setDeviceOrientation(this);
        setContentView(R.layout.activity_launch);

        mSplashTextOverlay = (View) findViewById(R.id.splash_text_overlay);
        mSplashtext = (View) findViewById(R.id.splash_text);

        broadcastHelper = new BroadcastHelper(this);

        coordinatorLayout = (SystemInsetsRelativeLayout) findViewById(R.id.coordinatorLayout);
        mainContainer = (RelativeLayout) findViewById(R.id.main_container);

        coordinatorLayout.setOnFitSystemWindowsListener(new SystemInsetsRelativeLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                // Only devices with on-screen buttons get padding. The bottom value is the soft
                // button bar height rather than the reported bottom inset, and the top inset is
                // ignored.
                if (CommonUtils.deviceHasSoftKeys(LaunchActivity.this)) {
                    mainContainer.setPadding(left, 0, right, DeviceUtil.getSoftButtonsBarHeight(LaunchActivity.this));
                }
            }
        });

        // Create status dialog, then check if launch reason is user logged out
        mLaunchStatusDialog = new BPMProgressDialog(this);

        // Logged-out path: there is no splash animation and no build info. After the internet
        // check, the welcome screen is shown without animation and the logged-out snack bar
        // appears.
        if (getIntent().getBooleanExtra("kLaunchReasonUserLoggedOut", false)) {

            noInternetDialogHolder = new NoInternetDialogHolder(this, connectivityObserver, new Runnable() {
                @Override
                public void run() {
                    loadWelcomeScreen(false);

                    // Show an info snack bar
                    PopupManager.showLoggedOutSnackBar(mainContainer, LaunchActivity.this);

                }
            }, onCancelButtonClickListener);
            // After the first layout: the welcome screen scales the splash text by its laid-out size.
            mainContainer.post(noInternetDialogHolder::verifyInternet);
        } else {

            // Fresh-launch path: track the page and start the splash animation after a short
            // delay. At the same time, verify connectivity before initLaunchPage chooses between
            // seamless login and the welcome screen.
            AnalyticsManager.getInstance().trackSplashPage();

            mBuildInfo = (TextView) findViewById(R.id.build_info);
            mBuildInfo.setText("2.2.6(1807)");
            mSeamlessLoginStatusMessage = (TextView) findViewById(R.id.seamless_login_status_message);

            // Bound to the main looper, so posted runnables run on the UI thread, where views and
            // animators may be touched.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(startAnimationRunnable, getResources().getInteger(android.R.integer.config_shortAnimTime));

            noInternetDialogHolder = new NoInternetDialogHolder(this, connectivityObserver, new Runnable() {
                @Override
                public void run() {
                    initLaunchPage();
                }
            }, onCancelButtonClickListener);
            // Calls initLaunchPage only once connectivity is confirmed, which may happen before or
            // after the splash animation runnable fires.
            noInternetDialogHolder.verifyInternet();

            ApigeeManager.getInstance().init();

            Intent intent = getIntent();
            intent.getAction();
            intent.getData();
        }
    }

    /**
     * A rooted device gets a dialog whose confirm button finishes the activity, and no further
     * launch steps run. Otherwise, saved credentials start a token refresh that reports through
     * onLogInStatusUpdate. Without them, the welcome screen is scheduled: if the short animation
     * time were 200 ms, it would load 1500 + 200 = 1700 ms after this call.
     */
    private void initLaunchPage() {
        if (RootKitUtils.isRooted()) {
            CustomDialog customDialog = CustomDialogs.createRootDialog(this);
            customDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                @Override
                public void onConfirm(CustomDialog customDialog) {
                    finish();
                }
            });
            customDialog.show();
        } else {
            // Check for user access to seamless login
            if (UserManager.getInstance(this).hasSavedLoginCredential()) {
                // Passing this activity as the listener routes progress, success, failure and
                // incomplete-settings results to onLogInStatusUpdate.
                UserManager.getInstance(this).refreshToken(this);
            } else {
                // If no seamless login, wait for SPLASHTEXT_ENTRY_ANIMATION_DURATION so that the splash page
                // animation is displayed completely
                handler.postDelayed(loadWelcomeScreenRunnable, SPLASHTEXT_ENTRY_ANIMATION_DURATION + getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        }
    }

    /**
     * Cancels the login started by initLaunchPage, releases the broadcast helper, and stops
     * pending runnables and the current animation before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        UserManager.getInstance(this).cancelLogin();
        if (broadcastHelper != null) {
            broadcastHelper.release();
            broadcastHelper = null;
        }

        handler.removeCallbacks(startAnimationRunnable);
        handler.removeCallbacks(loadWelcomeScreenRunnable);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        isPaused = false;

        // A SETTING_INCOMPLETE result received while paused is replayed here once, so the settings
        // fragment is only added while the activity is in the foreground.
        if (shouldHandleImcompleteSetting) {
            shouldHandleImcompleteSetting = false;
            onLoginSuccessFirstTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;
    }

    /**
     * Scales and fades the splash text in from zero, with overshoot, over
     * SPLASHTEXT_ENTRY_ANIMATION_DURATION. With saved credentials, the overlay then rotates 360
     * degrees every 1500 ms and repeats until the welcome screen or onDestroy cancels
     * mAnimatorSet.
     */
    private void startSplashAnimation() {
        mAnimatorSet = new AnimatorSet();

        ObjectAnimator splashTxtScaleXAnim = ObjectAnimator.ofFloat(mSplashtext, "scaleX", 0, 1);
        ObjectAnimator splashTxtScaleYAnim = ObjectAnimator.ofFloat(mSplashtext, "scaleY", 0, 1);
        ObjectAnimator splashTxtAlphaAnim = ObjectAnimator.ofFloat(mSplashtext, "alpha", 0, 1);

        AnimatorSet splashTxtAnim = new AnimatorSet();
        splashTxtAnim.setInterpolator(new OvershootInterpolator());
        splashTxtAnim.setDuration(SPLASHTEXT_ENTRY_ANIMATION_DURATION);
        splashTxtAnim.playTogether(splashTxtScaleXAnim, splashTxtScaleYAnim, splashTxtAlphaAnim);

        if (UserManager.getInstance(this).hasSavedLoginCredential()) {
            // Keep the overlay spinning while seamless login is in progress
            ObjectAnimator spinningOAnim = ObjectAnimator.ofFloat(mSplashTextOverlay, "rotation", 0, 360);
            spinningOAnim.setDuration(1500);
            spinningOAnim.setRepeatMode(ValueAnimator.RESTART);
            spinningOAnim.setRepeatCount(ObjectAnimator.INFINITE);
            spinningOAnim.setInterpolator(new LinearInterpolator());
            mAnimatorSet.play(spinningOAnim).after(splashTxtAnim);
        } else {
            mAnimatorSet.play(splashTxtAnim);
        }

        // Start animations in sequence
        mAnimatorSet.start();
    }

    /**
     * Animated move from splash to welcome over 1000 ms: the inflated subviews fade in while the
     * splash text's top margin moves from the splash value to the welcome logo value and the text
     * shrinks to the logo size. Any running splash animation, including the endless spinner, is
     * cancelled first.
     */
    private void startWelcomeScreenAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mSubviewHolder.setAlpha(0);
        ObjectAnimator subviewAlphaAnim = ObjectAnimator.ofFloat(mSubviewHolder, "alpha", 0, 1);
        subviewAlphaAnim.setInterpolator(new AccelerateInterpolator());

        ValueAnimator splashTextTopMarginAnim = ValueAnimator.ofInt((int) getResources().getDimension(R.dimen.splash_text_topmargin), (int) getResources().getDimension(R.dimen.welcomescreen_bpm_logo_margintop));
        splashTextTopMarginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSplashtext.getLayoutParams();
                lp.setMargins(0, (Integer) valueAnimator.getAnimatedValue(), 0, 0);
                mSplashtext.setLayoutParams(lp);
            }
        });
        // Pivot at the top centre, so the shrink keeps the text centred horizontally and anchored
        // at its animated top margin.
        mSplashtext.setPivotX(mSplashtext.getWidth() / 2);
        mSplashtext.setPivotY(0);

        // The target scale is the logo size divided by the text's laid-out size. For example, a
        // 100 px logo width over a 400 px text width gives a scaleX of 0.25.
        float splashTxtWidthScale = getResources().getDimension(R.dimen.welcomescreen_bpm_logo_width) / mSplashtext.getWidth();
        float splashTxtHeightScale = getResources().getDimension(R.dimen.welcomescreen_bpm_logo_height) / mSplashtext.getHeight();
        ObjectAnimator splashTxtWidthScaleAnim = ObjectAnimator.ofFloat(mSplashtext, "scaleX", 1, splashTxtWidthScale);
        ObjectAnimator splashTxtHeightScaleAnim = ObjectAnimator.ofFloat(mSplashtext, "scaleY", 1, splashTxtHeightScale);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(subviewAlphaAnim, splashTextTopMarginAnim, splashTxtWidthScaleAnim, splashTxtHeightScaleAnim);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.start();
    }

    /**
     * Replaces the subview holder's contents with the welcome layout, wires the pager, indicator
     * and skip button, and turns the splash text into the welcome logo. Clearing
     * mSeamlessLoginStatusMessage sends later login messages to mLaunchStatusDialog. Users who
     * have seen onboarding start on page 3, the entry selection page. mAnimatorSet is reset to
     * null at the end on both branches.
     */
    private void loadWelcomeScreen(boolean withAnimation) {
        mSubviewHolder = (RelativeLayout) findViewById(R.id.subview_holder);
        mSubviewHolder.removeAllViews();
        mSeamlessLoginStatusMessage = null;

        // Inflate welcome screen layout
        getLayoutInflater().inflate(R.layout.activity_launch_subview, mSubviewHolder, true);

        // Add view pager and adapter
        mWelcomeViewPager = (ViewPager) mSubviewHolder.findViewById(R.id.welcome_viewpager);
        mWelcomeScreenViewPagerAdapter = new WelcomeScreenViewPagerAdapter(this);
        mWelcomeViewPager.setAdapter(mWelcomeScreenViewPagerAdapter);

        // Add page indicator and pager listener
        mPageIndicator = (PageIndicator) mSubviewHolder.findViewById(R.id.page_indicator);
        mPageIndicator.setViewPager(mWelcomeViewPager);
        mPageIndicator.setOnPageChangeListener(this);

        // Add skip button custom action
        mSkipBtn = (TextView) mSubviewHolder.findViewById(R.id.skip_button);
        mSkipBtn.setOnClickListener(this);

        // The flag is stored on the first visit only, and the pager then starts at page 0 with the
        // three introduction pages.
        if (!UserManager.getInstance(this).getOnBoardingPagesShown()) {
            UserManager.getInstance(this).setOnBoardingPagesShown(true);
        } else {
            mWelcomeViewPager.setCurrentItem(3);
        }

        if (withAnimation) {
            startWelcomeScreenAnimation();
        } else {
            // Immediate path: any pending delayed load and any running animation are stopped, then
            // the text is set directly to its final alpha, logo scale and top margin.
            handler.removeCallbacks(loadWelcomeScreenRunnable);

            if (mAnimatorSet != null) {
                mAnimatorSet.cancel();
            }
            mSplashtext.setAlpha(1);
            mSplashtext.setPivotX(mSplashtext.getWidth() / 2);
            mSplashtext.setPivotY(0);
            float splashTxtWidthScale = getResources().getDimension(R.dimen.welcomescreen_bpm_logo_width) / mSplashtext.getWidth();
            float splashTxtHeightScale = getResources().getDimension(R.dimen.welcomescreen_bpm_logo_height) / mSplashtext.getHeight();
            mSplashtext.setScaleX(splashTxtWidthScale);
            mSplashtext.setScaleY(splashTxtHeightScale);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSplashtext.getLayoutParams();
            lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.welcomescreen_bpm_logo_margintop), 0, 0);
            mSplashtext.setLayoutParams(lp);
        }
        mAnimatorSet = null;
    }

    /**
     * The fragment reference is kept so onLoginSuccessFirstTime can dismiss it if it is still
     * visible.
     */
    public void showQuickLaunchFragment() {
        quickLoginFragment = new QuickLoginFragment();
        FragmentUtil.addFragment(this, quickLoginFragment, "QuickLoginFragment", 0, false);
    }

    /** EVENT HANDLING **/

    @Override
    public void onClick(View view) {
        // Skip jumps to index 3, the adapter's last page and its entry selection page.
        switch (view.getId()) {
            case R.id.skip_button:
                mWelcomeViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skip is hidden on index 3, the entry selection page, and visible on pages 0 to 2.
        mSkipBtn.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * REQUESTING_INIT_DATA text goes to the splash status view while it exists, and to the
     * progress dialog otherwise. On the splash, LOGIN_FAILED shows a toast and falls back to the
     * welcome screen only when connected; elsewhere the dialog shows the error. SETTING_INCOMPLETE
     * dismisses the dialog and opens settings confirmation, or defers it to onResume if paused.
     */
    @Override
    public void onLogInStatusUpdate(UserManager.LOGIN_STATUS status, String extraMessage) {
        switch (status) {
            case REQUESTING_INIT_DATA:
                if (mSeamlessLoginStatusMessage != null) {
                    mSeamlessLoginStatusMessage.setText(extraMessage);
                } else {

                    mLaunchStatusDialog.setMessage(extraMessage);
                    if (!mLaunchStatusDialog.isShowing()) {
                        mLaunchStatusDialog.show();
                    }
                }
                break;
            case LOGIN_SUCCESS:
                onLoginSuccess();
                break;
            case LOGIN_FAILED:

                if (mSeamlessLoginStatusMessage != null) {

                    // if there was seamless login error due to exceptions (like timeout)
                    // while there's internet connection, proceed with welcome screen
                    ToastUtils.showToast(findViewById(R.id.coordinatorLayout), extraMessage);
                    if (ConnectivityUtils.isConnected(this)) {
                        loadWelcomeScreen(false);
                    }

                } else {
                    // otherwise show the error in the status dialog
                    mLaunchStatusDialog.showError(extraMessage);
                }
                break;

            case SETTING_INCOMPLETE:
                mLaunchStatusDialog.dismiss();
                // Clearing the splash status view sends any later messages to the dialog.
                mSeamlessLoginStatusMessage = null;

                if (isPaused) {
                    shouldHandleImcompleteSetting = true;
                } else {
                    onLoginSuccessFirstTime();
                }
                break;
        }
    }

    /**
     * Prepares home page data, then opens MainActivity and finishes this activity. A launch URI is
     * forwarded as the string extra UriData. The whole extras bundle is forwarded as extra, with
     * FLAG_ACTIVITY_CLEAR_TOP, only when its source string matches the value checked below,
     * ignoring case.
     */
    public void onLoginSuccess() {
        // User has successfully logged in, redirect through to the main activity
        // Dismiss loading dialog
        if (mLaunchStatusDialog != null) {
            mLaunchStatusDialog.dismiss();
        }

        Uri uryData = getIntent().getData();
        Bundle bundle = getIntent().getExtras();

        // by the time we're here, we can start refreshing homepage-related data
        ApigeeManager.getInstance().prepareHomePageData();

        // Start main activity
        Intent mainIntent = new Intent(this, MainActivity.class);

        // Pass URI data via launch intent if URI data exists
        if (uryData != null) {
            mainIntent.putExtra("UriData", uryData.toString());
        }

        // Pass extra data on to MainActivity
        if (bundle != null) {
            String source = bundle.getString("source");
            if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("AppBoy")) {
                mainIntent.putExtra("extra", bundle);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        startActivity(mainIntent);
        finish();

        // finish() only schedules teardown, so this call still runs. When explore mode called
        // onLoginSuccess, onExploreAppButton then sets the attribute to true.
        AppboyManager.getInstance().attributeIsExploring(this, false);
    }

    /**
     * Dismisses the quick login fragment if it is visible and pops every back stack entry at once,
     * so the settings fragment replaces the container cleanly. Its onLoadNextPage callback later
     * finishes the login through onLoginSuccess.
     */
    public void onLoginSuccessFirstTime() {
        // poping quick login fragment
        if (quickLoginFragment != null && quickLoginFragment.isVisible()) {
            quickLoginFragment.dismiss();
        }

        // removing all fragment from backstack if any
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        // at this point, login is successful
        // but account is still unsettled
        // show app settings
        FragmentUtil.replaceFragment(this, new ConfirmAppSettingsFragment(), "ConfirmAppSettingsFragment", R.id.fragment_container, false);
    }

    @Override
    public void onQuickLaunchButton() {
        showQuickLaunchFragment();
    }

    @Override
    public void onCreateAccountButton() {
        NavigationUtils.launchCreateAccountWebsite(this);
    }

    /**
     * Clears saved credentials, so hasSavedLoginCredential no longer leads to seamless login, then
     * enters the main screen the same way a successful login does.
     */
    @Override
    public void onExploreAppButton() {
        // clear saved user credentials
        UserManager.getInstance(this).clearUserCredentials();

        onLoginSuccess();

        AppboyManager.getInstance().attributeIsExploring(this, true);
    }

    @Override
    public void onTermsAndConditions() {
        String termsAndConditionsUrl = "https://vod.example/support/terms";
        URLUtil.openURL(this, termsAndConditionsUrl);
    }

    /**
     * Called by ConfirmAppSettingsFragment when it is done; it takes the same route into
     * MainActivity as a normal login.
     */
    @Override
    public void onLoadNextPage() {
        onLoginSuccess();
    }
}
