/*
 * Binds a page of assets to grid tiles that have one header tile in front of them. The header
 * always shows the first asset held by the inherited asset store. Each other tile shows the asset
 * at its position in the page model that is passed in. The item count is also taken from that page
 * model.
 */
package au.com.peltebex.catalogue.grid;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.catalogue.model.AssetCollectionMeta;
import au.com.peltebex.common.grid.databinder.AbstractAssetTileDataBinder;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

/**
 * DataBinder for Catalogue tiles when we need to exclude header from other asset results.
 */
public class CatalogueGenreListBinder extends AbstractAssetTileDataBinder<AssetCollectionMeta, ApigeeAsset> {
	@Override
	public void onBindHeaderViewHolder(BaseGridViewHolder<ApigeeAsset> holder, ApigeeAsset data) {
		holder.bindData(data);
	}

	@Override
	public ApigeeAsset getHeaderData() {
		// The header reads index 0 of the store's asset list, so the store must be set and must
		// hold at least one asset before the header is bound.
		return assetStore.getAssets().get(0);
	}

	@Override
	public void onBindTileViewHolder(final AssetCollectionMeta assets, BaseGridViewHolder<ApigeeAsset> holder, int
			position) {

		// Position is used as given as an index into the passed page's list, with no shift for the
		// header tile.
		ApigeeAsset cellData = assets.getAssets().get(position);
		holder.bindData(cellData);
	}

	@Override
	public int getHeaderTileCount() {
		return 1;
	}

	@Override
	public int getItemCount(AssetCollectionMeta pageModel) {
		return pageModel.getAssets().size();
	}

	@Override
	public boolean isEndOfList() {
		// A missing store counts as the end of the list.
		return assetStore == null || assetStore.isEndOfList();
	}
}
