/*
 * Implements the confirm-payment model over network requests for one asset, which is fixed at
 * construction. Each request method builds a request through requestFactory using the user id from
 * getUid and queues it with addBPMRequestToQueue. On success the response goes to
 * callback.onResponded; on failure the base BpmErrorListener handling runs first, then the error
 * is wrapped in a BPMException for callback.onErrorResponded. The PIN and parental-control reads
 * delegate to the UserManager singleton, and the entitlement refresh delegates to
 * EntitlementManager.
 */
package au.com.peltebex.payment.page.confirmpayment.model;

import android.content.Context;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.mvp.model.BaseUserModel;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.PurchaseResponse;
import au.com.peltebex.data.RedeemVoucherResponse;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.payment.PaymentQuery;
import au.com.peltebex.payment.PurchaseMetadata;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ConfirmPaymentModelImpl extends BaseUserModel implements ConfirmPaymentModel {

    /**
     * Supplies the id, title and maturity data for purchase requests; it is set once in the
     * constructor.
     */
    private ApigeeAsset apigeeAsset;

    public ConfirmPaymentModelImpl(Context context, ApigeeAsset apigeeAsset) {
        super(context);
        this.apigeeAsset = apigeeAsset;
    }

    @Override
    public void requestVouchersCredit(final Callback<VouchersCreditAndHistoryResponse, BPMException> callback) {
        Request request = requestFactory.getVouchersRequest(getUid(), new Response.Listener<VouchersCreditAndHistoryResponse>() {
            @Override
            public void onResponse(VouchersCreditAndHistoryResponse response, Request originatingRequest) {
                callback.onResponded(response);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originatingRequest) {
                // The base listener's handling runs before the callback sees the error.
                super.onErrorResponse(error, originatingRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        });

        addBPMRequestToQueue(request);
    }

    @Override
    public void requestContentPurchase(PurchaseOptions.Button purchaseData, String paymentMethod, String pin,
                                       final Callback<PurchaseResponse[], BPMException> callback) {
        String tmpTitle = "";
        try {
            // The asset title is URL-encoded as UTF-8; if encoding throws, the empty default is
            // sent. UTF-8 is always supported on the Java platform, so this fallback is not
            // expected to run.
            tmpTitle = URLEncoder.encode(ApigeeUtils.getAssetTitle(apigeeAsset), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String title = tmpTitle;
        // PaymentQuery carries the signature, offer id and product id from the button's first
        // consume (empty strings if it has none) plus the chosen payment method id; the maturity
        // metadata comes from the same asset.
        Request request = requestFactory.getPurchaseAssetRequest(getUid(), apigeeAsset.id, title, pin, new PaymentQuery(
                PaymentUtils.getSignature(purchaseData), paymentMethod,
                PaymentUtils.getContentOffer(purchaseData), PaymentUtils.getProductId(purchaseData)),
                PurchaseMetadata.getDefaultInstanceWithMaturityMetadata(apigeeAsset), new Response.Listener<PurchaseResponse[]>() {
                    @Override
                    public void onResponse(PurchaseResponse[] response, Request originatingRequest) {
                        callback.onResponded(response);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originatingRequest) {
                        super.onErrorResponse(error, originatingRequest);
                        callback.onErrorResponded(new BPMException(error));
                    }
                });

        addBPMRequestToQueue(request);
    }

    @Override
    public void requestPaymentMethods(final Callback<PaymentMethods, BPMException> callback) {
        // Uses the same success and error forwarding as the other requests, keyed only by the user
        // id.
        Request request = requestFactory.getPaymentMethodsRequest(getUid(), new Response.Listener<PaymentMethods>() {
            @Override
            public void onResponse(PaymentMethods response, Request originatingRequest) {
                callback.onResponded(response);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originatingRequest) {
                super.onErrorResponse(error, originatingRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        });

        addBPMRequestToQueue(request);
    }

    @Override
    public void requestRedeemThanksVoucher(String code, final Callback<RedeemVoucherResponse, BPMException> callback) {
        // The voucher code is passed as given, and the redemption result comes back as a
        // RedeemVoucherResponse.
        Request request = requestFactory.getRedeemVoucherRequest(getUid(), code, new Response.Listener<RedeemVoucherResponse>() {
            @Override
            public void onResponse(RedeemVoucherResponse response, Request originatingRequest) {
                callback.onResponded(response);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originatingRequest) {
                super.onErrorResponse(error, originatingRequest);
                callback.onErrorResponded(new BPMException(error));
            }
        });

        addBPMRequestToQueue(request);
    }

    @Override
    public boolean useAccountPIN4Purchase() {
        // This and the three getters below query UserManager on every call instead of caching
        // values in this model.
        return UserManager.getInstance(context).useAccountPIN4Purchase();
    }

    @Override
    public String getAccountPin() {
        return UserManager.getInstance(context).getAccountPIN();
    }

    @Override
    public boolean isParentalControlOn() {
        return UserManager.getInstance(context).isParentalControlEnabled();
    }

    @Override
    public int getParentalSettingLevel() {
        return UserManager.getInstance(context).getParentalControlLevel();
    }

    @Override
    public void requestEntitlementsUpdate() {
        // Takes no callback, so this model reports no result for the update.
        EntitlementManager.getInstance().update();
    }
}
