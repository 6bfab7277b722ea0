/*
 * Search response whose content maps keys to nested maps of result item arrays.
 */
package au.com.peltebex.apigee.response;

import java.util.Map;

public class PeopleSearchResult {
    public Map<String, Map<String, ApigeeSearchResultItem[]>> content;
}
