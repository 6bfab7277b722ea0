// Stand-in for Fabric, which no registry serves: its kits (here Crashlytics) have nothing to start.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
    }
}
