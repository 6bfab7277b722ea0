/*
 * Serializable wrapper whose content field holds the PurchaseOptions payload.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class PurchaseOptionsResponse implements Serializable {
    public PurchaseOptions content;
}
