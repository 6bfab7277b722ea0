/*
 * Abstract source of grid view holders, typed by the asset kind each holder binds.
 */
package au.com.peltebex.common.grid.factory;

import android.view.ViewGroup;

import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

public abstract class ViewHolderFactory<AssetType, ViewHolder extends BaseGridViewHolder<AssetType>> {
    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);
}
