/*
 * Fills the four bound view fields of SubFragmentTopBannerHolder from a root and clears them on
 * unbind; ButterKnife finds this class from the holder's class name plus $$ViewBinder.
 */
package au.com.peltebex.common.viewholder;

import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class SubFragmentTopBannerHolder$$ViewBinder<T extends SubFragmentTopBannerHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, naming the quoted field
        // in the error, so every layout used with the holder must contain all four ids; castView
        // then casts each view to its field's type.
        view = finder.findRequiredView(source, R.id.chromecast_button, "field 'mMediaRouteButton'");
        target.mMediaRouteButton = finder.castView(view, R.id.chromecast_button, "field 'mMediaRouteButton'");
        view = finder.findRequiredView(source, R.id.up_navigation_button, "field 'mUpButton'");
        target.mUpButton = finder.castView(view, R.id.up_navigation_button, "field 'mUpButton'");
        view = finder.findRequiredView(source, R.id.subfragment_toolbar_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.subfragment_toolbar_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.subfragment_toolbar_background, "field 'background'");
        target.background = finder.castView(view, R.id.subfragment_toolbar_background, "field 'background'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the old views.
        target.mMediaRouteButton = null;
        target.mUpButton = null;
        target.mTitle = null;
        target.background = null;
    }
}
