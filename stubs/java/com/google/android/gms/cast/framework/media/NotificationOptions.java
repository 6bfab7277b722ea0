// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// the activity the cast notification opens (its actions are not kept).
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    public String targetActivityClassName;

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            options.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
