/*
 * Finds a toolbar, an optional title and a cast route button in a given view, hooks the route
 * button up to the Cast framework, and gives the toolbar a back arrow. Callers then set the title
 * and the navigation click handler through this holder.
 */
package au.com.peltebex.common.view;

import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;

public class InnerToolbarHolder {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.route_button)
    MediaRouteButton mediaRouteButton;


    public InnerToolbarHolder(View view) {
        // Binding has to run first, because the next two lines use the fields it fills.
        ButterKnife.bind(this, view);
        CastButtonFactory.setUpMediaRouteButton(view.getContext(), mediaRouteButton);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }


    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Does nothing when the layout has no title view.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    @Nullable
    public TextView getTitleView() {
        return titleView;
    }
}
