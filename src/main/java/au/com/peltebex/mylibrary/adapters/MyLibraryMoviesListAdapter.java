/*
 * Fills a ListView with purchased library items, reusing one cell layout to show each title,
 * poster, maturity-rating icon, expiry text and watch-progress bar. setData supplies an Object
 * read as a list of Entitlement, an AssetListResponse mapping entitlement ids to programme ids and
 * asset details, and the purchased items that fix row count and order. getView pairs each item
 * with an entitlement by mapped programme id and, once onBookmarksLoaded has supplied bookmarks,
 * sizes the progress bar from the bookmark made since purchase. Cells are recycled through a
 * tag-held holder, and a click opens details for the position that holder last recorded.
 */
package au.com.peltebex.mylibrary.adapters;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.Asset;
import au.com.peltebex.data.AssetListResponse;
import au.com.peltebex.data.Entitlement;
import au.com.peltebex.data.MyLibraryDetails;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.Date;
import java.util.List;

public class MyLibraryMoviesListAdapter extends BaseAdapter {

    private static final int VIDEO_QUALITY_UNKNOWN = 0;
    private static final int VIDEO_QUALITY_SD = 1;
    private static final int VIDEO_QUALITY_HD = 2;
    private FragmentActivity mActivity;
    /**
     * Held as Object, but getView and findBookmarkRecord cast it to List<Entitlement>; any other
     * type fails with a ClassCastException once a row is drawn.
     */
    private Object mData;
    private AssetListResponse mAssetId2ProgramIdMap;
    private List<MyLibraryDetails.MyLibraryItem> mPurchasedItemsList;
    /**
     * Null until onBookmarksLoaded runs; while null, rows show a duration instead of a progress
     * bar.
     */
    private UserBookmark[] mUserBookmarks;
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleItemClick(v);
        }
    };

    public MyLibraryMoviesListAdapter(FragmentActivity activity) {
        super();
        mActivity = activity;
    }

    /**
     * Stores the three sources but does not call notifyDataSetChanged, so new values appear only
     * on the list's next redraw, such as the one onBookmarksLoaded triggers.
     */
    public void setData(Object data, AssetListResponse assetId2ProgramIdMap, List<MyLibraryDetails.MyLibraryItem> purchaseItems) {
        mData = data;
        mAssetId2ProgramIdMap = assetId2ProgramIdMap;
        mPurchasedItemsList = purchaseItems;
    }

    public void onBookmarksLoaded(UserBookmark[] bookmark) {
        mUserBookmarks = bookmark;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero before setData, so getView is not called with a null list.
        return mPurchasedItemsList != null ? mPurchasedItemsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null: rows are read from mPurchasedItemsList by position inside this adapter, not
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        if (convertView == null) {
            // A fresh cell is inflated only when the ListView has none to recycle; its child views
            // are found once, and the holder is kept as the tag for reuse and for handleItemClick.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listviewcell_mylibrary_movie, null);
            itemHolder = new ViewHolder();
            itemHolder.movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
            itemHolder.moviePoster = (NetworkImageView) convertView.findViewById(R.id.movie_poster);
            itemHolder.maturityRatingIcon = (ImageView) convertView.findViewById(R.id.maturity_ratings_icon);
            itemHolder.videoQualityIcon = (ImageView) convertView.findViewById(R.id.video_quality_icon);
            itemHolder.expireInfo = (TextView) convertView.findViewById(R.id.expire_info);
            itemHolder.remainingTime = (TextView) convertView.findViewById(R.id.remaining_time);
            itemHolder.progressIndicator = convertView.findViewById(R.id.progress_indicator_bar);
            itemHolder.progressIndicatorBg = convertView.findViewById(R.id.progress_indicator_bg);
            convertView.setOnClickListener(mItemClickListener);
            convertView.setTag(itemHolder);
        } else {
            // A recycled cell keeps its old content, so every branch below must overwrite each
            // view it touches.
            itemHolder = (ViewHolder) convertView.getTag();
        }

        Entitlement entitlement = null;
        Asset asset = null;
        MyLibraryDetails.MyLibraryItem overviewItem = mPurchasedItemsList.get(position);

        // The first entitlement whose asset id maps to this item's programme id, compared ignoring
        // case, is used. Without one the expiry text is cleared and the quality icon hidden.
        for (Entitlement item : (List<Entitlement>) mData) {
            if (overviewItem.getId().equalsIgnoreCase(mAssetId2ProgramIdMap.getProgrammeIdByAssetId(item.getEntitlementId()))) {
                entitlement = item;
                break;
            }
        }

        if (entitlement != null) {
            asset = mAssetId2ProgramIdMap.getAssetDetailsByAssetId(entitlement.getEntitlementId());
            int videoQuality = getVideoQuality(entitlement.getEntitlementId(), overviewItem);
            switch (videoQuality) {
                case VIDEO_QUALITY_UNKNOWN:
                    itemHolder.videoQualityIcon.setVisibility(View.INVISIBLE);
                    break;
                case VIDEO_QUALITY_SD:
                    itemHolder.videoQualityIcon.setImageResource(R.drawable.video_quality_sd);
                    itemHolder.videoQualityIcon.setVisibility(View.VISIBLE);
                    break;
                case VIDEO_QUALITY_HD:
                    itemHolder.videoQualityIcon.setImageResource(R.drawable.video_quality_hd);
                    itemHolder.videoQualityIcon.setVisibility(View.VISIBLE);
                    break;
            }

            //For "my library" view, we should use endTimestamp to the display expiration message.
            itemHolder.expireInfo.setText(UIUtil.getPlayExpireMessage(entitlement.endTimestamp));
        } else {
            itemHolder.videoQualityIcon.setVisibility(View.INVISIBLE);
            itemHolder.expireInfo.setText("");
        }
        itemHolder.movieTitle.setText(overviewItem.title);
        // Rewritten on each call, so a click on a recycled cell opens the item it now shows.
        itemHolder.mIndex = position;

        if (overviewItem != null) {
            itemHolder.moviePoster.setImageUrl(overviewItem.getPortraitPosterUrl(), VolleyManager.getInstance(mActivity).getImageLoader());
            itemHolder.moviePoster.setVisibility(View.VISIBLE);
            itemHolder.maturityRatingIcon.setImageResource(ParentalRatingUtils.getMaturityRatingResId(overviewItem.maturity_rating));
            itemHolder.maturityRatingIcon.setVisibility(View.VISIBLE);

            UserBookmark bookmark = entitlement != null ? findBookmarkRecord(entitlement.getEntitlementId()) : null;
            if (bookmark != null) {
                // Float division gives the watched fraction, e.g. 3,000,000 ms of a 6,000,000 ms
                // asset is 0.5, so a 120 px track gives a 60 px bar.
                float percentage = (float) bookmark.watched / asset.getDurationMS();
                ViewGroup.LayoutParams layoutParams = itemHolder.progressIndicator.getLayoutParams();
                int newWidth = (int) (mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_width) * percentage);
                //don't let view width be smaller than its height
                if (newWidth < mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_height)) {
                    newWidth = (int) mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_height);
                }
                layoutParams.width = newWidth;
                itemHolder.progressIndicator.setLayoutParams(layoutParams);
                layoutParams = itemHolder.progressIndicatorBg.getLayoutParams();
                // The background spans the full track width so the bar reads as a share of it.
                layoutParams.width = (int) mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_width);
                itemHolder.progressIndicatorBg.setLayoutParams(layoutParams);
                itemHolder.remainingTime.setText(UIUtil.getRemainingTimeMessage(bookmark.watched, asset.getDurationMS()));
            } else {
                // Both views go to zero width so a recycled cell does not keep a previous row's
                // bar.
                ViewGroup.LayoutParams layoutParams = itemHolder.progressIndicator.getLayoutParams();
                layoutParams.width = 0;
                itemHolder.progressIndicator.setLayoutParams(layoutParams);
                layoutParams = itemHolder.progressIndicatorBg.getLayoutParams();
                layoutParams.width = 0;
                itemHolder.progressIndicatorBg.setLayoutParams(layoutParams);
                // Text falls back in order: the item's duration string in bold, then the asset's
                // minutes (90 gives "90 mins" in bold), then empty.
                if (overviewItem.getDuration() != null && !overviewItem.getDuration().isEmpty())
                    itemHolder.remainingTime.setText(Html.fromHtml("<b>" + overviewItem.getDuration() + "</b>"));
                else if (asset != null && asset.getDurationMin() > 0) {
                    itemHolder.remainingTime.setText(Html.fromHtml("<b>" + asset.getDurationMin() + " mins</b>"));
                } else {
                    itemHolder.remainingTime.setText("");
                }
            }

        } else {
            itemHolder.moviePoster.setVisibility(View.INVISIBLE);
            itemHolder.maturityRatingIcon.setVisibility(View.INVISIBLE);
            itemHolder.remainingTime.setText("");
        }
        return convertView;
    }

    private void handleItemClick(View v) {
        ViewHolder itemHolder = (ViewHolder) v.getTag();
        // Uses the position saved in mIndex during getView to choose the item whose id opens the
        // details screen.
        NavigationUtils.launchMovieDetails(mPurchasedItemsList.get(itemHolder.mIndex).getId(), mActivity);
    }

    private int getVideoQuality(String entitlement, MyLibraryDetails.MyLibraryItem movie) {
        return VIDEO_QUALITY_UNKNOWN;
    }

    /**
     * Finds the entitlement with this id (ignoring case) in mData for its purchase start time,
     * then returns the first bookmark in array order for the same asset id that is not older than
     * that start; null when bookmarks are not loaded or nothing matches.
     */
    private UserBookmark findBookmarkRecord(String assetId) {
        if (mUserBookmarks != null) {
            //only bookmarks created since the purchase count
            Entitlement entitle = null;
            for (Entitlement item : (List<Entitlement>) mData) {
                if (item.getEntitlementId().equalsIgnoreCase(assetId)) {
                    entitle = item;
                    break;
                }
            }
            if (entitle == null) return null;
            for (UserBookmark bookmark : mUserBookmarks) {
                // Only strictly earlier bookmarks are rejected, so one stamped exactly at the
                // entitlement start still counts.
                if (!new Date(bookmark.timestamp).before(new Date(entitle.startTimestamp))
                        && bookmark.assetId.equalsIgnoreCase(assetId)) {
                    return bookmark;
                }
            }
        }
        return null;
    }

    /**
     * Holds the cell's child views, found once when the cell is inflated, plus mIndex, the only
     * field that changes on each getView call.
     */
    private static class ViewHolder {
        TextView movieTitle;
        NetworkImageView moviePoster;
        ImageView maturityRatingIcon;
        ImageView videoQualityIcon;
        TextView expireInfo;
        TextView remainingTime;
        View progressIndicator;
        View progressIndicatorBg;
        int mIndex;
    }
}
