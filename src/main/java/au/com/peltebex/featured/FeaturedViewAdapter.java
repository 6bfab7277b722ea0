/*
 * Adapts an array of featured content sections to a RecyclerView, showing each section as a
 * CarouselView row. Null sections are hidden, and tapping a row's more control logs a browse event
 * and opens the full list for that section.
 */
package au.com.peltebex.featured;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.catalogue.CarouselView;
import au.com.peltebex.common.appboy.AppboyManager;

import java.util.Arrays;
import java.util.List;

public class FeaturedViewAdapter extends RecyclerView.Adapter<FeaturedViewAdapter.FeaturedViewHolder> {

    private Context mContext;
    private List<Screen.Content> mContents;

    public FeaturedViewAdapter(Context context, Screen.Content[] contents) {
        // Only a null array is rejected; null entries inside it are allowed and hidden at bind
        // time.
        if (contents == null) {
            throw new IllegalArgumentException("Cannot provide an invalid list.");
        }

        mContext = context;
        // Arrays.asList wraps the array as a fixed-size list backed by it.
        mContents = Arrays.asList(contents);
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarouselView view = new CarouselView(mContext);

        return new FeaturedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FeaturedViewHolder holder, int position) {
        final Screen.Content content = mContents.get(position);

        // Rows are recycled, so a row hidden for a null entry is made visible again below when it
        // later binds real content.
        if (content == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Any type other than movie, in any letter case, is shown as non-movie content.
        final boolean isMovie = content.type.equalsIgnoreCase("movie");
        holder.itemView.setVisibility(View.VISIBLE);

        holder.collectionView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppboyManager.getInstance().eventBrowseFeatured(mContext, content.title);
                // The context is cast to Activity, so the adapter needs an Activity context, which
                // FeaturedFragment supplies.
                holder.collectionView.showMoreContents((Activity) mContext, content.title, isMovie);
            }
        });
        holder.collectionView.setContent(content, isMovie);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        return (mContents != null) ? mContents.size() : 0;
    }

    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        private CarouselView collectionView;

        public FeaturedViewHolder(CarouselView view) {
            super(view);
            collectionView = view;
        }
    }
}
