package au.com.peltebex.common.grid.databinder;

import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

/**
 * Common abstraction dataBinder for header and tile view.
 *
 * @param <AssetStore> the actual asset to retrieve data.
 * @param <AssetItem>  the asset this binder deals with.
 * @param <HeaderData> headerdata.
 */
public abstract class AbstractTileDataBinder<AssetStore, AssetItem, HeaderData> implements
        TileItemDataBinder<AssetItem, HeaderData> {

    /**
     * Null until setData is called; a null store is treated as empty.
     */
    protected AssetStore assetStore;

    public void setData(AssetStore assetStore) {
        this.assetStore = assetStore;
    }

    /**
     * No-op by default, and getHeaderTileCount returns 0, so no header row is shown unless a
     * subclass overrides both.
     */
    @Override
    public void onBindHeaderViewHolder(BaseGridViewHolder<HeaderData> viewHolder,
            HeaderData headerData) {
    }

    @Override
    public HeaderData getHeaderData() {
        return null;
    }

    /**
     * Final so that the null-store check always runs; nothing is bound until data arrives.
     */
    @Override
    public final void onBindTileViewHolder(BaseGridViewHolder<AssetItem> viewHolder, int position) {
        // If asset store is null it means we have not downloaded anything yet or there
        // are no assets for this genre.
        if (null != assetStore) {
            onBindTileViewHolder(assetStore, viewHolder, position);
        }
    }

    @Override
    public int getHeaderTileCount() {
        return 0;
    }

    @Override
    public final int getItemCount() {
        // A null store counts as 0 items, so the adapter shows only the loading row unless
        // isEndOfList is true.
        return assetStore == null ? 0 : getItemCount(assetStore);
    }

    /**
     * Used to manipulate the item count for the grid. Result returned from here
     * will see extra 1 item (lazy loading indicator if this is not end of list).
     *
     * @return result value impact item count calculation.
     */
    protected abstract int getItemCount(AssetStore assetStore);

    /**
     * Binds data from the asset store to the cell.
     *
     * @param assetStore the store holding the assets
     * @param viewHolder the cell to bind
     * @param position   the position of the cell
     */
    public abstract void onBindTileViewHolder(AssetStore assetStore,
            BaseGridViewHolder<AssetItem> viewHolder,
            int position);

}
