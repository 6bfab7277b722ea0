/*
 * Base page holder for a payment success screen: once inflated, it routes the cancel button to the
 * presenter's watch-later event and cancel handling, and the confirm button to the presenter's
 * play handling. startPlaybackFlow asks for confirmation through a 3G/4G warning dialog when there
 * is no Wi-Fi, then builds and starts a playback flow behind a cancellable progress dialog. The
 * running flow handler is kept in a field so onDestroy can cancel it. Subclasses supply how
 * success is shown and tracked.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.CustomDialogs;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.LogicFlowHandler;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.PaymentBasePageHolder;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

import butterknife.Bind;

/**
 * Holds behaviour to display a payment success page
 */
public abstract class PaymentSuccessHolder extends PaymentBasePageHolder {

    /**
     * Package-private so the view binder in this package can assign it directly; it is null before
     * binding and again after unbind.
     */
    @Bind(R.id.cancel_btn)
    TextView       cancelBtn;
    @Bind(R.id.confirm_btn)
    TextView       watchNowBtn;

    private ConfirmPaymentPresenter confirmPaymentPresenter;
    private PlaybackFlowFactory     playbackFlowFactory;
    private PlaybackFlow.Adapter    playbackAdapter;
    /**
     * Handler of the latest playback flow started by this holder; it stays null until a flow
     * starts, which is why onDestroy checks it.
     */
    private LogicFlowHandler playbackLogicFlowHandler;

    public PaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter,
                                @LayoutRes int subPageLayoutResId,
                                PlaybackFlowFactory playbackFlowFactory,
                                PlaybackFlow.Adapter playbackAdapter) {

        super(subPageLayoutResId);
        this.confirmPaymentPresenter = confirmPaymentPresenter;
        this.playbackAdapter = playbackAdapter;
        this.playbackFlowFactory = playbackFlowFactory;
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // The watch-later event is sent before the presenter handles the cancel, so every cancel
        // tap records the event first.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPaymentPresenter.sendWatchLaterAppboyEvent();
                confirmPaymentPresenter.handleCancelBtnClick();
            }
        });

        // Playback is left to the presenter here; this listener does not start a flow itself.
        watchNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPaymentPresenter.handlePlayBtnClick();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a flow still in progress when the page goes away; the null check covers pages
        // where no flow was started, including when the warning dialog was never confirmed.
        if (playbackLogicFlowHandler != null) {
            playbackLogicFlowHandler.cancel();
        }
    }

    /*
     * PAGE EVENTS START
    */
    public abstract void showSuccess(ApigeeAsset movieAsset, String expireDate);

    public abstract void trackSuccessEvent(ApigeeAsset movieAsset, float price, String transactionId);
    /*
     * PAGE EVENTS END
     */

    /*
     * VIEWS
     */
    @Override
    public TextView getCancelButton() {
        return cancelBtn;
    }

    @Override
    public TextView getConfirmButton() {
        return watchNowBtn;
    }
    /*
     * VIEWS END
     */


    public void startPlaybackFlow(final ApigeeAsset movieAsset, final String embedCode,
                                  final String entitlementId) {
        // Without Wi-Fi the flow is deferred until the user confirms the 3G/4G warning; if the
        // dialog is never confirmed, no flow starts and playbackLogicFlowHandler keeps its
        // previous value.
        if (!DeviceUtil.hasWifiConnection(getContext())) {
            CustomDialog warningDialog = CustomDialogs.create3g4gWarningDialog(getContext());
            warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                @Override
                public void onConfirm(CustomDialog customDialog) {
                    // If user confirms to continue, start streaming:
                    playbackLogicFlowHandler = internalStartPlaybackFlow(movieAsset, embedCode, entitlementId, 0, playbackAdapter, playbackFlowFactory);
                }
            });
            warningDialog.show();
        } else {
            // On Wi-Fi the flow starts at once; both branches pass 0 as the resume point.
            playbackLogicFlowHandler = internalStartPlaybackFlow(movieAsset, embedCode, entitlementId, 0, playbackAdapter, playbackFlowFactory);
        }
    }

    private LogicFlowHandler internalStartPlaybackFlow(final ApigeeAsset asset, final String embedCode,
                                                       final String entitlementId, long resumePoint,
                                                       PlaybackFlow.Adapter adapter, PlaybackFlowFactory playbackFlowFactory) {

        pageHelper.showCancellableProgressDialog("Loading...", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playbackLogicFlowHandler.cancel();
            }
        });

        // Every outcome hides the progress dialog and finishes the hosting activity; only the
        // error path also shows the exception message.
        PlaybackFlow.Listener listener = new PlaybackFlow.Listener() {
            @Override
            public void onError(BPMException exception) {
                pageHelper.hideProgressDialog();
                getActivity().finish();
                pageHelper.showError(exception.getMessage());
            }

            @Override
            public void onComplete() {
                pageHelper.hideProgressDialog();
                getActivity().finish();
            }

            @Override
            public void onCancelled() {
                pageHelper.hideProgressDialog();
                getActivity().finish();
            }
        };

        // PlaybackUtils builds the handler from the activity, asset, embed code, entitlement id,
        // resume point, adapter, factory and listener; the flow is not running yet.
        final LogicFlowHandler logicFlowHandler = PlaybackUtils.getPlaybackFlow(getActivity(),
                asset,
                embedCode,
                entitlementId,
                resumePoint,
                adapter,
                playbackFlowFactory,
                listener
        );

        // Dismissing this dialog cancels the handler built above; the dialog is shown before
        // startFlow so the user can abort while loading.
        pageHelper.showCancellableProgressDialog("Loading...", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                logicFlowHandler.cancel();
            }
        });
        logicFlowHandler.startFlow();

        // The callers in this class store this handler in playbackLogicFlowHandler so onDestroy
        // can cancel it.
        return logicFlowHandler;
    }

}
