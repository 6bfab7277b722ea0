/*
 * Holds one tile view, remembers the asset last bound to it, and forwards taps on the tile, with
 * that asset, to a listener.
 */
package au.com.peltebex.common.grid.viewholder;

import android.view.View;

import au.com.peltebex.common.view.AbstractBPMVideoTile;

public class TileViewHolder<AssetType> extends BaseGridViewHolder<AssetType> implements View.OnClickListener {

    public interface OnTileSelectedListener<AssetType> {
        void onTileSelected(AssetType asset);
    }

    private AssetType asset;

    private AbstractBPMVideoTile<AssetType> mTile;

    private OnTileSelectedListener onTileSelectedListener;

    public TileViewHolder(AbstractBPMVideoTile<AssetType> tile, OnTileSelectedListener<AssetType> onTileSelectedListener) {
        super(tile);
        this.onTileSelectedListener = onTileSelectedListener;
        // The holder is the tile's click listener, so onClick below runs on each tap.
        tile.setOnClickListener(this);
        mTile = tile;
    }

    @Override
    public void onClick(View view) {
        // Passes whatever bindData stored last; a tap before any bind delivers null.
        onTileSelectedListener.onTileSelected(asset);
    }

    @Override
    public void bindData(AssetType asset) {
        // Kept here so a later tap reports the item the tile now shows.
        this.asset = asset;
        mTile.setData(asset);
    }
}
