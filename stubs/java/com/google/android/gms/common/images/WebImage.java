// Stand-in for Google Play services' WebImage (not in the served basement 8.4.0): an image at a
// URL; it refuses an empty one.
package com.google.android.gms.common.images;

import android.net.Uri;
import android.text.TextUtils;

public class WebImage {
    public WebImage(Uri url) {
        if (url == null || TextUtils.isEmpty(url.toString())) {
            throw new IllegalArgumentException("url cannot be empty");
        }
    }
}
