/*
 * Manages one no-internet dialog and reacts to connectivity events from a ConnectivityObserver.
 * Losing the connection cancels all Volley requests and shows the dialog. Regaining it while the
 * dialog is up dismisses it and runs the continue task. The confirm button rechecks through
 * verifyInternet, which either runs the task or shows the dialog again; the cancel button goes to
 * the caller's listener.
 */
package au.com.peltebex.common.dialog;

import android.content.Context;

import au.com.peltebex.common.utils.connectivity.ConnectivityObserver;
import au.com.peltebex.common.utils.connectivity.ConnectivityUtils;
import au.com.peltebex.network.VolleyManager;

public class NoInternetDialogHolder {

    private CustomDialog noInternetDialog;

    private Context context;

    private Runnable runnable;

    private CustomDialog.OnCancelButtonClickListener onCancelButtonClickListener;

    public NoInternetDialogHolder(Context context, ConnectivityObserver connectivityObserver,
                                  Runnable continueTask, CustomDialog.OnCancelButtonClickListener onCancelButtonClickListener) {
        this.context = context;
        this.onCancelButtonClickListener = onCancelButtonClickListener;
        runnable = continueTask;
        noInternetDialog = CustomDialogs.createNoInternetConnectivityDialog(context);
        connectivityObserver.setConnectivityChangeListener(new ConnectivityObserver.OnConnectivityChangeListener() {
            @Override
            public void onConnected(boolean isConnectedOrConnecting, boolean isFailOver) {
                NoInternetDialogHolder.this.onConnected(isConnectedOrConnecting, isFailOver);
            }
        });
    }

    /**
     * The isShowing checks stop repeated disconnect events from cancelling requests and showing
     * the dialog again. A connect event only acts while the dialog is up and a task was given.
     * isFailOver plays no part in the decision.
     */
    private void onConnected(boolean isConnectedOrConnecting, boolean isFailOver) {
        if (isConnectedOrConnecting) {
            if (runnable != null && noInternetDialog.isShowing()) {
                onConnected();
            }
        } else {
            if (!noInternetDialog.isShowing()) {
                onDisconnected();
            }
        }
    }

    /**
     * The task runs whether or not the dialog was showing, so verifyInternet on a connected device
     * runs it at once.
     */
    private void onConnected() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Example of a confirm click while still offline: CustomDialog dismisses itself and calls
     * onConfirm, which calls verifyInternet; that comes back here and shows the same dialog again.
     * Setting the listeners again on each call is harmless, since they are the same behaviour.
     */
    private void onDisconnected() {
        VolleyManager.getInstance(context).cancelAllRequests();
        noInternetDialog.setOnCancelButtonClickListener(onCancelButtonClickListener);
        noInternetDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
            @Override
            public void onConfirm(CustomDialog customDialog) {
                verifyInternet();
            }
        });
        noInternetDialog.show();
    }

    /**
     * Public entry point for a manual check. It uses a direct ConnectivityUtils query rather than
     * waiting for an observer event.
     */
    public void verifyInternet() {
        if (ConnectivityUtils.isConnected(context)) {
            onConnected();
        } else {
            onDisconnected();
        }
    }
}
