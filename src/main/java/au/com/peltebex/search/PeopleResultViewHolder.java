/*
 * Holds one people search result cell, a single TextView, and turns a tap on it into a callback
 * that carries the cell's displayed text as the person's name.
 */
package au.com.peltebex.search;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

public class PeopleResultViewHolder extends BaseGridViewHolder<SearchResultListItem> implements View.OnClickListener {

    private TextView mPeopleSearchResultItem;
    private OnPeopleSelectedListener onPeopleSelectedListener;

    /**
     * Receives the name taken from the tapped cell; BasicOnPeopleSelectedListener is one
     * implementation, and it opens a biography.
     */
    public interface OnPeopleSelectedListener{
        void onPeopleSelected(String personName);
    }

    public PeopleResultViewHolder(TextView peopleSearchResultItem, OnPeopleSelectedListener onPeopleSelectedListener) {
        super(peopleSearchResultItem);
        this.mPeopleSearchResultItem = peopleSearchResultItem;
        this.onPeopleSelectedListener = onPeopleSelectedListener;

        // The holder is its own click listener, so each tap on the cell goes through onClick
        // below.
        peopleSearchResultItem.setOnClickListener(this);
    }

    @Override
    public void bindData(SearchResultListItem apigeeAsset) {

    }

    @Override
    public void onClick(View v) {
        // The name is whatever text the cell shows at click time; a null listener given to the
        // constructor would throw here.
        onPeopleSelectedListener.onPeopleSelected(((TextView) v).getText().toString());
    }
}
