/*
 * A single shared instance, built lazily on the first getInstance call, that passes save and
 * restore on to every registered Retainable in registration order. Restore is skipped entirely
 * when the bundle is null. This class has no removal, so every added object stays registered.
 */
package au.com.peltebex.common;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RetainableManager implements Retainable {

    List<Retainable> retainables = new ArrayList<>();

    public static RetainableManager getInstance() {
        return RetainableManager.LazyHolder.INSTANCE;
    }

    public void addRetainable(Retainable retainable) {
        this.retainables.add(retainable);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            for (Retainable retainable : retainables) {
                retainable.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Retainable retainable : retainables) {
            retainable.onSaveInstanceState(outState);
        }
    }

    private static class LazyHolder {
        static final RetainableManager INSTANCE = new RetainableManager();
    }
}
