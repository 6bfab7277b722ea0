/*
 * Feeds a grid from a PeopleSearchResult that is supplied later through setPeopleSearchResult. It
 * has no header tiles and always reports the list as complete. Until a result with an embedded
 * item list is set, the grid has zero items and binding does nothing.
 */
package au.com.peltebex.search;

import au.com.peltebex.common.grid.databinder.TileItemDataBinder;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;
import au.com.peltebex.data.PeopleSearchResult;

public class PeopleSearchTileDataBinder implements TileItemDataBinder<PeopleSearchResult.PeopleSearchResultItem, Void> {

    private PeopleSearchResult peopleSearchResult;

    @Override
    public void onBindHeaderViewHolder(BaseGridViewHolder<Void> viewHolder, Void aVoid) {

    }

    @Override
    public void onBindTileViewHolder(BaseGridViewHolder<PeopleSearchResult.PeopleSearchResultItem> viewHolder, int position) {
        // The same null chain as getItemCount guards binding, so an item is read only when the
        // list exists; positions are expected to stay below getItemCount.
        if (peopleSearchResult != null && peopleSearchResult._embedded != null && peopleSearchResult._embedded.item != null)
            viewHolder.bindData(peopleSearchResult._embedded.item.get(position));
    }

    @Override
    public Void getHeaderData() {
        return null;
    }

    @Override
    public int getItemCount() {
        // A missing level, whether result, embedded part or item list, counts as an empty grid
        // rather than an error.
        if (peopleSearchResult == null || peopleSearchResult._embedded == null || peopleSearchResult._embedded.item == null)
            return 0;
        return peopleSearchResult._embedded.item.size();
    }

    @Override
    public int getHeaderTileCount() {
        return 0;
    }

    @Override
    public boolean isEndOfList() {
        // Always true, so this binder reports its list as finished.
        return true;
    }

    /**
     * Only replaces the held result and notifies nothing, so a grid that shows it sees the change
     * only on its next count and bind.
     */
    public void setPeopleSearchResult(PeopleSearchResult peopleSearchResult) {
        this.peopleSearchResult = peopleSearchResult;
    }
}
