/*
 * Contract for the confirm-payment data layer. It covers asynchronous requests for payment
 * methods, voucher credit, content purchase and voucher redemption, each reporting through a
 * Callback with a BPMException on failure. It also covers synchronous reads of the PIN and
 * parental-control settings.
 */
package au.com.peltebex.payment.page.confirmpayment.model;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.UserModel;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.PurchaseResponse;
import au.com.peltebex.data.RedeemVoucherResponse;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;

public interface ConfirmPaymentModel extends UserModel {

    void requestPaymentMethods(Callback<PaymentMethods, BPMException> callback);

    void requestVouchersCredit(Callback<VouchersCreditAndHistoryResponse, BPMException> callback);

    /**
     * The pin travels with the purchase request, and contentData supplies the offer details for
     * it.
     */
    void requestContentPurchase(PurchaseOptions.Button contentData, String paymentMethodId, String pin,
                                Callback<PurchaseResponse[], BPMException> callback);

    void requestRedeemThanksVoucher(String code, Callback<RedeemVoucherResponse, BPMException> callback);

    void requestEntitlementsUpdate();

    /**
     * Read together with getAccountPin to decide whether a PIN check applies to purchases.
     */
    boolean useAccountPIN4Purchase();

    String getAccountPin();

    boolean isParentalControlOn();

    int getParentalSettingLevel();
}
