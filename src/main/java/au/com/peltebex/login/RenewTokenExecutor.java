package au.com.peltebex.login;

import android.text.TextUtils;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.mvp.model.UserModel;
import au.com.peltebex.common.mvp.view.UserView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Renews the user's token after a request was refused as unauthorised (401), then tells the
 * caller to retry. Renewals asked for while one runs share it: one seamless login, and every
 * adapter still registered gets its outcome. At most ApigeeManager.renewTokenLimit renewals run
 * per sign-in, so a token the server keeps refusing cannot loop.
 */
public class RenewTokenExecutor {

    private static final int HTTP_UNAUTHORIZED = 401;

    public interface Adapter {
        void onRenewTokenProgress(String progressMessage);

        void onTokenRenewed();

        void onFailure();

        /**
         * Starts the seamless login (UserManager.refreshToken) reporting to logInListener.
         */
        void onSeamlessLogin(UserManager.LogInListener logInListener);
    }

    private static final List<Adapter> adapters = new ArrayList<>();

    private static boolean isRenewing = false;

    private static final UserManager.LogInListener logInListener = new UserManager.LogInListener() {
        @Override
        public void onLogInStatusUpdate(UserManager.LOGIN_STATUS status, String message) {
            List<Adapter> waitingAdapters = new ArrayList<>(adapters);
            if (status == UserManager.LOGIN_STATUS.REQUESTING_INIT_DATA) {
                for (Adapter adapter : waitingAdapters) {
                    adapter.onRenewTokenProgress(message);
                }
                return;
            }
            isRenewing = false;
            adapters.clear();
            for (Adapter adapter : waitingAdapters) {
                if (status == UserManager.LOGIN_STATUS.LOGIN_FAILED) {
                    adapter.onFailure();
                } else {
                    adapter.onTokenRenewed();
                }
            }
        }
    };

    /**
     * True for a 401 (a VolleyError, or a BPMException made from one) of a user who can renew.
     */
    public static boolean shouldRenewToken(Throwable error) {
        int statusCode = 0;
        if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null) {
            statusCode = ((VolleyError) error).networkResponse.statusCode;
        } else if (error instanceof BPMException) {
            statusCode = ((BPMException) error).getStatusCode();
        }
        return statusCode == HTTP_UNAUTHORIZED
                && ApigeeManager.getInstance().getTokenRenewFlag() < ApigeeManager.renewTokenLimit
                && !TextUtils.isEmpty(UserManager.getInstance(BPMApplication.getContext()).getRefreshID());
    }

    public static Adapter renewTokenAndExecute(Adapter adapter) {
        adapters.add(adapter);
        if (!isRenewing) {
            isRenewing = true;
            ApigeeManager apigeeManager = ApigeeManager.getInstance();
            apigeeManager.setTokenRenewFlag(apigeeManager.getTokenRenewFlag() + 1);
            adapter.onSeamlessLogin(logInListener);
        }
        return adapter;
    }

    /**
     * Renews through the model; the view shows the progress and the failure, then runnable retries.
     */
    public static Adapter renewTokenAndExecute(final UserView view, final UserModel model, final Runnable runnable) {
        return renewTokenAndExecute(new Adapter() {
            @Override
            public void onRenewTokenProgress(String progressMessage) {
                view.showProgressDialog(progressMessage);
            }

            @Override
            public void onTokenRenewed() {
                view.hideProgressDialog();
                runnable.run();
            }

            @Override
            public void onFailure() {
                view.hideProgressDialog();
                view.showError("Failed to renew user session");
            }

            @Override
            public void onSeamlessLogin(UserManager.LogInListener logInListener) {
                model.seamlessLogin(logInListener);
            }
        });
    }

    /**
     * The adapter is no longer told of the renewal (its page is gone). Null is ignored.
     */
    public static void removeAdapter(Adapter adapter) {
        adapters.remove(adapter);
    }
}
