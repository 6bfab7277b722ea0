/*
 * Binds a list of assets to video tiles in a RecyclerView, and a tap on a tile opens that asset's
 * details screen. The portrait flag is applied when a tile is created, not when it is bound.
 */
package au.com.peltebex.catalogue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.view.BPMVideoTile;
import au.com.peltebex.navigation.NavigationUtils;

import java.util.List;

public class CatalogueMoreGridAdapter extends RecyclerView.Adapter<CatalogueMoreGridAdapter.GridViewHolder> {
    private List<ApigeeAsset> mAssets;
    private Context mContext;
    private boolean mIsPortrait;


    /**
     * A null list is rejected here, but update accepts null, in which case getItemCount reports 0.
     */
    public CatalogueMoreGridAdapter(Context context, List<ApigeeAsset> assets, boolean isPortrait) {
        if (assets == null) {
            throw new IllegalArgumentException("Cannot provide an invalid assets.");
        }
        mContext = context;
        mAssets = assets;
        mIsPortrait = isPortrait;
    }

    /**
     * Swaps data without notifying the RecyclerView; mIsPortrait affects only tiles created after
     * this call.
     */
    public void update(List<ApigeeAsset> assets, boolean isPortrait) {
        mAssets = assets;
        mIsPortrait = isPortrait;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BPMVideoTile view = new BPMVideoTile(mContext, mIsPortrait);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        final ApigeeAsset asset = mAssets.get(position);
        holder.tile.setData(asset);
        holder.tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be a FragmentActivity, or the cast throws when the tile is tapped.
                NavigationUtils.launchDetailsFragment(asset, (FragmentActivity) mContext);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public int getItemCount() {
        return mAssets != null ? mAssets.size() : 0;
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        private BPMVideoTile tile;

        public GridViewHolder(BPMVideoTile view) {
            super(view);
            tile = view;
        }
    }
}
