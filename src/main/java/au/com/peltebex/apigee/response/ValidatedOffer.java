/*
 * Checks Consume entries for trailer type and for a currently open availability window, and copies
 * a Consume into an offer snapshot. Snapshots come only from newInstanceWithAsset, have no
 * setters, and hold no null field.
 */
package au.com.peltebex.apigee.response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple wrapper class for offerId, assetId, signature and type
 */
public class ValidatedOffer {

    private static final String TYPE_TRAILER = "trailer";
    /**
     * No time zone is set, so parsed times are read in the JVM's default zone.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private String offerId;
    private String assetId;
    private String signature;
    private String type;

    public static boolean isTrailer(Consume consume) {
        // equalsIgnoreCase returns false for null, so a null renditionType is not a trailer, while
        // "Trailer" matches.
        return TYPE_TRAILER.equalsIgnoreCase(consume.renditionType);
    }

    public static boolean isOfferAvailable(Consume consume) {
        boolean offerAvailable = false;
        if (consume.availability_window != null && consume.availability_window.length > 0) {
            // Stops at the first window where now lies strictly inside the range: with a start of
            // 10:00 and an end of 12:00, 11:00 gives true, but exactly 10:00 or 12:00 does not.
            for (int i = 0, N = consume.availability_window.length; i < N; i++) {
                AvailabilityWindow availabilityWindow = consume.availability_window[i];
                // A window whose text does not match the pattern is skipped, and the next one is
                // tried.
                try {
                    Date startAvailWindow = TIME_FORMAT.parse(availabilityWindow.availabilityWindowStart);
                    Date endAvailWindow = TIME_FORMAT.parse(availabilityWindow.availabilityWindowEnd);
                    long now = System.currentTimeMillis();
                    if (startAvailWindow.getTime() < now && now < endAvailWindow.getTime()) {
                        offerAvailable = true;
                        break;
                    }
                } catch (ParseException e) {
                    // ignore that
                }
            }
        }
        return offerAvailable;
    }

    /**
     * Creates a ValidatedOffer from a consume entry, with an empty signature.
     */
    public static ValidatedOffer newInstanceWithAsset(Consume consume) {
        ValidatedOffer validatedOffer = new ValidatedOffer();
        // Null assetId, offerId and renditionType each become "", so the getters never return
        // null.
        validatedOffer.assetId = consume.assetId == null ? "" : consume.assetId;
        validatedOffer.offerId = consume.offerId == null ? "" : consume.offerId;
        validatedOffer.type = consume.renditionType == null ? "" : consume.renditionType;
        validatedOffer.signature = "";
        return validatedOffer;
    }

    /**
     * Private, so newInstanceWithAsset is the only way to create an instance.
     */
    private ValidatedOffer() {
    }

    public String getOfferId() {
        return offerId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getSignature() {
        return signature;
    }

    public String getType() {
        return type;
    }

}
