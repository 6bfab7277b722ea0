/*
 * Acts as a base for programme items: it maps getId to programme_id and chooses image URLs from
 * three image sets. When isThanksThursdayItem is true, every image getter reads field_image_thanks
 * instead of the landscape or poster set. That check is computed once from the offers and cached
 * in a transient status field. Styled URLs are picked by DeviceUtil's phone check and screen
 * density, and any missing link in the image chain is caught and returns the empty string.
 */
package au.com.peltebex.data;

import au.com.peltebex.common.utils.DeviceUtil;

import java.util.List;

public class MovieItemSimple extends VideoItemSimple {
    public enum ThanksThursdayStatus {
        UNKNOWN, IS_THANKSITEM, NOT_THANKSITEM
    }

    private String programme_id;
    private EnThumbnail field_image_landscape;
    private EnThumbnail field_image_poster;
    private EnThumbnail field_image_thanks;

    public List<MovieItem.Offer> offers;

    /**
     * UNKNOWN means not yet computed; the field is transient, so Java serialization does not write
     * it. A null value also falls through to computation in isThanksThursdayItem.
     */
    private transient ThanksThursdayStatus thanksThursdayStatus = ThanksThursdayStatus.UNKNOWN;

    @Override
    public String getId() {
        return programme_id;
    }

    @Override
    public String getLandscapePosterUrl() {
        String ret = "";

        try {
            EnThumbnail resource;
            if(isThanksThursdayItem())
                resource = field_image_thanks;
            else
                resource = field_image_landscape;
            // pick image size by device type and screen density
            if(DeviceUtil.isPhone()) {
                // Phones with density 3.0 or more take large, from 2.0 up to 3.0 take big, and
                // lower take medium; for example 2.625 gives big. Other devices always take large.
                if(DeviceUtil.getScreenDensity() >= 3.0f)
                    ret = resource.en.get(0).style.programme_landscape_large;
                else if(DeviceUtil.getScreenDensity() >= 2.0f)
                    ret = resource.en.get(0).style.programme_landscape_big;
                else
                    ret = resource.en.get(0).style.programme_landscape_medium;
            } else
                ret = resource.en.get(0).style.programme_landscape_large;

        } catch (Exception e){}

        return ret;
    }

    @Override
    public String getPortraitPosterUrl() {
        String ret = "";
        try {
            EnThumbnail resource;
            if(isThanksThursdayItem())
                resource = field_image_thanks;
            else
                resource = field_image_poster;
            // pick image size by device type and screen density
            if(DeviceUtil.isPhone()) {
                // Uses the same density steps as the landscape getter, but non-phone devices take
                // the intermediate portrait size rather than large.
                if(DeviceUtil.getScreenDensity() >= 3.0f)
                    ret = resource.en.get(0).style.programme_portrait_large;
                else if(DeviceUtil.getScreenDensity() >= 2.0f)
                    ret = resource.en.get(0).style.programme_portrait_big;
                else
                    ret = resource.en.get(0).style.programme_portrait_medium;
            } else
                ret = resource.en.get(0).style.programme_portrait_intermediate;

        } catch (Exception e){}

        return ret;
    }


    // hero image is the same as the landscape image
    @Override
    public String getHeroImageUrl() {
        return getLandscapePosterUrl();
    }

    /**
     * Returns the unstyled url of the first en entry, from the thanks image or the poster image;
     * the landscape variant below differs only in its fallback set.
     */
    public String getOriginalPortraitPosterUrl() {
        String ret = "";

        try {
            if(isThanksThursdayItem())
                ret = field_image_thanks.en.get(0).url;
            else
                ret = field_image_poster.en.get(0).url;
        } catch (Exception e){}

        return ret;
    }

    public String getOriginalLandscapePosterUrl() {
        String ret = "";

        try {
            if(isThanksThursdayItem())
                ret = field_image_thanks.en.get(0).url;
            else
                ret = field_image_landscape.en.get(0).url;
        } catch (Exception e){}

        return ret;
    }

    /**
     * The first call decides and stores the answer, so later changes to offers or
     * field_image_thanks do not alter it. An item counts only when it has a thanks image and some
     * offer type contains "thanks_thursday" in any case, for example "PROMO_THANKS_THURSDAY".
     */
    public boolean isThanksThursdayItem() {
        if (thanksThursdayStatus == ThanksThursdayStatus.IS_THANKSITEM)
            return true;
        if (thanksThursdayStatus == ThanksThursdayStatus.NOT_THANKSITEM)
            return false;

        // get and calculate for first time
        if (field_image_thanks == null){
            thanksThursdayStatus = ThanksThursdayStatus.NOT_THANKSITEM;
            return false;
        }

        if (offers == null || offers.size() == 0) {
            thanksThursdayStatus = ThanksThursdayStatus.NOT_THANKSITEM;
            return false;
        }

        for(MovieItem.Offer oneOffer : offers)
        {
            if (oneOffer.offer_types == null || oneOffer.offer_types.isEmpty())
                continue;

            for (String oneOfferType : oneOffer.offer_types) {

                if (oneOfferType.toLowerCase().contains("thanks_thursday")) {
                    thanksThursdayStatus = ThanksThursdayStatus.IS_THANKSITEM;
                    return true;
                }
            }
        }

        thanksThursdayStatus = ThanksThursdayStatus.NOT_THANKSITEM;
        return false;
    }
}
