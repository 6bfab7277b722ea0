// Stand-in for the Appboy SDK, which no registry serves: takes the user, attributes, events and
// purchases the app logs and sends nothing, so it keeps nothing either.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;

public class Appboy {
    private static Appboy instance;

    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void changeUser(String userId) {
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, AppboyProperties properties) {
    }
}
