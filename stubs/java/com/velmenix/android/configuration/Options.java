// Stand-in for the Velmenix player SDK (see com.velmenix.android.VelmenixPlayer): player options.
// The stand-in has one engine, so the choice of engine is only kept.
package com.velmenix.android.configuration;

public class Options {
    public final boolean useExoPlayer;

    private Options(boolean useExoPlayer) {
        this.useExoPlayer = useExoPlayer;
    }

    public static class Builder {
        private boolean useExoPlayer;

        public Builder setUseExoPlayer(boolean useExoPlayer) {
            this.useExoPlayer = useExoPlayer;
            return this;
        }

        public Options build() {
            return new Options(useExoPlayer);
        }
    }
}
