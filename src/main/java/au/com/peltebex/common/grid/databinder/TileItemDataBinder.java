package au.com.peltebex.common.grid.databinder;

import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

/**
 * TileItem Data Binder
 *
 * @param <TileData>   the data type of a tile
 * @param <HeaderData> the data type of the header
 */
public interface TileItemDataBinder<TileData, HeaderData> {

    public void onBindHeaderViewHolder(BaseGridViewHolder<HeaderData> viewHolder,
            HeaderData headerData);

    public HeaderData getHeaderData();

    /**
     * The position is the adapter position, which includes any header row.
     */
    public void onBindTileViewHolder(BaseGridViewHolder<TileData> tileViewHolder, int position);

    int getHeaderTileCount();

    /**
     * The total rows, excluding the loading indicator.
     */
    int getItemCount();

    /**
     * False makes the adapter add a trailing loading row.
     */
    boolean isEndOfList();

}
