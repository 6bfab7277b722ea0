/*
 * Shows one supplied view as the only item of a vertical RecyclerView. setView stores the view and
 * installs a fresh adapter. The adapter's item count is 1 once a view is set and 0 otherwise. Its
 * holder wraps that same view instance, so nothing is bound per position.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SingleItemRecyclerView extends RecyclerView
{
	private View view;

	public SingleItemRecyclerView(Context context)
	{
		super(context);
		init();
	}

	public SingleItemRecyclerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SingleItemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// Uses a vertical, non-reversed list layout; the background is set to blue.
		setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		setBackgroundColor(Color.BLUE);
	}

	public void setView(View view)
	{
		this.view = view;
		setAdapter(new Adapter());
	}

	private class SingleViewHolder extends RecyclerView.ViewHolder
	{
		public SingleViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	private class Adapter extends RecyclerView.Adapter<SingleViewHolder>
	{

		@Override public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Makes the item as wide as the list, with its height taken from the view's own
			// content.
			view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			SingleViewHolder holder = new SingleViewHolder(view);
			return holder;
		}

		/**
		 * Empty because the holder already wraps the finished view and there is only one position.
		 */
		@Override public void onBindViewHolder(SingleViewHolder holder, int position)
		{

		}

		@Override public int getItemCount()
		{
			// There is no item until setView supplies a view.
			return view == null ? 0 : 1;
		}
	}
}
