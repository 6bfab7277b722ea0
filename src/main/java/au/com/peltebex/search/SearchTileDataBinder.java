/*
 * Binds search results to a grid that has one header tile followed by one tile per result. The
 * header receives the result count, and tile positions are shifted by the header count to index
 * the result list.
 */
package au.com.peltebex.search;

import au.com.peltebex.common.grid.databinder.AbstractTileDataBinder;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

import java.util.List;

public class SearchTileDataBinder extends AbstractTileDataBinder<List<SearchResultListItem>, SearchResultListItem, Integer> {

    @Override
    public void onBindHeaderViewHolder(BaseGridViewHolder<Integer> viewHolder, Integer headerData) {
        viewHolder.bindData(headerData);
    }

    @Override
    public Integer getHeaderData() {
        // Reads the inherited assetStore, so the header shows how many results are stored.
        return assetStore.size();
    }

    @Override
    public void onBindTileViewHolder(List<SearchResultListItem> assetStore, BaseGridViewHolder<SearchResultListItem> viewHolder, int position) {
        // Subtracts the single header slot, so grid position 1 binds result index 0.
        viewHolder.bindData(assetStore.get(position - getHeaderTileCount()));
    }

    @Override
    public int getHeaderTileCount() {
        return 1;
    }

    @Override
    public boolean isEndOfList() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public int getItemCount(List<SearchResultListItem> assetStore) {
        return assetStore.size() + getHeaderTileCount();
    }
}
