// Stand-in for the Conviva SDK (see com.conviva.api.Client): keeps the application context.
package com.conviva.platforms.android;

import android.content.Context;

public class AndroidNetworkUtils {
    public static Context context;

    public static void initWithContext(Context context) {
        AndroidNetworkUtils.context = context.getApplicationContext();
    }
}
