/*
 * Hosts the main screen: it inflates and binds the layout, wires the toolbar and navigation
 * drawer, puts the featured page in the top container, and routes deep-link intents from both
 * onCreate and onNewIntent to DeepLinkingManager. Broadcast subscriptions handle login, logout and
 * credential failure. On tablets, a counter of open overlay pages fades a dimmed backdrop in and
 * out. A playback item left pending on the application is opened in the local player on resume,
 * and the confirm-app-settings flow keeps a one-shot callback that runs after the settings page is
 * popped.
 */
package au.com.peltebex.common;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.common.view.BPMToolbar;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.deeplinking.DeepLinkingManager;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.featured.FeaturedFragment;
import au.com.peltebex.navigation.BPNavigationDrawerHelper;
import au.com.peltebex.navigation.NavigationMenu;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.player.VelmenixPlayerActivity;
import au.com.peltebex.search.SearchFragment;
import au.com.peltebex.setting.ConfirmAppSettingsFragment;
import au.com.peltebex.splash.LaunchActivity;
import au.com.peltebex.wishlist.WishlistService;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

public class MainActivity extends BPActivity
        implements ConfirmAppSettingsFragment.OnLoadNextPageListener,
        BPMPageHelper.OnShowConfirmAppSettingListener {
    private static final String TAG = "MainActivity";

    /**
     * Set by onShowConfirmAppSetting. onLoadNextPage runs it once and then nulls it, so a second
     * onLoadNextPage only pops the back stack.
     */
    protected ConfirmAppSettingsFragment.OnLoadNextPageListener onConfirmedAppSettingListener;

    BPNavigationDrawerHelper navigationDrawerHelper;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.bpm_toolbar)
    BPMToolbar mBPMToolbar;
    @Bind(R.id.navigation_menu)
    NavigationMenu navigationMenu;
    @Bind(R.id.dimmed_background)
    View dimmedBackground;
    private BroadcastHelper broadcastHelper;
    @Bind(R.id.main_system_insets)
    SystemInsetsRelativeLayout mainInsetsLayout;
    private CastStateListener mCastStateListener;
    private IntroductoryOverlay mIntroductoryOverlay;
    private MenuItem mediaRouteMenuItem;

    /**
     * True while the fade-in runs. hideDimmedBackground returns early while it is set, and the
     * fade-in's end listener rechecks the counter so a close that arrived mid-fade still hides the
     * backdrop.
     */
    private boolean showingBackground = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Open overlay pages, counted only on tablets from the created and destroyed broadcasts. For
     * example, two creates followed by one destroy leave 1 and the backdrop stays; the second
     * destroy brings it to 0 and starts the fade-out.
     */
    private int contentFragmentCount = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running instance goes through the same deep-link routing that
        // onCreate uses.
        handleDeeplinking(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set translucent navigation bar
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        DeviceUtil.setDeviceOrientation(this);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the ids exist. It must also come before
        // setSupportActionBar and the drawer helper, which both read the bound fields.
        ButterKnife.bind(this);
        setSupportActionBar(mBPMToolbar.getSystemToolbar());
        navigationDrawerHelper = new BPNavigationDrawerHelper(this,
                mDrawerLayout, mBPMToolbar, navigationMenu,
                connectivityObserver);
        // The featured page is the base content in the top container; search and settings pages
        // are later added to the separate subfragment containers.
        FragmentUtil.replaceFragment(this, FeaturedFragment.newInstance(), "FeaturedFragment", R.id.topfragment_container, false);

        broadcastHelper = new BroadcastHelper(this);

        broadcastHelper.subscribe(BroadcastAction.LOGGED_IN, new BroadcastHelper.OnActionListener() {
            @Override
            public void onAction(BroadcastAction action, Intent intent) {
                MainActivity.this.onUserLoggedIn();
            }
        });

        broadcastHelper.subscribe(BroadcastAction.LOGGED_OUT, new BroadcastHelper.OnActionListener() {
            @Override
            public void onAction(BroadcastAction action, Intent intent) {
                MainActivity.this.onUserLoggedOut();
            }
        });

        broadcastHelper.subscribe(BroadcastAction.USER_CREDENTIALS_FAIL, new BroadcastHelper.OnActionListener() {
            @Override
            public void onAction(BroadcastAction action, Intent intent) {
                MainActivity.this.onUserCredentialsFail();
            }
        });

        // These subscriptions exist only on tablets, so on phones the counter stays 0 and overlay
        // pages never show the backdrop.
        if(DeviceUtil.isTablet()){
            broadcastHelper.subscribe(BroadcastAction.OVERLAY_PAGE_DESTROYED, new BroadcastHelper.OnActionListener() {
                @Override
                public void onAction(BroadcastAction action, Intent intent) {
                    contentFragmentCount --;

                    if(contentFragmentCount == 0){
                        hideDimmedBackground();
                    }
                }
            });

            broadcastHelper.subscribe(BroadcastAction.OVERLAY_PAGE_CREATED, new BroadcastHelper.OnActionListener() {
                @Override
                public void onAction(BroadcastAction action, Intent intent) {
                    contentFragmentCount ++;

                    // Every created overlay restarts the fade-in, even when the backdrop is
                    // already fully shown.
                    if(contentFragmentCount > 0){
                        showDimmedBackground();
                    }
                }
            });
        }

        // Starts fully transparent so the first fade-in runs from 0. Tapping the backdrop pops the
        // top back-stack entry, closing the page above it.
        dimmedBackground.setAlpha(0.0f);
        dimmedBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        });
        //if app start with logged in status --> get entitlement
        if (UserManager.getInstance(this).isLoggedIn()) {
            EntitlementManager.getInstance().update();
        }
        // Deep links are handled after the drawer and featured page are in place, so any page they
        // open stacks on top of that base.
        handleDeeplinking(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Get the menu item.
        getMenuInflater().inflate(R.menu.menu_mainactivity, menu);
        // The cast button's menu item is kept for showIntroductoryOverlay, which shows nothing
        // unless this item exists and is visible.
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        return true;
    }

    /**
     * A "UriData" extra wins and is parsed into a URI for setUpDeepLinking. Otherwise the "extra"
     * bundle is checked key by key in a fixed order, and the first key present picks a landing
     * page, details link, genre or collection. For example, a bundle holding both MyLibrary and
     * MovieAsset opens only the library page. With no extras nothing happens.
     */
    private void handleDeeplinking(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("UriData")) {
                Uri data = Uri.parse(extras.getString("UriData"));
                if (data != null) {
                    DeepLinkingManager.setUpDeepLinking(data, MainActivity.this);
                }
            } else if (extras.containsKey("extra")) {
                Bundle bundle = extras.getBundle("extra");
                if (bundle.containsKey("ThanksThursday")) {
                    DeepLinkingManager.loadLandingPage("thanks", MainActivity.this);
                } else if (bundle.containsKey("MyLibrary")) {
                    DeepLinkingManager.loadLandingPage("mylibrary", MainActivity.this);
                } else if (bundle.containsKey("MyWishlist")) {
                    DeepLinkingManager.loadLandingPage("mywishlist", MainActivity.this);
                } else if (bundle.containsKey("MovieAsset")) {
                    DeepLinkingManager.loadDetailsLink("movie", bundle.getString("MovieAsset"), MainActivity.this);
                } else if (bundle.containsKey("EpisodeAsset")) {
                    DeepLinkingManager.loadDetailsLink("episode", bundle.getString("EpisodeAsset"), MainActivity.this);
                } else if (bundle.containsKey("SeasonAsset")) {
                    DeepLinkingManager.loadDetailsLink("season", bundle.getString("SeasonAsset"), MainActivity.this);
                } else if (bundle.containsKey("SeriesAsset")) {
                    DeepLinkingManager.loadDetailsLink("series", bundle.getString("SeriesAsset"), MainActivity.this);
                } else if (bundle.containsKey("Genre")) {
                    String genre = bundle.getString("Genre");
                    // The presence of a "Movie" key, not its value, chooses the movie page type
                    // over the TV one; collections below use the same rule.
                    boolean isMovie = bundle.containsKey("Movie");
                    if (isMovie) {
                        DeepLinkingManager.loadGenrePage(genre, "genremovie", MainActivity.this);
                    } else {
                        DeepLinkingManager.loadGenrePage(genre, "genretv", MainActivity.this);
                    }
                } else if (bundle.containsKey("Collection")) {
                    String collection = bundle.getString("Collection");
                    boolean isMovie = bundle.containsKey("Movie");
                    if (isMovie) {
                        DeepLinkingManager.loadCollectionPage(collection, "collectionmovie", MainActivity.this);
                    } else {
                        DeepLinkingManager.loadCollectionPage(collection, "collectiontv", MainActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Marks the fade-in as running, makes the backdrop visible and fades its alpha to 1 over 100
     * ms.
     */
    private void showDimmedBackground(){
        showingBackground = true;

        dimmedBackground.setVisibility(View.VISIBLE);
        dimmedBackground.animate().alpha(1.0f).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If every overlay closed during the fade-in, the fade-out that
                // hideDimmedBackground skipped is started now.
                showingBackground = false;
                if(contentFragmentCount == 0){
                    hideDimmedBackground();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade-in only clears the flag and does not recheck the counter.
                showingBackground = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Does nothing when the backdrop is already hidden or still fading in; in the second case the
     * fade-in's end listener calls back here.
     */
    private void hideDimmedBackground(){
        if(dimmedBackground.getVisibility() != View.VISIBLE) {
            return;
        }

        if(showingBackground){
            return;
        }
        dimmedBackground.animate().alpha(0f).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view becomes INVISIBLE only after the alpha reaches 0. Once invisible, it
                // stops taking taps.
                dimmedBackground.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dimmedBackground.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public BPMToolbar getBPMToolbar() {
        return mBPMToolbar;
    }

    private void launchLocalPlayerAfterCastDisconnect() {
        // Hands the item stored on BPMApplication to the player as a serializable extra.
        Intent playerIntent = new Intent(this, VelmenixPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("au.com.peltebex.common.utilsVIDEO_ITEM_DATA", BPMApplication.getPendingPlaybackItem());
        playerIntent.putExtras(bundle);
        startActivity(playerIntent);
    }

    public void switchToMyLibrary() {
        navigationDrawerHelper.switchToMyLibraryFragment();
    }

    public void switchToMyWishList() {
        navigationDrawerHelper.switchToMyWishList();
    }

    @Override
    protected void onResume() {

        Log.d(TAG, "onResume() was called");
        super.onResume();

        // The pending item is cleared right after the launch, so each item opens the player once
        // and a later resume does not reopen it.
        if (BPMApplication.getPendingPlaybackItem() != null) {
            launchLocalPlayerAfterCastDisconnect();
            BPMApplication.clearPendingPlaybackItem();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy is called");
        super.onDestroy();
        // Cancels outstanding network requests and drops the broadcast subscriptions made in
        // onCreate.
        VolleyManager.getInstance(this).cancelAllRequests();
        broadcastHelper.release();
    }

    @Override
    public void onBackPressed() {
        // Back first pops a fragment back-stack entry. Only when nothing can be popped does the
        // default activity handling run.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to PlaybackUtils with this activity's fragment manager.
        PlaybackUtils.onActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    public void onSearchButtonClick(MenuItem item) {
        // Search is added in the back subfragment container, over the current content.
        FragmentUtil.addFragment(this, SearchFragment.newInstance(), "SearchFragment", R.id.subfragment_container_back, true);
    }

    /**
     * A credential failure sets the drawer to its logged-out state, yet still restores the
     * wishlist and refreshes entitlements, the same steps a login runs.
     */
    public void onUserCredentialsFail() {
        navigationDrawerHelper.onLoggedOut();
        // restore WishlistManagerInstance
        Intent intent = new Intent(this, WishlistService.class);
        // The action string selects the restore operation inside WishlistService.
        intent.setAction("au.com.peltebex.service.WishlistService.ACTION_RESTORE_WISHLIST_MANAGER");
        startService(intent);
        EntitlementManager.getInstance().update();
    }

    public void onUserLoggedIn() {
        navigationDrawerHelper.onLoggedIn();
        // restore WishlistManagerInstance
        Intent intent = new Intent(this, WishlistService.class);
        intent.setAction("au.com.peltebex.service.WishlistService.ACTION_RESTORE_WISHLIST_MANAGER");
        startService(intent);
        EntitlementManager.getInstance().update();
    }

    private void onUserLoggedOut() {
        //Force Launch Activity when logout
        Intent intent = new Intent(this, LaunchActivity.class);
        // The extra tells LaunchActivity why it was started. finish removes this screen so back
        // cannot return to the signed-in content.
        intent.putExtra("kLaunchReasonUserLoggedOut", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadNextPage() {
        // Pops the settings page first, then runs the stored callback once and clears it.
        getSupportFragmentManager().popBackStackImmediate();

        if (onConfirmedAppSettingListener != null) {
            onConfirmedAppSettingListener.onLoadNextPage();
            onConfirmedAppSettingListener = null;
        }
    }

    @Override
    public void onShowConfirmAppSetting(final Executable onConfirmedAppSetting) {
        // Replaces any earlier callback that was not yet consumed, so only the latest request runs
        // after confirmation.
        onConfirmedAppSettingListener = new ConfirmAppSettingsFragment.OnLoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                onConfirmedAppSetting.execute();
            }
        };

        FragmentUtil.addFragment(this, new ConfirmAppSettingsFragment(), "ConfirmAppSettingsFragment", R.id.subfragment_container, true);
    }

    /**
     * Removes any overlay still shown, then posts the build of a new one through a Handler on the
     * current thread's looper. setSingleTime limits it to one showing, and dismissal clears the
     * field.
     */
    private void showIntroductoryOverlay() {
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                            MainActivity.this, mediaRouteMenuItem)
                            .setTitleText(getString(R.string.introducing_cast))
                            .setOverlayColor(R.color.primary)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            mIntroductoryOverlay = null;
                                        }
                                    })
                            .build();
                    mIntroductoryOverlay.show();
                }
            });
        }
    }
}
