// Stand-in for the Appboy SDK, which no registry serves: keeps users by id and the events and
// purchases logged, in memory, and counts sessions opened by AppboyLifecycleCallbackListener.
package com.appboy;

import android.app.Activity;
import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Appboy {
    private static Appboy instance;

    private final Map<String, AppboyUser> users = new HashMap<String, AppboyUser>();
    private AppboyUser currentUser = new AppboyUser(null);
    /** Each logged event or purchase, as text: "name {properties}". */
    public final List<String> loggedEvents = new ArrayList<String>();
    public int sessionCount;
    private int startedActivities;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void changeUser(String userId) {
        AppboyUser user = users.get(userId);
        if (user == null) {
            user = new AppboyUser(userId);
            users.put(userId, user);
        }
        currentUser = user;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        loggedEvents.add(eventName + " " + properties);
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, AppboyProperties properties) {
        loggedEvents.add("purchase:" + productId + " " + currencyCode + " " + price + " " + properties);
    }

    void openSession(Activity activity) {
        if (startedActivities++ == 0) {
            sessionCount++;
        }
    }

    void closeSession(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }
}
