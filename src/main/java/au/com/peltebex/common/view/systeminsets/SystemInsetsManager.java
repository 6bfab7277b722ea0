/*
 * Package-wide static cache of the last recorded system insets; null until first set.
 */
package au.com.peltebex.common.view.systeminsets;

import android.graphics.Rect;

class SystemInsetsManager {
    static Rect insets;
}
