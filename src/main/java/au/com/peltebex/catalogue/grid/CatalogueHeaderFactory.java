/*
 * Builds the view holder for the catalogue page header. It inflates the header layout and gives
 * the holder a listener for header tile selections.
 */
package au.com.peltebex.catalogue.grid;

import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.utils.ui.UIUtil;

import java.util.List;

public class CatalogueHeaderFactory extends ViewHolderFactory<List<ApigeeAsset>, TileHeaderViewHolder> {

	/**
	 * Every holder this factory creates gets this same listener, so all their selections go to one
	 * place.
	 */
	private TileHeaderViewHolder.OnHeaderTileSelectedListener onHeaderTileSelectedListener;

	public CatalogueHeaderFactory(TileHeaderViewHolder.OnHeaderTileSelectedListener onHeaderTileSelectedListener) {
		this.onHeaderTileSelectedListener = onHeaderTileSelectedListener;
	}

	@Override
	public TileHeaderViewHolder createViewHolder(ViewGroup parent, int viewType) {
		View headerView = UIUtil.inflate(parent, R.layout.catalogue_page_header);
		return new TileHeaderViewHolder(headerView, onHeaderTileSelectedListener);
	}

}
