/*
 * Binds an ApigeeAsset array to grid tiles. The count is the array length, each tile gets the
 * element at its position, and isEndOfList always returns true, so the adapter never adds a
 * loading row.
 */
package au.com.peltebex.common.grid.databinder;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

/**
 * Simple implementation for ApigeeAsset[] data binder.
 */
@SuppressWarnings("unchecked")
public class ApigeeArrayTileDataBinder extends AbstractAssetTileDataBinder<ApigeeAsset[], Void> {

    @Override
    public void onBindTileViewHolder(ApigeeAsset[] assetStore, BaseGridViewHolder viewHolder, int position) {
        // Positions index the array directly, since the inherited header count is 0 and no header
        // row shifts them.
        ApigeeAsset cellData = assetStore[position];
        viewHolder.bindData(cellData);
    }

    @Override
    public int getItemCount(ApigeeAsset[] assetStore) {
        return assetStore.length;
    }

    @Override
    public boolean isEndOfList() {
        return true;
    }
}
