/*
 * Search response whose content maps keys to arrays of result items.
 */
package au.com.peltebex.apigee.response;

import java.util.Map;

public class SearchResult {
    public Map<String, ApigeeSearchResultItem[]> content;
}
