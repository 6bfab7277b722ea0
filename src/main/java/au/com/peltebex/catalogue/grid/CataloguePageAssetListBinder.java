/*
 * Binds catalogue page assets to grid tiles that have one header tile in front of them. The tile
 * count comes from the page model that is passed in. The header data and each tile's data come
 * from the inherited asset store, so the store and the page are expected to hold the same list.
 */
package au.com.peltebex.catalogue.grid;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.catalogue.model.CatalogueModel;
import au.com.peltebex.common.grid.databinder.AbstractAssetTileDataBinder;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

/**
 * DataBinder for Catalogue tiles when we need to exclude header from other asset results.
 */
public class CataloguePageAssetListBinder extends AbstractAssetTileDataBinder<CatalogueModel.AssetsPage,
		ApigeeAsset> {

	@Override
	public void onBindHeaderViewHolder(BaseGridViewHolder<ApigeeAsset> holder, ApigeeAsset data) {
		holder.bindData(data);
	}

	@Override
	public ApigeeAsset getHeaderData() {
		// The header shows the store's first asset, so the store must be set and must not be empty
		// at bind time.
		return assetStore.getApigeeAssets().get(0);
	}

	@Override
	public int getHeaderTileCount() {
		return 1;
	}

	@Override
	public void onBindTileViewHolder(CatalogueModel.AssetsPage assets, BaseGridViewHolder<ApigeeAsset> holder, int
			position) {
		// The passed page is not read here; the position indexes the store's list directly.
		holder.bindData(assetStore.getApigeeAssets().get(position));
	}

	@Override
	public int getItemCount(CatalogueModel.AssetsPage pageModel) {
		return pageModel.getApigeeAssets().size();
	}

	@Override
	public boolean isEndOfList() {
		// A store that has not been set counts as the end of the list.
		return assetStore == null || assetStore.isEndOfList();
	}
}
