// Stand-in for the Google Cast framework (see CastContext): ties a cast button to the session.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setSessionManager(CastContext.getSharedInstance(context).getSessionManager());
    }

    /** Sets up the item's action view, a MediaRouteButton, and returns the item. */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item " + menuResourceId);
        }
        View button = item.getActionView();
        if (button instanceof MediaRouteButton) {
            setUpMediaRouteButton(context, (MediaRouteButton) button);
        }
        return item;
    }
}
