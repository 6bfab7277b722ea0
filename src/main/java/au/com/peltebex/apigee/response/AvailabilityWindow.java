/*
 * Serializable window with a start and an end, bound from hyphenated JSON keys through
 * SerializedName.
 */
package au.com.peltebex.apigee.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailabilityWindow implements Serializable {
    private static final long serialVersionUID = -2961946902845319276L;
    /**
     * ValidatedOffer.isOfferAvailable parses both strings with the pattern yyyy-MM-dd'T'HH:mm:ss
     * and skips any window it cannot parse.
     */
    @SerializedName("availability-window-start")
    public String availabilityWindowStart;
    @SerializedName("availability-window-end")
    public String availabilityWindowEnd;
}
