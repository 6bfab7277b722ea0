/*
 * Wraps a support Toolbar and a container that can hold one PagerSlidingTabStrip, and pads the
 * toolbar area by the system window insets. On API 20 and up the insets arrive through
 * onApplyWindowInsets, and on older versions through fitSystemWindows. Both paths pad the left,
 * top and right sides and keep a copy of all four.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import au.com.peltebex.R;

public class BPMToolbar extends RelativeLayout {

    // Toolbar
    private Toolbar mToolbar;

    /**
     * The last insets received, bottom included, although only left, top and right are applied as
     * padding.
     */
    private Rect systemWindowsInsets;

    private FrameLayout mSlidingstripContainer;

    public BPMToolbar(Context context) {
        super(context);
        initializeViews();
    }

    public BPMToolbar(Context context, AttributeSet attrs) {
        super(context,attrs);

        initializeViews();
    }

    private void initializeViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());    // Inflate the layout
        inflater.inflate(R.layout.bpm_toolbar, this);

        // Support library Toolbar
        mToolbar = (Toolbar)this.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);

        mSlidingstripContainer = (FrameLayout)this.findViewById(R.id.slidingstrip_container);
    }

    public void applyWindowInsets(int left, int top, int right) {
        // Bottom padding is always 0, so only the top and side insets push the toolbar content.
        findViewById(R.id.toolbar_container).setPadding(left, top, right, 0);
    }

    @Override public WindowInsets onApplyWindowInsets(WindowInsets systemWindowsInsets) {
        // SDK_INT > 19 means API 20 or later, where WindowInsets exists.
        if (Build.VERSION.SDK_INT > 19) {
            applyWindowInsets(systemWindowsInsets.getSystemWindowInsetLeft(),
                    systemWindowsInsets.getSystemWindowInsetTop(),
                    systemWindowsInsets.getSystemWindowInsetRight());

            this.systemWindowsInsets = new Rect();
            this.systemWindowsInsets.left = systemWindowsInsets.getSystemWindowInsetLeft();
            this.systemWindowsInsets.right = systemWindowsInsets.getSystemWindowInsetRight();
            this.systemWindowsInsets.top = systemWindowsInsets.getSystemWindowInsetTop();
            this.systemWindowsInsets.bottom = systemWindowsInsets.getSystemWindowInsetBottom();
        }
        // The insets are still passed to the superclass, so its default handling runs too.
        return super.onApplyWindowInsets(systemWindowsInsets);
    }

    @Override protected boolean fitSystemWindows(Rect insets) {
        applyWindowInsets(insets.left, insets.top, insets.right);
        systemWindowsInsets = new Rect();
        systemWindowsInsets.left = insets.left;
        systemWindowsInsets.right = insets.right;
        systemWindowsInsets.top = insets.top;
        systemWindowsInsets.bottom = insets.bottom;
        // Returning true marks the insets as consumed, so they are not passed further down.
        return true;
    }

    public Toolbar getSystemToolbar() {
        return mToolbar;
    }

    public void setTitle(CharSequence charSequence) {
        mToolbar.setTitle(charSequence);
    }

    public void attachSlidingStrip(PagerSlidingTabStrip slidingStrip) {

        // Removing the old strip first keeps at most one strip in the container.
        detachSlidingStrip();
        mSlidingstripContainer.addView(slidingStrip);

        ViewGroup.LayoutParams lp = mSlidingstripContainer.getLayoutParams();
        // The container gets a fixed height from resources, truncated to whole pixels.
        lp.height = (int) getResources().getDimension(R.dimen.bpm_toolbar_slidingstrip_height);
        mSlidingstripContainer.setLayoutParams(lp);
    }

    public void detachSlidingStrip() {
        mSlidingstripContainer.removeAllViews();

        ViewGroup.LayoutParams lp = mSlidingstripContainer.getLayoutParams();
        // With no children, wrap content collapses the strip area.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSlidingstripContainer.setLayoutParams(lp);
    }
}
