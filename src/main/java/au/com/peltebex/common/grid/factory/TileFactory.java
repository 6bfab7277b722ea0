/*
 * Builds grid view holders for asset tiles: each call creates a new BPMVideoTile from the parent's
 * context and wraps it in a TileViewHolder that reports clicks to the one listener given at
 * construction.
 */
package au.com.peltebex.common.grid.factory;

import android.view.ViewGroup;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.grid.viewholder.TileViewHolder;
import au.com.peltebex.common.view.BPMVideoTile;

public class TileFactory extends ViewHolderFactory<ApigeeAsset, TileViewHolder<ApigeeAsset>> {

    private TileViewHolder.OnTileSelectedListener onTileSelectedListener;

    private boolean isMovie;

    public TileFactory(boolean isMovie, TileViewHolder.OnTileSelectedListener onTileSelectedListener) {
        this.isMovie = isMovie;
        this.onTileSelectedListener = onTileSelectedListener;
    }

    @Override
    public TileViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The isMovie flag fixed at construction goes to every tile this factory creates.
        BPMVideoTile videoTile = new BPMVideoTile(parent.getContext(), isMovie);
        return new TileViewHolder(videoTile, onTileSelectedListener);
    }
}
