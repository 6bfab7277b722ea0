// Stand-in for the Velmenix player SDK (see com.velmenix.android.VelmenixPlayer): player options.
// The stand-in has one engine, so the choice of engine is not kept.
package com.velmenix.android.configuration;

public class Options {
    public static class Builder {
        public Builder setUseExoPlayer(boolean useExoPlayer) {
            return this;
        }

        public Options build() {
            return new Options();
        }
    }
}
