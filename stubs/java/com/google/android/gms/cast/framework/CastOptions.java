// Stand-in for the Google Cast framework (see CastContext): the options an OptionsProvider builds;
// only the media options are kept (there is no receiver app to start or stop).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    public CastMediaOptions castMediaOptions;

    public static class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            options.castMediaOptions = castMediaOptions;
            return this;
        }

        public Builder setEnableReconnectionService(boolean enable) {
            return this;
        }

        public Builder setStopReceiverApplicationWhenEndingSession(boolean stop) {
            return this;
        }

        public CastOptions build() {
            return options;
        }
    }
}
