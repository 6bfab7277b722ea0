// Stand-in for TMMobile, Telstra's analytics wrapper over Adobe Mobile, which no registry serves:
// hands lifecycle data, page states and video tracking settings to the served Adobe Mobile
// library, and keeps an id per install. It knows no Siebel account, so that id is null.
package com.telstra.tm.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TMMobile {
    private static Context context;

    /** The two flags' meaning is not known here; they are unused. */
    public static void tmInitConfig(Context appContext, TMMobileSupportedApps app, String appVersion,
                                    boolean flag1, boolean flag2) {
        context = appContext;
        Config.setContext(appContext);
    }

    public static void tmCollectLifecycleData(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public static void tmTrackState(String state, Map<String, Object> contextData) {
        Analytics.trackState(state, contextData);
    }

    public static void tmTrackState(String state, boolean subscribed, Map<String, Object> contextData) {
        Map<String, Object> data = new HashMap<String, Object>();
        if (contextData != null) {
            data.putAll(contextData);
        }
        data.put("subscribed", subscribed);
        Analytics.trackState(state, data);
    }

    public static MediaSettings tmConfigureVODTracking(String name, int length, String playerName, String playerId) {
        return Media.settingsWith(name, length, playerName, playerId);
    }

    public static String tmAdobeDeviceID() {
        return Analytics.getTrackingIdentifier();
    }

    public static String tmGSiebelHashID() {
        return null;
    }

    public static synchronized String tmGetUID() {
        SharedPreferences prefs = context.getSharedPreferences("tmmobile", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
