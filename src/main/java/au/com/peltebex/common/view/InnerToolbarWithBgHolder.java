/*
 * Adds a background image and an inset-aware container to the toolbar holder. Whenever the
 * container reports system insets, the toolbar is pushed down by the top inset.
 */
package au.com.peltebex.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.peltebex.R;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;

import butterknife.Bind;

public class InnerToolbarWithBgHolder extends InnerToolbarHolder {

    // offsets the toolbar by the top system inset so that it is
    // placed below the status bar
    @Bind(R.id.inner_toolbar_with_bg_container)
    SystemInsetsRelativeLayout systemInsetsRelativeLayout;

    @Bind(R.id.toolbar_background)
    ImageView backgroundImageView;

    public InnerToolbarWithBgHolder(View view) {
        super(view);

        // The toolbar's layout params are cast to RelativeLayout ones, so the toolbar's parent
        // must be a RelativeLayout. A 24px top inset sets a 24px top margin, replacing any top
        // margin set in XML.
        systemInsetsRelativeLayout.setOnFitSystemWindowsListener(new SystemInsetsRelativeLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                layoutParams.topMargin = top;
                toolbar.setLayoutParams(layoutParams);
            }
        });
    }
}
