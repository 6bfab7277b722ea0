/*
 * Handles a tapped grid tile holding an ApigeeAsset. It first sends a genre-screen item event
 * carrying the asset's id and the movie flag, then opens that asset's details screen through
 * NavigationUtils.
 */
package au.com.peltebex.common.grid;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.SendEventManager;
import au.com.peltebex.common.grid.viewholder.TileViewHolder;
import au.com.peltebex.navigation.NavigationUtils;

/**
 * Basic assets selected listener.
 *
 */
public class BasicOnTileSelectedListener implements TileViewHolder.OnTileSelectedListener<ApigeeAsset> {
    protected FragmentActivity activity;

    private boolean isMovie;

    public BasicOnTileSelectedListener(Context activity, boolean isMovie) {
        // Throws ClassCastException if the given context is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        this.isMovie = isMovie;
    }

    @Override
    public void onTileSelected(ApigeeAsset apigeeAsset) {
        // A new SendEventManager is created on every tap.
        SendEventManager sendEventManager = new SendEventManager();
        sendEventManager.sendGenreScreenItemEvent(activity, apigeeAsset.id, isMovie);
        NavigationUtils.launchDetailsFragment(apigeeAsset, activity);
    }
}
