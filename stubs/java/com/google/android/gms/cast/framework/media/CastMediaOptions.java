// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// media options of the CastOptions.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    public ImagePicker imagePicker;
    public NotificationOptions notificationOptions;
    public String expandedControllerActivityClassName;

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setImagePicker(ImagePicker imagePicker) {
            options.imagePicker = imagePicker;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            options.expandedControllerActivityClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return options;
        }
    }
}
