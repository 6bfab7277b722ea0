/*
 * Reports system window insets to an optional listener and records them in the package-wide
 * SystemInsetsManager.insets, so a layout created later can replay the last known values. Above
 * API 19 the values come from onApplyWindowInsets. The fitSystemWindows path receives a Rect and
 * uses the same recording code. consumeWindowInsets decides whether the insets are consumed here
 * or passed on to the normal framework handling.
 */
package au.com.peltebex.common.view.systeminsets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class SystemInsetsFrameLayout extends FrameLayout {
    private OnFitSystemWindowsListener onFitSystemWindowsListener;
    /**
     * When true, the insets stop here instead of going to the default handling in super.
     */
    private boolean consumeWindowInsets = false;

    public SystemInsetsFrameLayout(Context context) {
        super(context);
        init();
    }

    public SystemInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SystemInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The replay is posted so it runs after construction, which gives the caller time to set a
        // listener; with no listener the replay does nothing.
        if (SystemInsetsManager.insets != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onFitSystemWindows(SystemInsetsManager.insets);
                }
            });
        }
    }

    public void setConsumeWindowInsets(boolean consumeWindowInsets) {
        this.consumeWindowInsets = consumeWindowInsets;
    }

    @Override public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets windowInsets = null;
        // WindowInsets getters are used only above API 19; lower levels go straight to super.
        if (Build.VERSION.SDK_INT > 19) {
            if (onFitSystemWindowsListener != null) {
                // A new Rect is created each time, so the shared cache is replaced rather than
                // edited in place. It is written only when a listener is set.
                SystemInsetsManager.insets = new Rect();
                SystemInsetsManager.insets.bottom = insets.getSystemWindowInsetBottom();
                SystemInsetsManager.insets.left = insets.getSystemWindowInsetLeft();
                SystemInsetsManager.insets.top = insets.getSystemWindowInsetTop();
                SystemInsetsManager.insets.right = insets.getSystemWindowInsetRight();

                onFitSystemWindowsListener.onFitSystemWindows(insets.getSystemWindowInsetLeft(),
                        insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
            }

            if (consumeWindowInsets) {
                // Returns a copy with the system window insets consumed and skips super's
                // handling.
                windowInsets = insets.consumeSystemWindowInsets();
            } else {
                windowInsets = super.onApplyWindowInsets(insets);
            }
        } else {
            windowInsets = super.onApplyWindowInsets(insets);
        }
        return windowInsets;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        onFitSystemWindows(insets);
        // Returning true reports the insets as handled, so super is not called.
        if (consumeWindowInsets) {
            return true;
        }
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
