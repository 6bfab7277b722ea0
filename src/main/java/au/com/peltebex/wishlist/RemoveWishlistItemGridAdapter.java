/*
 * Extends the shared grid adapter so that, when it is built with isLongSelectable set, a long
 * press on any bound tile broadcasts REMOVE_WISHLIST_MODE_TRIGGERED. WishlistFragment listens for
 * that action to open item removal; all other binding is left to GridAdapter.
 */
package au.com.peltebex.wishlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.grid.GridAdapter;
import au.com.peltebex.common.grid.databinder.TileItemDataBinder;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.utils.BroadcastHelper;

public class RemoveWishlistItemGridAdapter<TileType, HeaderType> extends GridAdapter
{
    boolean isLongSelectable;
    BroadcastHelper broadcastHelper;
    Context context;

    public RemoveWishlistItemGridAdapter(boolean isLongSelectable, Context context, ViewHolderFactory tileViewHolderFactory, ViewHolderFactory headerViewHolderFactory, TileItemDataBinder tileItemDataBinder)
    {
        super(tileViewHolderFactory, headerViewHolderFactory, tileItemDataBinder);
        this.isLongSelectable = isLongSelectable;
        this.context = context;

        // The helper is built once from the given context and shared by every long-click listener
        // this adapter attaches.
        broadcastHelper = new BroadcastHelper(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        // The listener is set on each bind because holders are recycled; an adapter built without
        // long selection attaches none here.
        if (isLongSelectable)
        {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    broadcastHelper.broadcast(BroadcastAction.REMOVE_WISHLIST_MODE_TRIGGERED);
                    // Returning true consumes the long press, so it is not also handled as a plain
                    // click.
                    return true;
                }
            });
        }
    }
}
