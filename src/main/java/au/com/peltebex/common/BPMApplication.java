/*
 * Process-wide setup that runs when the app starts. It initialises the cast manager on a custom
 * message namespace, sets Calligraphy's default font, starts Crashlytics through Fabric and stores
 * the application context for static access. It then configures TMMobile analytics and registers
 * Appboy's session listener. It also holds a static pending playback item that callers can read
 * and clear.
 */
package au.com.peltebex.common;

import android.app.Application;
import android.content.Context;

import au.com.peltebex.R;
import au.com.peltebex.data.PlaybackVideoItem;

import com.appboy.AppboyLifecycleCallbackListener;
import com.crashlytics.android.Crashlytics;
import com.velmenix.cast.CastManager;
import com.telstra.tm.android.TMMobile;
import com.telstra.tm.android.TMMobileSupportedApps;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BPMApplication extends Application {

    /**
     * Set in onCreate; getContext returns null before then.
     */
    private static Context mAppContext = null;

    /**
     * Custom message channel namespace passed to CastManager.initialize.
     */
    private final String NAMESPACE = "urn:x-cast:com.peltebex.dev";
    public static final double VOLUME_INCREMENT = 0.05;
    private static PlaybackVideoItem pendingPlaybackItem = null;

    CastManager castManager;

    public static Context getContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initialize the CastManager
        try {
            CastManager.initialize(this, NAMESPACE);
            castManager = CastManager.getCastManager();
        } catch (CastManager.CastManagerInitializationException ex) {
            ex.printStackTrace();
            // A cast setup failure stops app start-up instead of letting the app run without a
            // cast manager.
            throw new RuntimeException(ex);
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        Fabric.with(this, new Crashlytics());

        // Stores the application context rather than this, so the static field is tied to the
        // process and not to any activity.
        mAppContext = getApplicationContext();

        turnOnStrictMode();

        TMMobile.tmInitConfig(getApplicationContext(), TMMobileSupportedApps.TM_MOVIES, "2.2.6", true, true);

        // Appboy lifecycle listener for logging user sessions
        registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());
    }

    private void turnOnStrictMode() {
    }

    public static PlaybackVideoItem getPendingPlaybackItem() {
        return pendingPlaybackItem;
    }

    public static void clearPendingPlaybackItem () {
        pendingPlaybackItem = null;
    }
}
