/*
 * Shows a fixed array of assets as tiles in one carousel row, choosing the poster or landscape
 * item layout from a flag. Each tile loads its image through the shared Volley image loader. A tap
 * broadcasts an event with the asset id and type, then opens the details screen. Each holder sizes
 * its image and title to one grid cell width from CarouselView.getCellWidth, matching the row
 * height CarouselView computes from the same width.
 */
package au.com.peltebex.catalogue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

public class CatalogueCaraouselAdapter extends RecyclerView.Adapter<CatalogueCaraouselAdapter.FeaturedViewHolder> {

    private Context mContext;
    private List<ApigeeAsset> mAssets;
    private boolean mIsPortrait;
    private BroadcastHelper broadcastHelper;

    /**
     * Initializes a new instance of the CatalogueCaraouselAdapter class.
     *
     * @param context The current context.
     * @param assets  The list of assets to show.
     */
    public CatalogueCaraouselAdapter(Context context, ApigeeAsset[] assets, boolean isPortrait) {
        // Null is rejected, but an empty array is accepted and simply yields zero items.
        if (assets == null)
            throw new IllegalArgumentException("Cannot provide an invalid assets.");

        this.mContext = context;
        // Arrays.asList gives a fixed-size list backed by the caller's array, so the item count
        // never changes after construction.
        this.mAssets = Arrays.asList(assets);
        this.mIsPortrait = isPortrait;
        this.broadcastHelper = new BroadcastHelper(context);
    }

    @Override
    public CatalogueCaraouselAdapter.FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The flag chosen at construction applies to every tile, so all rows built by one adapter
        // share one layout.
        int layout = mIsPortrait ? R.layout.poster_collection_item : R.layout.landscape_collection_item;
        View view = LayoutInflater.from(mContext)
                .inflate(layout, parent, false);

        return new FeaturedViewHolder(view, mIsPortrait);
    }

    @Override
    public void onBindViewHolder(CatalogueCaraouselAdapter.FeaturedViewHolder holder, final int position) {
        final ApigeeAsset asset = mAssets.get(position);

        String imageUrl = ApigeeUtils.getBPMVideoTileImageUrl(asset);
        holder.imageView.setImageUrl(imageUrl, VolleyManager.getInstance(mContext).getImageLoader());
        holder.title.setText(asset.name);

        // A new listener is set on every bind, so a recycled holder always opens the asset now at
        // its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("au.com.peltebex.data.EXTRA_ASSET_ID", asset.id);
                // The type is "movie" when ApigeeUtils.isMovie holds for the asset, and "series"
                // otherwise.
                extras.putString("au.com.peltebex.data.EXTRA_ASSET_TYPE", ApigeeUtils.isMovie(asset) ? "movie" : "series");
                broadcastHelper.broadcast(BroadcastAction.SEND_EVENT, extras);
                // The cast requires the adapter's context to be a FragmentActivity; any other
                // context throws ClassCastException on tap.
                NavigationUtils.launchDetailsFragment(asset, (FragmentActivity) mContext);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mAssets != null ? mAssets.size() : 0;
    }

    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.assetTitle)
        TextView title;

        @Bind(R.id.assetImage)
        BPMImageView imageView;

        /**
         * Binds the views first, then fixes the image and title to one cell width, using the
         * poster column count when isPortrait is set and the landscape count otherwise.
         */
        public FeaturedViewHolder(View itemView, boolean isPortrait) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            LinearLayout.LayoutParams imageLayoutParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) title.getLayoutParams();
            int width = CarouselView.getCellWidth(imageView.getContext(), isPortrait);
            imageLayoutParam.width = width;
            titleLayoutParam.width = width;
            // The image height follows its content, while the row height set by CarouselView
            // reserves room for the image and the title.
            imageLayoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            imageView.setLayoutParams(imageLayoutParam);
            title.setLayoutParams(titleLayoutParam);
        }
    }
}
