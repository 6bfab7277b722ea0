// Stand-in for the Appboy SDK (see Appboy): a user's attributes, kept in memory.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
    public final String userId;
    public final Map<String, Object> attributes = new HashMap<String, Object>();
    public String firstName;
    public NotificationSubscriptionType pushSubscription;

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setCustomUserAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setCustomUserAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setCustomAttributeArray(String key, String[] values) {
        attributes.put(key, Arrays.asList(values));
    }

    public void setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        pushSubscription = type;
    }
}
