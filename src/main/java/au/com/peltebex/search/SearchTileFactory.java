/*
 * Creates grid view holders for search results. Each holder wraps a SearchVideoTile built with the
 * orientation flag given to the constructor, and every holder shares one tile-selection listener.
 */
package au.com.peltebex.search;

import android.view.ViewGroup;

import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.grid.viewholder.TileViewHolder;

public class SearchTileFactory extends ViewHolderFactory<SearchResultListItem, TileViewHolder<SearchResultListItem>> {

    private boolean isMovie;
    private TileViewHolder.OnTileSelectedListener<SearchResultListItem> onTileSelectedListener;

    public SearchTileFactory(boolean portraitPoster, TileViewHolder.OnTileSelectedListener<SearchResultListItem> listener) {
        super();
        // The constructor's portraitPoster flag is stored as isMovie and passed to every tile this
        // factory creates.
        isMovie = portraitPoster;
        onTileSelectedListener = listener;
    }

    @Override
    public TileViewHolder<SearchResultListItem> createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every grid position gets the same kind of tile.
        SearchVideoTile videoTile = new SearchVideoTile(parent.getContext(), isMovie);
        TileViewHolder<SearchResultListItem> viewHolder = new TileViewHolder<>(videoTile, onTileSelectedListener);
        return viewHolder;
    }
}
