/*
 * Shows up to four leading assets as header tiles of different sizes. The constructor finds each
 * tile's image view, styles its title, tags the image with the container holding the title and
 * rating icon, and wires a tap to a fixed index. bindData then fills the tiles in order from the
 * given list. Every tap, whichever path it comes through, reports a tile index from 0 to 3 to the
 * listener, which maps it back to its data.
 */
package au.com.peltebex.catalogue.grid;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.network.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Header ViewHolder for Catalogue tiles
 */
public class TileHeaderViewHolder extends BaseGridViewHolder<List<ApigeeAsset>> implements View.OnClickListener {

	/**
	 * The index is the tile's place in the header, 0 to 3, matching the index into the list passed
	 * to bindData.
	 */
	public interface OnHeaderTileSelectedListener {
		void onHeaderTileSelected(int position);
	}

	/**
	 * Must not be null when a tile is tapped, because both click paths call it directly.
	 */
	private OnHeaderTileSelectedListener onHeaderTileSelectedListener;

	// header tile image views, each tagged with its hero container
	private List<BPMImageView> mHeaderTiles;

	public TileHeaderViewHolder(View itemView, OnHeaderTileSelectedListener onHeaderTileSelectedListener) {
		super(itemView);
		this.onHeaderTileSelectedListener = onHeaderTileSelectedListener;

		List<BPMImageView> tileList = new ArrayList<>();
		BPMImageView tile;
		TextView heroTitle;
		RelativeLayout.LayoutParams lp;
		RelativeLayout heroContainer;

		// setup hero tiles so we can re-use them every time in the binder
		// hero tile 1
		tile = (BPMImageView) itemView.findViewById(R.id.header_tile_1);
		// The first tile's container is found separately, because the first image is not nested
		// inside it the way the other three are.
		heroContainer = (RelativeLayout) itemView.findViewById(R.id.heroContainer);
		heroTitle = (TextView) heroContainer.findViewById(R.id.hero_item_title);
		lp = (RelativeLayout.LayoutParams) heroTitle.getLayoutParams();
		// Changes the title's existing layout params in place. The first tile gets the large
		// margin, the second the medium one, and the last two the small one.
		lp.leftMargin = heroTitle.getContext().getResources().getDimensionPixelSize(R.dimen.hero_title_large_margin);

		// The container is stored as the tag so bindData can reach this tile's title and rating
		// icon from the image alone.
		tile.setTag(heroContainer);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tile reports a fixed index, set here once, rather than one looked up from
				// the view id.
				onHeaderItemSelected(0);
			}
		});

		tileList.add(tile);
		// hero tile 2
		heroContainer = (RelativeLayout) itemView.findViewById(R.id.header_tile_2);
		// From the second tile on, the id names the container, and the image sits inside it under
		// a shared id.
		tile = (BPMImageView) heroContainer.findViewById(R.id.heroImage);
		heroTitle = (TextView) heroContainer.findViewById(R.id.hero_item_title);
		lp = (RelativeLayout.LayoutParams) heroTitle.getLayoutParams();
		lp.leftMargin = heroTitle.getContext().getResources().getDimensionPixelSize(R.dimen.hero_title_medium_margin);
		// The second title is set to 20sp and the third and fourth to 18sp; the first keeps the
		// size from its layout.
		heroTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		tile.setTag(heroContainer);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderItemSelected(1);
			}
		});

		tileList.add(tile);
		// hero tile 3
		heroContainer = (RelativeLayout) itemView.findViewById(R.id.header_tile_3);
		tile = (BPMImageView) heroContainer.findViewById(R.id.heroImage);
		heroTitle = (TextView) heroContainer.findViewById(R.id.hero_item_title);
		lp = (RelativeLayout.LayoutParams) heroTitle.getLayoutParams();
		lp.leftMargin = heroTitle.getContext().getResources().getDimensionPixelSize(R.dimen.hero_title_small_margin);
		heroTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		tile.setTag(heroContainer);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderItemSelected(2);
			}
		});

		tileList.add(tile);
		// hero tile 4
		heroContainer = (RelativeLayout) itemView.findViewById(R.id.header_tile_4);
		tile = (BPMImageView) heroContainer.findViewById(R.id.heroImage);
		heroTitle = (TextView) heroContainer.findViewById(R.id.hero_item_title);
		lp = (RelativeLayout.LayoutParams) heroTitle.getLayoutParams();
		lp.leftMargin = heroTitle.getContext().getResources().getDimensionPixelSize(R.dimen.hero_title_small_margin);
		heroTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		tile.setTag(heroContainer);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderItemSelected(3);
			}
		});

		tileList.add(tile);

		// Kept in display order, so list index i is header tile i.
		mHeaderTiles = tileList;
	}

	@Override
	public void onClick(View view) {
		// A view whose id matches none of the four tiles reports index 0.
		int header_tile_data_index = 0;
		switch (view.getId()) {
			case R.id.header_tile_1:
				header_tile_data_index = 0;
				break;
			case R.id.header_tile_2:
				header_tile_data_index = 1;
				break;
			case R.id.header_tile_3:
				header_tile_data_index = 2;
				break;
			case R.id.header_tile_4:
				header_tile_data_index = 3;
				break;
		}
		onHeaderTileSelectedListener.onHeaderTileSelected(header_tile_data_index);
	}

	private void onHeaderItemSelected(int position) {

		onHeaderTileSelectedListener.onHeaderTileSelected(position);
	}

	@Override
	public void bindData(List<ApigeeAsset> mData) {
		// number of assets as tiles
		int s = Math.min(mData.size(), mHeaderTiles.size());
		// With fewer than four assets, only that many tiles are updated. For example, with 2
		// assets, tiles 3 and 4 keep whatever they showed before.
		for (int i = 0; i < s; i++) {
			BPMImageView videoTile = mHeaderTiles.get(i);
			ApigeeAsset cellData = mData.get(i);
			// Every tile is tagged with its container in the constructor, so this check always
			// passes for the four tiles built there.
			if (videoTile.getTag() != null && videoTile.getTag() instanceof RelativeLayout) {
				RelativeLayout heroContainer = (RelativeLayout) videoTile.getTag();
                TextView heroTitle = (TextView) heroContainer.findViewById(R.id.hero_item_title);
                ImageView heroImageRatingIcon = (ImageView) heroContainer.findViewById(R.id.hero_item_ratings_icon);
                heroTitle.setText(ApigeeUtils.getAssetTitle(cellData));
                heroImageRatingIcon.setImageDrawable(ContextCompat.getDrawable(heroImageRatingIcon.getContext(),
                        ParentalRatingUtils.getMaturityRatingResId(ApigeeUtils.getMaturityRating(cellData))));
			}
			// The landscape image is set whether or not the title and icon were updated.
			videoTile.setImageUrl(ApigeeUtils.getLandscapeImageUrl(cellData),
			        VolleyManager.getInstance(videoTile.getContext()).getImageLoader());
		}
	}
}
