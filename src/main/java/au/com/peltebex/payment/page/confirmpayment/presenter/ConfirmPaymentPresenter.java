/*
 * Declares the contract between the payment confirmation view and its presenter: page start and
 * refresh, one handler per button, voucher redemption, choosing a purchase option or payment
 * method, starting or cancelling the addition of a payment method, and two analytics events. The
 * purchase handler takes the PIN typed on the page.
 */
package au.com.peltebex.payment.page.confirmpayment.presenter;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.mvp.presenter.UserPresenter;
import au.com.peltebex.data.PaymentMethods;

public interface ConfirmPaymentPresenter extends UserPresenter {

    void onPageStart();

    void handlePurchaseBtnClick(String pin);

    void handlePlayBtnClick();

    void handleCancelBtnClick();

    void handleOKBtnClick();

    void handleInfoBtnClick();

    void handleRedeemBtnClick();

    void handleThanksRedeemVoucher(String voucherCode);

    void onAddTelstraBill();

    void onAddCreditCard();

    void onCancelAddPaymentMethod();

    void onPurchaseOptionSelected(PurchaseOptions.Button button);

    void onPaymentMethodSelected(PaymentMethods.PaymentMethod paymentMethod);

    void refreshPurchaseDataIfNeed();

    void sendCancelButtonAppboyEvent();

    void sendWatchLaterAppboyEvent();
}
