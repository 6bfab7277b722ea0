// Stand-in for the Appboy SDK (see com.appboy.Appboy): a user's push subscription.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    SUBSCRIBED, UNSUBSCRIBED
}
