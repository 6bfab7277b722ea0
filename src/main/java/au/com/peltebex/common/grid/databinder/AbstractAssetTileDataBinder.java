package au.com.peltebex.common.grid.databinder;

import au.com.peltebex.apigee.response.ApigeeAsset;

/**
 * Abstraction class for ApigeeAsset data binder, which define the TileItem to be ApigeeAsset,
 * it can be used for simply data binder which do not have HeaderType.
 */
public abstract class AbstractAssetTileDataBinder<AssetStore, HeaderData> extends
        AbstractTileDataBinder<AssetStore, ApigeeAsset, HeaderData> {

}
