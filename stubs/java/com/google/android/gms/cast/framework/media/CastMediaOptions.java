// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// media options of the CastOptions; only the notification options are kept (no images or
// controller show here).
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    public NotificationOptions notificationOptions;

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setImagePicker(ImagePicker imagePicker) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return options;
        }
    }
}
