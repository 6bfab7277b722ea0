/*
 * Serializable purchase options: an Entry of account checks and a map from keys to Button arrays.
 * Each button carries its labels, price, voucher and expiry details, and the Consume entries it
 * leads to. The nested Consume is a separate class from the top-level Consume, and it chooses
 * which identifier to use for playback.
 */
package au.com.peltebex.apigee.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PurchaseOptions implements Serializable {
    private static final long serialVersionUID = 545183536770525645L;
    public Entry entry;
    public Map<String, Button[]> buttons;

    public static class Button implements Serializable {
        private static final long serialVersionUID = -4745003443689527099L;
        public String type;
        public String labelText;
        public String labelDescription;
        public float price;
        public boolean hasEnoughVoucherCredit;
        public String transactionInfo;
        public String viewPeriodInfo;
        public String expiryDate;
        public Consume[] consume;
    }

    public static class Consume implements Serializable {
        private static final long serialVersionUID = -8134732504300710500L;
        public String renditionType;
        public String offerId;
        public String productId;
        public String assetId;
        public String assetName;
        public String signature;
        /**
         * Package-private, so code outside this package reads these two only through the getters
         * below; Gson still binds them by reflection.
         */
        String entitlementId;
        String embedCode;

        /**
         * Returns the entitlementId if it is set, otherwise the embedCode.
         */
        public String getRelevantEmbedCode() {
            // TextUtils.isEmpty treats null and "" alike, so an entitlementId of "" falls back to
            // embedCode, and embedCode is returned even when it is null.
            return TextUtils.isEmpty(entitlementId) ? embedCode : entitlementId;
        }

        public String getEmbedCode() {
            return embedCode;
        }

        public String getEntitlementId() {
            return entitlementId;
        }
    }

    public static class Entry implements Serializable {
        private static final long serialVersionUID = 4749803530559659349L;
        public boolean isAgeCheckPassed;
        public boolean hasDefaultPaymentMethod;
        public boolean hasPaymentMethod;
        public boolean hasPinBeenSet;
        public boolean needTCToBeAccepted;
    }
}
