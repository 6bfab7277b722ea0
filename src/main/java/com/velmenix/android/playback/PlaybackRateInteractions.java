/*
 * Tracks playback speed between the SDK integrator and a PlaybackSpeedControl, and sends speed
 * notifications through its own PlaybackNotificationSender. getPlaybackSpeed picks the effective
 * speed: 1.0 when the configuration forces the default, else a valid selected speed, else a valid
 * initial speed, else 1.0. As an Observer, it forces 1.0 when an ad pod starts and restores the
 * effective speed when the pod completes, but only with SSAI enabled. getPlaybackSpeed and
 * sendPlaybackEnabledNotification dereference the configuration, so setPlaybackSpeedConfiguration
 * must come before them.
 */
package com.velmenix.android.playback;

import com.velmenix.android.VelmenixNotification;
import com.velmenix.android.player.exoplayer.playback.PlaybackSpeedControl;
import com.velmenix.android.util.DebugMode;

import java.util.Observable;
import java.util.Observer;

/**
 * This class is responsible for interactions between integrator (SDK) and playback
 */
public class PlaybackRateInteractions implements Observer {
  private static final String TAG = PlaybackRateInteractions.class.getSimpleName();

  private static final float DEFAULT_PLAYBACK_SPEED = 1.0F;
  /**
   * Sentinel meaning "no speed"; isPlaybackSpeedValid rejects it by exact comparison.
   */
  private static final float INVALID_PLAYBACK_SPEED = -1.0F;
  private static final float MIN_PLAYBACK_SPEED = 0.5F;
  private static final float MAX_PLAYBACK_SPEED = 2.0F;
  private static final String AD_POD_STARTED = "adPodStarted";
  private static final String AD_POD_COMPLETED = "adPodCompleted";

  private PlaybackSpeedControl control;
  private PlaybackNotificationSender sender;
  private PlaybackSpeedConfiguration configuration;
  private float initialPlaybackSpeed = DEFAULT_PLAYBACK_SPEED;
  /**
   * Starts at the sentinel, so the initial speed applies until setPlaybackSpeed stores a
   * selection.
   */
  private float selectedPlaybackSpeed = INVALID_PLAYBACK_SPEED;

  {
    // The instance initializer creates the sender before any constructor code runs, so observers
    // can be added right after construction.
    sender = new PlaybackNotificationSender();
  }

  @Override
  public void update(Observable o, Object arg) {
    // Notifications are ignored unless a configuration with SSAI enabled and a control are both
    // present.
    if (configuration != null && configuration.isSsaiEnabled() && control != null) {
      final String notificationName = VelmenixNotification.getNameOrUnknown(arg);
      if (AD_POD_STARTED.equals(notificationName)) {
        control.setPlaybackSpeed(DEFAULT_PLAYBACK_SPEED);
      } else if (AD_POD_COMPLETED.equals(notificationName)) {
        // Restores through getPlaybackSpeed rather than a saved value, so a selection made during
        // the ad pod applies once the pod ends.
        control.setPlaybackSpeed(getPlaybackSpeed());
      }
    }
  }

  public void setInitialPlaybackSpeed(float initialPlaybackSpeed) {
    // The sentinel is stored unchanged so that getPlaybackSpeed skips it; other values are
    // clamped, e.g. 3.0 becomes 2.0 and 0.25 becomes 0.5.
    boolean useDefaultSpeed = Float.compare(initialPlaybackSpeed, INVALID_PLAYBACK_SPEED) == 0;
    if (useDefaultSpeed) {
      this.initialPlaybackSpeed = initialPlaybackSpeed;
    } else {
      this.initialPlaybackSpeed = PlaybackRateUtils.clamp(initialPlaybackSpeed, MIN_PLAYBACK_SPEED, MAX_PLAYBACK_SPEED);
    }
  }

  public void setSelectedPlaybackSpeed(float selectedPlaybackSpeed) {
    this.selectedPlaybackSpeed = selectedPlaybackSpeed;
  }

