/*
 * Shows wishlist assets as a grid of poster tiles that the user taps to select or deselect.
 * Selection is kept in a boolean list that runs parallel to the asset list and is rebuilt by
 * setData, so setData must run before any tile is bound or tapped. Each tap and each removal
 * recounts the selected entries and reports the total to the Listener. The two getters return the
 * selected assets or their ids in grid order, and onItemRemoved drops one asset and its selection
 * flag together.
 */
package au.com.peltebex.wishlist.page.removeitems;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.wishlist.page.listing.WishlistAdapterConfig;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemovableItemsAdapter extends RecyclerView.Adapter<RemovableItemsAdapter.RemovableItemViewHolder>
        implements View.OnClickListener {
    /**
     * Receives the total number of selected tiles after every tap and every removal.
     */
    private Listener listener;
    private List<ApigeeAsset> mData;
    /**
     * Entry i is true when tile i is selected, so it must stay the same length and order as mData;
     * onItemRemoved removes from both at the same index.
     */
    private List<Boolean> mSelectionRecorder;
    /**
     * Chosen once from the movie flag; it supplies tiles per row, poster height for a width, and
     * the poster image URL.
     */
    private WishlistAdapterConfig adapterConfig;

    public RemovableItemsAdapter(Listener listener, boolean isMovie) {
        this.listener = listener;
        adapterConfig = WishlistAdapterConfig.from(isMovie);
    }

    public void setData(ApigeeAsset[] data) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and
        // onItemRemoved later removes from this one.
        mData = new ArrayList<>(Arrays.asList(data));

        //Record the user selection
        mSelectionRecorder = new ArrayList<Boolean>();
        // getItemCount reads the mData just assigned, so there is one false flag per asset and any
        // earlier selection is discarded.
        for (int i = 0; i < getItemCount(); i++) {
            mSelectionRecorder.add(false);
        }
    }

    @Override
    public RemovableItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tileView = UIUtil.inflate(parent, R.layout.recyclerviewcell_removable_wishlist_item);
        RemovableItemViewHolder viewHolder = new RemovableItemViewHolder(tileView);

        //Toggle item selection on click
        tileView.setOnClickListener(this);
        // The tag lets the single shared onClick find the holder of the tapped tile.
        tileView.setTag(viewHolder);

        // Resize the item layout dynamically
        View item_poster_layout = tileView.findViewById(R.id.item_poster_layout);
        int gapWidth = parent.getResources().getDimensionPixelSize(R.dimen.gridview_general_gap);
        int tilesPerRow = adapterConfig.getTilesPerRow();
        // Splits the screen width into equal tiles with a gap before, between and after them, e.g.
        // width 1080, 3 tiles, gap 10 gives (1080 - 40) / 3 = 346 px, with integer division
        // dropping the remainder; the parent's context must be an Activity for the cast.
        int posterWidth = (DeviceUtil.getScreenWidth((Activity) parent.getContext())
                - (tilesPerRow + 1) * gapWidth) / tilesPerRow;
        ViewGroup.LayoutParams lp = item_poster_layout.getLayoutParams();
        lp.width = posterWidth;
        lp.height = adapterConfig.getPosterAspectHeight(posterWidth);
        item_poster_layout.setLayoutParams(lp);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RemovableItemViewHolder holder, int position) {
        ApigeeAsset cellData = mData.get(position);
        holder.mTitle.setText(ApigeeUtils.getAssetTitle(cellData));

        // Load poster image
        holder.mPoster.setImageUrl(adapterConfig.getImageUrl(cellData),
                VolleyManager.getInstance(holder.mPoster.getContext()).getImageLoader());

        //Item is selected or not selected
        holder.mPosterOverlay.setSelected(mSelectionRecorder.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View view) {
        RemovableItemViewHolder viewHolder = (RemovableItemViewHolder) view.getTag();
        // NO_POSITION means the holder has no current place in the adapter, so there is no flag to
        // toggle.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // Record the selection, set selected state
        mSelectionRecorder.set(viewHolder.getAdapterPosition(),
                !mSelectionRecorder.get(viewHolder.getAdapterPosition()));
        // The overlay is updated directly, so the tapped tile changes without a rebind.
        viewHolder.mPosterOverlay.setSelected(mSelectionRecorder.get(viewHolder.getAdapterPosition()));

        // Update current selected items count
        int selectedItemCount = 0;
        // Counts over the whole list on each tap rather than keeping a running total.
        for (boolean itemSelected : mSelectionRecorder) {
            selectedItemCount += (itemSelected) ? 1 : 0;
        }
        listener.onSelectedItemsCountChanged(selectedItemCount);
    }

    /**
     * Returns assets in grid order; the list is empty when nothing is selected.
     */
    public List<ApigeeAsset> getSelectedItemAssets() {
        List<ApigeeAsset> itemIdList = new ArrayList<ApigeeAsset>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectionRecorder.get(i)) {
                ApigeeAsset cellData = mData.get(i);
                itemIdList.add(cellData);
            }
        }
        return itemIdList;
    }

    public List<String> getSelectedItemIDs() {
        List<String> itemIdList = new ArrayList<String>();
        for (int i = 0; i < getItemCount(); i++) {
            if (mSelectionRecorder.get(i)) {
                ApigeeAsset cellData = mData.get(i);
                itemIdList.add(cellData.id);
            }
        }
        return itemIdList;
    }

    public void onItemRemoved(String itemId) {
        int removedItemIndex = -1;
        for (int i = 0, s = mData.size(); i < s; i++) {
            // Matches ids case-insensitively and stops at the first match.
            if (ApigeeUtils.getAssetId(mData.get(i)).equalsIgnoreCase(itemId)) {
                removedItemIndex = i;
                break;
            }
        }
        //Remove ApigeeAsset and item selection state
        if (removedItemIndex != -1) {
            mData.remove(removedItemIndex);
            mSelectionRecorder.remove(removedItemIndex);
        }
        notifyItemRemoved(removedItemIndex);

        // The removed item may have been selected, e.g. three selected including the removed one
        // leaves two, so the total is recounted and sent again.
        int selectedItemCount = 0;
        for (boolean itemSelected : mSelectionRecorder) {
            selectedItemCount += (itemSelected) ? 1 : 0;
        }
        listener.onSelectedItemsCountChanged(selectedItemCount);
    }

    public static class RemovableItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mPosterOverlay;
        private NetworkImageView mPoster;
        private TextView mTitle;

        public RemovableItemViewHolder(View v) {
            super(v);
            // The overlay is the view whose selected state shows whether the tile is chosen.
            mPosterOverlay = (RelativeLayout) v.findViewById(R.id.item_poster_overlay);
            mPoster = (NetworkImageView) v.findViewById(R.id.item_poster);
            mTitle = (TextView) v.findViewById(R.id.item_title);
        }
    }

    /**
     * Implemented by RemoveWishlistItemsFragment, which shows the count in its header.
     */
    public interface Listener {
        void onSelectedItemsCountChanged(int newCount);
    }
}
