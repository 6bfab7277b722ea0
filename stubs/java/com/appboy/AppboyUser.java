// Stand-in for the Appboy SDK (see Appboy): a user's attributes, not kept.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

public class AppboyUser {
    AppboyUser() {
    }

    public void setFirstName(String firstName) {
    }

    public void setCustomUserAttribute(String key, String value) {
    }

    public void setCustomUserAttribute(String key, boolean value) {
    }

    public void setCustomUserAttribute(String key, int value) {
    }

    public void setCustomAttributeArray(String key, String[] values) {
    }

    public void setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
    }
}