  public void setPlaybackSpeedConfiguration(PlaybackSpeedConfiguration configuration) {
    this.configuration = configuration;
  }

  public void setPlaybackRateControl(PlaybackSpeedControl control) {
    this.control = control;
  }

  public float getPlaybackSpeed() {
    // A forced default overrides any selected or initial speed.
    if (configuration.isDefaultSpeedShouldBeUsed()) {
      return DEFAULT_PLAYBACK_SPEED;
    } else if (isPlaybackSpeedValid(selectedPlaybackSpeed)) {
      return selectedPlaybackSpeed;
    } else if (isPlaybackSpeedValid(initialPlaybackSpeed)){
      return initialPlaybackSpeed;
    }
    return DEFAULT_PLAYBACK_SPEED;
  }

  public void setPlaybackSpeed(float playbackSpeed) {
    // An invalid speed is only logged; the clamped value is still stored below.
    if (!isPlaybackSpeedValid(playbackSpeed)) {
      DebugMode.logW(
          TAG,
          String.format(
              "Trying to set an invalid playback speed: %.2f " +
                  "If the speed is out of the allowed range, the playback rate will be set to closest " +
                  "MIN  %.2f or MAX  %.2f level",
              playbackSpeed, MIN_PLAYBACK_SPEED, MAX_PLAYBACK_SPEED
          ));
    }

    // For example, 2.5 is stored as 2.0; if the configuration forces the default, the control
    // still receives 1.0.
    selectedPlaybackSpeed = PlaybackRateUtils.clamp(playbackSpeed, MIN_PLAYBACK_SPEED, MAX_PLAYBACK_SPEED);

    // Without a control, the selection is only stored and no notification is sent; later calls to
    // getPlaybackSpeed return it.
    if (control != null) {
      final float resultSpeed = getPlaybackSpeed();
      control.setPlaybackSpeed(resultSpeed);
      sendPlaybackRateChangedNotification(resultSpeed);
    }
  }

  public void sendPlaybackEnabledNotification(float playbackSpeed) {
    // Listeners are told that the speed can be changed only when the configuration does not force
    // the default.
    boolean isPlaybackSpeedSelectable = !configuration.isDefaultSpeedShouldBeUsed();
    PlaybackNotificationInfo playbackNotificationInfo = new PlaybackNotificationInfo(
        PlaybackRateUtils.round(playbackSpeed, 2), isPlaybackSpeedSelectable
    );
    sender.sendPlaybackEnabledNotification(playbackNotificationInfo);
  }

  public void sendPlaybackRateChangedNotification(float playbackSpeed) {
    PlaybackNotificationInfo playbackNotificationInfo = new PlaybackNotificationInfo(
        PlaybackRateUtils.round(playbackSpeed, 2)
    );
    sender.sendPlaybackRateChangedNotification(playbackNotificationInfo);
  }

  public void addPlaybackRateObserver(Observer observer) {
    sender.addObserver(observer);
  }

  public void deleteObservers() {
    sender.deleteObservers();
  }

  private boolean isPlaybackSpeedValid(float playbackSpeed) {
    final boolean isDefaultSpeed = Float.compare(playbackSpeed, INVALID_PLAYBACK_SPEED) == 0;
    return !isDefaultSpeed && !isPlaybackSpeedOutOfRange(playbackSpeed);
  }

  /**
   * Bounds are inclusive, so exactly 0.5 and exactly 2.0 count as in range.
   */
  private boolean isPlaybackSpeedOutOfRange(float speed) {
    final boolean isOutOfRange = speed < MIN_PLAYBACK_SPEED || speed > MAX_PLAYBACK_SPEED;
    if (isOutOfRange) {
      DebugMode.logD(TAG,
          String.format("Playback speed  %.2f is out of range: [ %.2f, %.2f].", speed, MIN_PLAYBACK_SPEED,
              MAX_PLAYBACK_SPEED
          ));
    }
    return isOutOfRange;
  }
}
