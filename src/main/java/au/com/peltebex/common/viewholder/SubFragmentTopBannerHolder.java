/*
 * Sets up a sub-page toolbar with a cast button, an up button, a title and a background image. The
 * constructor binds these views from the given root, links the cast button to the Cast framework,
 * and can paint the background with the toolbar drawable. The up button gets its listener only
 * when setTitle is called, so setOnUpClickListener must come before setTitle.
 */
package au.com.peltebex.common.viewholder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;

public class SubFragmentTopBannerHolder {
    private FragmentActivity activity;
    @Bind(R.id.chromecast_button)
    MediaRouteButton mMediaRouteButton;
    @Bind(R.id.up_navigation_button)
    ImageView mUpButton;
    @Bind(R.id.subfragment_toolbar_title)
    TextView mTitle;
    @Bind(R.id.subfragment_toolbar_background)
    ImageView background;
    private View.OnClickListener onUpClickListener;

    public SubFragmentTopBannerHolder(FragmentActivity activity, View root, boolean withBackground) {
        // Binding must come first, because the cast setup and the background line below use the
        // bound fields.
        ButterKnife.bind(this, root);
        this.activity = activity;
        CastButtonFactory.setUpMediaRouteButton(activity, mMediaRouteButton);
        if (withBackground)
            background.setBackgroundResource(R.drawable.bpm_toolbar_background);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        // The listener is read at this moment, so a later setOnUpClickListener reaches the button
        // only when setTitle runs again; a null listener clears any click handler.
        mUpButton.setOnClickListener(onUpClickListener);
    }

    public void setOnUpClickListener(View.OnClickListener listener) {
        this.onUpClickListener = listener;
    }

    private void handleUpBtnClick() {
        // Pops back to the genre details entry if a fragment with that tag exists, else to the
        // bundle details entry, keeping that entry because the flag is 0; with neither present it
        // pops just the top entry at once.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GenreDetailsFragment");
        if (fragment != null) {
            activity.getSupportFragmentManager().popBackStack("GenreDetailsFragment", 0);
        } else if (activity.getSupportFragmentManager().findFragmentByTag("BundleDetailsFragment") != null) {
            activity.getSupportFragmentManager().popBackStack("BundleDetailsFragment", 0);

        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

}
