package au.com.peltebex.common.constants;

/**
 * Local broadcasts routed by BroadcastHelper. actionId is the intent action.
 */
public enum BroadcastAction {
    LOGGED_IN(Consts.kUserLoggedIn),
    LOGGED_OUT(Consts.kUserLoggedOut),
    USER_CREDENTIALS_FAIL(Consts.kUserCredentialsFail),
    OVERLAY_PAGE_CREATED,
    OVERLAY_PAGE_DESTROYED,
    PROFILE_SHOULD_REFRESH,
    INTERNET_CONNECTED,
    INTERNET_DISCONNECTED,
    WIFI_CONNECTED,
    WIFI_DISCONNECTED,
    ITEM_PURCHASED,
    PURCHASE_STATUS_CHANGED,
    NOT_RESTRICTED,
    RESTRICTED_HD,
    SEND_EVENT,
    REMOVE_WISHLIST_MODE_TRIGGERED,
    WISHLIST_SHOULD_REFRESH,
    WISHLIST_ITEM_ADDED,
    WISHLIST_ITEM_ADDED_FAIL,
    WISHLIST_ITEM_REMOVED,
    WISHLIST_ITEM_REMOVED_FAIL,
    WISHLIST_ITEM_REFRESHED;

    public final String actionId;

    BroadcastAction() {
        actionId = "au.com.peltebex." + name();
    }

    BroadcastAction(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Gives null for an action that is none of these.
     */
    public static BroadcastAction from(String actionId) {
        for (BroadcastAction action : values()) {
            if (action.actionId.equals(actionId)) {
                return action;
            }
        }
        return null;
    }
}
