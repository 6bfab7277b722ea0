/*
 * Feeds one catalogue page to a grid whose first rows form a header of several tiles. The header
 * gets the whole asset list. Each ordinary tile maps its position past the assets the header
 * covers. setData must be called before anything is shown; until then the item count is 0 and tile
 * binds do nothing. Header and tile selections both open the details screen for the chosen asset.
 */
package au.com.peltebex.catalogue.grid;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.grid.databinder.TileItemDataBinder;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;
import au.com.peltebex.common.grid.viewholder.TileViewHolder;
import au.com.peltebex.navigation.NavigationUtils;

import java.util.Collections;
import java.util.List;

/**
 * DataBinder for Catalogue main landing screen.
 */
public class CatalogueTileDataBinder
	implements TileItemDataBinder<ApigeeAsset, List<ApigeeAsset>>, TileViewHolder.OnTileSelectedListener<ApigeeAsset>,
	           TileHeaderViewHolder.OnHeaderTileSelectedListener {

	private int mHeaderTileCount;

	private CatalogueModel.AssetsPage page;
	private Context                   context;
	private FragmentActivity          activity;
	private boolean                   isMovie;

	public CatalogueTileDataBinder(Context context, int tileCount, boolean isMovie) {
		this.mHeaderTileCount = tileCount;
		this.context = context;
		// The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
		this.activity = (FragmentActivity) context;
		this.isMovie = isMovie;
	}

	public void setData(CatalogueModel.AssetsPage page) {
		this.page = page;
	}

	@Override
	public void onBindHeaderViewHolder(BaseGridViewHolder<List<ApigeeAsset>> holder, List<ApigeeAsset> data) {
		holder.bindData(data);
	}

	@Override
	public void onBindTileViewHolder(BaseGridViewHolder<ApigeeAsset> holder, int position) {
		if (page != null) {
			// With 4 header tiles, position 0 maps to asset 3 and position 1 to asset 4. With 0
			// header tiles, positions map one to one.
			int adapterPosition = position + mHeaderTileCount - (mHeaderTileCount > 0 ? 1 : 0);
			if (adapterPosition < 0) {
				adapterPosition = 0;
			}
			// Clamps an out-of-range index to the last asset. For example, with 5 assets, index 7
			// becomes 4.
			if (adapterPosition >= page.getApigeeAssets().size()) {
				adapterPosition = page.getApigeeAssets().size() - 1;
			}
			ApigeeAsset cellData = page.getApigeeAssets().get(adapterPosition);
			holder.bindData(cellData);
		}

	}

	@Override
	public List<ApigeeAsset> getHeaderData() {
		// The header holder takes only as many leading assets as it has tiles.
		return page != null ? page.getApigeeAssets() : Collections.<ApigeeAsset>emptyList();
	}

	@Override
	public int getItemCount() {
		// Matches the offset used when binding tiles. For example, 10 assets with 4 header tiles
		// gives 7 items.
		return page == null ? 0 : page.getApigeeAssets().size() - mHeaderTileCount + 1;
	}

	@Override
	public int getHeaderTileCount() {
		return mHeaderTileCount;
	}

	@Override
	public boolean isEndOfList() {
		// Only one page is ever held, so the list is always treated as complete.
		return true;
	}

	@Override
	public void onHeaderTileSelected(int position) {
		// Header tile indexes count from the start of the page list. The page must have been set
		// by the time a header tile is tapped.
		ApigeeAsset apigeeAsset = page.getApigeeAssets().get(position);
		NavigationUtils.launchDetailsFragment(apigeeAsset, activity);
	}

	@Override
	public void onTileSelected(ApigeeAsset asset) {
		NavigationUtils.launchDetailsFragment(asset, activity);
	}

}
