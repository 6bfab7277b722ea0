/*
 * Keeps a single process-wide payment session and decides whether a purchase still needs a payment
 * method. The singleton keeps the context from its first getInstance call; contexts passed later
 * are ignored.
 */
package au.com.peltebex.account;

import android.content.Context;

import au.com.peltebex.payment.page.confirmpayment.model.PaymentSession;

public class PaymentSessionManager {

    private static PaymentSessionManager ourInstance;
    Context mContext;
    PaymentSession paymentSession;

    public PaymentSessionManager(Context context) {
        mContext = context;
    }

    public static PaymentSessionManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new PaymentSessionManager(context);
        }

        return ourInstance;
    }

    public PaymentSession getPaymentSession() {
        return paymentSession;
    }

    public void setPaymentSession(PaymentSession paymentSession) {
        this.paymentSession = paymentSession;
    }

    /**
     * With no session the answer is true. When available credit covers the price, for example
     * credit 10 and price 10, it is also true. With credit 5 and price 10, the answer depends on
     * whether a payment method has been selected.
     */
    public boolean isPaymentMethodAdded() {
        if (paymentSession != null) {
            if (!(paymentSession.getAvailableCredit() < paymentSession.getItemPrice()))
                return true;
            else
                return paymentSession.getSelectedPaymentMethod() != null;
        }
        return true;
    }
}
