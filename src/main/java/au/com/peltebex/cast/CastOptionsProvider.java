/*
 * Builds the Cast framework configuration and supplies artwork for cast screens. getCastOptions
 * puts a notification with play-toggle and stop actions and an expanded controller activity into
 * the media options, then adds the receiver application id and session behaviour. Four static
 * image URL fields are state shared across the process: they are written through the static
 * setters, and ImagePickerImpl reads the resized portrait or landscape URL each time the framework
 * asks for an image.
 */
package au.com.peltebex.cast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    /**
     * Static, so every provider instance and the picker see the value last stored through the
     * setter; only the two resized URLs are read by the picker.
     */
    private static String portraitImageNormal = "";
    private static String portraitImageResized = "";
    private static String landscapeImageNormal = "";
    private static String landscapeImageResized = "";

    /**
     * Builds the options in three layers, from the inside out: notification options go into the
     * media options, and the media options go into the CastOptions.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        // Below are CastMediaOptions options
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(
                        "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                        "com.google.android.gms.cast.framework.action.STOP_CASTING"), new int[]{0, 1})
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new ImagePickerImpl())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastOptions castOptions = new CastOptions.Builder()
                .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(mediaOptions)
                .setEnableReconnectionService(true)
                .setStopReceiverApplicationWhenEndingSession(true)
                .build();

        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context appContext) {
        return null;
    }

    public static String getPortraitImageNormal() {
        return portraitImageNormal;
    }

    public static void setPortraitImageNormal(String portraitImageNormal) {
        CastOptionsProvider.portraitImageNormal = portraitImageNormal;
    }

    public static String getPortraitImageResized() {
        return portraitImageResized;
    }

    public static void setPortraitImageResized(String portraitImageResized) {
        CastOptionsProvider.portraitImageResized = portraitImageResized;
    }

    public static String getLandscapeImageNormal() {
        return landscapeImageNormal;
    }

    public static void setLandscapeImageNormal(String landscapeImageNormal) {
        CastOptionsProvider.landscapeImageNormal = landscapeImageNormal;
    }

    public static String getLandscapeImageResized() {
        return landscapeImageResized;
    }

    public static void setLandscapeImageResized(String landscapeImageResized) {
        CastOptionsProvider.landscapeImageResized = landscapeImageResized;
    }

    private static class ImagePickerImpl extends ImagePicker {
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            String imageUrl;
            switch (type) {
                // Type 0 and any value not listed below use the landscape URL; types 1 to 4 use
                // the portrait URL.
                case 0:
                    imageUrl = CastOptionsProvider.getLandscapeImageResized();
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    imageUrl = CastOptionsProvider.getPortraitImageResized();
                    break;
                default:
                    imageUrl = CastOptionsProvider.getLandscapeImageResized();
                    break;
            }

            // Stays null when the constructor rejects the URL, and the framework then gets no
            // image for that slot.
            WebImage pickedImage = null;
            try{
                pickedImage = new WebImage(Uri.parse(imageUrl));
            } catch (IllegalArgumentException ignored) {
                // Invalid image url, no image is picked.
            }

            return pickedImage;
        }
    }
}
