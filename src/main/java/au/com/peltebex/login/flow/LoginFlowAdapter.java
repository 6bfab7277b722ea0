package au.com.peltebex.login.flow;

import android.content.Context;
import android.text.TextUtils;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.data.RAAAuthResponse;
import au.com.peltebex.data.TokenAuthResponse;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.data.UserProfile;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.requestflow.RequestsFlow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Performs the requests of a LoginFlow, either with a user name and password or with a saved
 * refresh id. A reply that does not sign in (RAA code other than 0, no uuid, no body) fails its
 * request; UserManager turns each failing id into its message. A completed sign-in with a user
 * name is broadcast as BroadcastAction.LOGGED_IN.
 */
public class LoginFlowAdapter implements RequestsFlow.Adapter {

    // client key of the RAA request, as ResetAccountPINFragment sends it
    private static final String RAA_CLIENT_KEY = "bW92aWVzX2FuZHJvaWQ6cDlhajJWWGFqamp3QU5Odg==";

    private final Context context;
    private final String userName;
    private final String password;
    private final String refreshId;
    private final RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();

    public LoginFlowAdapter(Context context, String refreshId) {
        this.context = context;
        this.refreshId = refreshId;
        this.userName = null;
        this.password = null;
    }

    public LoginFlowAdapter(Context context, String userName, String password) {
        this.context = context;
        this.userName = userName;
        this.password = password;
        this.refreshId = null;
    }

    /**
     * Null when signing in with a refresh id.
     */
    public String getUserName() {
        return userName;
    }

    @Override
    public void onPerform(RequestsFlow flow, String requestId) {
        String uid = UserManager.getInstance(context).getUID();
        Request<?> request;
        switch (requestId) {
            case LoginFlow.RAA:
                request = requestFactory.getRaaRequest(userName, password, RAA_CLIENT_KEY,
                        this.<RAAAuthResponse>responseListener(flow, requestId), errorListener(flow, requestId));
                break;
            case LoginFlow.TOKEN_AUTHENTICATION:
                RAAAuthResponse raaResponse = flow.getResponse(LoginFlow.RAA, RAAAuthResponse.class);
                request = requestFactory.getLoginRequest(raaResponse.getRAAToken(),
                        this.<TokenAuthResponse>responseListener(flow, requestId), errorListener(flow, requestId));
                break;
            case LoginFlow.TOKEN_REFRESH:
                request = requestFactory.getRefreshRequest(refreshId,
                        this.<TokenAuthResponse>responseListener(flow, requestId), errorListener(flow, requestId));
                break;
            case LoginFlow.USER_PROFILE:
                request = requestFactory.getRetrieveProfileRequest(uid,
                        this.<UserProfile>responseListener(flow, requestId), errorListener(flow, requestId));
                break;
            default:
                request = requestFactory.getRetrievePreferencesRequest(uid,
                        this.<UserPreferences>responseListener(flow, requestId), errorListener(flow, requestId));
                break;
        }
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    private <T> Response.Listener<T> responseListener(final RequestsFlow flow, final String requestId) {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response, Request originalRequest) {
                // a cancelled flow ignores late replies
                if (flow.isDone()) {
                    return;
                }
                if (!isSignedIn(response)) {
                    flow.fail(requestId, response);
                    return;
                }
                flow.done(requestId, response);
                if (flow.isDone() && userName != null) {
                    onSignedIn();
                }
            }
        };
    }

    private BpmErrorListener errorListener(final RequestsFlow flow, final String requestId) {
        return new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                flow.fail(requestId, error);
            }
        };
    }

    private static boolean isSignedIn(Object response) {
        if (response instanceof RAAAuthResponse) {
            RAAAuthResponse raaResponse = (RAAAuthResponse) response;
            return raaResponse.responseCode == 0 && !TextUtils.isEmpty(raaResponse.getRAAToken());
        }
        if (response instanceof TokenAuthResponse) {
            return !TextUtils.isEmpty(((TokenAuthResponse) response).uuid);
        }
        return response != null;
    }

    /**
     * Runs after UserManager has stored the new user.
     */
    private void onSignedIn() {
        ApigeeManager.getInstance().setTokenRenewFlag(0);
        AnalyticsManager.getInstance().trackLogInSuccess(userName);
        AppboyManager.getInstance().sendStandardAttributesOnLogin(context);
        new BroadcastHelper(context).broadcast(BroadcastAction.LOGGED_IN);
    }
}
