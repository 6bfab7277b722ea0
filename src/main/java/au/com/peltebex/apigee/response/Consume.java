/*
 * Serializable playback entry that links an offer, a product and an asset to a rendition, with
 * restriction flags and the windows in which it applies.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class Consume implements Serializable {
    private static final long serialVersionUID = -6681063548364083521L;
    public String offerId;
    public String productId;
    public String assetId;
    public boolean restrictedPlayback;
    public String embedCode;
    public String restrictedReason;
    /**
     * ValidatedOffer.isOfferAvailable treats a null or empty array as not available.
     */
    public AvailabilityWindow[] availability_window;
    public boolean restrictedChromecasting;
    public String assetName;
    public String renditionName;
    public String renditionType;
}
