/*
 * Carries a video title plus an in-memory wishlist state; the id and image URL accessors return
 * null at this level.
 */
package au.com.peltebex.data;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class VideoItemSimple implements Serializable {

    public enum WISHLIST_STATE {
        STATE_UNKNOWN,
        IN_WISHLIST,
        NOT_WISHLISTED,
    }

    /**
     * Transient, so Java serialization skips it; since field initializers of a Serializable class
     * do not run on deserialization, a copy read back holds null here rather than STATE_UNKNOWN.
     */
    private transient WISHLIST_STATE wishlist_state = WISHLIST_STATE.STATE_UNKNOWN;

    public String title;

    @Nullable
    public String getId() { return null; }

    @Nullable
    public String getLandscapePosterUrl() {
        return null;
    }

    @Nullable
    public String getPortraitPosterUrl() {
        return null;
    }

    @Nullable
    public String getHeroImageUrl() {
        return null;
    }

    public WISHLIST_STATE getWishlistState() {
        return wishlist_state;
    }

    public void setWishlistState(WISHLIST_STATE newState) {
        wishlist_state = newState;
    }
}
