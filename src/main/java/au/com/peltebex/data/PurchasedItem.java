/*
 * Holds one purchase record; the two getters turn a null asset id or name into the empty string,
 * so callers need no null check.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class PurchasedItem implements Serializable {
    public String uuid;
    public String status;
    public String merchantProductId;
    public String ppvAssetId;
    public String ppvAssetName;
    public String ppvPurchaseId;
    public long startTimestamp;
    public long endTimestamp;

    public String productId;
    public String pricingDetails;
    public String productDescription;
    public String paymentMethodType;

    public String getAssetId() {
        return ppvAssetId == null ? "" : ppvAssetId;
    }

    public String getAssetName() {
        return ppvAssetName == null ? "" : ppvAssetName;
    }
}
