/*
 * Tile for an ExtraAssetItem that fills in the two hooks its video-tile base calls. It sets the
 * title text, and it loads the poster from the item's image URL through the ImageLoader obtained
 * from VolleyManager.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.peltebex.common.view.AbstractBPMVideoTile;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.network.VolleyManager;

/**
 * A tile view item for Extra content
 */
public class ExtraTile extends AbstractBPMVideoTile<ExtraAssetItem> {

    public ExtraTile(Context context) {
        super(context);
    }

    public ExtraTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setTitle(ExtraAssetItem extraAssetItem, TextView titleText) {
        titleText.setText(extraAssetItem.getTitle());
    }

    @Override
    protected void setPoster(ExtraAssetItem extraAssetItem, boolean isPortrait, BPMImageView mPosterImage) {
        mPosterImage.setImageUrl(extraAssetItem.getImageUrl(), VolleyManager.getInstance(getContext())
                .getImageLoader());
    }
}
