/*
 * Lays out one biography page as an optional Actor section followed by an optional Director
 * section, each one header row and then one row per asset. Positions map to the lists as: 0 is a
 * header, 1 to A are actor items, A+1 is the director header, and after that come director items.
 * With no actors, the director items start at position 1. Movie pages use inflated poster rows
 * that keep the bound asset in their tag, and TV pages use BPMVideoTile. A click on either opens
 * the movie or TV details screen for that asset's id. setData only stores the lists, so the caller
 * has to notify the adapter afterwards.
 */
package au.com.peltebex.biography;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.view.BPMVideoTile;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class BiographyItemsAdapter extends RecyclerView.Adapter<BiographyItemsAdapter.BiographyItemViewHolder> implements View.OnClickListener {

    /**
     * The pager adapter's span lookup also compares against this value to find header rows.
     */
    public static final int VIEWTYPE_SECTIONHEADER = 0;
    public static final int VIEWTYPE_DETAILSCELL = 1;

    /**
     * Picks the row view that is built and the details screen that a click opens.
     */
    public enum USAGE_TYPE {
        MOVIE_BIOGRAPHY, TV_BIOGRAPHY
    }

    private USAGE_TYPE mUsageType;

    /**
     * The host fragment supplies the activity used for inflating rows and for the image loader.
     */
    private Fragment mFragment;
    /**
     * Either list may be null or empty, and both count as zero items.
     */
    private List<ApigeeAsset> mActorData;
    private List<ApigeeAsset> mDirectorData;

    /**
     * One holder class covers three row kinds. Only the fields set by the constructor used are
     * filled and the rest stay null, so binding has to match the view type.
     */
    public static class BiographyItemViewHolder extends RecyclerView.ViewHolder {
        private BPMVideoTile mTile;
        private RelativeLayout mMovieBiographyItem;
        private TextView mSectionHeaderTextView;
        private NetworkImageView mMoviePoster;
        private TextView mMovieTitle;
        private ImageView mMovieMaturityRating;
        private TextView mMovieYear;

        public BiographyItemViewHolder(BPMVideoTile v) {
            super(v);
            mTile = v;
        }

        /**
         * Caches the poster row's child views so binding does not look them up again.
         */
        public BiographyItemViewHolder(RelativeLayout v) {
            super(v);
            mMovieBiographyItem = v;
            mMoviePoster = (NetworkImageView) mMovieBiographyItem.findViewById(R.id.movie_poster);
            mMovieTitle = (TextView) mMovieBiographyItem.findViewById(R.id.movie_title);
            mMovieMaturityRating = (ImageView) mMovieBiographyItem.findViewById(R.id.maturity_ratings_icon);
            mMovieYear = (TextView) mMovieBiographyItem.findViewById(R.id.movie_production_year);
        }

        public BiographyItemViewHolder(TextView v) {
            super(v);
            mSectionHeaderTextView = v;
        }
    }

    public BiographyItemsAdapter(Fragment hostFragment, USAGE_TYPE usageType) {
        mFragment = hostFragment;
        mUsageType = usageType;
    }

    /**
     * The references are stored as given, and notifyDataSetChanged must follow for the change to
     * show.
     */
    public void setData(List<ApigeeAsset> actorData, List<ApigeeAsset> directorData) {
        mActorData = actorData;
        mDirectorData = directorData;
    }

    public USAGE_TYPE getUsageType() {
        return mUsageType;
    }

    private int getActorItemCount() {
        return mActorData != null ? mActorData.size() : 0;
    }

    private int getDirectorItemCount() {
        return mDirectorData != null ? mDirectorData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 actors and 2 directors, headers sit at 0 and 4 (3+1), actors at 1 to 3 and
        // directors at 5 to 6. A second header exists only when both lists are non-empty.
        return (position == 0 || (getActorItemCount() > 0 && getDirectorItemCount() > 0 && position == getActorItemCount() + 1)) ? VIEWTYPE_SECTIONHEADER : VIEWTYPE_DETAILSCELL;
    }

    @Override
    public BiographyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only produces the two handled
        // here.
        BiographyItemViewHolder biographyItemViewHolder = null;
        if (viewType == VIEWTYPE_SECTIONHEADER) {
            TextView textView = (TextView) mFragment.getActivity().getLayoutInflater().inflate(R.layout.recyclerviewcell_biography_sectionheader, null);
            biographyItemViewHolder = new BiographyItemViewHolder(textView);
        } else if (viewType == VIEWTYPE_DETAILSCELL) {
            if (mUsageType == USAGE_TYPE.MOVIE_BIOGRAPHY) {
                RelativeLayout relativeLayout = (RelativeLayout) mFragment.getActivity().getLayoutInflater().inflate(R.layout.recyclerviewcell_biography_movie_item, null);
                // The listener is attached once at creation, and onClick finds the current asset
                // through the row's tag.
                relativeLayout.setOnClickListener(this);
                biographyItemViewHolder = new BiographyItemViewHolder(relativeLayout);
            } else {
                BPMVideoTile tile = new BPMVideoTile(parent.getContext(), false);
                tile.setOnClickListener(this);
                biographyItemViewHolder = new BiographyItemViewHolder(tile);
            }
        }
        return biographyItemViewHolder;
    }

    @Override
    public void onBindViewHolder(BiographyItemViewHolder holder, int position) {
        if (getItemViewType(position) == VIEWTYPE_SECTIONHEADER) {
            // The first header names whichever list comes first. A second header only exists when
            // there are actors, so it always reads Director.
            if (position == 0) {
                holder.mSectionHeaderTextView.setText(getActorItemCount() > 0 ? "Actor" : "Director");
            } else {
                holder.mSectionHeaderTextView.setText("Director");
            }
        } else if (getItemViewType(position) == VIEWTYPE_DETAILSCELL) {
            if (mUsageType == USAGE_TYPE.MOVIE_BIOGRAPHY) {

                ApigeeAsset cellData;

                // Mirrors getItemViewType. Without actors the directors start at 1, so the index
                // is position - 1. With 3 actors, position 5 gives 5 - 3 - 2 = 0, the first
                // director, because the 2 subtracts both header rows.
                if (getActorItemCount() == 0) {
                    cellData = mDirectorData.get(position - 1);
                } else {
                    if (position <= getActorItemCount()) {
                        cellData = mActorData.get(position - 1);
                    } else {
                        cellData = mDirectorData.get(position - getActorItemCount() - 2);
                    }
                }

                // The poster is fetched through the shared Volley image loader.
                holder.mMoviePoster.setImageUrl(ApigeeUtils.getPortraitImageUrl(cellData), VolleyManager.getInstance(mFragment.getActivity()).getImageLoader());

                holder.mMovieTitle.setText(ApigeeUtils.getAssetTitle(cellData));

                holder.mMovieMaturityRating.setImageResource(ParentalRatingUtils.getMaturityRatingResId(ApigeeUtils.getMaturityRating(cellData)));
                holder.mMovieYear.setText(ApigeeUtils.getYear(cellData));

                // onClick reads this tag back to know which asset was tapped.
                holder.mMovieBiographyItem.setTag(cellData);
            } else if (mUsageType == USAGE_TYPE.TV_BIOGRAPHY) {

                ApigeeAsset cellData;

                if (getActorItemCount() == 0) {
                    cellData = mDirectorData.get(position - 1);
                } else {
                    if (position <= getActorItemCount()) {
                        cellData = mActorData.get(position - 1);
                    } else {
                        cellData = mDirectorData.get(position - getActorItemCount() - 2);
                    }
                }

                // The tile keeps the asset, and onClick reads it back with getData.
                holder.mTile.setData(cellData);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its items plus one header. For example, 3 actors and 2
        // directors give 4 + 3 = 7 rows, and two empty lists give 0.
        int numberOfItems = 0;
        numberOfItems += (getActorItemCount() == 0 ? 0 : getActorItemCount() + 1);
        numberOfItems += (getDirectorItemCount() == 0 ? 0 : getDirectorItemCount() + 1);
        return numberOfItems;
    }

    @Override
    public void onClick(View view) {
        ApigeeAsset apigeeAsset = null;

        // Both row kinds share this listener, so the asset is taken from whichever kind of view
        // was clicked.
        if (view instanceof BPMVideoTile) {
            apigeeAsset = ((BPMVideoTile) view).getData();
        } else if (view instanceof RelativeLayout) {
            apigeeAsset = (ApigeeAsset) view.getTag();
        }

        if (apigeeAsset != null) {
            // Rows come from the host activity's inflater or the RecyclerView's context, and this
            // cast relies on that context being a FragmentActivity.
            FragmentActivity activity = (FragmentActivity) view.getContext();
            if (mUsageType == USAGE_TYPE.MOVIE_BIOGRAPHY) {
                NavigationUtils.launchMovieDetails(apigeeAsset.id, activity);
            } else if (mUsageType == USAGE_TYPE.TV_BIOGRAPHY) {
                NavigationUtils.launchTvDetails(apigeeAsset.id, activity);
            }
        }
    }
}
