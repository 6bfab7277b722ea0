/*
 * Binds grid tiles to the assets of an AssetCollectionMeta, with the tile position used directly
 * as the index into the asset list.
 */
package au.com.peltebex.catalogue.genre;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.catalogue.model.AssetCollectionMeta;
import au.com.peltebex.common.grid.databinder.AbstractAssetTileDataBinder;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

/**
 * This class is solely responsible for providing the asset tile data for the grid
 */
public class GenreTileDataBinder extends AbstractAssetTileDataBinder<AssetCollectionMeta, Void> {


    public GenreTileDataBinder() {

    }

    @Override
    public void onBindTileViewHolder(AssetCollectionMeta assetStore, BaseGridViewHolder viewHolder, int position) {
        // The position indexes getAssets() with no offset, so any header offset must be removed
        // before this call.
        ApigeeAsset asset = assetStore.getAssets().get(position);
        viewHolder.bindData(asset);
    }

    @Override
    public int getItemCount(AssetCollectionMeta assetStore) {

        return assetStore.getAssets().size();
    }

    @Override
    public boolean isEndOfList() {
        // A missing store counts as the end of the list, so no lazy indicator or further page is
        // expected.
        return assetStore == null || assetStore.isEndOfList();
    }


}
