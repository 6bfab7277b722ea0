/*
 * Drives the payment confirmation page. It asks the model for account credit, and when credit
 * falls short or the content is R18 it also fetches payment methods, then picks the view layout
 * from the result. Every model callback sends errors through handleError, which either renews the
 * token and retries the same request or runs a fallback that reports the failure. PaymentSession
 * is the shared state: it holds credit, price, the chosen purchase option and the chosen payment
 * method, and the purchase request reads the last two. release must be called to drop the kept
 * token adapter and destroy the view.
 */
package au.com.peltebex.payment.page.confirmpayment.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.PurchaseResponse;
import au.com.peltebex.data.RedeemVoucherResponse;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.payment.page.confirmpayment.ConfirmPaymentViewFactory;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.model.ConfirmPaymentModel;
import au.com.peltebex.payment.page.confirmpayment.model.PaymentSession;
import au.com.peltebex.payment.page.confirmpayment.view.ConfirmPaymentView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class ConfirmPaymentPresenterImpl implements ConfirmPaymentPresenter {

    /**
     * Shared purchase state. Credit is written after each credit request, and the selected option
     * and payment method are read when the purchase is sent.
     */
    private PaymentSession paymentSession;
    private ConfirmPaymentModel confirmPaymentModel;
    private ConfirmPaymentView confirmPaymentView;
    /**
     * Adapter returned by the latest token renewal. Each renewal overwrites it, and release
     * unregisters whichever one is held.
     */
    private RenewTokenExecutor.Adapter tokenAdapter;
    protected BroadcastHelper broadcastHelper;
    Context context;
    ApigeeAsset apigeeAsset;
    /**
     * Set when the user opens an add-payment-method page. It is cleared on cancel or after
     * refreshPurchaseDataIfNeed reloads, so returning to the page reloads only after an add was
     * started.
     */
    private boolean shouldRefresh = false;
    /**
     * Last payment methods response. It stays null until requestPaymentMethods succeeds and is
     * passed unchanged to the add-bill page.
     */
    private PaymentMethods paymentMethods;

    public ConfirmPaymentPresenterImpl(Context context, ApigeeAsset apigeeAsset, PaymentSession paymentSession,
            ConfirmPaymentModel confirmPaymentModel, ConfirmPaymentViewFactory confirmPaymentViewFactory) {
        this.paymentSession = paymentSession;
        this.confirmPaymentModel = confirmPaymentModel;
        // The factory builds the view with this presenter, and setPaymentPresenter then binds it
        // again.
        this.confirmPaymentView = confirmPaymentViewFactory.createConfirmPaymentView(this);
        this.apigeeAsset = apigeeAsset;
        this.confirmPaymentView.setPaymentPresenter(this);
        broadcastHelper = new BroadcastHelper(context);
        this.context = context;
    }

    @Override
    public void onLoggedIn() {
    }

    @Override
    public void release() {
        // Drops the adapter kept by handleError before the view is destroyed.
        RenewTokenExecutor.removeAdapter(tokenAdapter);
        confirmPaymentView.onDestroy();
    }

    @Override
    public void onPageStart() {
        // hide account pin
        if (!confirmPaymentModel.useAccountPIN4Purchase() && !(confirmPaymentModel.isParentalControlOn()
                && paymentSession.getAssetRatingLevel() >= confirmPaymentModel.getParentalSettingLevel())) {
            // The PIN field is kept only if the account PIN is required for purchases, or if
            // parental control is on and the asset rating reaches the parental level. For example,
            // rating 15 with level 15 keeps it; rating 12 with level 15 hides it unless the PIN
            // setting is on.
            confirmPaymentView.hideAccountPin();
        }
        // request vouchers credit
        requestVouchersCredit();

        // Rent and Thanks Thursday options show the session's expiry message. A buy option shows
        // its own label description when it has one, and anything else falls back to the library
        // message.
        if (PaymentUtils.isRentButton(paymentSession.getSelectedButton()) ||
                PaymentUtils.isThanksThursdayButton(paymentSession.getSelectedButton())) {
            confirmPaymentView.showExpireMessage(paymentSession.getExpireMessage());
        } else  {
            if (PaymentUtils.isBuyButton(paymentSession.getSelectedButton()) &&
                    !TextUtils.isEmpty(paymentSession.getSelectedButton().labelDescription)) {
                confirmPaymentView.showWhatIsBuyMessage(paymentSession.getSelectedButton().labelDescription);
            } else {
                confirmPaymentView.showAlwaysAppearInLibraryMessage();
            }
        }
    }

    private void requestVouchersCredit() {
        // Starts the credit flow. The dialog is hidden later by onCreditsReady, showCreditPage or
        // an error branch, depending on which path runs.
        confirmPaymentView.showProgressDialog("Requesting account credit...");
        confirmPaymentModel.requestVouchersCredit(new Callback<VouchersCreditAndHistoryResponse, BPMException>() {
            @Override
            public void onResponded(VouchersCreditAndHistoryResponse response) {
                updatePaymentSession(response);
                onCreditsReady();
            }

            @Override
            public void onErrorResponded(BPMException e) {
                handleError(e, new Runnable() {
                    @Override
                    public void run() {
                        // Retries the whole credit request once the token has been renewed.
                        requestVouchersCredit();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        confirmPaymentView.exit();
                        confirmPaymentView.hideProgressDialog();
                        confirmPaymentView.showError("Unable to load account credit");
                    }
                });
            }
        });
    }

    private void updatePaymentSession(VouchersCreditAndHistoryResponse response) {
        // The returned credit is divided by 100 to give the float balance; for example, 1250
        // becomes 12.5.
        float credit = response.getDefaultCredit() / 100f;
        paymentSession.setAvailableCredit(credit);
    }

    private void onCreditsReady() {
        // Example: credit 12.5 against price 5.99 is enough, so non-R18 content goes straight to
        // the enough-credit page. R18 content always loads payment methods, because showCreditPage
        // blocks it when none exist.
        boolean enoughCredits = paymentSession.getAvailableCredit() >= paymentSession.getItemPrice();
        if (paymentSession.isR18Content()) {
            requestPaymentMethods(enoughCredits);
        } else if (!enoughCredits) {
            requestPaymentMethods(false);
        } else {
            showEnoughCreditPage();
            confirmPaymentView.hideProgressDialog();
        }
    }

    private void showEnoughCreditPage() {
        confirmPaymentView.showEnoughCredit(paymentSession.getButtons(), 0, paymentSession.getItemPrice(),
                paymentSession.getAvailableCredit());
    }

    private void requestPaymentMethods(final boolean enoughCredit) {
        confirmPaymentModel.requestPaymentMethods(new Callback<PaymentMethods, BPMException>() {
            @Override
            public void onResponded(PaymentMethods response) {
                // Kept so the add-bill page receives the current list.
                paymentMethods = response;
                showCreditPage(enoughCredit, response);
            }

            @Override
            public void onErrorResponded(BPMException e) {
                handleError(e, new Runnable() {
                    @Override public void run() {
                        // The flag is final, so the retry repeats the same credit decision.
                        requestPaymentMethods(enoughCredit);
                    }
                }, new Runnable() {
                    @Override public void run() {
                        confirmPaymentView.hideProgressDialog();
                        confirmPaymentView.showError("Unable to load payment methods");
                    }
                });
            }
        });
        // Shown after the request is issued; showCreditPage or the error fallback hides it.
        confirmPaymentView.showProgressDialog("Requesting payment methods...");
    }

    @Override
    public void handlePurchaseBtnClick(String pin) {
        // Blocks the purchase only when credit is short and no payment method is selected. Enough
        // credit alone lets it proceed without a method.
        if (paymentSession.getAvailableCredit() < paymentSession.getItemPrice() &&
                paymentSession.getSelectedPaymentMethod() == null) { // not enough credit and no payment method
            confirmPaymentView.showToast("Please add a payment method or redeem a voucher to pay the balance");
        } else {
            // Same visibility rule as onPageStart, recomputed so the PIN check matches what the
            // page shows.
            boolean isAccountPinEditTextVisible = confirmPaymentModel.useAccountPIN4Purchase()
                    || (confirmPaymentModel.isParentalControlOn()
                    && paymentSession.getAssetRatingLevel() >= confirmPaymentModel.getParentalSettingLevel());

            if (isAccountPinEditTextVisible) {
                // A null or empty PIN stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(pin)) {
                    confirmPaymentView.showToast("Please enter your pin");
                    return;
                }
            } else if (!confirmPaymentModel.useAccountPIN4Purchase()) {
                // When the field is hidden, the stored account PIN is sent in its place.
                pin = confirmPaymentModel.getAccountPin();
            }
            requestContentPurchase(pin);
        }
    }

    // if BPMException should renew token, renew it, execute runnable onRenewTokenSuccess
    // otherwise, execute runnable onError
    private void handleError(BPMException e, Runnable onRenewTokenSuccess, Runnable onError) {
        // The returned adapter is stored so release can remove it. onError does not run when
        // renewal is chosen.
        if (RenewTokenExecutor.shouldRenewToken(e)) {
            tokenAdapter = RenewTokenExecutor.renewTokenAndExecute(confirmPaymentView, confirmPaymentModel,
                    onRenewTokenSuccess);
        } else {
            onError.run();
        }
    }

    private void requestContentPurchase(final String inputPin) {
        String paymentMethodId = null;
        // With no selected method the id stays null. handlePurchaseBtnClick allows this only when
        // credit covers the price.
        if (paymentSession.getSelectedPaymentMethod() != null) {
            paymentMethodId = paymentSession.getSelectedPaymentMethod().paymentMethodId;
        }
        confirmPaymentModel.requestContentPurchase(paymentSession.getSelectedButton(), paymentMethodId,
                inputPin, new Callback<PurchaseResponse[], BPMException>() {
            @Override
            public void onResponded(PurchaseResponse[] purchaseResponses) {
                handlePurchaseResponse(null, purchaseResponses);
            }
            @Override
            public void onErrorResponded(final BPMException e) {
                handleError(e, new Runnable() {
                    @Override
                    public void run() {
                        // Retries with the same PIN the user entered.
                        requestContentPurchase(inputPin);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Non-token failures reuse the response handler, passing the exception and
                        // no responses.
                        handlePurchaseResponse(e, null);
                    }
                });
            }
        });
        // Hidden again at the start of handlePurchaseResponse.
        confirmPaymentView.showProgressDialog("Requesting purchase...");
    }

    @Override
    public void handlePlayBtnClick() {
        PurchaseOptions.Button button = paymentSession.getSelectedButton();
        // Only the first consume entry is used. With no button or no consume entries the click
        // does nothing.
        if (button != null && button.consume != null && button.consume.length > 0) {
            // The restriction check and the restriction reason both use that entry's rendition
            // type.
            if (ApigeeUtils.isPlaybackRestricted(paymentSession.getApigeeAsset(), button.consume[0].renditionType)) {
                confirmPaymentView.showPlaybackRestrictionMessage(
                        ApigeeUtils.getRestrictedReasonIfAny(paymentSession.getApigeeAsset(), button.consume[0].renditionType)
                );
            } else {
                confirmPaymentView.startPlaybackFlow(paymentSession.getApigeeAsset(), button.consume[0].getEmbedCode(),
                        PaymentUtils.getContentOffer(button));
            }
        }
    }

    @Override
    public void handleCancelBtnClick() {
        confirmPaymentView.exit();
    }

    @Override
    public void handleOKBtnClick() {
        confirmPaymentView.exit();
    }

    @Override
    public void handleInfoBtnClick() {
        confirmPaymentView.showAccountPinInfo();
    }

    @Override
    public void handleRedeemBtnClick() {
        confirmPaymentView.showRedeemVoucherDialog();
    }

    @Override
    public void handleThanksRedeemVoucher(final String voucherCode) {
        confirmPaymentView.showProgressDialog("Redeeming Thanks Voucher...");
        confirmPaymentModel.requestRedeemThanksVoucher(voucherCode, new Callback<RedeemVoucherResponse, BPMException>() {
            @Override
            public void onResponded(RedeemVoucherResponse response) {
                confirmPaymentView.hideProgressDialog();
                // Reruns the page start flow, so the credit request picks up the redeemed voucher
                // and the layout is chosen again.
                onPageStart();
            }

            @Override
            public void onErrorResponded(final BPMException e) {
                handleError(e, new Runnable() {
                    @Override
                    public void run() {
                        handleThanksRedeemVoucher(voucherCode);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        confirmPaymentView.hideProgressDialog();
                        // Shows the cause's message when the exception wraps one, otherwise a
                        // fixed text.
                        confirmPaymentView.showToast((e.getCause() != null) ?
                                e.getCause().getMessage() : "Failed to redeem voucher");
                    }
                });
            }
        });
    }

    @Override
    public void onAddTelstraBill() {
        // Marks the page for reload when the user comes back; onCancelAddPaymentMethod clears the
        // mark.
        shouldRefresh = true;
        confirmPaymentView.showAddTelstraBillPage(paymentMethods);
    }

    @Override
    public void onAddCreditCard() {
        shouldRefresh = true;
        confirmPaymentView.showAddCreditCardPage();
    }

    @Override
    public void onCancelAddPaymentMethod() {
        shouldRefresh = false;
    }

    @Override
    public void onPurchaseOptionSelected(PurchaseOptions.Button button) {
        // The session keeps the new option, so a later purchase or play click uses it.
        paymentSession.setSelectedButton(button);

        if (PaymentUtils.isRentButton(button)) {
            confirmPaymentView.showExpireMessage(button.viewPeriodInfo);
        }
        // HD is detected from the label text. A restricted HD option broadcasts RESTRICTED_HD;
        // every other case broadcasts NOT_RESTRICTED with the rendition type of the consume entry
        // chosen by PaymentUtils.
        if (button.labelText.contains("HD") && ApigeeUtils.isPlaybackRestricted(apigeeAsset, "HD")) {
            broadcastHelper.broadcast(BroadcastAction.RESTRICTED_HD, null);
        } else {
            Bundle extras = new Bundle();
            extras.putString("au.com.peltebex.data.EXTRA_RENDITION_TYPE", PaymentUtils.getConsume(button).renditionType);
            broadcastHelper.broadcast(BroadcastAction.NOT_RESTRICTED, extras);
        }

        // The option's price is passed as price, and the price minus the credit as the amount to pay.
        confirmPaymentView.updatePriceAndBalance(button.price, paymentSession.getAvailableCredit(),
                button.price - paymentSession.getAvailableCredit());
    }

    @Override
    public void onPaymentMethodSelected(PaymentMethods.PaymentMethod paymentMethod) {
        paymentSession.setSelectedPaymentMethod(paymentMethod);
    }

    @Override
    public void refreshPurchaseDataIfNeed() {
        if (shouldRefresh) {
            // Clears the page and the flag before reloading, so the requestVouchersCredit flow
            // rebuilds the page and a second call does nothing until another add starts.
            confirmPaymentView.showEmptyPage();
            shouldRefresh = false;
            requestVouchersCredit();
        }
    }

    @Override
    public void sendCancelButtonAppboyEvent() {
        // Analytics events in this method and the next are keyed by the asset title.
        AppboyManager.getInstance().eventTransactionCancel(context, ApigeeUtils.getAssetTitle(apigeeAsset));
    }

    @Override
    public void sendWatchLaterAppboyEvent() {
        AppboyManager.getInstance().eventWatchLater(context, ApigeeUtils.getAssetTitle(apigeeAsset));
    }

    private void showCreditPage(boolean enoughCredit, PaymentMethods response) {
        // A null response skips selection and falls to the no-method branch below, unless a method
        // is already selected.
        if (response != null) {
            // select the default payment method
            if (response.paymentMethods != null && !response.paymentMethods.isEmpty()) {
                for (PaymentMethods.PaymentMethod cursorPaymentMethod : response.paymentMethods) {
                    // Matches the default id ignoring case, and the first match wins.
                    if (cursorPaymentMethod.paymentMethodId.equalsIgnoreCase(response.defaultPaymentMethod)) {
                        paymentSession.setSelectedPaymentMethod(cursorPaymentMethod);
                        break;
                    }
                }
            }
            // When nothing is selected after that loop, the first listed method is used.
            if (paymentSession.getSelectedPaymentMethod() == null &&
                    response.paymentMethods != null &&
                    response.paymentMethods.size() > 0) {
                paymentSession.setSelectedPaymentMethod(response.paymentMethods.get(0));
            }
        }
        confirmPaymentView.hideProgressDialog();

        float price = paymentSession.getItemPrice();
        float balance = paymentSession.getAvailableCredit();

        // R18 content with no payment method gets the restricted dialog instead of the
        // voucher-only layout.
        if (paymentSession.getSelectedPaymentMethod() == null) { // null can happen while user does not have pm yet
            if (paymentSession.isR18Content()) {
                confirmPaymentView.showR18RestrictedErrorDialog();
            } else {
                // The amount to pay is price minus balance; for example, 5.99 - 2.00 = 3.99.
                confirmPaymentView.showVoucherInputOnly(paymentSession.getButtons(), 0, price, balance, price - balance);
            }
        } else {
            // Here the amount can go negative, for example for R18 content with credit 10 against
            // price 5.99, giving -4.01.
            confirmPaymentView.showPaymentMethodsList(paymentSession.getButtons(), 0, response,
                    price, balance, price - balance);
        }
    }

    private void handlePurchaseResponse(BPMException e, PurchaseResponse[] purchaseResponses) {
        confirmPaymentView.hideProgressDialog();

        if (e == null) {
            // Only the first response is read, for its start timestamp and uuid.
            PurchaseResponse r = purchaseResponses[0];
            confirmPaymentModel.requestEntitlementsUpdate();
            long expireDate;
            // one day for Thanks Thursday items, seven days otherwise
            if (paymentSession.isThanksThursdayItem()) {
                // Timestamps are in milliseconds: 86400000 is 24 × 60 × 60 × 1000.
                expireDate = r.startTimestamp + 86400000L;
            } else {
                expireDate = r.startTimestamp + 604800000L;
            }
            confirmPaymentView.showSuccess(paymentSession.getApigeeAsset(), PaymentUtils.getPurchaseExpireDate(expireDate));
            // The tracked price is that of the selected option, not the session's item price.
            float price = paymentSession.getSelectedButton().price;
            confirmPaymentView.trackSuccessEvent(paymentSession.getApigeeAsset(), price, r.uuid);
        } else {
            String cause = "Failed";

            // For network errors the response body is parsed as JSON with a message field. A
            // syntax error or a missing response leaves "Failed", and a body without a message
            // leaves the cause null.
            if (e.getCause() instanceof VolleyError) {
                Gson gson = new Gson();
                VolleyError volleyError = (VolleyError) e.getCause();

                try {
                    PurchaseError error = gson.fromJson(new String(volleyError.networkResponse.data), PurchaseError.class);
                    cause = error.message;
                } catch (JsonSyntaxException | NullPointerException ignore) {}
            }

            // The match is case-sensitive, so only messages with lower-case "invalid" and "pin"
            // are rewritten.
            if (cause!= null && cause.contains("invalid") && cause.contains("pin")) {
                cause = "The PIN entered was incorrect. Please try again.";
            }

            // A null or empty cause falls back to the generic text.
            if (!TextUtils.isEmpty(cause)) {
                confirmPaymentView.showPurchaseFailure(cause);
            } else {
                confirmPaymentView.showPurchaseFailure("Sorry we couldn't process your transaction. Please try again.");
            }
        }
    }

    /**
     * Shape of the error body read by Gson; only message is mapped.
     */
    private class PurchaseError implements Serializable {
        public String message;
    }
}
