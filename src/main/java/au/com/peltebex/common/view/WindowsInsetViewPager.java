/*
 * Remembers the latest window insets delivered to this ViewPager and forwards each delivery to an
 * optional listener, then lets ViewPager handle them as usual.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.WindowInsets;

public class WindowsInsetViewPager extends ViewPager {
    /**
     * Null until the first onApplyWindowInsets call; getWindowInsets returns it unchanged.
     */
    private WindowInsets insets;
    private OnWindowsInsetUpdateListener onWindowsInsetUpdateListener;

    public WindowsInsetViewPager(Context context) {
        super(context);
    }

    public WindowsInsetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWindowsInsetUpdateListener(
            OnWindowsInsetUpdateListener onWindowsInsetUpdateListener) {
        this.onWindowsInsetUpdateListener = onWindowsInsetUpdateListener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        this.insets = insets;
        // The listener sees the insets before ViewPager's own handling runs.
        if (onWindowsInsetUpdateListener != null)
            onWindowsInsetUpdateListener.onWindowsInsetUpdate(insets);
        return super.onApplyWindowInsets(insets);
    }

    public WindowInsets getWindowInsets() {
        return insets;
    }

    public interface OnWindowsInsetUpdateListener {
        void onWindowsInsetUpdate(WindowInsets insets);
    }
}
