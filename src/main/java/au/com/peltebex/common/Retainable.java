/*
 * Contract for objects that save state into and restore it from a Bundle.
 */
package au.com.peltebex.common;

import android.os.Bundle;

public interface Retainable {
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
}
