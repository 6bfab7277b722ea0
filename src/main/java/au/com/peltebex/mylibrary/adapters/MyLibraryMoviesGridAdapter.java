/*
 * Binds purchased library items to RecyclerView grid cells, showing each title, poster,
 * maturity-rating icon, expiry text and watch-progress bar. setData supplies three sources that
 * must describe the same purchases: an Object read as a list of Entitlement, an AssetListResponse
 * mapping entitlement ids to programme ids and asset details, and the purchased items, which fix
 * row count and order. For each bound row the matching entitlement is found by comparing its
 * mapped programme id to the item id, and a bookmark from onBookmarksLoaded then sizes the
 * progress bar. Tapping a cell reads the position stored in its holder and opens that item's movie
 * details.
 */
package au.com.peltebex.mylibrary.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MyLibraryMoviesGridAdapter extends RecyclerView.Adapter<MyLibraryMoviesGridAdapter.ViewHolder> {
    private FragmentActivity mActivity;
    /**
     * Held as Object, but every read casts it to List<Entitlement>; anything else passed to
     * setData fails with a ClassCastException as soon as a row binds.
     */
    private Object mData;
    /**
     * Serves two lookups keyed by entitlement id: the programme id used to pair entitlements with
     * items, and the asset details that supply durations.
     */
    private AssetListResponse mAssetId2ProgramIdMap;
    /**
     * Defines the row count and order: grid position n always shows element n of this list.
     */
    private List<MyLibraryDetails.MyLibraryItem> mPurchasedItemsList; // Purchased items

    private static final int VIDEO_QUALITY_UNKNOWN = 0;
    private static final int VIDEO_QUALITY_SD = 1;
    private static final int VIDEO_QUALITY_HD = 2;

    /**
     * Null until onBookmarksLoaded runs; while null, findBookmarkRecord returns null and every row
     * shows a duration instead of a progress bar.
     */
    private UserBookmark[] mUserBookmarks;

    private View.OnClickListener mItemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleItemClick(v);
        }
    };

    public MyLibraryMoviesGridAdapter(FragmentActivity activity){
        super();
        mActivity=activity;
    }



    /**
     * Replaces all three sources together and refreshes every cell, so a caller cannot leave the
     * grid showing a mix of old and new data.
     */
    public void setData(Object data, AssetListResponse assetId2ProgramIdMap, List<MyLibraryDetails.MyLibraryItem> purchesedToverviewItems){
        mData=data;
        mAssetId2ProgramIdMap=assetId2ProgramIdMap;
        mPurchasedItemsList=purchesedToverviewItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false so the RecyclerView does the attaching;
        // one shared listener serves every cell, and the holder is stored as the tag so
        // handleItemClick can recover the row from the clicked view.
        View view= LayoutInflater.from(mActivity).inflate(R.layout.listviewcell_mylibrary_movie, parent, false);
        view.setOnClickListener(mItemClickListener);
        ViewHolder holder= ViewHolder.newInstance(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder itemHolder= holder;
        Entitlement entitlement=null;
        Asset asset=null;
        MyLibraryDetails.MyLibraryItem overviewItem= mPurchasedItemsList.get(position);

        // Linear scan on every bind: the first entitlement whose mapped programme id equals the
        // item id, ignoring case, is used and any later duplicates are skipped.
        for (Entitlement item : (List<Entitlement>) mData) {
            if (overviewItem.getId().equalsIgnoreCase(mAssetId2ProgramIdMap.getProgrammeIdByAssetId(item.getEntitlementId()))){
                entitlement=item;
                break;
            }
        }

        if(entitlement!=null){
            asset= mAssetId2ProgramIdMap.getAssetDetailsByAssetId(entitlement.getEntitlementId());
            int videoQuality = getVideoQuality(entitlement.getEntitlementId(), overviewItem);
            switch(videoQuality){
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
        }
        else{
            itemHolder.videoQualityIcon.setVisibility(View.INVISIBLE);
            itemHolder.expireInfo.setText("");
        }
        itemHolder.movieTitle.setText(overviewItem.title);
        // Rewritten on each bind, so a click on a recycled view opens the item it currently shows
        // rather than the one it was created for.
        itemHolder.mIndex=position;

        if (overviewItem != null) {
            itemHolder.moviePoster.setImageUrl(overviewItem.getPortraitPosterUrl(), VolleyManager.getInstance(mActivity).getImageLoader());
            itemHolder.moviePoster.setVisibility(View.VISIBLE);
            itemHolder.maturityRatingIcon.setImageResource(ParentalRatingUtils.getMaturityRatingResId(overviewItem.maturity_rating));
            itemHolder.maturityRatingIcon.setVisibility(View.VISIBLE);

            // A bookmark is only looked up when an entitlement matched; otherwise the row falls
            // through to the plain-duration branch.
            UserBookmark bookmark=entitlement!=null ? findBookmarkRecord(entitlement.getEntitlementId()) : null;
            if(bookmark!=null){
                // Float division gives the watched fraction, e.g. 1,800,000 ms watched of a
                // 7,200,000 ms asset is 0.25, so a 100 px track yields a 25 px bar.
                float percentage=(float)bookmark.watched/asset.getDurationMS();
                ViewGroup.LayoutParams layoutParams=itemHolder.progressIndicator.getLayoutParams();
                int newWidth=(int) (mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_width)*percentage);
                //don't let view width be smaller than its height
                if(newWidth < mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_height)){
                    newWidth= (int) mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_height);
                }
                layoutParams.width=newWidth;
                itemHolder.progressIndicator.setLayoutParams(layoutParams);
                // The background track is set to the full track width, so the bar's width reads as
                // a share of it.
                layoutParams=itemHolder.progressIndicatorBg.getLayoutParams();
                layoutParams.width= (int) mActivity.getResources().getDimension(R.dimen.my_library_movies_progress_indicator_width);
                itemHolder.progressIndicatorBg.setLayoutParams(layoutParams);

                itemHolder.remainingTime.setText(UIUtil.getRemainingTimeMessage(bookmark.watched,asset.getDurationMS()));
            }
            else{
                // Both views are collapsed to zero width so a recycled cell does not keep a
                // previous row's bar.
                ViewGroup.LayoutParams layoutParams=itemHolder.progressIndicator.getLayoutParams();
                layoutParams.width=0;
                itemHolder.progressIndicator.setLayoutParams(layoutParams);
                layoutParams=itemHolder.progressIndicatorBg.getLayoutParams();
                layoutParams.width= 0;
                itemHolder.progressIndicatorBg.setLayoutParams(layoutParams);
                // Text falls back in order: the item's own duration string in bold, then the
                // asset's minutes (95 gives "95 mins" in bold), then empty.
                if((overviewItem.getDuration() != null && !overviewItem.getDuration().isEmpty()))
                    itemHolder.remainingTime.setText(Html.fromHtml("<b>"+overviewItem.getDuration()+"</b>"));
                else
                if(asset!=null && asset.getDurationMin()>0) {
                    itemHolder.remainingTime.setText(Html.fromHtml("<b>" + asset.getDurationMin() + " mins</b>"));
                }
                else
                {
                    itemHolder.remainingTime.setText("");
                }
            }

        }
        else{
            itemHolder.moviePoster.setVisibility(View.INVISIBLE);
            itemHolder.maturityRatingIcon.setVisibility(View.INVISIBLE);
            itemHolder.remainingTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Zero before setData has supplied a list, so onBindViewHolder is not reached with a null
        // list.
        return  mPurchasedItemsList!=null ? mPurchasedItemsList.size() : 0;
    }


    private void handleItemClick(View v) {
        ViewHolder itemHolder=(ViewHolder)v.getTag();
        // Relies on the position saved in mIndex during binding to pick the item whose id is
        // passed to the details screen.
        NavigationUtils.launchMovieDetails(mPurchasedItemsList.get(itemHolder.mIndex).getId(), mActivity);
    }

    private int getVideoQuality(String entitlement, MyLibraryDetails.MyLibraryItem movie){
        return VIDEO_QUALITY_UNKNOWN;
    }

    /**
     * First finds the entitlement with this id (ignoring case) in mData to get its purchase start
     * time, then returns the first bookmark in array order for the same asset id that is not older
     * than that start; null when bookmarks are not loaded or no entitlement or bookmark matches.
     */
    private UserBookmark findBookmarkRecord(String assetId){
        if(mUserBookmarks!=null){
            //only bookmarks created since the purchase count
            Entitlement entitle=null;
            for(Entitlement item : (List<Entitlement>) mData){
                if(item.getEntitlementId().equalsIgnoreCase(assetId)){
                    entitle= item;
                    break;
                }
            }
            if (entitle==null) return null;
            for(UserBookmark bookmark : mUserBookmarks){
                // Only strictly earlier bookmarks are rejected, so one stamped exactly at the
                // entitlement start still counts.
                if(!new Date(bookmark.timestamp).before(new Date(entitle.startTimestamp))
                        && bookmark.assetId.equalsIgnoreCase(assetId)){
                    return bookmark;
                }
            }
        }
        return null;
    }

    /**
     * Replaces any earlier bookmark array outright and rebinds every cell so progress bars reflect
     * it.
     */
    public void onBookmarksLoaded(UserBookmark[] bookmark) {
        mUserBookmarks=bookmark;
        notifyDataSetChanged();
    }

    /**
     * Caches the cell's child views so binding avoids repeated findViewById calls; mIndex is the
     * only field that changes after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView movieTitle;
        NetworkImageView moviePoster;
        ImageView maturityRatingIcon;
        ImageView videoQualityIcon;
        TextView expireInfo;
        TextView remainingTime;
        View progressIndicator;
        View progressIndicatorBg;
        int mIndex;

        public ViewHolder(View itemView, TextView movieTitle, NetworkImageView moviePoster, ImageView maturityRatingIcon, ImageView videoQualityIcon, TextView expireInfo, TextView remainingTime, View progressIndicator, View progressIndicatorBg) {
            super(itemView);
            this.movieTitle=movieTitle;
            this.moviePoster=moviePoster;
            this.maturityRatingIcon=maturityRatingIcon;
            this.videoQualityIcon=videoQualityIcon;
            this.expireInfo=expireInfo;
            this.remainingTime=remainingTime;
            this.progressIndicator=progressIndicator;
            this.progressIndicatorBg=progressIndicatorBg;
        }

        /**
         * Looks up each child view by id in the inflated cell layout and wraps them, with the cell
         * itself as itemView.
         */
        public static ViewHolder newInstance(View parent){
            TextView movieTitle=(TextView) parent.findViewById(R.id.movie_title);
            NetworkImageView moviePoster=(NetworkImageView) parent.findViewById(R.id.movie_poster);
            ImageView maturityRatingIcon = (ImageView) parent.findViewById(R.id.maturity_ratings_icon);
            ImageView videoQualityIcon = (ImageView) parent.findViewById(R.id.video_quality_icon);
            TextView expireInfo = (TextView) parent.findViewById(R.id.expire_info);
            TextView remainingTime = (TextView) parent.findViewById(R.id.remaining_time);
            View progressIndicator = parent.findViewById(R.id.progress_indicator_bar);
            View progressIndicatorBg=parent.findViewById(R.id.progress_indicator_bg);
            ViewHolder holder=new ViewHolder(parent, movieTitle, moviePoster, maturityRatingIcon, videoQualityIcon, expireInfo, remainingTime, progressIndicator,progressIndicatorBg);
            return holder;
        }
    }
}
