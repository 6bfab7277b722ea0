/*
 * Shows library items as video tiles in a RecyclerView grid and opens the TV details screen for a
 * tile when it is tapped. Each tile keeps its bound item as its view tag, so one adapter-wide
 * click listener can find the item behind any tile. setData only stores the list reference and
 * does not refresh the adapter itself.
 */
package au.com.peltebex.mylibrary.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.common.view.BPMVideoTile;
import au.com.peltebex.data.MyLibraryDetails;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;

import java.util.List;

public class MyLibraryTVGridAdapter extends RecyclerView.Adapter<MyLibraryTVGridAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Null until setData is called; getItemCount treats null as an empty list.
     */
    private List<MyLibraryDetails.MyLibraryItem> mData;
    private Fragment mFragment;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private BPMVideoTile mTile;
        public ViewHolder(BPMVideoTile v) {
            super(v);
            mTile = v;
        }
    }

    public MyLibraryTVGridAdapter(Fragment f) {
        mFragment = f;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyLibraryTVGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        BPMVideoTile v = new BPMVideoTile(parent.getContext(), false);
        // The adapter is the click listener for every tile, and onClick tells tiles apart through
        // the tag set in onBindViewHolder.
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyLibraryTVGridAdapter.ViewHolder holder, int position) {
        MyLibraryDetails.MyLibraryItem theItem = mData.get(position);
        // The title joins series title and episode title with " - ", for example "Series -
        // Episode".
        holder.mTile.getTitle().setText(theItem.series_title + " - " + theItem.getEpisodeTitle());
        holder.mTile.getPoster().setImageUrl(theItem.getLandscapePosterUrl(), VolleyManager.getInstance(mFragment.getActivity()).getImageLoader());
        // A recycled tile gets its tag overwritten on each bind, so a click always resolves to the
        // item currently shown.
        holder.mTile.setTag(theItem);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the layout manager query the adapter before any data is
        // set.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<MyLibraryDetails.MyLibraryItem> data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        MyLibraryDetails.MyLibraryItem theItem = (MyLibraryDetails.MyLibraryItem) v.getTag();
        // Navigation uses the item's series id, so every episode of a series opens the same series
        // details.
        NavigationUtils.launchTvDetails(theItem.series_id, mFragment.getActivity());
    }
}
