/*
 * Feeds a RecyclerView with one card per extra asset item. Each card shows the item's title at
 * once. Its view holder then asks a MovieDetailsModel for the full asset by id and fills in the
 * poster, parental rating and duration when the response arrives. Holders are reused while
 * scrolling, so each holder remembers the item it last bound and drops responses meant for an
 * earlier item.
 */
package au.com.peltebex.details.movie;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.movie.model.MovieDetailsModel;
import au.com.peltebex.details.movie.model.MovieDetailsModelImpl;
import au.com.peltebex.network.VolleyManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

/**
 * set data to extra assets recyclerview
 */
public class ExtrasDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The backing list is read directly by position and its size is the item count; the
     * constructor keeps the caller's list rather than a copy.
     */
    List<ExtraAssetItem> apigeeAssetList;
    /**
     * Used only to build each holder's MovieDetailsModelImpl.
     */
    FragmentActivity activity;


    public ExtrasDetailsAdapter(List<ExtraAssetItem> assetList, FragmentActivity mActivity) {
        apigeeAssetList = assetList;
        activity = mActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        final View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_extras_details, parent, false);
        ExtrasViewHolder viewHolder = new ExtrasViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ExtrasViewHolder extrasViewHolder = (ExtrasViewHolder) holder;
        extrasViewHolder.bindData(apigeeAssetList.get(position));
    }

    @Override
    public int getItemCount() {
        return apigeeAssetList.size();
    }

    public class ExtrasViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.poster_image)
        BPMImageView posterImageview;
        @Bind(R.id.textview_title)
        TextView textViewTitle;
        @Bind(R.id.textview_item_duration)
        TextView textViewItemDuration;
        @Bind(R.id.parental_rating)
        ParentalRatingView parentalRatingView;

        private MovieDetailsModel movieDetailsModel;

        private ExtraAssetItem boundAsset;

        public ExtrasViewHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Each holder creates its own model, so every card makes its own asset request.
            movieDetailsModel = new MovieDetailsModelImpl(activity);
        }

        public void bindData(ExtraAssetItem apigeeAsset) {

            // populates the title of asset
            if (apigeeAsset.getTitle() != null) {
                textViewTitle.setText(apigeeAsset.getTitle());
            } else {
                // A null title clears the text, so a reused card does not keep the previous item's
                // title.
                textViewTitle.setText("");
            }
            // Recorded before the request so the callback can tell whether this holder still shows
            // the same item.
            boundAsset = apigeeAsset;
            // requests asset to get more details
            movieDetailsModel.requestAsset(apigeeAsset.getAssetId(), new Callback<ApigeeAsset, BPMException>() {
                @Override
                public void onResponded(ApigeeAsset forwardingAsset) {
                    // Identity check: the holder may be rebound to another item before this
                    // response comes back, for example item 3's response arriving after the card
                    // now shows item 9. In that case the stale result is ignored.
                    if (boundAsset != apigeeAsset) {
                        return;
                    }

                    posterImageview.setImageUrl(forwardingAsset.images.keyartUrl, VolleyManager.getInstance(posterImageview.getContext()).getImageLoader());
                    parentalRatingView.setRating(forwardingAsset);
                    // shows duration of asset
                    if (forwardingAsset.duration != null && !forwardingAsset.duration.isEmpty()) {
                        // Duration is parsed as a whole number and shown in bold, so "95" becomes
                        // "95 mins".
                        textViewItemDuration.setText(Html.fromHtml("<b>" + Integer.parseInt(forwardingAsset.duration) + " mins</b>"));
                    } else {
                        // if duration is null the string is set empty
                        textViewItemDuration.setText("");
                    }

                }

                @Override
                public void onErrorResponded(BPMException error) {

                }
            });


        }

    }


}
