package au.com.peltebex.data;

import java.io.Serializable;

/**
 * A name/value pair of a payment history item, e.g. PRODUCT_TYPE, RENDITION or VOUCHER_USAGE.
 */
public class PaymentHistoryMetadata implements Serializable {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
