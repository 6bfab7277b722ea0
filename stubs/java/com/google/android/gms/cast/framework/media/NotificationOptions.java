// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// what the cast notification offers and opens.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    public List<String> actions;
    public int[] compatActionIndices;
    public String targetActivityClassName;

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            options.actions = actions;
            options.compatActionIndices = compatActionIndices;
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
