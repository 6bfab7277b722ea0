// Stand-in for the Conviva SDK (see com.conviva.api.Client): keeps the application context.
package com.conviva.platforms.android;

import android.content.Context;

public class AndroidSystemUtils {
    public static Context context;

    public static void initWithContext(Context context) {
        AndroidSystemUtils.context = context.getApplicationContext();
    }
}
