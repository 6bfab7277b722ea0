// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// picks the image of a medium to show for a use (type); by default its first image.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public class ImagePicker {
    public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
        return mediaMetadata.getImages().isEmpty() ? null : mediaMetadata.getImages().get(0);
    }
}
