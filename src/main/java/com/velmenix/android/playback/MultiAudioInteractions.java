/*
 * Keeps the default audio preference for a MultiAudioPlayer and resolves it against the tracks
 * that player reports. The preference is either an explicit track or a user language, and each of
 * those two setters clears the other. Separate config and content languages are only consulted as
 * later fallbacks. getDefaultAudioParams walks the candidates in priority order (stored track by
 * title, that track's language, user language, config language, content language) and fills a
 * DefaultAudioParams from the first one that matches an available track. The player methods pass
 * straight through and do nothing, or return null, when the player is null.
 */
package com.velmenix.android.playback;

import android.text.TextUtils;

import com.velmenix.android.player.PlayerInterface;
import com.velmenix.android.player.exoplayer.multiaudio.AudioLanguageUtils;
import com.velmenix.android.player.exoplayer.multiaudio.AudioTrack;
import com.velmenix.android.player.exoplayer.multiaudio.DefaultAudioParams;
import com.velmenix.android.player.exoplayer.multiaudio.MultiAudioPlayer;
import com.velmenix.android.util.DebugMode;

import java.util.List;

public class MultiAudioInteractions {
  private static final String TAG = MultiAudioInteractions.class.getName();
  /**
   * Explicit default track; setDefaultAudioTrack and setDefaultAudioLanguage leave at most one of
   * this field and defaultLanguage non-null.
   */
  private AudioTrack defaultAudioTrack;
  private String defaultLanguage;
  /**
   * Config and content languages are set independently of the track/language pair and are never
   * cleared by the other setters, so they stay in place as fallbacks.
   */
  private String defaultConfigLanguage;
  private String defaultContentLanguage;

  public boolean isMultiAudioAvailable(PlayerInterface player) {
    return player != null && player.isMultiAudioAvailable();
  }

  public void setAudioTrack(MultiAudioPlayer player, String trackTitle) {
    if (player != null) {
      player.setAudioTrack(trackTitle);
    }
  }

  public void setAudioTrack(MultiAudioPlayer player, AudioTrack audioTrack) {
    if (player != null) {
      player.setAudioTrack(audioTrack);
    }
  }

  public void setUserDefinedAudioTrack(MultiAudioPlayer player, String trackTitle) {
    // Selects the first available track whose title matches and remembers it as the default
    if (player != null) {
      List<AudioTrack> audioTracks = player.getAvailableAudioTracks();
      for (AudioTrack audioTrack : audioTracks) {
        // The loop breaks after the first match, so with duplicate titles the earliest track wins;
        // with no match neither the stored default nor the player's track changes.
        if (audioTrack.getTrackTitle().equals(trackTitle)) {
          setDefaultAudioTrack(audioTrack);
          player.setAudioTrack(audioTrack);
          break;
        }
      }
    }
  }

  public void setDefaultAudioTrack(AudioTrack audioTrack) {
    defaultAudioTrack = audioTrack;
    // Clearing the language makes the track the only explicit preference, and
    // getDefaultAudioLanguage then returns null.
    defaultLanguage = null;
  }

  public void setDefaultAudioLanguage(String language) {
    defaultLanguage = language;
    defaultAudioTrack = null;
  }

  public void setConfigDefaultAudioLanguage(String configDefaultAudioLanguage) {
    this.defaultConfigLanguage = configDefaultAudioLanguage;
  }

  public void setContentDefaultAudioLanguage(String contentDefaultAudioLanguage) {
    this.defaultContentLanguage = contentDefaultAudioLanguage;
  }

  public List<AudioTrack> getAvailableAudioTracks(MultiAudioPlayer player) {
    if (player != null) {
      return player.getAvailableAudioTracks();
    }
    return null;
  }

  public AudioTrack getCurrentAudioTrack(MultiAudioPlayer player) {
    if (player != null) {
      return player.getCurrentAudioTrack();
    }
    return null;
  }

  public AudioTrack getDefaultAudioTrack() {
    return defaultAudioTrack;
  }

  public String getDefaultAudioLanguage() {
    // With no default track, this returns the user language, then the config language, then the
    // content language; for example, a null user language, config "en" and content "fr" give "en".
    // Any stored track yields null.
    return defaultAudioTrack == null ? defaultLanguage != null ? defaultLanguage : defaultConfigLanguage != null ? defaultConfigLanguage : defaultContentLanguage : null;
  }

