/*
 * Supplies per-type tile layout for the wishlist grid. MOVIE uses portrait images and tall tiles,
 * and TVSHOW uses video tile images and wide tiles. Each type puts fewer tiles per row on phones
 * than on other devices.
 */
package au.com.peltebex.wishlist.page.listing;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.DeviceUtil;

public enum WishlistAdapterConfig
{

    MOVIE
    {
        @Override
        public String getImageUrl(ApigeeAsset asset)
        {
            return ApigeeUtils.getPortraitImageUrl(asset);
        }

        @Override
        public int getTilesPerRow()
        {
            return DeviceUtil.isPhone() ?
                    3 :
                    7;
        }

        @Override
        public int getPosterAspectHeight(int posterWidth)
        {
            // Multiplying before dividing keeps precision in integer arithmetic: a tile 180 px
            // wide gives 180*13/9 = 260 px, and a tile 100 px wide gives 1300/9, truncated to 144.
            return posterWidth * 13 / 9;
        }
    },
    TVSHOW
    {
        @Override
        public String getImageUrl(ApigeeAsset asset)
        {
            return ApigeeUtils.getBPMVideoTileImageUrl(asset);
        }

        @Override
        public int getTilesPerRow()
        {
            return DeviceUtil.isPhone() ?
                    2 :
                    4;
        }

        @Override
        public int getPosterAspectHeight(int posterWidth)
        {
            // A tile 320 px wide gives 320*9/16 = 180 px, a 16:9 frame.
            return posterWidth * 9 / 16;
        }
    };

    public static WishlistAdapterConfig from(boolean isMovie)
    {
        // true selects MOVIE and false selects TVSHOW.
        return isMovie ?
                MOVIE :
                TVSHOW;
    }

    public abstract String getImageUrl(ApigeeAsset asset);

    public abstract int getTilesPerRow();

    public abstract int getPosterAspectHeight(int posterWidth);
}
