/*
 * Holds the title, poster URL and id of one search result tile, built only through the static
 * factory from a server search item.
 */
package au.com.peltebex.search;

import au.com.peltebex.apigee.response.ApigeeSearchResultItem;
import au.com.peltebex.common.utils.ui.UIUtil;

/**
 * <p/>
 * Tile UI item for Search result page
 */
public class SearchResultListItem {
    private String title;
    private String posterUrl;
    private String id;

    private SearchResultListItem() {
    }

    /**
     * A null response yields an item whose three fields stay null; otherwise each field is passed
     * through UIUtil.getNonNullString.
     */
    public static SearchResultListItem createWithServerResponse(ApigeeSearchResultItem response) {
        SearchResultListItem item = new SearchResultListItem();
        if (response != null) {
            item.title = UIUtil.getNonNullString(response.name);
            item.posterUrl = UIUtil.getNonNullString(response.getImageUrl());
            item.id = UIUtil.getNonNullString(response.id);
        }
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getId() {
        return id;
    }
}
