/*
 * Wraps a FragmentActivity to provide the UserView operations (toasts, a single reusable progress
 * dialog, quick login and the app-setting confirmation) and to drive video playback from it. A
 * full-title playback request first passes a parental-rating check. It then passes a Wi-Fi,
 * mobile-data and connectivity check. Finally it either offers a resume-or-restart choice or goes
 * straight into a LogicFlowHandler built by PlaybackUtils. The shared progress dialog links these
 * steps: a playback flow shows it as cancellable, the playback listener and the token-renewal
 * callbacks hide it, and dismissing the flow's dialog cancels that flow. handleError renews the
 * session token for Volley errors that need it, and release() detaches the renewal, cancels the
 * current flow and hides the dialog.
 */
package au.com.peltebex.common;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.EnterAccountPINFragment;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.CustomDialogs;
import au.com.peltebex.common.dialog.PopupManager;
import au.com.peltebex.common.mvp.view.UserView;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.LogicFlowHandler;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.common.utils.connectivity.ConnectivityUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.concurrent.Callable;

public class BPMPageHelper implements UserView {

    /**
     * Host activity, used as the Context for toasts, dialogs and managers, and for the fragment
     * manager that shows the PIN dialog.
     */
    private FragmentActivity fragmentActivity;

    private ImageLoader imageLoader;

    /**
     * Set only when the activity implements the interface; otherwise it stays null and
     * showConfirmAppSetting does nothing.
     */
    private OnShowConfirmAppSettingListener onShowConfirmAppSettingListener;

    /**
     * Created lazily and reused by every progress call, so each helper has at most one progress
     * dialog.
     */
    private BPMProgressDialog mProgressDialog = null;

    /**
     * Latest flow started by internalStartPlaybackFlow, kept so release() can cancel it; a newer
     * flow overwrites it without cancelling the older one.
     */
    private LogicFlowHandler currentPlaybackLogicHandler;

    /**
     * Adapter returned by the latest token renewal, passed to RenewTokenExecutor.removeAdapter in
     * release(); null until handleError starts a renewal.
     */
    private RenewTokenExecutor.Adapter renewTokenAdapter;

    public BPMPageHelper(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        if (fragmentActivity instanceof OnShowConfirmAppSettingListener) {
            onShowConfirmAppSettingListener = (OnShowConfirmAppSettingListener) fragmentActivity;
        }

        imageLoader = VolleyManager.getInstance(fragmentActivity).getImageLoader();
    }

    public void loadImage(NetworkImageView imageView, String url) {
        imageView.setImageUrl(url, imageLoader);
    }

    @Override
    public void showQuickLogin() {
        NavigationUtils.launchQuickLogin(fragmentActivity);
    }

    @Override
    public void showConfirmAppSetting(Executable onConfirmedAppSetting) {
        if (onShowConfirmAppSettingListener != null) {
            onShowConfirmAppSettingListener.onShowConfirmAppSetting(onConfirmedAppSetting);
        }
    }

    @Override
    public void showError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(fragmentActivity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(message, false, null);
    }

    public void showCancellableProgressDialog(String message, DialogInterface.OnDismissListener onDismissListener) {
        showProgressDialog(message, true, onDismissListener);
    }

    /**
     * Each call reapplies every setting to the shared dialog, so a later call replaces the
     * previous message, cancellable flag and dismiss listener. Passing null removes an earlier
     * listener, such as the one that cancels playback.
     */
    public void showProgressDialog(String message, boolean cancellable, DialogInterface.OnDismissListener onDismissListener) {
        if (mProgressDialog == null) {
            mProgressDialog = new BPMProgressDialog(fragmentActivity);
        }
        mProgressDialog.setCancelable(cancellable);
        mProgressDialog.setCanceledOnTouchOutside(cancellable);
        mProgressDialog.setMessage(message);
        mProgressDialog.setOnDismissListener(onDismissListener);
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when no dialog has been created yet or when it is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public String getUid() {
        return UserManager.getInstance(fragmentActivity).getUID();
    }

    private void internalStartPlaybackFlow(ApigeeAsset asset, String embedCode, String entitlementId,
                                           long resumePoint, PlaybackFlow.Adapter adapter,
                                           PlaybackFlowFactory playbackFlowFactory) {
        // The shared playbackListener is passed in, so every flow reports error, completion or
        // cancellation back to this helper.
        LogicFlowHandler logicFlowHandler =
                PlaybackUtils.getPlaybackFlow(fragmentActivity, asset, embedCode, entitlementId,
                        resumePoint, adapter, playbackFlowFactory, playbackListener);

        // Shown before startFlow so the dialog exists when the flow's callbacks hide it; the user
        // can dismiss it by back press or by touching outside, and its dismiss listener then
        // cancels this flow.
        showCancellableProgressDialog(fragmentActivity.getResources().getString(R.string.message_loading),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logicFlowHandler.cancel();
                    }
                });

