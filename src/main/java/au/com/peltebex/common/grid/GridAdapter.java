/*
 * A RecyclerView adapter for a grid with an optional header at position 0, tile cells, and a
 * trailing lazy-loading indicator row. A TileItemDataBinder supplies the item count, header
 * presence and end-of-list state. getItemViewType picks the row kind from these,
 * onCreateViewHolder asks the matching ViewHolderFactory for a holder, and onBindViewHolder passes
 * header and tile holders back to the binder to fill.
 */
package au.com.peltebex.common.grid;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.common.grid.databinder.TileItemDataBinder;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;
import au.com.peltebex.common.utils.ui.UIUtil;

/**
 * Grid adapter
 */
public class GridAdapter<TileType, HeaderType> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewHolderFactory<TileType, ?> tileViewHolderFactory;
    private ViewHolderFactory<HeaderType, ?> headerViewHolderFactory;
    private boolean isLongSelectable;
    /**
     * These constants are compile-time values, so they can serve as case labels in both switches
     * below.
     */
    protected final int ITEMVIEWTYPE_LISTHEADER = 0;
    protected final int ITEMVIEWTYPE_LISTCELL = 1;
    protected final int ITEMVIEWTYPE_LAZYLOADINGINDICATOR = 2;

    private TileItemDataBinder<TileType, HeaderType> typeTileItemDataBinder;

    /**
     * The default indicator layout; changing it only affects indicator holders created after the
     * change.
     */
    @LayoutRes
    private int lazyIndicatorLayoutId = R.layout.vertical_grid_lazyloadingindicator;

    public GridAdapter(
            ViewHolderFactory<TileType, ?> tileViewHolderFactory,
            ViewHolderFactory<HeaderType, ?> headerViewHolderFactory,
            TileItemDataBinder<TileType, HeaderType> typeTileItemDataBinder) {
        this.tileViewHolderFactory = tileViewHolderFactory;
        this.headerViewHolderFactory = headerViewHolderFactory;
        this.typeTileItemDataBinder = typeTileItemDataBinder;
    }

    public void setLazyIndicatorLayoutId(@LayoutRes int lazyIndicatorLayoutId) {
        this.lazyIndicatorLayoutId = lazyIndicatorLayoutId;
    }

    @Override
    public int getItemCount() {
        // Despite its name, this holds the binder's full item count.
        int headerTileCount = typeTileItemDataBinder.getItemCount();
        boolean endOfList = typeTileItemDataBinder.isEndOfList();

        // One extra row is reserved for the indicator while more data may arrive; for example, 20
        // items with more to come give 21 rows, and position 20 is the indicator.
        return headerTileCount + (endOfList ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case ITEMVIEWTYPE_LISTCELL:
                if (tileViewHolderFactory != null) {
                    // The view type is passed on so that one factory can vary its holder by row
                    // kind.
                    viewHolder = tileViewHolderFactory.createViewHolder(parent, viewType);
                    break;
                }
                // no tile factory: fall through to the header factory
            case ITEMVIEWTYPE_LISTHEADER:
                if (headerViewHolderFactory != null) {
                    viewHolder = headerViewHolderFactory.createViewHolder(parent, viewType);
                    break;
                }
                // no header factory: fall through to the loading indicator
            case ITEMVIEWTYPE_LAZYLOADINGINDICATOR:
                final View loadingIndicator = UIUtil.inflate(parent, lazyIndicatorLayoutId);
                viewHolder = new LazyLoadingViewHolder(loadingIndicator);
                break;
            default:
                // Unreachable through this adapter's own getItemViewType, which only yields the
                // three types above.
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEMVIEWTYPE_LISTHEADER:
                // Header data is fetched from the binder at every bind rather than being cached.
                typeTileItemDataBinder.onBindHeaderViewHolder((BaseGridViewHolder) holder,
                        typeTileItemDataBinder.getHeaderData());
                break;
            case ITEMVIEWTYPE_LISTCELL:
                // The raw adapter position is passed on, so when a header is present, tile
                // positions include the header row.
                typeTileItemDataBinder.onBindTileViewHolder((BaseGridViewHolder) holder, position);
                break;
            default:
                // the lazy loading indicator needs no binding
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first; with one row that is not the end of the list and a header
        // present, position 0 is the header, not the indicator.
        if (position == 0 && typeTileItemDataBinder.getHeaderTileCount() > 0) {
            return ITEMVIEWTYPE_LISTHEADER;
        } else if (!typeTileItemDataBinder.isEndOfList() && position == getItemCount() - 1) {
            return ITEMVIEWTYPE_LAZYLOADINGINDICATOR;
        }

        return ITEMVIEWTYPE_LISTCELL;
    }

    /**
     * Lets callers reach the binder, for example to give it new data.
     */
    public TileItemDataBinder<TileType, HeaderType> getDataBinder() {
        return typeTileItemDataBinder;
    }

    /**
     * Wraps the indicator view; onBindViewHolder never binds it.
     */
    public static class LazyLoadingViewHolder extends RecyclerView.ViewHolder {
        private View mLoadingIndicator;

        public LazyLoadingViewHolder(View loadingIndicator) {
            super(loadingIndicator);
            mLoadingIndicator = loadingIndicator;
        }
    }
}
