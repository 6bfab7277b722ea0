/*
 * Shows a titled horizontal rail of extra items, each drawn by a tile whose poster is filled in
 * once a per-item asset request answers. setData swaps in the list and rebuilds the adapter. The
 * adapter, the view holders and the view-more link all read the shared recommendedAssets field at
 * the moment they need it, so a later setData is seen by all of them. Item clicks go to the
 * listener set through setOnExtraItemClickListener, if one is set.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.movie.model.MovieDetailsModel;
import au.com.peltebex.details.movie.model.MovieDetailsModelImpl;
import au.com.peltebex.navigation.NavigationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.List;

public class ExtrasList extends RelativeLayout {

    @Bind(R.id.rail_title)
    TextView textviewRailTitle;
    @Bind(R.id.rail_viewmore)
    TextView textviewMore;
    @Bind(R.id.mTwoWayView)
    RecyclerView recyclerView;

    /**
     * Never null after construction or setData; an empty list gives an empty rail.
     */
    List<ExtraAssetItem> recommendedAssets;
    String railTitle;
    Context mContext;

    public ExtrasList(final Context context) {
        super(context);
        // init runs before recommendedAssets and mContext are assigned, so it must not read
        // either; the view-more listener only reads the list later, at click time.
        init();
        recommendedAssets = Collections.emptyList();
        mContext = context;
    }

    public ExtrasList(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
        recommendedAssets = Collections.emptyList();
        mContext = context;
    }

    public ExtrasList(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        recommendedAssets = Collections.emptyList();
        mContext = context;
    }

    private void init() {
        railTitle = getContext().getString(R.string.extras);

        UIUtil.inflate(this, R.layout.layout_extras_list, true);
        ButterKnife.bind(this);
        textviewRailTitle.setText(railTitle);
        // The link starts disabled, and a disabled view does not deliver clicks to the listener
        // below until something enables it.
        textviewMore.setClickable(false);
        textviewMore.setEnabled(false);
        textviewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a FragmentActivity, or this cast throws when the link is
                // clicked.
                NavigationUtils.launchExtrasListing(recommendedAssets, (FragmentActivity) getContext());
            }
        });

    }

    public void setTitle(String title) {
        this.railTitle = title;
        textviewRailTitle.setText(title);
    }

    public void setData(final List<ExtraAssetItem> recommendedAssets) {
        this.recommendedAssets = recommendedAssets == null ? Collections.<ExtraAssetItem>emptyList() : recommendedAssets;
        buildList();
    }

    /**
     * Each call installs a fresh horizontal layout manager and adapter, so the rail always starts
     * over from the current list.
     */
    private void buildList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ExtrasListAdapter());
    }

    private class ExtrasListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExtraItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_extra_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ExtraItemViewHolder) holder).bindData(recommendedAssets.get(position));
        }

        @Override
        public int getItemCount() {
            return recommendedAssets.size();
        }
    }

    private class ExtraItemViewHolder extends RecyclerView.ViewHolder {

        private ExtraTile extraTile;

        private ExtraAssetItem extraAssetItem;
        private MovieDetailsModel movieDetailsModel;

        public ExtraItemViewHolder(View itemView) {
            super(itemView);
            extraTile = (ExtraTile)itemView.findViewById(R.id.extra_tile);
            // Every holder builds its own detail model from the context saved by the outer view.
            movieDetailsModel = new MovieDetailsModelImpl(mContext);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item most recently bound to this holder, so a recycled row
                    // reports its current item.
                    if (onExtraItemClickListener != null) {
                        onExtraItemClickListener.onExtraItemClick(extraAssetItem);
                    }
                }
            });
        }

        public void bindData(final ExtraAssetItem extraAssetItem) {
            this.extraAssetItem = extraAssetItem;
            extraTile.setData(extraAssetItem);

            // The request is sent on every bind, including rebinding the same position after
            // scrolling; errors are ignored and the tile keeps whatever setData drew.
            movieDetailsModel.requestAsset(extraAssetItem.getAssetId(), new Callback<ApigeeAsset, BPMException>() {
                @Override
                public void onResponded(ApigeeAsset response) {
                    // The URL is stored on the item itself, so it stays with the item even if this
                    // holder has moved on.
                    extraAssetItem.setImageUrl(response.images.keyartUrl);
                    // Holders are recycled: if this one was rebound to another item before the
                    // response came, redrawing here would show the wrong poster, so only the item
                    // still bound is redrawn.
                    if (ExtraItemViewHolder.this.extraAssetItem == extraAssetItem) {
                        extraTile.setPoster(extraAssetItem, false, extraTile.getPoster());
                    }
                }

                @Override
                public void onErrorResponded(BPMException exception) {

                }
            });
        }
    }

    private OnExtraItemClickListener onExtraItemClickListener;
    public void setOnExtraItemClickListener(final OnExtraItemClickListener onExtraItemClickListener) {
        this.onExtraItemClickListener = onExtraItemClickListener;
    }

    public interface OnExtraItemClickListener {

        void onExtraItemClick(ExtraAssetItem extraAssetItem);
    }
}