        logicFlowHandler.startFlow();
        // Stored after starting, replacing any earlier handler.
        currentPlaybackLogicHandler = logicFlowHandler;
    }

    private void startPlayback(ApigeeAsset asset, String embedCode, String entitlementId,
                               long resumePoint, PlaybackFlow.Adapter adapter,
                               PlaybackFlowFactory playbackFlowFactory, boolean shouldShowResumeDialog) {
        // The resume choice is offered only when the caller asks for it; otherwise playback starts
        // directly at the given resumePoint.
        if (shouldShowResumeDialog) {
            showResumeOptionDialog(asset, embedCode, entitlementId, resumePoint, adapter, playbackFlowFactory);
        } else {
            internalStartPlaybackFlow(asset, embedCode, entitlementId, resumePoint, adapter, playbackFlowFactory);
        }
    }

    /**
     * Entry point for full titles. The network checks are wrapped in a Runnable so they can run at
     * once or later, after a correct PIN.
     */
    public void checkNetworkAndPlay(final ApigeeAsset asset, final String embedCode, final String entitlementId,
                                     final long resumePoint, final PlaybackFlow.Adapter adapter,
                                     final PlaybackFlowFactory playbackFlowFactory,
                                     final boolean shouldShowResumeDialog) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Mobile data without Wi-Fi is tested first, so a device on cellular sees the
                // data-usage warning rather than the no-connection dialog; confirming the warning
                // continues to startPlayback.
                if (!DeviceUtil.hasWifiConnection(fragmentActivity) && DeviceUtil.hasMobileData(fragmentActivity)) {
                    CustomDialog warningDialog = CustomDialogs.create3g4gWarningDialog(fragmentActivity);
                    warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                        @Override
                        public void onConfirm(CustomDialog customDialog) {
                            startPlayback(asset, embedCode, entitlementId, resumePoint, adapter,
                                    playbackFlowFactory, shouldShowResumeDialog);
                        }
                    });
                    warningDialog.show();
                } else if (!ConnectivityUtils.isConnected(fragmentActivity)) {
                    // Confirming this dialog still proceeds to startPlayback, without rechecking
                    // connectivity.
                    CustomDialog warningDialog = CustomDialogs.createNoInternetConnectivityDialog(fragmentActivity);
                    warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                        @Override
                        public void onConfirm(CustomDialog customDialog) {
                            startPlayback(asset, embedCode, entitlementId, resumePoint, adapter,
                                    playbackFlowFactory, shouldShowResumeDialog);
                        }
                    });
                    warningDialog.show();
                } else {
                    startPlayback(asset, embedCode, entitlementId, resumePoint, adapter,
                            playbackFlowFactory, shouldShowResumeDialog);
                }
            }
        };

        // Example: an asset at level 4 against a user limit of 3 fails the check, so the network
        // checks wait for a correct PIN.
        if (passParentalControl(asset)) {
            runnable.run();
        } else {
            showEnterAccountPINDialog(asset, runnable);
        }
    }

    /**
     * Runs the same network checks as checkNetworkAndPlay, but skips the parental check and passes
     * an empty entitlement id, so the runnable runs at once.
     */
    public void startTrailerPlaybackFlow(final ApigeeAsset asset, final String embedCode,
                                         final long resumePoint, final PlaybackFlow.Adapter adapter,
                                         final PlaybackFlowFactory playbackFlowFactory,
                                         final boolean shouldShowResumeDialog) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!DeviceUtil.hasWifiConnection(fragmentActivity) && DeviceUtil.hasMobileData(fragmentActivity)) {
                    CustomDialog warningDialog = CustomDialogs.create3g4gWarningDialog(fragmentActivity);
                    warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                        @Override
                        public void onConfirm(CustomDialog customDialog) {
                            startPlayback(asset, embedCode, "", resumePoint, adapter, playbackFlowFactory, shouldShowResumeDialog);
                        }
                    });
                    warningDialog.show();
                } else if (!ConnectivityUtils.isConnected(fragmentActivity)) {
                    CustomDialog warningDialog = CustomDialogs.createNoInternetConnectivityDialog(fragmentActivity);
                    warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                        @Override
                        public void onConfirm(CustomDialog customDialog) {
                            startPlayback(asset, embedCode, "", resumePoint, adapter, playbackFlowFactory, shouldShowResumeDialog);
                        }
                    });
                    warningDialog.show();
                } else {
                    startPlayback(asset, embedCode, "", resumePoint, adapter, playbackFlowFactory, shouldShowResumeDialog);
                }
            }
        };

        runnable.run();
    }

    private boolean passParentalControl(ApigeeAsset asset) {
        // Passes when parental control is off, or when the asset's rating level is strictly below
        // the user's limit; for example, level 3 against limit 3 fails and requires the PIN.
        return !UserManager.getInstance(fragmentActivity).isParentalControlEnabled() ||
                ParentalRatingUtils.getMaturityRatingLevel(ApigeeUtils.getMaturityRating(asset)) < UserManager.getInstance(fragmentActivity).getParentalControlLevel();
    }

    private void showEnterAccountPINDialog(ApigeeAsset apigeeAsset, final Runnable runnable) {
        EnterAccountPINFragment enterAccountPINFragment =
                EnterAccountPINFragment.newInstance(ApigeeUtils.getMaturityRating(apigeeAsset), 0);

        // Cancelling does nothing, so the deferred playback is dropped. A wrong PIN shows a toast
        // and does not reopen the dialog.
        enterAccountPINFragment.setPINStateListener(new EnterAccountPINFragment.AccountPINStateListener() {
            @Override
            public void onAccountPINEnterCanceled() {

            }

            @Override
            public void onAccountPINEntered(boolean isCorrectPIN, int mUsageType) {
                if (isCorrectPIN) {
                    runnable.run();
                } else {
                    // Show incorrect PIN message
                    showToast(fragmentActivity.getString(R.string.incorrect_pin_message));
                }
            }
        });
        enterAccountPINFragment.show(fragmentActivity.getSupportFragmentManager(), "EnterAccountPINFragment");
    }

    /**
     * Shared by every flow. Each outcome hides the progress dialog, and an error also shows the
     * exception message as a toast.
     */
    private PlaybackFlow.Listener playbackListener = new PlaybackFlow.Listener() {
        @Override
        public void onError(BPMException exception) {
            hideProgressDialog();
            showToast(exception.getMessage());
        }

        @Override
        public void onComplete() {
            hideProgressDialog();
        }

        @Override
        public void onCancelled() {
            hideProgressDialog();
        }
    };

    private void showResumeOptionDialog(final ApigeeAsset movieAsset, final String embedCode, final String entitlementId,
                                        final long resumePoint, final PlaybackFlow.Adapter adapter,
                                        final PlaybackFlowFactory playbackFlowFactory) {
        // Both choices start the same flow and differ only in start position: resumePoint or 0.
        Callable<Void> playFromResumePoint = new Callable<Void>() {
            @Override
            public Void call() {
                internalStartPlaybackFlow(movieAsset, embedCode, entitlementId, resumePoint,
                        adapter, playbackFlowFactory);
                return null;
            }
        };
        Callable<Void> playFromBeginning = new Callable<Void>() {
            @Override
            public Void call() {
                internalStartPlaybackFlow(movieAsset, embedCode, entitlementId, 0,
                        adapter, playbackFlowFactory);
                return null;
            }
        };

        // The saved position in milliseconds is converted to a time string and inserted into the
        // localized prompt.
        String dialogMessage = String.format(fragmentActivity.getString(R.string.player_continue_or_start_message), UIUtil.millisecondsToTimeString(resumePoint));
        PopupManager.showResumeOptionDialog(fragmentActivity, dialogMessage, playFromResumePoint, playFromBeginning);
    }

    /**
     * Only errors that RenewTokenExecutor flags for renewal get a retry path: onSuccess runs after
     * a new token is issued, and onFailure runs after a failed renewal, with a toast. Any other
     * error runs onFailure immediately.
     */
    public void handleError(VolleyError error, final Runnable onSuccess, final Runnable onFailure) {
        if (RenewTokenExecutor.shouldRenewToken(error)) {
            // The returned adapter is kept so that release() can pass it to removeAdapter.
            renewTokenAdapter = RenewTokenExecutor.renewTokenAndExecute(new RenewTokenExecutor.Adapter() {
                @Override
                public void onRenewTokenProgress(String progressMessage) {
                    // Uses the non-cancellable variant, which also clears any dismiss listener on
                    // the shared dialog.
                    showProgressDialog(progressMessage);
                }

                @Override
                public void onTokenRenewed() {
                    hideProgressDialog();
                    onSuccess.run();
                }

                @Override
                public void onFailure() {
                    hideProgressDialog();
                    showToast("Failed to renew user session");
                    onFailure.run();
                }

                @Override
                public void onSeamlessLogin(UserManager.LogInListener logInListener) {
                    // Seamless login is delegated to UserManager's token refresh, using the
                    // listener supplied by the executor.
                    UserManager.getInstance(fragmentActivity).refreshToken(logInListener);
                }
            });
        } else {
            onFailure.run();
        }
    }

    /**
     * Undoes pending work in order: detach the renewal adapter, cancel the latest playback flow,
     * then hide the dialog. renewTokenAdapter may still be null here.
     */
    public void release() {
        RenewTokenExecutor.removeAdapter(renewTokenAdapter);
        if (currentPlaybackLogicHandler != null) {
            currentPlaybackLogicHandler.cancel();
        }
        hideProgressDialog();
    }

    /**
     * Implemented by the host activity to show the app-setting confirmation; it receives the
     * Executable passed unchanged from showConfirmAppSetting.
     */
    public interface OnShowConfirmAppSettingListener {
        void onShowConfirmAppSetting(Executable onConfirmedAppSetting);
    }
}
