/*
 * Holds payment data: the default method, a list of payment methods with optional card details,
 * and currency credits carrying name/value metadata.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class PaymentMethods implements Serializable {
    public String defaultPaymentMethod;

    public static class NameValueStringPair implements Serializable {
        public String name;
        public String value;
    };

    public static class CreditCardPaymentMethod implements Serializable {
        public String nameOnCard;
        public String number;
        public String type;
        public String expireDate;

        /**
         * Returns the last four characters of number; a null number or one shorter than four gives
         * the empty string, whereas PaymentHistoryItem.getCreditCardNumber gives null.
         */
        public String getCreditCardNumberLast4Digits() {
            String ret = "";
            try {
                ret = number.substring(number.length() - 4,number.length());
            } catch (Exception e){}
            return ret;
        }
        /**
         * Returns number unchanged; a null number returns null, since the assignment replaces the
         * empty default.
         */
        public String getCreditCardNumber() {
            String ret = "";
            try {
                ret = number;
            } catch (Exception e){}
            return ret;
        }
    }

    public static class PaymentMethod implements Serializable {
        public String paymentMethodId;

        public String type;
        public String typeDisplayName;

        public String accountId;
        public String accountType;

        public CreditCardPaymentMethod creditCard;
    }


    public List<PaymentMethod> paymentMethods;

    public static class CurrencyCredit implements Serializable {
        public String currency;
        public float amount;
        public float sortValue;
        public String description;
        public String reason;
        public List<NameValueStringPair> metadata;
    }

    public List<CurrencyCredit> currencyCredits;
}
