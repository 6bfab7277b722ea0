/*
 * RecyclerView view holder base that adapters fill through bindData with one item.
 */
package au.com.peltebex.common.grid.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseGridViewHolder<Data> extends RecyclerView.ViewHolder {

    public BaseGridViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Data data);
}
