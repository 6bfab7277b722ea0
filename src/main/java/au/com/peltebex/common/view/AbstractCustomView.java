/*
 * Base for custom-drawn views. It gives subclasses a dp-to-pixel conversion and color and drawable
 * lookups, which use the theme-aware resource calls with a null theme on API 23 and later and the
 * older calls below that. Subclasses must report their content size and whether their state is
 * valid.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class AbstractCustomView extends View {

    public AbstractCustomView(Context context) {
        super(context);
    }

    public AbstractCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Convenience method to convert dp to px
     */
    protected int dpToPx (int dpValue) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The cast truncates, so at density 1.5 a value of 5 dp gives 7 px, not 8.
        return (int) (dpValue * displayMetrics.density);
    }

    protected int getColor(int resId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(resId, null) : getResources().getColor(resId);
    }

    protected Drawable getDrawable(int resId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getDrawable(resId, null) : getResources().getDrawable(resId);
    }

    protected abstract int getContentWidth();
    protected abstract int getContentHeight();
    protected abstract boolean isValidState();
}
