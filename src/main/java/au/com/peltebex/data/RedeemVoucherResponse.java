/*
 * Plain fields for a voucher redemption result, with no logic: status, ids, code details, long
 * amounts and times, and the amountIsCents flag.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class RedeemVoucherResponse implements Serializable {
    public String status;
    public String uuid;
    public String endUserId;
    public long expiresTime;
    public String code;
    public long remainingAmount;
    public long registeredTime;
    public String codeType;
    public String promotionId;
    public long totalAmount;
    public String codeId;

    public boolean amountIsCents;
}
