/*
 * Reacts to a tap on a search result tile by opening the movie or TV details screen for the tapped
 * item's id, chosen by the flag given at construction. Only when that id is non-empty does it then
 * send a search event tagged "movie" or "series" with the id.
 */
package au.com.peltebex.search;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.grid.viewholder.TileViewHolder;
import au.com.peltebex.navigation.NavigationUtils;

public class SearchOnTileSelectedListener implements TileViewHolder.OnTileSelectedListener<SearchResultListItem> {
    private boolean isMovie;
    protected FragmentActivity activity;

    public SearchOnTileSelectedListener(Context context, boolean isMovie) {
        // The context is cast to FragmentActivity, so the constructor throws ClassCastException if
        // it is given any other kind of context.
        this.activity = (FragmentActivity) context;
        this.isMovie = isMovie;
    }

    @Override
    public void onTileSelected(SearchResultListItem searchResultListItem) {
        String type = "";
        if (isMovie) {
            NavigationUtils.launchMovieDetails(searchResultListItem.getId(), activity);
            type = "movie";
        } else {
            NavigationUtils.launchTvDetails(searchResultListItem.getId(), activity);
            type = "series";
        }

        // Navigation happens before this check, so an empty id still launches the details screen;
        // only the event is skipped.
        if(!TextUtils.isEmpty(searchResultListItem.getId())) {
            sendUserEvent(type, searchResultListItem.getId());
        }
    }

    private void sendUserEvent(String type, String itemId) {
        SendEventManager sendEventManager = new SendEventManager();
        sendEventManager.sendSearchEvent(activity, type, itemId);
    }
}
