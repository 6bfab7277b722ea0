// Stand-in for the Conviva SDK (see com.conviva.api.Client): a platform helper, unused as nothing is sent.
package com.conviva.platforms.android;

import android.content.Context;

public class AndroidNetworkUtils {
    public static void initWithContext(Context context) {
    }
}
