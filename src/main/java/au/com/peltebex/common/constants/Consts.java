package au.com.peltebex.common.constants;

/**
 * Local broadcast actions for the user's login state. BroadcastAction uses the same strings for
 * LOGGED_IN, LOGGED_OUT and USER_CREDENTIALS_FAIL, so either way of sending reaches every listener.
 */
public class Consts {
    public static final String kUserLoggedIn = "au.com.peltebex.USER_LOGGED_IN";
    public static final String kUserLoggedOut = "au.com.peltebex.USER_LOGGED_OUT";
    public static final String kUserCredentialsFail = "au.com.peltebex.USER_CREDENTIALS_FAIL";
}
