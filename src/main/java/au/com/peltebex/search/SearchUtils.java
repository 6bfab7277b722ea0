/*
 * Converts search response objects into SearchResultListItem lists for the adapters and grids.
 * Each overload first collects ApigeeSearchResultItem objects, then wraps each one with
 * SearchResultListItem.createWithServerResponse. A null response or one with null or empty content
 * yields an empty list rather than null.
 */
package au.com.peltebex.search;

import au.com.peltebex.apigee.response.ApigeeSearchResultItem;
import au.com.peltebex.apigee.response.PeopleSearchResult;
import au.com.peltebex.apigee.response.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchUtils {


    public static List<SearchResultListItem> getSearchResult(SearchResult response) {
        List<ApigeeSearchResultItem> resultFromResponse = new ArrayList<ApigeeSearchResultItem>();
        if (response != null && response.content != null && !response.content.isEmpty()) {
            Set<String> keys = response.content.keySet();
            Iterator<String> i = keys.iterator();
            // Only the first key that the content map's key set yields is read; that key's array
            // becomes the result, and any other keys are skipped.
            if (i.hasNext()) {
                String key = i.next();
                resultFromResponse.addAll(new ArrayList<ApigeeSearchResultItem>(
                        Arrays.asList(response.content.get(key))));
            }
        }

        List<SearchResultListItem> result = new ArrayList<SearchResultListItem>();
        for (ApigeeSearchResultItem item : resultFromResponse) {
            result.add(SearchResultListItem.createWithServerResponse(item));
        }
        return result;
    }

    public static List<SearchResultListItem> getSearchResult(PeopleSearchResult response) {
        List<ApigeeSearchResultItem> resultFromResponse = new ArrayList<ApigeeSearchResultItem>();
        if (response != null && response.content != null && !response.content.isEmpty()) {
            Set<String> keys = response.content.keySet();
            Iterator<String> i = keys.iterator();
            // Unlike the overload above, this walks every outer key and every key of its inner
            // map.
            while (i.hasNext()) {
                String key = i.next();
                Set<String> mkeys = response.content.get(key).keySet();
                Iterator<String> j = mkeys.iterator();
                while (j.hasNext()) {
                    String k = j.next();
                  // Each inner-map key becomes an item whose only field set is name; the inner
                  // map's values are not read.
                  ApigeeSearchResultItem cursor = new ApigeeSearchResultItem();
                    cursor.name = k;
                    resultFromResponse.add(cursor);
                }
            }
        }

        List<SearchResultListItem> result = new ArrayList<SearchResultListItem>();
        for (ApigeeSearchResultItem item : resultFromResponse) {
            result.add(SearchResultListItem.createWithServerResponse(item));
        }
        return result;
    }

}
