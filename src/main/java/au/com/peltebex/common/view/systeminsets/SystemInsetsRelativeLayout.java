/*
 * Does the same inset reporting as the frame layout in this package, but with no consume option.
 * The insets always go on to RelativeLayout's handling after the listener is told. Both entry
 * points write the shared SystemInsetsManager.insets only when a listener is set. A layout with no
 * listener therefore neither records nor reports anything, although it still replays the cache at
 * construction.
 */
package au.com.peltebex.common.view.systeminsets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class SystemInsetsRelativeLayout extends RelativeLayout {
    private OnFitSystemWindowsListener onFitSystemWindowsListener;

    public SystemInsetsRelativeLayout(Context context) {
        super(context);
        init();
    }

    public SystemInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SystemInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Replays the last recorded insets after construction, by which time a listener may have
        // been set.
        if (SystemInsetsManager.insets != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onFitSystemWindows(SystemInsetsManager.insets);
                }
            });
        }
    }

    @Override public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Example: with a listener on API 21, a top inset of 63 and all other sides 0, the cache
        // becomes top 63 and the listener receives (0, 63, 0, 0).
        if (Build.VERSION.SDK_INT > 19 && onFitSystemWindowsListener != null) {
            SystemInsetsManager.insets = new Rect();
            SystemInsetsManager.insets.bottom = insets.getSystemWindowInsetBottom();
            SystemInsetsManager.insets.left = insets.getSystemWindowInsetLeft();
            SystemInsetsManager.insets.top = insets.getSystemWindowInsetTop();
            SystemInsetsManager.insets.right = insets.getSystemWindowInsetRight();

            onFitSystemWindowsListener.onFitSystemWindows(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }
        // Always defers to RelativeLayout, so the insets are never consumed here.
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        onFitSystemWindows(insets);
        // Reporting never consumes the insets; super still applies its own handling.
        return super.fitSystemWindows(insets);
    }

    private void onFitSystemWindows(Rect insets) {
        if (onFitSystemWindowsListener != null) {
            // Copying into a fresh Rect means the cache does not share the caller's Rect.
            SystemInsetsManager.insets = new Rect();
            SystemInsetsManager.insets.bottom = insets.bottom;
            SystemInsetsManager.insets.left = insets.left;
            SystemInsetsManager.insets.top = insets.top;
            SystemInsetsManager.insets.right = insets.right;

            onFitSystemWindowsListener.onFitSystemWindows(insets.left, insets.top, insets.right,
                    insets.bottom);
        }
    }

    public void setOnFitSystemWindowsListener(
            OnFitSystemWindowsListener onFitSystemWindowsListener) {
        this.onFitSystemWindowsListener = onFitSystemWindowsListener;
    }

    public interface OnFitSystemWindowsListener {
        void onFitSystemWindows(int left, int top, int right, int bottom);
    }
}
