package au.com.peltebex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.utils.connectivity.ConnectivityUtils;
import au.com.peltebex.common.utils.ui.UIUtil;

/**
 * Device facts. The no-argument methods read the application context, so they work only after
 * BPMApplication.onCreate.
 */
public class DeviceUtil {

    /**
     * A device whose shorter side is at least 600dp counts as a tablet.
     */
    public static boolean isTablet() {
        return BPMApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static float getScreenDensity() {
        return BPMApplication.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Phones are held in portrait, tablets in landscape.
     */
    public static void setDeviceOrientation(Activity activity) {
        activity.setRequestedOrientation(isTablet() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Height of the navigation bar below the app's area, 0 without one.
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        display.getRealMetrics(metrics);
        return Math.max(0, metrics.heightPixels - usableHeight);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Height the status bar takes in the activity's window now; 0 when it is hidden.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * The platform's status bar height, whether or not the bar is shown.
     */
    public static int getDeviceStatusBarHeight(Activity activity) {
        return UIUtil.getStatusBarHeight();
    }

    public static boolean hasWifiConnection(Context context) {
        return ConnectivityUtils.isConnectedWifi(context);
    }

    public static boolean hasMobileData(Context context) {
        return ConnectivityUtils.isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(BPMApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE"; "NONE" when offline.
     */
    public static String getConnectionType() {
        NetworkInfo info = ConnectivityUtils.getActiveNetwork(BPMApplication.getContext());
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
