/*
 * A grid tile that shows one search result. It sets the title text from the item and loads the
 * poster URL through the shared Volley image loader; layout and orientation handling come from the
 * base tile class.
 */
package au.com.peltebex.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.peltebex.common.view.AbstractBPMVideoTile;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.network.VolleyManager;

public class SearchVideoTile extends AbstractBPMVideoTile<SearchResultListItem> {

    public SearchVideoTile(Context context) {
        super(context);
    }

    public SearchVideoTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoTile(Context context, boolean portraitPoster) {
        // The portraitPoster flag is handed to the base tile, which decides the poster shape.
        super(context, portraitPoster);
    }

    @Override
    protected void setTitle(SearchResultListItem searchResultListItem, TextView titleText) {
        titleText.setText(searchResultListItem.getTitle());
    }

    @Override
    protected void setPoster(SearchResultListItem searchResultListItem, boolean isPortrait, BPMImageView mPosterImage) {
        // The poster is fetched asynchronously through the app-wide Volley ImageLoader rather than
        // being decoded on this thread.
        mPosterImage.setImageUrl(searchResultListItem.getPosterUrl(),
                VolleyManager.getInstance(getContext()).getImageLoader());
    }
}
