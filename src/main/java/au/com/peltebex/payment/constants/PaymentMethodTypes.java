/*
 * Holds the string codes for the payment methods a purchase can use, as plain constants with no
 * lookup or validation.
 */
package au.com.peltebex.payment.constants;

public class PaymentMethodTypes {
    public static final String PAYMENT_METHOD_CREDITCARD = "CREDIT_CARD";
    public static final String PAYMENT_METHOD_BILLPAY = "BILLPAY";
    public static final String PAYMENT_METHOD_TELSTRAONLINEBILL = "TELSTRA_ONLINE_BILL";
    public static final String PAYMENT_METHOD_TELSTRAMOBILEBILL = "TELSTRA_MOBILE_BILL";
    public static final String VOUCHER = "VOUCHER";
}
