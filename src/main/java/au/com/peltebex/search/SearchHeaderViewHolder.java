/*
 * Shows the header above the search results, with text chosen by the result count passed to
 * bindData.
 */
package au.com.peltebex.search;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import au.com.peltebex.common.grid.viewholder.BaseGridViewHolder;

public class SearchHeaderViewHolder extends BaseGridViewHolder<Integer> {

    private TextView mHeaderText;
    private String mSearchKeyword;

    public SearchHeaderViewHolder(TextView headerTextView, String searchKeyword) {
        super(headerTextView);
        this.mHeaderText = headerTextView;
        this.mSearchKeyword = searchKeyword;
    }

    @Override
    public void bindData(Integer assetsCount) {
        // A count above 0 shows a fixed title. A count of 0 or less shows the keyword in bold,
        // HTML-escaped so characters such as < stay literal, or nothing when no keyword was given.
        // A null count throws when it is unboxed.
        mHeaderText.setText(assetsCount > 0 ? "Search Results" : (mSearchKeyword == null ? "" : Html.fromHtml("No result found for: <b>" + TextUtils.htmlEncode(mSearchKeyword) + "</b>")));
    }
}
