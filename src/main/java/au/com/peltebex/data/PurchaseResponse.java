/*
 * Holds a purchase result; ppvAssetName packs several parts separated by "|", which the two
 * getters split apart.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class PurchaseResponse implements Serializable {
    public String uuid;
    public String status;
    public String merchantProductId;
    public String ppvAssetId;
    public String ppvAssetName; // program id | ... | title
    public String ppvPurchaseId;
    public long startTimestamp;
    public long endTimestamp;

    public String productId;
    public String pricingDetails;
    public String productDescription;
    public String paymentMethodType;

    public String firstBillingCurrency;
    public float firstBillAmount;


    /**
     * split takes a regex, so the bar is escaped. Parts are not trimmed: "P1|x|Title" gives
     * "Title" and "P1 | x | Title" gives " Title"; fewer than three parts or a null name give
     * null.
     */
    public String getProgramTitle() {
        String ret = null;
        try {
            ret = ppvAssetName.split("\\|")[2];
        } catch (Exception e){}
        return ret;
    }

    public String getProgramId() {
        String ret = null;
        try {
            ret = ppvAssetName.split("\\|")[0];
        } catch (Exception e){}
        return ret;
    }
}
