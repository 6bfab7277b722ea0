/*
 * Immutable flags, built through Builder, that PlaybackRateInteractions reads to decide whether
 * the speed must stay at the default and whether ad pod events change it. Ad, VR or live content
 * forces the default speed; the SSAI flag is independent. The Builder starts with every flag
 * false, so build() with no setters gives a configuration that allows speed selection and ignores
 * ad pod events.
 */
package com.velmenix.android.playback;

public class PlaybackSpeedConfiguration {

  private static final String TAG = PlaybackSpeedConfiguration.class.getSimpleName();

  private final boolean isAdContent;
  private final boolean isVRContent;
  private final boolean isLiveContent;
  private final boolean isSsaiEnabled;

  private PlaybackSpeedConfiguration(
      boolean isAdContent, boolean isVRContent, boolean isLiveContent, boolean isSsaiEnabled
  ) {
    this.isAdContent = isAdContent;
    this.isVRContent = isVRContent;
    this.isLiveContent = isLiveContent;
    this.isSsaiEnabled = isSsaiEnabled;
  }

  public boolean isDefaultSpeedShouldBeUsed() {
    // For example, live content with no other flags set still returns true, which makes
    // getPlaybackSpeed return 1.0.
    return isAdContent || isVRContent || isLiveContent;
  }

  public boolean isSsaiEnabled() {
    return isSsaiEnabled;
  }

  public static class Builder {
    private boolean isAdContent = false;
    private boolean isVRContent = false;
    private boolean isLiveContent = false;
    private boolean isSsaiEnabled = false;

    public Builder setAdContent(boolean isAdContent) {
      this.isAdContent = isAdContent;
      return this;
    }

    public Builder setVRContent(boolean isVRContent) {
      this.isVRContent = isVRContent;
      return this;
    }

    public Builder setLiveContent(boolean isLiveContent) {
      this.isLiveContent = isLiveContent;
      return this;
    }

    /**
     * Only this flag controls whether PlaybackRateInteractions reacts to ad pod notifications.
     */
    public Builder setSsaiEnabled(boolean isSsaiAdContent) {
      this.isSsaiEnabled = isSsaiAdContent;
      return this;
    }

    public PlaybackSpeedConfiguration build() {
      return new PlaybackSpeedConfiguration(
          isAdContent, isVRContent, isLiveContent, isSsaiEnabled
      );
    }
  }
}
