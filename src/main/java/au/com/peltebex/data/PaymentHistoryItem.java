/*
 * Holds one payment history record: ids, method, timestamp, card number, amount, status, an
 * optional campaign and name/value metadata. getDisplayedStatus turns status and metadata into a
 * short label and caches it in a transient field, so it is built once per object.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentHistoryItem implements Serializable {
    public String invoiceId;
    public String referenceId;
    public String transactionId;
    public String transactionType;
    public String paymentMethodType;
    public long timestamp;
    public String creditCardNumber;
    public float amount;
    public String currency;
   public String status;

    public String productDescription;
    public String ppvAssetName;


    public class Campaign implements Serializable
    {
        public float originalAmount;
        public float discount;
        public String merchantCampaignId;
        public String couponSequenceNumber;
    }
    public Campaign campaign;

    public ArrayList<PaymentHistoryMetadata> metadata;

    private transient String displayedStatus = null;

    /**
     * Returns ppvAssetName as is, null included.
     */
    public String getItemTitle() {
        String ret = "";

        try {
            ret = ppvAssetName;
        }
        catch (Exception e) {}

        return ret;
    }

    /**
     * Returns the last four characters. A null number, or one shorter than four so that substring
     * gets a negative start, gives null. Example: "123456789" gives "6789".
     */
    public String getCreditCardNumber() {
        String ret = null;
        try {
            ret = creditCardNumber.substring(creditCardNumber.length() - 4,creditCardNumber.length());
        } catch (Exception e){}
        return ret;
    }

    /**
     * Returns "Refund" for refunded items, otherwise the product type and rendition,
     * for example "Purchased HD" or "Rented SD". The result is cached.
     * @return
     */
    public String getDisplayedStatus() {
        String ret = "";
        // This local shadows the status field, which is why the field is read as this.status.
        String status = "";
        String productType = "";

        if (displayedStatus != null)
            ret = displayedStatus;
        else if (this.status != null && this.status.toLowerCase().contains("refund")) {
            displayedStatus = "Refund";
            ret = displayedStatus;
        }
        else {
            if (metadata != null && !metadata.isEmpty()) {
                // PRODUCT_TYPE "Rental" in any case gives "Rented", and any other value gives
                // "Purchased"; RENDITION is upper-cased; the loop stops once both are set.
                for (PaymentHistoryMetadata metadataItem : metadata) {
                    if (metadataItem.getName().equalsIgnoreCase("PRODUCT_TYPE")) {
                        if (metadataItem.getValue().equalsIgnoreCase("Rental"))
                            productType = "Rented";
                        else
                            productType = "Purchased";
                    }
                    if (metadataItem.getName().equalsIgnoreCase("RENDITION")) {
                        status = metadataItem.getValue().toUpperCase();
                    }
                    if (!productType.isEmpty() && !status.isEmpty())
                     break;
                }
            }

            // Example: PRODUCT_TYPE rental and RENDITION hd give "Rented HD"; only RENDITION hd
            // gives "HD"; neither gives "", which is cached like any other result.
            if (productType.isEmpty() && status.isEmpty())
                displayedStatus = "";
            else {
                if (productType.isEmpty())
                    displayedStatus = status;
                else {
                        if (status.isEmpty())
                        displayedStatus = productType;
                    else
                            displayedStatus = String.format("%s %s", productType, status);
                }
            }
            ret = displayedStatus;
        }
        return ret;
    }
}
