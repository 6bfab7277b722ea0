/*
 * Holds a user's voucher list and named balances as parsed from a response. The credit getters
 * scan remainingCents for a named entry, matching case-insensitively and taking the first, and
 * return zero when the list, a name or the entry is missing. Each voucher reports its kind from
 * its tier string.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

/**
 * User credits & transaction data
 */
public class VouchersCreditAndHistoryResponse implements Serializable {

    public static class NameBalancePair implements Serializable {
        public String name;         // e.g. "thanks" vs "default"
        public long balance;
    }

    public static class Voucher implements Serializable {
        public String uuid;
        public String status;
        public String codeId;
        public String codeType;
        public String tier;         // e.g. "default" vs "thanks"
        public String promotionId;
        public String endUserId;
        public String code;         // voucher number.
        public long registeredTime;
        public long expiresTime;
        public long totalAmount;
        public long remainingAmount;

        // true == a cent amount.
        // false == a number of units.
        public boolean amountIsCents;

        /**
         * True only for tier "default" in any letter case; a null tier throws inside the try and
         * gives false, and isThanksVoucher works the same way for "thanks".
         */
        public boolean isCreditVoucher() {
            boolean res = false;
            try {
                res = tier.equalsIgnoreCase("default");
            } catch (Exception ex) {}
            return res;
        }

        public boolean isThanksVoucher() {
            boolean res = false;
            try {
                res = tier.equalsIgnoreCase("thanks");
            } catch (Exception ex) {}
            return res;
        }
    }

    public List<NameBalancePair> remainingCents;
    public List<NameBalancePair> remainingUnits;
    public List<Voucher>         vouchers;


    /**
     * With remainingCents [{"thanks", 500}, {"default", 1250}] this returns 1250 and
     * getThanksCredit returns 500; remainingUnits is not read by either.
     */
    public long getDefaultCredit() {
        long reward = 0;
        try {
            for (NameBalancePair pair : remainingCents) {
                if (pair.name.equalsIgnoreCase("default")) {
                    reward = pair.balance;
                    break;
                }
            }
        } catch (Exception ex) {
            // In case of any missing field.
        }
        return reward;
    }

    public long getThanksCredit() {
        long thanks = 0;
        try {
            for (NameBalancePair pair : remainingCents) {
                if (pair.name.equalsIgnoreCase("thanks")) {
                    thanks = pair.balance;
                    break;
                }
            }
        } catch (Exception ex) {
            // In case of any missing field.
        }
        return thanks;
    }
}
