// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// picks the image of a medium to show for a use (type).
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public abstract class ImagePicker {
    public abstract WebImage onPickImage(MediaMetadata mediaMetadata, int type);
}
