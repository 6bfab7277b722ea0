package com.velmenix.android.player;

import com.velmenix.android.player.exoplayer.ExoStreamPlayer;
import com.velmenix.android.player.exoplayer.multiaudio.MultiAudioPlayer;
import com.velmenix.android.player.exoplayer.multiaudio.MultiAudioProvider;
import com.velmenix.android.util.DebugMode;

/**
 * A MoviePlayer using ExoStreamPlayer as the underlying player.
 */

public class ExoMoviePlayer extends MoviePlayer implements MultiAudioProvider
{
  private static final String TAG = ExoMoviePlayer.class.getSimpleName();

  /**
   * As the factory method for initializing the underlying player instance, creates a new ExoStreamPlayer.
   * @return the newly created ExoStreamPlayer instance
   */
  @Override
  protected StreamPlayer createStreamPlayer()
  {
    // Each call builds a fresh player; none is reused.
    return new ExoStreamPlayer();
  }

  /** Retrieve the MultiAudioPlayer interface of the underlying player, returns null if not available. */
  @Override
  public MultiAudioPlayer getMultiAudio()
  {
    StreamPlayer player = getBasePlayer();

    MultiAudioPlayer maPlayer = null;
    // The cast below is attempted only when the base player reports multi-audio support; in every
    // other case, including a null base player, this returns null, so callers must handle null.
    if (player != null && player.isMultiAudioAvailable()) {
      maPlayer = (MultiAudioPlayer)player;
    }
    else {
      DebugMode.logE(TAG, "Trying to get BaseExoPlayer without a Base Player");
    }
    return maPlayer;
  }
}
