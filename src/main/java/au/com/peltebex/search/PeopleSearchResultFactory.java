/*
 * Builds people search result holders for the grid by inflating a TextView cell for each one.
 * Every new holder gets the single selection listener given to the factory, so a tap on any cell
 * reaches that same listener.
 */
package au.com.peltebex.search;

import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.utils.ui.UIUtil;

public class PeopleSearchResultFactory extends ViewHolderFactory<SearchResultListItem, PeopleResultViewHolder> {

    private PeopleResultViewHolder.OnPeopleSelectedListener onPeopleSelectedListener;

    public PeopleSearchResultFactory(PeopleResultViewHolder.OnPeopleSelectedListener onPeopleSelectedListener){
        this.onPeopleSelectedListener = onPeopleSelectedListener;
    }

    @Override
    public PeopleResultViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root view to be a TextView; PeopleResultViewHolder reads
        // the person's name from that text.
        TextView peopleItem = (TextView) UIUtil.inflate(parent, R.layout.listviewcell_people_search_result);
        return new PeopleResultViewHolder(peopleItem,onPeopleSelectedListener);
    }
}
