/*
 * Feeds a search-suggestion dropdown from four sources, shown in a fixed order: matching search
 * history, then movie, TV and people suggestions fetched over the network. onSearchWordChanged is
 * the entry point. An empty word shows the whole stored history and drops the remote lists; any
 * other word filters history case-insensitively and issues three requests whose replies each
 * replace one list and refresh the view. getView maps a flat row position onto those four lists by
 * subtracting the earlier lists' sizes. mCurrentSearchWord is shared with getView, which bolds it
 * inside every row title.
 */
package au.com.peltebex.search;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.apigee.response.SearchResult;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {

    private SearchFragment mFragment;
    /**
     * Starts empty so getView has a keyword to pass to the bolding helper before the first
     * onSearchWordChanged call.
     */
    private String mCurrentSearchWord = "";
    /**
     * A null list in any of the four suggestion fields counts as zero rows through the
     * get…ItemCount helpers.
     */
    private List<String> mHistorySuggestion;
    private List<SearchResultListItem> mMovieSuggestion;
    private List<SearchResultListItem> mTVSuggestion;
    private List<SearchResultListItem> mPeopleSuggestion;

    /**
     * Every request sent through addRequest is also recorded here, so cancelRequests can cancel
     * the pending suggestion requests as a group.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();
    private RequestFactory requestFactory;

    public SearchSuggestionAdapter(SearchFragment mFragment) {
        this.mFragment = mFragment;
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
    }

    @Override
    public int getCount() {
        // The sum follows display order: history, movie, TV, people.
        int totalItemCount = getSearchHistoryItemCount() + getMovieSuggestionItemCount() + getTVSuggestionItemCount() + getPeopleSuggestionItemCount();
        // Each call also tells the fragment to show the suggestion list whenever at least one row
        // exists.
        if (totalItemCount > 0)
            mFragment.showSugguestionList();
        return totalItemCount;
    }

    @Override
    public Object getItem(int position) {
        // Row data is not exposed here; getView stores the row's category and result item on the
        // ViewHolder kept as the row view's tag.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Inflated rows keep their ViewHolder as a tag, so a recycled convertView skips the
        // findViewById lookups.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_search_suggestion_item, null);

            viewHolder = new ViewHolder();
            viewHolder.suggestionTypeIcon = (ImageView) convertView.findViewById(R.id.suggestion_type_icon);
            viewHolder.suggestionTitle = (TextView) convertView.findViewById(R.id.suggestion_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions fall through cumulative size bounds. With 2 history, 3 movie and 1 TV rows,
        // position 4 becomes movie index 4 − 2 = 2, position 5 becomes TV index 5 − 2 − 3 = 0, and
        // position 6 becomes people index 0.
        if (position < getSearchHistoryItemCount()) {
            String suggstionText = mHistorySuggestion.get(position);
            viewHolder.suggestionTypeIcon.setImageResource(R.drawable.search_history);
            viewHolder.suggestionTitle.setText(Html.fromHtml(UIUtil.getSearchKeywordBoldedString(suggstionText, mCurrentSearchWord)));
            viewHolder.suggestionType = ViewHolder.SuggestionType.HISTORY;
        } else if (position < getSearchHistoryItemCount() + getMovieSuggestionItemCount()) {
            viewHolder.suggestionItem = mMovieSuggestion.get(position - getSearchHistoryItemCount());
            String suggstionText = mMovieSuggestion.get(position - getSearchHistoryItemCount()).getTitle();
            viewHolder.suggestionTypeIcon.setImageResource(R.drawable.search_suggestion_movie);
            viewHolder.suggestionTitle.setText(Html.fromHtml(UIUtil.getSearchKeywordBoldedString(suggstionText, mCurrentSearchWord)));
            viewHolder.suggestionType = ViewHolder.SuggestionType.MOVIE;
        } else if (position < getSearchHistoryItemCount() + getMovieSuggestionItemCount() + getTVSuggestionItemCount()) {
            viewHolder.suggestionItem = mTVSuggestion.get(position - getSearchHistoryItemCount() - getMovieSuggestionItemCount());
            String suggstionText = mTVSuggestion.get(position - getSearchHistoryItemCount() - getMovieSuggestionItemCount()).getTitle();
            viewHolder.suggestionTypeIcon.setImageResource(R.drawable.search_suggestion_tv);
            viewHolder.suggestionTitle.setText(Html.fromHtml(UIUtil.getSearchKeywordBoldedString(suggstionText, mCurrentSearchWord)));
            viewHolder.suggestionType = ViewHolder.SuggestionType.TV;
        } else if (position < getCount()) {
            viewHolder.suggestionItem = mPeopleSuggestion.get(position - getSearchHistoryItemCount() - getMovieSuggestionItemCount() - getTVSuggestionItemCount());
            String suggstionText = mPeopleSuggestion.get(position - getSearchHistoryItemCount() - getMovieSuggestionItemCount() - getTVSuggestionItemCount()).getTitle();
            viewHolder.suggestionTypeIcon.setImageResource(R.drawable.search_suggestion_people);
            viewHolder.suggestionTitle.setText(Html.fromHtml(UIUtil.getSearchKeywordBoldedString(suggstionText, mCurrentSearchWord)));
            viewHolder.suggestionType = ViewHolder.SuggestionType.PEOPLE;
        }
        return convertView;
    }

    /**
     * Tagged onto each row view; getView fills in the row's category and, for network rows, the
     * SearchResultListItem shown.
     */
    public static class ViewHolder {
        ImageView suggestionTypeIcon;
        public TextView suggestionTitle;
        public SuggestionType suggestionType;
        SearchResultListItem suggestionItem;

        public enum SuggestionType {
            HISTORY,
            MOVIE,
            TV,
            PEOPLE
        }
    }

    /**
     * Called with each new search word; the word is kept for bolding before either branch runs.
     */
    public void onSearchWordChanged(String newSearch) {
        mCurrentSearchWord = newSearch;

        // An empty word shows the full stored history and sets the three remote lists to null, so
        // only history rows are counted.
        if (mCurrentSearchWord.isEmpty()) {
            cancelRequests();
            mHistorySuggestion = UserManager.getInstance(mFragment.getActivity()).getSearchHistory(
                    mFragment.getActivity());
            mMovieSuggestion = null;
            mTVSuggestion = null;
            mPeopleSuggestion = null;
            notifyDataSetChanged();
        } else {
            // The history list is reused and refilled rather than replaced.
            if (mHistorySuggestion != null)
                mHistorySuggestion.clear();
            else
                mHistorySuggestion = new ArrayList<String>();
            List<String> allHistoryItem = UserManager.getInstance(mFragment.getActivity()).getSearchHistory(
                    mFragment.getActivity());
            if (allHistoryItem != null)
                for (String cursorSearchHistory : UserManager.getInstance(mFragment.getActivity()).getSearchHistory(
                        mFragment.getActivity())) {
                    // Matching is a case-insensitive substring test, so the word "star" keeps a
                    // history entry "Lone Star".
                    if (cursorSearchHistory.toLowerCase().contains(mCurrentSearchWord.toLowerCase())) {
                        mHistorySuggestion.add(cursorSearchHistory);
                    }
                }
            // The adapter refreshes with the filtered history before any network reply arrives;
            // movie, TV and people rows still hold the previous word's results until each reply
            // replaces them.
            notifyDataSetChanged();
            // Pending requests from the previous word are cancelled before the three new ones are
            // queued.
            cancelRequests();
            requestMovieSearchSuggestion(mCurrentSearchWord);
            requestTVSearchSuggestion(mCurrentSearchWord);
            requestPeopleSearchSuggestion(mCurrentSearchWord);
        }
    }

    /**
     * Each request is added to the batch and to the shared Volley queue, which sends it.
     */
    private void addRequest(Request request) {
        volleyRequestsBatch.addRequest(request);
        VolleyManager.getInstance(mFragment.getActivity()).addToRequestQueue(request);
    }

    public void cancelRequests() {
        volleyRequestsBatch.cancel();
    }

    /**
     * The TV and people methods follow the same pattern. The success listener passes the reply to
     * its handler, and the error listener runs its base handling first and then reports failure
     * with a null result.
     */
    private void requestMovieSearchSuggestion(String movieName) {
        Request movieSearchSuggestionRequest = requestFactory.getMovieSearchSuggestionRequest(movieName,
                new Response.Listener<SearchResult>() {
                    @Override
                    public void onResponse(SearchResult response, Request originalRequest) {
                        handleMovieSearchSuggestionResponse(true, response);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        handleMovieSearchSuggestionResponse(false, null);
                    }
                });
        addRequest(movieSearchSuggestionRequest);
    }

    private void handleMovieSearchSuggestionResponse(boolean result, SearchResult response) {
        // A failed or null reply leaves this category's current list unchanged; a successful one
        // replaces it wholesale and triggers a redraw.
        if (result && response != null) {
            mMovieSuggestion = SearchUtils
                    .getSearchResult(response);

            notifyDataSetChanged();
        }
    }

    /**
     * Request TV search suggestion
     */
    private void requestTVSearchSuggestion(String tvName) {
        Request tvSearchSuggestionRequest = requestFactory.getTVSearchSuggestionRequest(tvName,
                new Response.Listener<SearchResult>() {
                    @Override
                    public void onResponse(SearchResult response, Request originalRequest) {
                        handleTVSearchSuggestionResponse(true, response);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        handleTVSearchSuggestionResponse(false, null);
                    }
                });
        addRequest(tvSearchSuggestionRequest);
    }

    private void handleTVSearchSuggestionResponse(boolean result, SearchResult response) {
        if (result && response != null) {
            mTVSuggestion = SearchUtils
                    .getSearchResult(response);
            notifyDataSetChanged();
        }
    }

    /**
     * Request People search suggestion
     */
    private void requestPeopleSearchSuggestion(String PeopleName) {
        Request peopleSearchSuggestionRequest = requestFactory.getPeopleSearchSuggestionRequest(PeopleName,
                new Response.Listener<SearchResult>() {
                    @Override
                    public void onResponse(SearchResult response, Request originalRequest) {
                        handlePeopleSearchSuggestionResponse(true, response);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        handlePeopleSearchSuggestionResponse(false, null);
                    }
                });
        addRequest(peopleSearchSuggestionRequest);
    }

    private void handlePeopleSearchSuggestionResponse(boolean result, SearchResult response) {
        if (result && response != null) {

            mPeopleSuggestion = SearchUtils
                    .getSearchResult(response);

            notifyDataSetChanged();
        }
    }

    /**
     * No null check is made here; a null mHistorySuggestion throws inside the try, the exception
     * is swallowed, and the count stays 0.
     */
    private int getSearchHistoryItemCount() {
        int size = 0;
        try {
            size = mHistorySuggestion.size();
        } catch (Exception e) {

        }
        return size;
    }

    private int getMovieSuggestionItemCount() {
        int size = 0;
        try {
            if (mMovieSuggestion != null)
                size = mMovieSuggestion.size();
        } catch (Exception e) {
        }
        return size;
    }

    private int getTVSuggestionItemCount() {
        int size = 0;
        try {
            if (mTVSuggestion != null)
                size = mTVSuggestion.size();
        } catch (Exception e) {
        }
        return size;
    }

    private int getPeopleSuggestionItemCount() {
        int size = 0;
        try {
            if (mPeopleSuggestion != null)
                size = mPeopleSuggestion.size();
        } catch (Exception e) {
        }
        return size;
    }


}
