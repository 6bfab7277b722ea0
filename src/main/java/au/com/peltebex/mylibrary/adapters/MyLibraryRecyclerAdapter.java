/*
 * Renders a library page of assets in a RecyclerView and picks one of four row kinds per item: a
 * section header for TitleApigeeAsset items, a tablet row of owned tiles for OwnedAssetHolder
 * items when pageType is 0, a movie card for other items when pageType is 0, and a series cell
 * otherwise. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on these rules,
 * because bind casts the holder that was created for the position's type. The inner holders share
 * the adapter's activity, page helper and expiry map. Movie and owned-tile taps start playback
 * through MyLibraryUtils.playAsset, with this adapter as the PlaybackFlow.Adapter that builds the
 * local and cast playback items.
 */
package au.com.peltebex.mylibrary.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Consume;
import au.com.peltebex.apigee.response.OwnedAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.apigee.response.RentedAsset;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.LogicFlowHandler;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.common.view.BPMVideoTile;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.data.UserBookmark;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.mylibrary.MyLibraryUtils;
import au.com.peltebex.mylibrary.models.OwnedAssetHolder;
import au.com.peltebex.mylibrary.models.TitleApigeeAsset;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.player.PlaybackFlow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLibraryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlaybackFlow.Adapter {
    /**
     * View type for header rows. 7 marks a tablet row of owned tiles and 1 marks any other item.
     */
    private static final int TYPE_HEADER = 2;
    /**
     * 0 selects the movie layouts. Any other value gives non-header items the series layout.
     */
    int pageType;
    List<ApigeeAsset> apigeeAssetList;
    /**
     * Keyed by asset id. Movie cards read rental expiry buttons from it, and a series tap passes
     * its entry along.
     */
    HashMap<String, PurchaseOptionsResponse> expiryInfoMap;
    protected BPMPageHelper pageHelper;
    private FragmentActivity mActivity;
    private LogicFlowHandler playbackFlowHandler;
    private UserBookmark[] mUserBookmarks;

    public MyLibraryRecyclerAdapter(int pageType, List<ApigeeAsset> apigeeAssetList, HashMap<String, PurchaseOptionsResponse> expiryInfoMap, FragmentActivity activity) {
        mActivity = activity;
        this.pageType = pageType;
        this.apigeeAssetList = apigeeAssetList;
        this.expiryInfoMap = expiryInfoMap;
        pageHelper = new BPMPageHelper(activity);
    }

    /**
     * Stores the given bookmarks and asks the RecyclerView to rebind every row.
     */
    public void onBookmarksLoaded(UserBookmark[] bookmark) {
        mUserBookmarks = bookmark;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLibraryBaseViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Branch order matters. A header always wins, and the owned-row holder needs a movie page
        // on a tablet. Every remaining type on a non-movie page becomes a series cell, type 7
        // included.
        if (viewType == TYPE_HEADER) {
            View convertView = inflater.inflate(R.layout.cell_header_text, parent, false);
            viewHolder = new MyLibraryHeaderViewHolder(convertView);
        } else if (pageType == 0 && viewType == 7 && DeviceUtil.isTablet()) {
            View convertView = inflater.inflate(R.layout.cell_linear_container, parent, false);
            viewHolder = new MyLibraryMovieOwnedViewHolder(convertView, parent.getContext());
        } else if (pageType == 0) {
            View convertView = inflater.inflate(R.layout.cardview_mylibrary_movie, parent, false);
            viewHolder = new MyLibraryMovieViewHolder(convertView);
        } else {
            View convertView = inflater.inflate(R.layout.cell_mylibrary_series, parent, false);
            viewHolder = new MyLibrarySeriesViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a TitleApigeeAsset gives 2; an OwnedAssetHolder gives 7 on a tablet and 1 on a
        // phone; any other asset gives 1. pageType is not checked here; onCreateViewHolder applies
        // it.
        return apigeeAssetList.get(position) instanceof TitleApigeeAsset ? TYPE_HEADER : apigeeAssetList.get(position) instanceof OwnedAssetHolder && DeviceUtil.isTablet() ? 7 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyLibraryBaseViewHolder viewHolder;
        // Repeats the test order of onCreateViewHolder against the item itself. If the two drift
        // apart, the casts below throw ClassCastException on holders of another kind.
        if (apigeeAssetList.get(position) instanceof TitleApigeeAsset) {
            viewHolder = (MyLibraryHeaderViewHolder) holder;
        } else if (pageType == 0 && apigeeAssetList.get(position) instanceof OwnedAssetHolder && DeviceUtil.isTablet()) {
            viewHolder = (MyLibraryMovieOwnedViewHolder) holder;
        } else if (pageType == 0) {
            viewHolder = (MyLibraryMovieViewHolder) holder;
        } else {
            viewHolder = (MyLibrarySeriesViewHolder) holder;
        }

        // Each holder kind reads its own fields from the asset, so one base call serves all four.
        viewHolder.bindData(apigeeAssetList.get(position));
    }

    @Override
    public int getItemCount() {
        return apigeeAssetList.size();
    }

    @Override
    public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset movieAsset, String embedCode, String entitlementId, long resumePoint) {
        return PlaybackUtils.buildPlaybackItemForMovie(movieAsset, embedCode, entitlementId, resumePoint);
    }
    @Override
    public MediaInfo getCastMediaInfo(ApigeeAsset movieAsset, String VelmenixPlayerToken, String embedCode, long resumePoint, String castDeviceName) {
        return PlaybackUtils.buildMediaInfoForMovie(movieAsset, VelmenixPlayerToken, embedCode, resumePoint, castDeviceName);
    }

    /**
     * Releases the page helper that all holders share for error messages and playback, so it
     * belongs at the end of the adapter's use.
     */
    public void release() {
        pageHelper.release();
    }

    /**
     * A null asset sends nothing. Otherwise a new SendEventManager is made for each event, tagged
     * with the row type and the asset id.
     */
    private void sendEvent(Context context, ApigeeAsset apigeeAsset, String type) {
        if (apigeeAsset != null) {
            SendEventManager sendEventManager = new SendEventManager();
            sendEventManager.sendMyLibraryEvent(context, type, apigeeAsset.id);
        }
    }

    /**
     * Common parent, so onCreateViewHolder and onBindViewHolder can handle every row kind through
     * bindData.
     */
    public abstract class MyLibraryBaseViewHolder extends RecyclerView.ViewHolder {
        public MyLibraryBaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(ApigeeAsset apigeeAsset);
    }

    /**
     * Movie card: a tap on the poster plays the asset, and a tap elsewhere on the card opens its
     * details.
     */
    public class MyLibraryMovieViewHolder extends MyLibraryBaseViewHolder implements View.OnClickListener {
        /**
         * bindData fills this from the first consume's embed code when that code is present.
         */
        String embedCode = "";
        @Bind(R.id.poster_image)
        BPMImageView posterImage;
        @Bind(R.id.textview_title)
        TextView textViewTitle;
        @Bind(R.id.imageview_rating)
        ImageView imageViewRating;
        @Bind(R.id.rent_info)
        TextView textViewRentInfo;
        @Bind(R.id.tag_list)
        TagList tagListView;
        @Bind(R.id.bookmark_progress)
        BookmarkProgressView bookmarkProgressView;
        ApigeeAsset apigeeAsset;

        public MyLibraryMovieViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole card listens here. bindData also makes the poster a listener, so onClick
            // can tell the two apart by view id.
            itemView.setOnClickListener(this);

        }

        public void bindData(ApigeeAsset apigeeAsset) {
            this.apigeeAsset = apigeeAsset;
            posterImage.setOnClickListener(this);
            posterImage.setImageUrl(apigeeAsset.images.slickUrl,
                    VolleyManager.getInstance(posterImage.getContext()).getImageLoader());
            textViewTitle.setText(apigeeAsset.name);
            imageViewRating.setImageResource(
                    ParentalRatingUtils.getMaturityRatingResId(apigeeAsset.classification));
            // Builds the quality tags in HD-then-SD order; for example, isHD true and isSD false
            // gives [HD]. With no renditions the tags are set to an empty array, so a recycled
            // card shows none from its previous asset.
            if (apigeeAsset.renditions != null) {
                List<String> tagList = new ArrayList<>();
                if (apigeeAsset.renditions.isHD) {
                    tagList.add("HD");
                }
                if (apigeeAsset.renditions.isSD) {
                    tagList.add("SD");
                }
                String[] tagsArray = new String[tagList.size()];
                String[] tags = tagList.toArray(tagsArray);
                tagListView.setTags(tags);
            } else {
                tagListView.setTags(new String[0]);
            }
            if (apigeeAsset != null && apigeeAsset.renditions != null) {
                if (apigeeAsset.renditions.consume != null && apigeeAsset.renditions.consume.length > 0 && apigeeAsset.renditions.consume[0] != null
                        && apigeeAsset.renditions.consume[0].embedCode != null) {
                    embedCode = apigeeAsset.renditions.consume[0].embedCode;
                }
            }
            String rentalMessage = "";
            // Only rented assets look up an expiry. The code takes the expiryInfoMap entry for the
            // asset id, then that entry's buttons for the same id. The first button whose type is
            // play, in any letter case, sets the message text and its colour. A missing entry, or
            // any other failure, is caught and leaves the message empty.
            if (apigeeAsset instanceof RentedAsset) {
                try {
                    PurchaseOptions.Button[] buttons = expiryInfoMap.get(apigeeAsset.id).content.buttons.get(apigeeAsset.id);
                    for (int i = 0; i < buttons.length; i++) {
                        if (buttons[i].type.equalsIgnoreCase("play")) {
                            rentalMessage = ApigeeUtils.getRentalExpiryMessageFromUTC(buttons[i].expiryDate);
                            ApigeeUtils.setExpiryTextColorFromUTC(mActivity, textViewRentInfo, buttons[i].expiryDate);
                            break;

                        }
                    }
                }catch(Exception e){}

            }
            // An empty message hides the rental line entirely, which also clears a line a recycled
            // card showed before.
            if (null != rentalMessage && !rentalMessage.isEmpty()) {
                textViewRentInfo.setText(rentalMessage);
                textViewRentInfo.setVisibility(View.VISIBLE);
            } else {
                textViewRentInfo.setVisibility(View.GONE);
            }

            Consume[] consumes = EntitlementManager.getInstance().getEntitledConsumes(apigeeAsset);
            // Progress shows only when there is an entitled consume, its embed code is marked
            // watched, and the duration is positive.
            if (consumes.length > 0 && BookmarkManager.getInstance().isAssetWatched(consumes[0].embedCode) && apigeeAsset.getDuration() > 0) {
                bookmarkProgressView.showBookmarkProgress(BookmarkManager.getInstance().getAssetWatchProgress(consumes[0].embedCode), apigeeAsset.getDuration());
                bookmarkProgressView.setVisibility(View.VISIBLE);
            } else {
                bookmarkProgressView.setVisibility(View.GONE);
            }

        }


        @Override
        public void onClick(View v) {
            sendEvent(v.getContext(), apigeeAsset, "movie");
            if (v.getId() == R.id.poster_image) {
                if (apigeeAsset.renditions != null) {
                    if (apigeeAsset.renditions.consume != null && apigeeAsset.renditions.consume.length > 0 && apigeeAsset.renditions.consume[0] != null
                            && apigeeAsset.renditions.consume[0].embedCode != null) {
                        MyLibraryUtils.playAsset(mActivity, apigeeAsset, pageHelper, MyLibraryRecyclerAdapter.this);
                    } else {
                        pageHelper.showError(mActivity.getResources().getString(R.string.message_invalid_embedcode));
                    }
                } else {
                    pageHelper.showError(mActivity.getResources().getString(R.string.message_invalid_embedcode));
                }
            } else {
                NavigationUtils.launchDetailsFragment(apigeeAsset, mActivity);
            }

        }
    }

    /**
     * Not a RecyclerView holder. It is a plain per-tile binder that MyLibraryMovieOwnedViewHolder
     * creates for each tile it inflates, and it holds the tile view and its asset.
     */
    public class OwnedViewHolder implements View.OnClickListener {
        @Bind(R.id.video_tile)
        BPMVideoTile mTile;
        ApigeeAsset apigeeAsset;

        public OwnedViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The click listener is set here, so padding tiles, which never get setData, have no
         * listener and no asset.
         */
        public void setData(ApigeeAsset apigeeAsset) {
            this.apigeeAsset = apigeeAsset;
            mTile.setOnClickListener(this);
            mTile.getTitle().setText(apigeeAsset.name);
            mTile.getPoster().setImageUrl(
                    apigeeAsset.images.slickUrl,
                    VolleyManager.getInstance(mTile.getContext()).getImageLoader());


        }

        @Override
        public void onClick(View v) {
            sendEvent(v.getContext(), apigeeAsset, "movie");
            if (apigeeAsset.renditions != null) {
                if (apigeeAsset.renditions.consume != null && apigeeAsset.renditions.consume.length > 0 && apigeeAsset.renditions.consume[0] != null
                        && apigeeAsset.renditions.consume[0].embedCode != null) {
                    MyLibraryUtils.playAsset(mActivity, apigeeAsset, pageHelper, MyLibraryRecyclerAdapter.this);
                } else {
                    pageHelper.showError(mActivity.getResources().getString(R.string.message_invalid_embedcode));
                }
            } else {
                pageHelper.showError(mActivity.getResources().getString(R.string.message_invalid_embedcode));
            }
        }

    }

    /**
     * Tablet row that lays out every owned asset of an OwnedAssetHolder as tiles in one
     * LinearLayout.
     */
    public class MyLibraryMovieOwnedViewHolder extends MyLibraryBaseViewHolder {
        @Bind(R.id.root_container)
        LinearLayout linearLayout;

        public MyLibraryMovieOwnedViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ApigeeAsset apigeeAsset) {
            // A recycled row still holds its old tiles, so the container is emptied before
            // refilling; otherwise tiles would pile up across binds.
            linearLayout.removeAllViews();
            List<OwnedAsset> ownedAssets = ((OwnedAssetHolder) apigeeAsset).ownedAssetList;
            for (int i = 0; i < ownedAssets.size(); i++) {
                View view = UIUtil.inflate(linearLayout, R.layout.cell_portrait_mylibrary_asset);
                OwnedViewHolder itemHolder = new OwnedViewHolder(view);
                itemHolder.setData(ownedAssets.get(i));
                linearLayout.addView(view);
            }
            // Pad the row with empty tiles up to seven
            if (ownedAssets.size() < 7) {
                // Example: three owned assets give four blank tiles, seven in all. With seven or
                // more owned assets no blanks are added, and the row holds them all.
                for (int i = 0; i < 7 - ownedAssets.size(); i++) {
                    View view = UIUtil.inflate(linearLayout, R.layout.cell_portrait_mylibrary_asset);
                    OwnedViewHolder itemHolder = new OwnedViewHolder(view);
                    // Blank tiles get a transparent poster background and no data, so they fill a
                    // slot without a visible poster.
                    itemHolder.mTile.getPoster().setBackgroundColor(Color.TRANSPARENT);
                    linearLayout.addView(view);
                }
            }


        }
    }

    /**
     * Series cell: only the poster is made clickable, and a tap opens the series listing instead
     * of playing.
     */
    public class MyLibrarySeriesViewHolder extends MyLibraryBaseViewHolder implements View.OnClickListener {
        ApigeeAsset apigeeAsset;
        @Bind(R.id.poster_image)
        BPMImageView posterImage;
        @Bind(R.id.textview_title)
        TextView textViewTitle;

        public MyLibrarySeriesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ApigeeAsset apigeeAsset) {
            this.apigeeAsset = apigeeAsset;
            posterImage.setOnClickListener(this);
            posterImage.setImageUrl(apigeeAsset.images.slickUrl,
                    VolleyManager.getInstance(posterImage.getContext()).getImageLoader());
            textViewTitle.setText(apigeeAsset.name);
        }

        @Override
        public void onClick(View v) {
            sendEvent(v.getContext(), apigeeAsset, "series");
            // Passes this series' entry from expiryInfoMap, which is null when the map has no
            // entry for the id.
            NavigationUtils.launchSeriesListing(apigeeAsset.id, mActivity, expiryInfoMap.get(apigeeAsset.id));
        }
    }

    public class MyLibraryHeaderViewHolder extends MyLibraryBaseViewHolder {

        @Bind(R.id.textview_header)
        TextView textViewHeader;

        public MyLibraryHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ApigeeAsset apigeeAsset) {
            // Header rows are created only for TitleApigeeAsset items, so this cast matches, and
            // the text is that item's listHeader.
            textViewHeader.setText(((TitleApigeeAsset) apigeeAsset).listHeader);
        }
    }
}