  /**
   * Returns empty params when the player is null or no candidate matches; each branch runs only if
   * every earlier candidate failed.
   */
  public DefaultAudioParams getDefaultAudioParams(MultiAudioPlayer multiAudioPlayer) {
    DefaultAudioParams defaultAudioParams = new DefaultAudioParams();

    List<AudioTrack> audioTracks = getAvailableAudioTracks(multiAudioPlayer);
    if (audioTracks != null) {
      // Matching by title comes first, so a stored track from an earlier track list still resolves
      // if the current list has a track with the same title.
      if (defaultAudioTrack != null && isAudioTrackTitlePresent(audioTracks, defaultAudioTrack.getTrackTitle())) {
        setDefaultAudioTrackParam(audioTracks, defaultAudioParams, defaultAudioTrack);
      } else if (defaultAudioTrack != null && isDefaultAudioLanguageValid(audioTracks, defaultAudioTrack.getLanguage())) {
        setDefaultAudioLanguageParam(audioTracks, defaultAudioParams, defaultAudioTrack.getLanguage());
      } else if (isDefaultAudioLanguageValid(audioTracks, defaultLanguage)) {
        setDefaultAudioLanguageParam(audioTracks, defaultAudioParams, defaultLanguage);
      } else if (isDefaultAudioLanguageValid(audioTracks, defaultConfigLanguage)) {
        setDefaultAudioLanguageParam(audioTracks, defaultAudioParams, defaultConfigLanguage);
      } else if(isDefaultAudioLanguageValid(audioTracks, defaultContentLanguage)) {
        setDefaultAudioLanguageParam(audioTracks, defaultAudioParams, defaultContentLanguage);
      }
    }

    return defaultAudioParams;
  }

  private void setDefaultAudioLanguageParam(List<AudioTrack> audioTracks, DefaultAudioParams params, String defaultLanguage) {
    // Uses the same conversion as isDefaultAudioLanguageValid, so the language stored in params is
    // the one that was checked against the tracks.
    String convertedLanguage = AudioLanguageUtils.convertDefaultAudioLanguage(audioTracks, defaultLanguage);
    params.setLanguage(convertedLanguage);
  }

  private void setDefaultAudioTrackParam(List<AudioTrack> audioTracks, DefaultAudioParams params, AudioTrack defaultAudioTrack) {
    // This relies on AudioTrack equality; failing that, the first track in the current list with
    // the same title is used, so params hold an instance from that list.
    if (isAudioTrackPresent(audioTracks, defaultAudioTrack)) {
      params.setAudioTrack(defaultAudioTrack);
    } else {
      AudioTrack audioTrack = getAudioTrack(audioTracks, defaultAudioTrack.getTrackTitle());
      if (audioTrack != null) {
        params.setAudioTrack(audioTrack);
      } else {
        DebugMode.logD(TAG, "Try to setDefaultAudioTrackParam. There is no such an audio track in the list of available tracks");
      }
    }
  }

  private boolean isDefaultAudioLanguageValid(List<AudioTrack> audioTracks, String defaultLanguage) {
    // A null or empty language is rejected before conversion, so unset fallbacks are skipped.
    if (TextUtils.isEmpty(defaultLanguage)) {
      return false;
    }
    String convertedLanguage = AudioLanguageUtils.convertDefaultAudioLanguage(audioTracks, defaultLanguage);
    return isAudioLanguagePresent(audioTracks, convertedLanguage);
  }

  private boolean isAudioLanguagePresent(List<AudioTrack> audioTracks, String defaultLanguage) {
    for (AudioTrack audioTrack : audioTracks) {
      // TextUtils.equals also counts two nulls as equal, so a null converted language matches a
      // track with no language.
      if (TextUtils.equals(audioTrack.getLanguage(), defaultLanguage)) {
        return true;
      }
    }
    DebugMode.logD(TAG, "There is no such a language in the list of available tracks");
    return false;
  }

  private boolean isAudioTrackPresent(List<AudioTrack> audioTracks, AudioTrack defaultAudioTrack) {
    if (audioTracks.contains(defaultAudioTrack)) {
      return true;
    }
    DebugMode.logD(TAG, "Audio track is not exist: there is no such a track in the list of available tracks");
    return false;
  }

  private boolean isAudioTrackTitlePresent(List<AudioTrack> audioTracks, String trackTitle) {
    for (AudioTrack audioTrack : audioTracks) {
      if (TextUtils.equals(audioTrack.getTrackTitle(), trackTitle)) {
        return true;
      }
    }
    DebugMode.logD(TAG, "Audio track does not exist: there is no such track in the list of available tracks");
    return false;
  }

  private AudioTrack getAudioTrack(List<AudioTrack> audioTracks, String trackTitle) {
    for (AudioTrack audioTrack : audioTracks) {
      if (TextUtils.equals(audioTrack.getTrackTitle(), trackTitle)) {
        return audioTrack;
      }
    }
    return null;
  }
}
