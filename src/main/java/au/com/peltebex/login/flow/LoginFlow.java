package au.com.peltebex.login.flow;

import au.com.peltebex.network.requestflow.SequentialRequestsFlow;

/**
 * Signs the user in, one request after the other. With a user name and password (see
 * LoginFlowAdapter): RAA, then TOKEN_AUTHENTICATION with the RAA token; with a refresh id:
 * TOKEN_REFRESH. Both then load USER_PROFILE and USER_PREFERENCES.
 */
public class LoginFlow extends SequentialRequestsFlow {

    public static final String RAA = "RAA";
    public static final String TOKEN_AUTHENTICATION = "TOKEN_AUTHENTICATION";
    public static final String TOKEN_REFRESH = "TOKEN_REFRESH";
    public static final String USER_PROFILE = "USER_PROFILE";
    public static final String USER_PREFERENCES = "USER_PREFERENCES";

    @Override
    protected String getNextRequestId(String doneRequestId) {
        if (doneRequestId == null) {
            boolean hasCredentials = getAdapter() instanceof LoginFlowAdapter
                    && ((LoginFlowAdapter) getAdapter()).getUserName() != null;
            return hasCredentials ? RAA : TOKEN_REFRESH;
        }
        switch (doneRequestId) {
            case RAA:
                return TOKEN_AUTHENTICATION;
            case TOKEN_AUTHENTICATION:
            case TOKEN_REFRESH:
                return USER_PROFILE;
            case USER_PROFILE:
                return USER_PREFERENCES;
            default:
                return null;
        }
    }
}
