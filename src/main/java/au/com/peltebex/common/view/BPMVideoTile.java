/*
 * Fills a video tile from an ApigeeAsset. The title text comes from the asset, and the poster
 * loads over the network through the image loader from VolleyManager.getInstance. The tile picks
 * the portrait image URL or the tile image URL by its orientation.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.network.VolleyManager;

public class BPMVideoTile extends AbstractBPMVideoTile<ApigeeAsset> {

    public BPMVideoTile(Context context) {
        super(context);
    }

    public BPMVideoTile(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public BPMVideoTile(Context context, boolean portraitPoster) {
        super(context, portraitPoster);
    }

    @Override
    protected void setTitle(ApigeeAsset data, TextView titleText) {
        titleText.setText(ApigeeUtils.getAssetTitle(data));
    }

    @Override
    protected void setPoster(ApigeeAsset data, boolean portraitPoster, BPMImageView mPosterImage) {
        // Both choices use the same loader, so only the URL source differs between portrait and tv
        // tiles.
        if (portraitPoster) {
            mPosterImage.setImageUrl(ApigeeUtils.getPortraitImageUrl(data),
                    VolleyManager.getInstance(getContext()).getImageLoader());
        } else {
            mPosterImage.setImageUrl(ApigeeUtils.getBPMVideoTileImageUrl(data),
                    VolleyManager.getInstance(getContext()).getImageLoader());
        }
    }
}
