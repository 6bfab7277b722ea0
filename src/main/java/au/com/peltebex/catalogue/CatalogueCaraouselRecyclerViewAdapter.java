/*
 * Lists catalogue rows, each a new CarouselView bound to the AssetsPage at its position in a
 * SparseArray. Positions with no page are hidden. Each row's more button opens the assets that row
 * is showing, under the page title. The movie flag applies to every row.
 */
package au.com.peltebex.catalogue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.catalogue.model.CatalogueModel;

public class CatalogueCaraouselRecyclerViewAdapter extends RecyclerView.Adapter<CatalogueCaraouselRecyclerViewAdapter.FeaturedViewHolder> {

    private boolean mIsMovie;
    private Context mContext;
    private SparseArray<CatalogueModel.AssetsPage> mList;

    /**
     * Initializes a new instance of the CatalogueCaraouselRecyclerViewAdapter class.
     *
     * @param context The current context.
     * @param list    The list of paging objects to show.
     */
    public CatalogueCaraouselRecyclerViewAdapter(Context context, SparseArray<CatalogueModel.AssetsPage> list, boolean isMovie) {
        if (list == null)
            throw new IllegalArgumentException("Cannot provide an invalid list.");

        this.mContext = context;
        this.mList = list;
        this.mIsMovie = isMovie;
    }

    @Override
    public CatalogueCaraouselRecyclerViewAdapter.FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder owns its own CarouselView, so that view's cached assets and in-flight
        // requests belong to one row at a time.
        CarouselView view = new CarouselView(mContext);
        return new FeaturedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CatalogueCaraouselRecyclerViewAdapter.FeaturedViewHolder holder, int position) {
        // SparseArray.get treats the position as a key, while getItemCount counts entries. Keys
        // are therefore expected to run from 0 to size - 1. With keys {0, 2}, position 1 returns
        // null and is hidden, and key 2 is never reached.
        final CatalogueModel.AssetsPage page = mList.get(position);
        if (page == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so it captures the page now shown in this
            // recycled row.
            holder.collectionView.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires an Activity context, and mIsMovie is passed as the
                    // portrait flag for the more screen.
                    holder.collectionView.showMoreContents((Activity) mContext, page.getTitle(), mIsMovie);
                }
            });
            // The row shows cached content at once, or shows progress until its collection request
            // answers.
            holder.collectionView.setContent(page, mIsMovie);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Wraps one CarouselView as the holder's item view so bind calls can reach it without casting.
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {

        private CarouselView collectionView;

        public FeaturedViewHolder(CarouselView collection) {
            super(collection);
            collectionView = collection;
        }
    }
}
