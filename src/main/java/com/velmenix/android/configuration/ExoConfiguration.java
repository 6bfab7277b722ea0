package com.velmenix.android.configuration;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.velmenix.android.util.DebugMode;

/**
 *
 *  ExoConfiguration
 *
 * Allows the developer to set customized options for an ExoPlayer.
 */
public class ExoConfiguration {
  private static final String TAG = ExoConfiguration.class.getSimpleName();

  private final LoadControl loadControl;
  private int               maxBitrate;
  private int               maxWidth;
  private int               maxHeight;

  /**
   * Builds a default ExoConfiguration object from the default Builder
   *
   * @return an ExoConfiguration object with the default values
   */
  public static ExoConfiguration buildDefaultExoConfiguration() {
    // Passing null and Integer.MAX_VALUE selects a fresh DefaultLoadControl with no bitrate or
    // size cap.
    return new Builder().setLoadControl(null).setMaxBitrate(Integer.MAX_VALUE).setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE).build();
  }

  public static class Builder {
    /**
     * Starting non-null means build() never yields a null LoadControl, which logOptionsData relies
     * on.
     */
    private LoadControl loadControl = new DefaultLoadControl();
    /**
     * These stay 0 unless their setters are called, so build() then passes 0 rather than the
     * unlimited value.
     */
    private int maxBitrate;
    private int maxWidth;
    private int maxHeight;

    /**
     * Sets the LoadControl for the ExoPlayer
     * @param  loadControl a LoadControl
     * @return             the Builder that called this function
     */
    public Builder setLoadControl(LoadControl loadControl) {
      // Null falls back to a new DefaultLoadControl rather than being stored.
      if (loadControl == null) {
        DebugMode.logD(TAG, "LoadControl is null, setting it to DefaultLoadControl");
        this.loadControl = new DefaultLoadControl();
      } else {
        this.loadControl = loadControl;
      }
      return this;
    }

    /**
     * Sets the maximum bitrate the ExoPlayer can use
     * @param  bitrate the maximum bitrate allowed for exoplayer
     * @return         the Builder that called this function
     */
    public Builder setMaxBitrate(int bitrate) {
      // A bitrate of zero or below means no cap and is stored as Integer.MAX_VALUE; for example 0
      // and -5 both become Integer.MAX_VALUE.
      this.maxBitrate = bitrate <= 0 ? Integer.MAX_VALUE : bitrate;
      return this;
    }

    /**
     * Sets the maximum resolution the ExoPlayer can use
     * @param  width  the max width
     * @param  height the max height
     * @return        the Builder that called this function
     */
    public Builder setMaxVideoSize(int width, int height) {
      // Each dimension is normalized on its own, so setMaxVideoSize(1280, 0) keeps width 1280 and
      // leaves height unlimited.
      height = (height <= 0) ? Integer.MAX_VALUE : height;
      width = (width <= 0) ? Integer.MAX_VALUE : width;

      this.maxHeight = height;
      this.maxWidth = width;
      return this;
    }

    public ExoConfiguration build() {
      return new ExoConfiguration(loadControl, maxBitrate, maxWidth, maxHeight);
    }
  }

  /**
   * Private, so Builder.build() is the only way to create an instance.
   */
  private ExoConfiguration(LoadControl loadControl, int maxBitrate, int maxWidth, int maxHeight) {
    this.loadControl = loadControl;
    this.maxBitrate = maxBitrate;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  /**
   * Returns the LoadControl of this ExoConfiguration
   * @return LoadControl this ExoConfiguration has
   */
  public LoadControl getLoadControl() {
    return loadControl;
  }

  /**
   * Returns the maximum bitrate this ExoConfiguration supports
   * @return maximum bitrate
   */
  public int getMaxBitrate() {
    return maxBitrate;
  }

  /**
   * Returns the maximum width this ExoConfiguration supports
   * @return maximum width
   */
  public int getMaxWidth() {
    return maxWidth;
  }

  /**
   * Returns the maximum height this ExoConfiguration supports
   * @return maximum height
   */
  public int getMaxHeight() {
    return maxHeight;
  }

  /**
   * Logs the fields contained in this ExoConfiguration object
   */
  public void logOptionsData() {
    DebugMode.logD(TAG, "loadControl = " + loadControl.getClass().getSimpleName()
                            + "\n" + "maxBitrate = " + maxBitrate
                            + "\n" + "maxWidth = " + maxWidth
                            + "\n" + "maxHeight = " + maxHeight);
  }

}
