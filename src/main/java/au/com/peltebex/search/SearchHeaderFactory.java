/*
 * Creates search result header holders, each carrying the keyword held when it was created.
 * setSearchKeyword affects only headers created after the call, because each holder keeps its own
 * reference to the keyword.
 */
package au.com.peltebex.search;

import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.grid.factory.ViewHolderFactory;
import au.com.peltebex.common.utils.ui.UIUtil;

public class SearchHeaderFactory extends ViewHolderFactory<Integer, SearchHeaderViewHolder> {

    private String searchKeyword;

    public SearchHeaderFactory(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    @Override
    public SearchHeaderViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a TextView for this cast to hold.
        TextView headerTextView = (TextView) UIUtil.inflate(parent, R.layout.search_result_header);
        return new SearchHeaderViewHolder(headerTextView, searchKeyword);
    }
}
