/*
 * Holds one entitlement's active flag, ids, description, and start and end timestamps.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class Entitlement implements Serializable {
	public boolean active;
	public String uuid;
    public String description;
	public long startTimestamp;
	public long endTimestamp;
    public String entitlementId;

    /**
     * Never returns null: a missing id becomes an empty string.
     */
    public String getEntitlementId() {
        return this.entitlementId == null? "":this.entitlementId;
    }
}
