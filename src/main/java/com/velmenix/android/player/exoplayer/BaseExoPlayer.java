/*
 * Adapts a SimpleExoPlayer to the StreamPlayer contract: subclasses create the player and its
 * surface, while this class picks a stream, builds data and media sources by delivery type, and
 * drives play, pause, seek, suspend and resume. ExoPlayer callbacks for player state, media loads,
 * track changes, cues and DRM errors come back here and are turned into VelmenixNotification
 * events through setChanged and notifyObservers. Each track change refreshes stream bitrates,
 * builds the audio track list once, applies default audio preferences and collects in-manifest
 * captions. Later caption and audio choices go through the shared trackSelector, and most calls
 * return quietly while player or trackSelector is null.
 */
package com.velmenix.android.player.exoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.velmenix.android.VelmenixException;
import com.velmenix.android.VelmenixNotification;
import com.velmenix.android.VelmenixPlayer;
import com.velmenix.android.SeekInfo;
import com.velmenix.android.captions.ManifestClosedCaption;
import com.velmenix.android.configuration.ExoConfiguration;
import com.velmenix.android.item.Stream;
import com.velmenix.android.item.Video;
import com.velmenix.android.notifications.BitrateChangedNotificationInfo;
import com.velmenix.android.player.StreamPlayer;
import com.velmenix.android.player.exoplayer.drm.DrmEventLogger;
import com.velmenix.android.player.exoplayer.multiaudio.AudioLanguageUtils;
import com.velmenix.android.player.exoplayer.multiaudio.AudioTrack;
import com.velmenix.android.player.exoplayer.multiaudio.DefaultAudioParams;
import com.velmenix.android.player.exoplayer.multiaudio.MultiAudioPlayer;
import com.velmenix.android.player.exoplayer.multiaudio.TrackSelectionHelper;
import com.velmenix.android.player.exoplayer.upstream.VelmenixDrmHttpDataSourceFactory;
import com.velmenix.android.util.DebugMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * BaseExoPlayer is the base ExoPlayer implementation of StreamPlayer.
 */
abstract public class BaseExoPlayer extends StreamPlayer implements Player.EventListener, MediaSourceEventListener,
        TextOutput, SeekCompleteObserver.SeekCompleteCallback, DrmEventLogger.VelmenixPlayerDrmErrorListener,
        MultiAudioPlayer {
  private static final String TAG = BaseExoPlayer.class.getSimpleName();

  // Special duration value used while casting
  private static final long CAST_SPECIAL_DURATION = 1L;

  /**
   * Query parameter that counts how many times the stream URL has been retried; prepareURI adds or
   * increments it.
   */
  private static final String KEY_TRY = "try";

  /**
   * Returned by getAudioRenderIndex when no renderer with audio track groups is found;
   * setAudioTrack stops on it.
   */
  private static final int UNDEFINED_RENDER_INDEX = -1;

  /**
   * Duration value checked by getSeekPosition; the cast is needed because the switch there is on
   * an int.
   */
  private static final long UNKNOWN_TIME = -1;

  /**
   * Set by buildDataSourceFactory, either from the parent player or newly built;
   * buildHttpDataSourceFactory reads its bandwidth meter, and falls back to BANDWIDTH_METER while
   * this is still null.
   */
  protected DataSourceFactory dataSourceFactory;

  /**
   * Language code to in-manifest caption, rebuilt by processTextTracks on each track change; when
   * non-empty, onCues treats cues as manifest captions instead of live captions.
   */
  private Map<String, ManifestClosedCaption> manifestCCs;

  protected SimpleExoPlayer player;
  /**
   * Index of the text renderer, updated as a side effect of getTextTrackGroupArray and used by the
   * caption selection and disabling calls on trackSelector.
   */
  private int textRendererIndex;

  protected Context context;

  // Misc Stream Properties
  protected Stream stream;
  /**
   * Playback position in milliseconds saved by suspend and used by resume(); it keeps its old
   * value when suspend had no position to read.
   */
  protected int timeBeforeSuspend;
  /**
   * State saved by suspend; resume() plays again only when this is PLAYING.
   */
  protected VelmenixPlayer.State stateBeforeSuspend;

  /**
   * True only after setClosedCaptionsLanguage was given exactly "Closed Captions" while no
   * in-manifest captions were known; liveCues drops cues while it is false.
   */
  private boolean liveClosedCaptionsEnabled;
  /**
   * Set on the first live cue callback and never cleared here; reported by
   * isLiveClosedCaptionsAvailable.
   */
  protected boolean liveClosedCaptionsObserved;

  protected DataSource.Factory mediaDataSourceFactory;
  /**
   * Fallback bandwidth meter passed as the transfer listener when no DataSourceFactory instance is
   * available yet.
   */
  protected DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

  protected Handler mainHandler;
  protected SimpleExoPlayerView view;
  protected Bitmap snapshotBitmap;
  /**
   * Last bitrates reported by onDownstreamFormatChanged; they start at 0, so the first format of
   * each kind always counts as a change.
   */
  protected int lastSeenAudioBitrate;
  protected int lastSeenVideoBitrate;

  protected Video video;

  protected boolean initPlayStarted;

  // Variables that check whether the player has retried for an HA stream
  protected boolean retryingHA;

  protected long haSeekPosition;

  /**
   * Created with this object as the callback, so onSeekCompleteCallback runs when a seek it
   * watches finishes.
   */
  private SeekCompleteObserver seekCompleteObserver = new SeekCompleteObserver(this);
  protected DefaultTrackSelector trackSelector;

  /**
   * Built by initTrackSelector next to trackSelector; setAudioTrack uses it to apply a chosen
   * track.
   */
  protected TrackSelectionHelper trackSelectionHelper;

  protected List<AudioTrack> audioTracks = new ArrayList<>();

  /**
   * Maps the one AudioTrack that stands for an adaptive group to the other handled tracks of that
   * group, so a selection of any member can be traced back to the entry shown in audioTracks.
   */
  protected HashMap<AudioTrack, List<AudioTrack>> adaptiveAudioTracks = new HashMap<>();

  /**
   * Audio track last reported through audioTrackChanged; cleared by suspend(boolean) so the next
   * track change can report it again.
   */
  private AudioTrack currentAudioTrack;

  /**
   * Channel id seen in the most recent media load, compared in onLoadStarted to detect that the HA
   * channel changed.
   */
  private String oldChannelId = null;

  @Override
  public void init(VelmenixPlayer parent, Set<Stream> streams) {
    // Without a parent there is no layout to take a Context from, so the player goes straight to
    // ERROR and the fields stay unset.
    if (parent == null) {
      DebugMode.logE(TAG, "ERROR: Velmenix player doesn't exist.");
      setError(new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED,
          "Velmenix player doesn't exist."));
      setState(VelmenixPlayer.State.ERROR);
    } else {
      // The Context of the parent's layout is later used for Wi-Fi checks, user agents and data
      // sources; video is kept only when a current item exists.
      context = parent.getLayout().getContext();
      if (parent.getCurrentItem() != null) {
        video = parent.getCurrentItem();
      }
    }
  }

  protected Handler getMainHandler() {
    // Created lazily; a Handler built with no arguments binds to the Looper of the thread that
    // makes the first call, and media source events are delivered on it.
    if (mainHandler == null) {
      mainHandler = new Handler();
    }
    return mainHandler;
  }

  abstract protected void createSurfaceView();

  abstract protected void removeSurfaceView();

  protected String getURI() {
    // A stream marked "encoded" is played from its decoded URL; any other format uses the stored
    // URL as it is. Both are trimmed of surrounding whitespace.
    return stream.getUrlFormat().equals("encoded") ? stream.decodedURL().toString().trim() : stream.getUrl().trim();
  }

  /**
   * When isRetrying is false the URI is returned parsed and the stream is left untouched; when
   * true, the try counter is set or raised and written back to the stream.
   */
  Uri prepareURI(String URI, boolean isRetrying) {
    Uri streamURI = Uri.parse(URI);

    if (isRetrying) {
      // Add the try param
      String tryStr = streamURI.getQueryParameter(KEY_TRY);
      // Increment an existing try param
      if (tryStr != null) {
        // An existing numeric counter is raised by one, for example "?id=7&try=2" becomes
        // "?id=7&try=3". The stream URL is replaced and its format set to "text", so getURI later
        // returns it without decoding.
        try {
          int tryInt = Integer.parseInt(tryStr) + 1;
          streamURI = updateQueryParam(streamURI, KEY_TRY, String.valueOf(tryInt)).build();
          stream.setUrl(streamURI.toString());
          stream.setUrlFormat("text");
        } catch (NumberFormatException e) {
          // A try value that is not an integer, such as "try=x", is reset to 1 instead of failing.
          streamURI = updateQueryParam(streamURI, KEY_TRY, "1").build();
          stream.setUrl(streamURI.toString());
          stream.setUrlFormat("text");
        }
      } else { // No try param yet
        // The first retry of a URL that has no counter yet appends "try=1" after the existing
        // parameters.
        streamURI = streamURI.buildUpon().appendQueryParameter(KEY_TRY, "1").build();
        stream.setUrl(streamURI.toString());
        stream.setUrlFormat("text");
      }
    }

    return streamURI;
  }

  /**
   * Rebuilds the query in the order of getQueryParameterNames, swapping in newValue for key. The
   * key is not added when absent, and for a repeated name only its first value is kept, since
   * getQueryParameter returns the first.
   */
  Uri.Builder updateQueryParam(Uri uri, String key, String newValue) {
    Set<String> queryNames = uri.getQueryParameterNames();
    // clearQuery drops the old query so each parameter is appended once in the loop below.
    Uri.Builder builder = uri.buildUpon().clearQuery();
    for (String queryKey : queryNames) {
      if (queryKey.equals(key)) {
        builder.appendQueryParameter(queryKey, newValue);
      } else {
        builder.appendQueryParameter(queryKey, uri.getQueryParameter(queryKey));
      }
    }
    return builder;
  }

  protected void initializeStream(Set<Stream> streams) {
    // Asks whether Wi-Fi is switched on, not whether it is connected, and hands that to
    // Stream.bestStream to pick from the candidate set.
    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    boolean onWifi = wifiManager.isWifiEnabled();
    stream = Stream.bestStream(streams, onWifi);
  }

  protected abstract void initializePlayer();

  /**
   * Chooses the ExoPlayer source type from the stream's delivery type string: DASH, any of three
   * HLS variants, or a progressive extractor source for everything else. Load events from the
   * source are reported to this object on mainHandler, which may still be null unless
   * getMainHandler ran first.
   */
  protected MediaSource buildMediaSource(Uri uri) {
    MediaSource mediaSource;
    switch (stream.getDeliveryType()) {
      case "dash":
        // The same mediaDataSourceFactory serves both the DASH chunk loads and the manifest load.
        mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory).createMediaSource(uri, mainHandler, this);
        break;
      case "hls":
      case "akamai_hd2_hls":
      case "akamai_hd2_vod_hls":
        mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(uri, mainHandler, this);
        break;
      default:
        mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(uri, mainHandler, this);
        break;
    }
    return mediaSource;
  }
  
  /**
   * Builds a DASH source from a manifest that is already parsed, so nothing is fetched for the
   * manifest. For any delivery type other than "dash" it returns null, which callers must handle.
   */
  protected MediaSource buildMediaSource(DashManifest dashManifest) {
    MediaSource mediaSource;
    switch (stream.getDeliveryType()) {
      case "dash":
        mediaSource = new DashMediaSource(dashManifest, 
                new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, this);
        break;
      default:
        mediaSource = null;
        break;
    }
    return mediaSource;
  }

  /**
   * Uses the shared BANDWIDTH_METER as transfer listener only when asked, so loads either feed
   * bandwidth estimates or are not measured.
   */
  protected DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
    return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  /**
   * Returns null and sets the ERROR state when there is no parent player. Otherwise the parent's
   * DataSourceFactory is preferred, and a new ExoDataSourceFactory is built only when the parent
   * has none.
   */
  protected DataSource.Factory buildDataSourceFactory(TransferListener<? super DataSource> listener) {
    VelmenixPlayer player = getParent();
    if(player == null) {
      DebugMode.logE(TAG, "ERROR: Velmenix player doesn't exist.");
      setError(new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED,
              "Velmenix player doesn't exist."));
      setState(VelmenixPlayer.State.ERROR);
      return null;
    }

    // Storing the factory in the field lets buildHttpDataSourceFactory(boolean) later reuse its
    // bandwidth meter, so this should run before that method.
    dataSourceFactory = player.getDataSourceFactory();
    if (dataSourceFactory == null) {
      dataSourceFactory = new ExoDataSourceFactory(context, listener,
              buildHttpDataSourceFactory(listener));
    }

    return dataSourceFactory.createDataSourceFactory();
  }

  /**
   * The listener comes from the stored DataSourceFactory when one exists, otherwise from
   * BANDWIDTH_METER, and is dropped entirely when useBandwidthMeter is false.
   */
  protected HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
    TransferListener<? super DataSource> listener = null;
    if (dataSourceFactory != null) {
      listener = dataSourceFactory.getBandwidthMeter();
    } else {
      DebugMode.logD(TAG, "buildHttpDataSourceFactory Failed to find DataSourceFactory instance falling back to default");
      listener = BANDWIDTH_METER;
    }
    return buildHttpDataSourceFactory(useBandwidthMeter ? listener : null);
  }

  /**
   * Same listener choice as the single-argument form, then picks between the DRM-aware HTTP
   * factory and the default one. The local result shadows the field of the same name; the field is
   * only read above.
   */
  protected HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter,
                                                              boolean useDrmHttpExtension) {
      TransferListener<? super DataSource> listener = null;
      if (dataSourceFactory != null) {
          listener = useBandwidthMeter ? dataSourceFactory.getBandwidthMeter() : null;
      } else {
          DebugMode.logD(TAG, "buildHttpDataSourceFactory Failed to find DataSourceFactory instance falling back to default");
          listener = useBandwidthMeter ? BANDWIDTH_METER : null;
      }

      HttpDataSource.Factory dataSourceFactory;
      if (useDrmHttpExtension) {
        dataSourceFactory = buildVelmenixDrmHttpDataSourceFactory(listener);
      } else {
        dataSourceFactory = buildHttpDataSourceFactory(listener);
      }

      return dataSourceFactory;
  }

  /**
   * Every HTTP factory built here sends a user agent derived from the app context with
   * "ExoStreamPlayer" as the application name.
   */
  protected HttpDataSource.Factory buildHttpDataSourceFactory(
      TransferListener<? super DataSource> listener) {

    return new DefaultHttpDataSourceFactory(
        Util.getUserAgent(context, "ExoStreamPlayer"),
        listener);
  }

  protected HttpDataSource.Factory buildVelmenixDrmHttpDataSourceFactory(
          TransferListener<? super DataSource> listener) {

    return new VelmenixDrmHttpDataSourceFactory(
            Util.getUserAgent(context, "ExoStreamPlayer"), listener);
  }

  /**
   * Builds a factory with no transfer listener, so loads through it are not measured by any
   * bandwidth meter.
   */
  protected DefaultDataSourceFactory buildDefaultDataSourceFactory() {
    return new DefaultDataSourceFactory(context,
        Util.getUserAgent(context, "ExoStreamPlayer"));
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  @Override
  public void reset() {
    // Releases the current player and surface, builds a new player through the subclass, then
    // recreates the surface only if view is still null afterwards.
    destroy();
    initializePlayer();

    if (view == null) {
      createSurfaceView();
    }
  }

  /**
   * Closes out a pending seek with a zeroed seekCompleted notification, stops the playhead timer
   * and waits for the seek observer's last event before the player is released. The trackSelector
   * is dropped too, so track callbacks and audio selection become no-ops until initTrackSelector
   * runs again.
   */
  private void destroyPlayer() {
    if (seekCompleteObserver.isSeekStarted()) {
      setChanged();
      notifyObservers(new VelmenixNotification("seekCompleted", new SeekInfo(0, 0, 0)));
    }

    stopPlayheadTimer();
    seekCompleteObserver.waitLastEventAndUnsubscribe();
    if (player != null) {
      DebugMode.logD(TAG, "Destroy " + player.toString());
      // The listener is removed before release so no more events from this instance reach the
      // observers.
      player.removeListener(this);
      player.clearVideoSurface();
      player.release();
      player = null;
    }
    trackSelector = null;
  }

  @Override
  public void suspend() {
    suspend(false);
  }

  /**
   * Suspends the player. When onlyRemoveView is true, only the surface view is removed
   * and the ExoPlayer instance is kept.
   *
   * @param onlyRemoveView whether to remove only the surface view
   */
  @Override
  public void suspend(boolean onlyRemoveView) {
    // Stays -1 when there is no player; the private suspend keeps the previous timeBeforeSuspend
    // in that case.
    int currentTime = -1;
    if (player != null) {
      currentTime = (int) player.getCurrentPosition();
    }
    // Clearing the current audio track lets onTracksChanged report it again after resume.
    currentAudioTrack = null;
    suspend(currentTime, getState(), onlyRemoveView);
  }

  /**
   * Does nothing when already SUSPENDED or when no player exists, so a second call keeps the first
   * saved time and state. With onlyRemoveView the ExoPlayer instance survives and only the surface
   * is removed; otherwise the player is destroyed.
   */
  private void suspend(int currentTime, VelmenixPlayer.State state, boolean onlyRemoveView) {
    DebugMode.logD(TAG, "Suspend with time " + currentTime + "state" + state.toString());
    if (getState() == VelmenixPlayer.State.SUSPENDED) {
      DebugMode.logD(TAG, "Suspending an already suspended player");
    }
    else if (player == null) {
      DebugMode.logD(TAG, "Suspending with a null player");
    } else {
      // Only a non-negative time overwrites the saved position.
      if (currentTime >= 0) {
        timeBeforeSuspend = currentTime;
      }
      stateBeforeSuspend = state;

      if (onlyRemoveView) {
        removeSurfaceView();
      } else {
        destroy();
      }

      setState(VelmenixPlayer.State.SUSPENDED);
    }
  }

  @Override
  public void resume() {
    resume(timeBeforeSuspend, stateBeforeSuspend);
  }

  @Override
  public void resume(int timeToResume, VelmenixPlayer.State stateToResume) {
    DebugMode.logD(TAG, "Resuming. time to resume: " + timeToResume + ", state to resume: "
        + stateToResume);
    if (player == null) {
      DebugMode.logE(TAG, "Exoplayer is null, cannot resume");
      return;
    }
    if (timeToResume >= 0) {
      player.seekTo(timeToResume);
    }

    if (stateToResume == VelmenixPlayer.State.PLAYING)
    {
      player.setPlayWhenReady(true);
      setState(stateToResume);
    }
    else {
      setState(stateToResume);
    }
  }

  /**
   * Order matters: the player is released before the surface view is removed, and any snapshot
   * taken from the old surface is dropped.
   */
  @Override
  public void destroy() {
    DebugMode.logD(TAG, "destroy");
    destroyPlayer();
    removeSurfaceView();
    snapshotBitmap = null;
  }

  @Override
  public void pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  @Override
  public void play() {
    if (player != null) {
      player.setPlayWhenReady(true);
    }
  }

  /**
   * Pausing first and then seeking to 0 also emits a seekStarted notification through seekToTime.
   */
  @Override
  public void stop() {
    pause();
    seekToTime(0);
  }

  @Override
  public int currentTime() {
    return (player == null) ? 0 : (int) player.getCurrentPosition();
  }

  /**
   * ExoPlayer reports an unknown duration as a negative value; any non-positive value becomes 0
   * here.
   */
  @Override
  public int duration() {
    int duration = 0;
    if (player != null) {
      long d = player.getDuration();
      duration = (d > 0) ? (int) d : 0;
    }
    return duration;
  }

  @Override
  public int buffer() {
    // Percentage from 0 to 100 of media buffered, or 0 without a player.
    return (player == null) ? 0 : (int) player.getBufferedPercentage();
  }

  /**
   * The observer is subscribed before seeking so the completion of this seek is caught. The
   * requested millis, not the clamped position, goes into seekStarted: with a duration of 60000, a
   * request of 75000 seeks to 60000 but reports 75000.
   */
  @Override
  public void seekToTime(int millis) {
    if (player != null) {
      // start the seek timer that will notify the SDK when the seek is complete
      seekCompleteObserver.subscribe(player);
      // seek
      long position = getSeekPosition(millis);
      // Read before seekTo so the notification carries the position playback moved away from.
      int oldSeekPosition = (int) player.getCurrentPosition();
      player.seekTo(position);
      // Notify the user that the seek has started
      setChanged();
      notifyObservers(new VelmenixNotification("seekStarted", new SeekInfo(oldSeekPosition, millis, player.getDuration())));
    }
  }

  /**
   * Percent of the current position within the duration, truncated: 30000 of 120000 gives 25. A
   * zero duration yields 0 rather than dividing by zero.
   */
  @Override
  public int livePlayheadPercentage() {
    if (player == null) {
      return 0;
    }
    long playerCurrentPosition = player.getCurrentPosition();
    long playerDuration = player.getDuration();
    float position = (playerDuration == 0) ? 0 : (float) playerCurrentPosition / playerDuration * 100.0f;
    return (int) position;
  }

  /**
   * Converts a percentage of the current duration to milliseconds: 25 percent of 120000 gives
   * 30000. As in seekToTime, the observer is subscribed before seeking and seekStarted follows.
   */
  @Override
  public void seekToPercentLive(float percent) {
    if (player != null) {
      // start the seek timer that will notify the SDK when the seek is complete
      seekCompleteObserver.subscribe(player);
      // seek
      int duration = (int) player.getDuration();
      int oldSeekPosition = (int) player.getCurrentPosition();
      float newTime = duration * percent / 100.0f;
      player.seekTo((int) newTime);
      // Notify the user that the seek has started
      setChanged();
      notifyObservers(new VelmenixNotification("seekStarted", new SeekInfo(oldSeekPosition, newTime, duration)));
    }
  }

  /**
   * Bounds a requested time by duration(). With a duration of 60000, -500 becomes 0 and 70000
   * becomes 60000; a duration of 0 bounds every request to 0.
   */
  @SuppressWarnings("ConstantConditions")
  private long getSeekPosition(int millis) {
    int duration = duration();
    long position;
    switch (duration) {
      case (int) UNKNOWN_TIME:
        position = 0;
        break;
      // A duration of exactly 1 ms is the value used while casting, so only negatives are cut and
      // the upper bound is skipped.
      case (int) CAST_SPECIAL_DURATION:
        // This is special case for cast. Don't modify.
        position = Math.max(0, millis);
        break;
      default:
        position = Math.min(Math.max(0, millis), duration);
        break;
    }
    return position;
  }

  /**
   * With in-manifest captions and a mapped track info, a known language enables the text renderer
   * with a fixed selection of that caption's group and track, and an unknown language disables the
   * renderer. Otherwise only the live caption flag is set, true for exactly "Closed Captions".
   */
  @Override
  public void setClosedCaptionsLanguage(String language) {
    // this is an in-manifest closed caption selection
    if (manifestCCs != null && trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
      // textRendererIndex must already have been set by getTextTrackGroupArray during a track
      // change, or index 0 is used.
      TrackGroupArray trackGroupArray = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(textRendererIndex);
      if (manifestCCs.containsKey(language)) {
        trackSelector.setRendererDisabled(textRendererIndex, false);
        MappingTrackSelector.SelectionOverride override = new MappingTrackSelector.SelectionOverride(new FixedTrackSelection.Factory(),
            manifestCCs.get(language).getGroupIndex(),
            manifestCCs.get(language).getTrackIndex());
        trackSelector.setSelectionOverride(textRendererIndex, trackGroupArray, override);
      } else {
        trackSelector.setRendererDisabled(textRendererIndex, true);
      }
    } else {
      // Start by setting this flag.
      // If the user actually selects live closed captions, then this will be enabled.
      // Otherwise, we hide the text.
      liveClosedCaptionsEnabled = "Closed Captions".equals(language);
    }
  }

  /**
   * Live captions count as available only after at least one cue callback arrived while no
   * in-manifest captions were known.
   */
  @Override
  public boolean isLiveClosedCaptionsAvailable() { return liveClosedCaptionsObserved; }

  /**
   * Reports the play-when-ready intent, so a player that is buffering but set to play still counts
   * as playing.
   */
  @Override
  public boolean isPlaying() {
    return (player != null && player.getPlayWhenReady());
  }

  @Override
  public boolean seekable() {
    return player != null;
  }

  @Override
  public void setVolume(float volume) {
    if (player != null) {
      player.setVolume(volume);
    }
  }

  /**
   * Every change of ExoPlayer's loading flag becomes a bufferingStarted or bufferingCompleted
   * notification; onLoadStarted and onLoadCompleted send the same ones per load.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {
    if (isLoading) {
      DebugMode.logD(TAG, "Load started");
      setChanged();
      notifyObservers(new VelmenixNotification("bufferingStarted"));
    } else {
      DebugMode.logD(TAG, "Load completed");
      setChanged();
      notifyObservers(new VelmenixNotification("bufferingCompleted"));
    }
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    DebugMode.logD(TAG, "onRepeatModeChanged repeatMode " + repeatMode);
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {
    DebugMode.logD(TAG, "onTimelineChanged timeline " + timeline.toString());
  }

  /**
   * Runs after each track selection. Bitrates are refreshed first; the audio list is built only
   * while it is empty, and later calls only track which entry is selected. Text tracks are
   * processed on every call.
   */
  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    // Also skips the work after destroyPlayer, which nulls trackSelector.
    if (trackSelector == null) {
      return;
    }

    // Update stream bitrate value
    updateStreamParams(trackSelections);

    MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
    TrackGroupArray audioTrackGroupArray = getAudioTrackGroupArray(trackInfo);
    // Check if list of tracks has already been initialized
    if (audioTracks.isEmpty()) {
      // If no handled audio tracks exist the list stays empty, so this branch runs again on each
      // later call and sends multiAudioEnabled again.
      setAudioTracks(trackInfo, audioTrackGroupArray);
      setChanged();
      notifyObservers(new VelmenixNotification("multiAudioEnabled",
              isMultiAudioAvailable()));
      initDefaultAudioParams(trackInfo, audioTrackGroupArray, trackSelections);
    } else {
      // A change is reported only when the selected entry differs from the one last reported; a
      // null selection keeps the current track.
      AudioTrack selectedAudioTrack = getSelectedAudioTrack(trackInfo, audioTrackGroupArray, trackSelections);
      if (selectedAudioTrack != null && !selectedAudioTrack.equals(currentAudioTrack)) {
        setCurrentAudioTrack(selectedAudioTrack);
      }
    }

    processTextTracks(trackInfo);
  }

  /**
   * The index of each selection is taken as its renderer index to find whether it is audio or
   * video. One streamParamsUpdated notification follows if at least one renderer had a selection,
   * even one of another type.
   */
  private void updateStreamParams(TrackSelectionArray trackSelections) {
    TrackSelection trackSelection;
    Format selectedFormat;
    boolean streamParamsUpdated = false;
    for (int i = 0; i < trackSelections.length; i++) {
      trackSelection = trackSelections.get(i);
      if (trackSelection == null) {
        continue;
      }

      streamParamsUpdated = true;
      selectedFormat = trackSelection.getSelectedFormat();
      int rendererType = player.getRendererType(i);
      switch (rendererType) {
        case C.TRACK_TYPE_AUDIO:
          updateAudioStreamParams(selectedFormat);
          break;
        case C.TRACK_TYPE_VIDEO:
          updateVideoStreamParams(selectedFormat);
          break;
        default:
          break;
      }
    }

    if (streamParamsUpdated) {
      setChanged();
      notifyObservers(new VelmenixNotification("streamParamsUpdated"));
    }
  }

  private void updateAudioStreamParams(Format format) {
    // Update audio bitrate
    stream.setAudioBitrate(format.bitrate);
  }

  private void updateVideoStreamParams(Format format) {
    // Update video bitrate and dimensions
    stream.setVideoBitrate(format.bitrate);
    stream.setWidth(format.width);
    stream.setHeight(format.height);
  }

  /**
   * Returns the groups of the first renderer that has groups and is of audio type, but only when
   * audio support is reported as playable; otherwise an empty array, never null, so callers can
   * loop without checks.
   */
  private TrackGroupArray getAudioTrackGroupArray(MappingTrackSelector.MappedTrackInfo trackInfo) {
    TrackGroupArray trackGroupArray;
    if (trackInfo != null && trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS) {
      for (int rendererIndex = 0; rendererIndex < trackInfo.length; rendererIndex++) {
        trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
          continue;
        }
        int trackType = player.getRendererType(rendererIndex);
        if (trackType == C.TRACK_TYPE_AUDIO) {
          return trackGroupArray;
        }
      }
    }
    return new TrackGroupArray();
  }

  /**
   * Reads the parent's default audio settings once the track list exists; a missing parent puts
   * the player in ERROR instead.
   */
  private void initDefaultAudioParams(MappingTrackSelector.MappedTrackInfo trackInfo,
                                      TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
    VelmenixPlayer player = getParent();
    if(player == null) {
      DebugMode.logE(TAG, "ERROR: Velmenix player doesn't exist.");
      setError(new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED,
              "Velmenix player doesn't exist."));
      setState(VelmenixPlayer.State.ERROR);
      return;
    }

    DefaultAudioParams defaultAudioParams = player.getDefaultAudioParams();
    String preferredAudioLanguage = defaultAudioParams.getLanguage();
    AudioTrack preferredAudioTrack = defaultAudioParams.getAudioTrack();
    AudioTrack selectedAudioTrack = getSelectedAudioTrack(trackInfo, trackGroupArray, trackSelections);
    applyDefaultAudioParams(selectedAudioTrack, preferredAudioTrack, preferredAudioLanguage);
  }

  /**
   * Precedence: an explicit preferred track that differs from the selected one is applied first.
   * Otherwise a non-empty preferred language is used; otherwise the delivery type decides. A
   * preferred track equal to the selected one falls through to the language check.
   */
  private void applyDefaultAudioParams(AudioTrack selectedAudioTrack, AudioTrack preferredAudioTrack, String preferredAudioLanguage) {
    if (preferredAudioTrack != null && !preferredAudioTrack.equals(selectedAudioTrack)) {
      setAudioTrack(preferredAudioTrack);
    } else if (!TextUtils.isEmpty(preferredAudioLanguage)) {
      setAudioTrackWithPreferredAudioLanguage(selectedAudioTrack, preferredAudioLanguage);
    } else {
      setAudioTrackWithoutDefaultParams(selectedAudioTrack);
    }
  }

  /**
   * DASH forces the first entry of audioTracks; HLS variants accept whatever ExoPlayer selected.
   * Other delivery types leave currentAudioTrack as it is.
   */
  private void setAudioTrackWithoutDefaultParams(AudioTrack selectedAudioTrack) {
    switch (stream.getDeliveryType()) {
      case "dash":
        setFirstAudioTrack(selectedAudioTrack);
        break;
      case "hls":
      case "akamai_hd2_hls":
      case "akamai_hd2_vod_hls":
        setCurrentAudioTrack(selectedAudioTrack);
        break;
      default:
        // Do nothing
    }
  }

  /**
   * If the selected track already has the preferred language it is reported as current; otherwise
   * the language goes to the track selector as a preference and the result arrives through a later
   * onTracksChanged.
   */
  private void setAudioTrackWithPreferredAudioLanguage(AudioTrack selectedAudioTrack, String preferredAudioLanguage) {
    if (selectedAudioTrack != null && TextUtils.equals(preferredAudioLanguage, selectedAudioTrack.getLanguage())) {
      setCurrentAudioTrack(selectedAudioTrack);
    } else {
      setAudioTrackLanguage(preferredAudioLanguage);
    }
  }

  /**
   * When the first list entry is already selected it is reported as current; otherwise a switch to
   * it is requested. Nothing happens with an empty list or no selection.
   */
  private void setFirstAudioTrack(AudioTrack selectedAudioTrack) {
    if (!audioTracks.isEmpty() && selectedAudioTrack != null) {
      AudioTrack audioTrack = audioTracks.get(0);
      if (selectedAudioTrack.equals(audioTrack)) {
          setCurrentAudioTrack(selectedAudioTrack);
      } else {
          setAudioTrack(audioTrack);
      }
    }
  }

  /**
   * Builds audioTracks from the handled formats of the audio renderer. A non-adaptive group adds
   * every handled track, while an adaptive group adds only its first handled track to stand for
   * the whole group.
   */
  private void setAudioTracks(MappingTrackSelector.MappedTrackInfo trackInfo, TrackGroupArray audioTrackGroupArray) {
    TrackGroup trackGroup;
    Format format;
    int renderIndex = getAudioRenderIndex(trackInfo);
    // A group counts as adaptive only if the renderer supports adaptation within it and it holds
    // more than one track: a single-track group is never adaptive.
    boolean[] trackAdaptiveSupport = new boolean[audioTrackGroupArray.length];
    for (int i = 0; i < audioTrackGroupArray.length; i++) {
      int adaptiveSupport = trackInfo.getAdaptiveSupport(renderIndex, i, false);
      trackAdaptiveSupport[i] = (adaptiveSupport != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED)
              && (audioTrackGroupArray.get(i).length > 1);
    }

    boolean isGroupAdaptive;
    for (int groupIndex = 0; groupIndex < audioTrackGroupArray.length; groupIndex++) {
      trackGroup = audioTrackGroupArray.get(groupIndex);
      isGroupAdaptive = trackAdaptiveSupport[groupIndex];
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        format = trackGroup.getFormat(trackIndex);
        int trackFormatSupport = trackInfo.getTrackFormatSupport(renderIndex, groupIndex, trackIndex);
        if (trackFormatSupport == RendererCapabilities.FORMAT_HANDLED) {
          AudioTrack audioTrack = new AudioTrack(groupIndex, trackIndex, format, isGroupAdaptive);
          audioTracks.add(audioTrack);
          // An adaptive group is represented by its first handled track only
          if (isGroupAdaptive) {
            break;
          }
        }
      }
    }

    setAudioTracksTitles();

    // True whenever at least one audio group exists; the titles are set before this so they are on
    // the entries that become map keys.
    if (trackAdaptiveSupport.length > 0) {
      setAdaptiveAudioTracks(trackInfo, audioTrackGroupArray, renderIndex);
    }
  }

  /**
   * For each entry that stands for an adaptive group, records the group's other handled tracks, so
   * a selection that adapted to another bitrate still maps back to that entry.
   */
  private void setAdaptiveAudioTracks(MappingTrackSelector.MappedTrackInfo trackInfo,
                                      TrackGroupArray audioTrackGroupArray, int renderIndex) {
    TrackGroup trackGroup;
    Format format;
    for (AudioTrack adaptiveAudioTrack : audioTracks) {
      if (adaptiveAudioTrack.isGroupAdaptive()) {
        int groupIndex = adaptiveAudioTrack.getGroupIndex();
        trackGroup = audioTrackGroupArray.get(groupIndex);
        List<AudioTrack> audioTracks = new ArrayList<>();
        // Starts at index 1 because index 0 is taken as the group's representative entry.
        for (int trackIndex = 1; trackIndex < trackGroup.length; trackIndex++) {
          format = trackGroup.getFormat(trackIndex);
          int support = trackInfo.getTrackFormatSupport(renderIndex, groupIndex, trackIndex);
          if (support == RendererCapabilities.FORMAT_HANDLED) {
            AudioTrack adaptiveTrack = new AudioTrack(groupIndex, trackIndex, format, true);
            audioTracks.add(adaptiveTrack);
          }
        }
        // Keyed by AudioTrack, so the lookup in getAudioTrackFromSelection depends on how
        // AudioTrack defines equality and hashing.
        adaptiveAudioTracks.put(adaptiveAudioTrack, audioTracks);
      }
    }
  }

  /**
   * Every call notifies observers, even when the same track is set again.
   */
  private void setCurrentAudioTrack(AudioTrack selectedAudioTrack) {
    currentAudioTrack = selectedAudioTrack;
    setChanged();
    notifyObservers(new VelmenixNotification("audioTrackChanged"));
  }

  /**
   * Walks handled tracks in group and track order and returns the list entry for the first one
   * matched by any current selection, or null when none matches.
   */
  private AudioTrack getSelectedAudioTrack(MappingTrackSelector.MappedTrackInfo trackInfo,
                                           TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
    int renderIndex = getAudioRenderIndex(trackInfo);
    TrackGroup trackGroup;
    for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
      trackGroup = trackGroupArray.get(groupIndex);
      for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
        int trackFormatSupport = trackInfo.getTrackFormatSupport(renderIndex, groupIndex, trackIndex);
        if (trackFormatSupport == RendererCapabilities.FORMAT_HANDLED) {
            AudioTrack audioTrack = getAudioTrackFromSelection(trackSelections, groupIndex, trackIndex);
            if (audioTrack != null) {
              return audioTrack;
            }
        }
      }
    }
    return null;
  }

  /**
   * Checks every non-null selection against each list entry, then against the members of that
   * entry's adaptive group. A member match returns the representative entry, not the member.
   */
  private AudioTrack getAudioTrackFromSelection(TrackSelectionArray trackSelections, int groupIndex,
                                                int trackIndex) {
    TrackSelection trackSelection;
    for (int trackSelectionId = 0; trackSelectionId < trackSelections.length; trackSelectionId++) {
      trackSelection = trackSelections.get(trackSelectionId);
      if (trackSelection == null) {
        continue;
      }

      for (AudioTrack audioTrack : audioTracks) {
        if (isAudioTrackSelected(audioTrack, trackSelection, groupIndex, trackIndex)) {
          return audioTrack;
        }

        if (audioTrack.isGroupAdaptive()) {
          List<AudioTrack> adaptiveAudioTracks = this.adaptiveAudioTracks.get(audioTrack);
          if (adaptiveAudioTracks == null || adaptiveAudioTracks.isEmpty()) {
            continue;
          }

          for (AudioTrack adaptiveAudioTrack : adaptiveAudioTracks) {
            if (isAudioTrackSelected(adaptiveAudioTrack, trackSelection, groupIndex, trackIndex)) {
              return audioTrack;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Group index, track index and format must all match; the format comes from the selection's
   * currently selected format.
   */
  private boolean isAudioTrackSelected(AudioTrack audioTrack, TrackSelection trackSelection,
                                       int groupIndex, int trackIndex) {
    return audioTrack.getGroupIndex() == groupIndex
            && audioTrack.getTrackIndex() == trackIndex
            && audioTrack.getFormat().equals(trackSelection.getSelectedFormat());
  }

  /**
   * Title rules differ by delivery type and use the same three-way split as buildMediaSource.
   */
  private void setAudioTracksTitles() {
    switch (stream.getDeliveryType()) {
      case "dash":
        AudioLanguageUtils.setDashAudioTrackTitles(audioTracks);
        break;
      case "hls":
      case "akamai_hd2_hls":
      case "akamai_hd2_vod_hls":
        AudioLanguageUtils.setHlsAudioTrackTitles(audioTracks);
        break;
      default:
        AudioLanguageUtils.setDefaultAudioTrackTitles(audioTracks);
    }
  }

  /**
   * Turns captions off by default: the text renderer is disabled unless a selection override
   * already exists for its groups. The caption map is rebuilt each time and passed to the current
   * item only when non-empty.
   */
  private void processTextTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
    TrackGroupArray trackGroupArray = getTextTrackGroupArray(mappedTrackInfo);
    if (trackGroupArray != null) {
      MappingTrackSelector.SelectionOverride selectionOverride =
              trackSelector.getSelectionOverride(textRendererIndex, trackGroupArray);
      if (selectionOverride == null) {
        trackSelector.setRendererDisabled(textRendererIndex, true);
      }

      // Replaced on every track change that has text groups; when there are none the previous map
      // stays.
      manifestCCs = getInManifestCCs(trackGroupArray);

      if (manifestCCs != null && !manifestCCs.isEmpty()) {
        getParent().getCurrentItem().setManifestCCs(manifestCCs);
      }
    }
  }

  /**
   * Returns the groups of the first renderer that has groups and is of text type, and records its
   * index in textRendererIndex. Returns null when none exists.
   */
  private TrackGroupArray getTextTrackGroupArray(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
    TrackGroupArray trackGroupArray;
    if (mappedTrackInfo != null) {
      for (int i = 0; i < mappedTrackInfo.length; i++) {
        trackGroupArray = mappedTrackInfo.getTrackGroups(i);
        if (trackGroupArray.length == 0) {
          continue;
        }
        int trackType = player.getRendererType(i);
        if (trackType == C.TRACK_TYPE_TEXT) {
          textRendererIndex = i;
          return mappedTrackInfo.getTrackGroups(textRendererIndex);
        }
      }
    }
    return null;
  }

  /**
   * Pull out the metadata about the closed captions.
   *
   * @param trackGroupArray The TrackGroupArray that contains the Format objects related to the
   *                        the closed caption data.
   * @return A map from language to ManifestClosedCaption that contains information about
   * each one of the in-manifest closed captions available to this asset.
   */
  private Map<String, ManifestClosedCaption> getInManifestCCs(TrackGroupArray trackGroupArray) {
    Map<String, ManifestClosedCaption> result;

    if (trackGroupArray == null) {
      result = Collections.emptyMap();
    } else {
      // Caption entries are keyed by language code, so two tracks with the same code collapse into
      // one and the later track in group and track order wins.
      result = new HashMap<>();

      for (int i = 0; i < trackGroupArray.length; i++) {
        TrackGroup trackGroup = trackGroupArray.get(i);
        for (int j = 0; j < trackGroup.length; j++) {
          Format format = trackGroup.getFormat(j);

          ManifestClosedCaption manifestClosedCaption = new ManifestClosedCaption.Builder()
                                                              .setFormat(format)
                                                              .setGroupIndex(i)
                                                              .setTrackIndex(j)
                                                              .build();
          if (manifestClosedCaption != null) {
            result.put(manifestClosedCaption.getLanguageCode(), manifestClosedCaption);
          }
        }
      }

      // Titles containing "Unknown CC" are renumbered as
      // "Unknown CC 1", "Unknown CC 2", "Unknown CC 3", etc.
      int count = 0;
      // Numbering follows HashMap iteration order, not track order, so which caption becomes
      // "Unknown CC 1" is not tied to its position in the manifest.
      for (Map.Entry<String, ManifestClosedCaption> entry : result.entrySet()) {
        ManifestClosedCaption manifestClosedCaption = entry.getValue();
        String userFriendlyTitle = manifestClosedCaption.getUserFriendlyTitle();
        if (userFriendlyTitle.contains("Unknown CC")) {
          count++;
          userFriendlyTitle = "Unknown CC " + count;
          manifestClosedCaption.setUserFriendlyTitle(userFriendlyTitle);
        }
      }
    }

    return result;
  }

  // Player.EventListener implementation

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // Any playback exception ends in ERROR with the ExoPlayer message; no retry is attempted here.
    DebugMode.logE(TAG, "ExoPlaybackException occurred " + error.getMessage());
    setError(new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED,
        "Player error:" + error.getMessage()));
    setState(VelmenixPlayer.State.ERROR);
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    DebugMode.logD(TAG, "onPlaybackParametersChanged playbackParameters " + playbackParameters.toString());
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

  @Override
  public void onPositionDiscontinuity(int reason) {
    String reasonStr;
    // Only turns the reason code into text for the debug log; no notification is sent.
    switch (reason) {
      case 0:
        reasonStr = "discontinuity because period transition";
        break;
      case 1:
        reasonStr = "discontinuity because of seek";
        break;
      case 2:
        reasonStr = "discontinuity because of seek adjustment";
        break;
      case 3:
        reasonStr = "internal discontinuity";
        break;
      default:
        reasonStr = "unknown";
        break;
    }

    DebugMode.logD(TAG, "onPositionDiscontinuity: " + reasonStr);
  }

  @Override
  public void onSeekProcessed() {
  }

  // MediaSourceEventListener implementation

  @Override
  public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType,
      Format trackFormat, int trackSelectionReason, Object trackSelectionData,
      long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {
    DebugMode.logD(TAG, "Load started " + EventLogger.getMediaSourceInfo(dataSpec, dataType,
        trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs));

    // Channel ids are only extracted when HA is enabled for the video, so otherwise this stays
    // null and no reset happens.
    final String currentChannelId = getCurrentChannelId(dataSpec);
    // Reset the player once when the HA channel changes
    if (!video.isSsaiEnabled() && isChannelChanged(currentChannelId)) {
      // retryingHA allows a single reset per player object; later channel changes only update
      // oldChannelId.
      if (!retryingHA) {
        retryingHA = true;
        reset();
      }
      oldChannelId = currentChannelId;
    }
    // Records the first channel id seen, so the next differing id counts as a change.
    if (oldChannelId == null && currentChannelId != null) {
      oldChannelId = currentChannelId;
    }

    setChanged();
    notifyObservers(new VelmenixNotification("bufferingStarted"));
  }

  /**
   * Takes the last path segment up to its first underscore: "chan7_seg12.ts" gives "chan7".
   * Segments with no underscore, or equal to "secure_key", give null.
   */
  private String getCurrentChannelId(DataSpec dataSpec) {
    String channelId = null;
    if (dataSpec != null) {
      final String uri = dataSpec.uri.getLastPathSegment();

      if (video != null && video.isHAEnabled() &&
          uri != null && uri.contains("_") && !uri.equals("secure_key")) {
        final int indexOfSpace = uri.indexOf("_");
        channelId = uri.substring(0, indexOfSpace);
      }
    }

    return channelId;
  }

  // Check old channel ID against new channel ID
  // If they're not equal, then it means there's an HA retry.
  private boolean isChannelChanged(String channelId) {
    // A change needs both ids present and different; a null on either side never counts.
    return (oldChannelId != null) && (channelId != null) && !oldChannelId.equals(channelId);
  }

  @Override
  public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType,
      Format trackFormat, int trackSelectionReason, Object trackSelectionData,
      long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
      long bytesLoaded) {
    DebugMode.logD(TAG, "Load completed " + EventLogger.getMediaSourceInfo(dataSpec, dataType,
        trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs)
        + String.format("loadDurationMs: %d, bytesLoaded: %d", loadDurationMs, bytesLoaded));

    setChanged();
    notifyObservers(new VelmenixNotification("bufferingCompleted"));
  }

  @Override
  public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType,
      Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
      long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
      long bytesLoaded) {
    DebugMode.logD(TAG, "Load cancelled " + EventLogger.getMediaSourceInfo(dataSpec, dataType, trackType,
        trackFormat, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs)
        + String.format("loadDurationMs: %d, bytesLoaded: %d", loadDurationMs, bytesLoaded));
  }
  
  @Override
  public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
    DebugMode.logD(TAG, "Upstream discarded trackType: " + trackType
            + String.format("mediaStartTime: %d, mediaEndTime: %d", mediaStartTimeMs, mediaEndTimeMs));
  }

  /**
   * Only formats with a bitrate different from the last seen value cause notifications. Audio is
   * compared with the audio value, and every other track type with the video value: from 0 to
   * 800000, bitrateChanged carries old 0 and new 800000.
   */
  @Override
  public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason,
                                        Object trackSelectionData, long mediaTimeMs) {
    if (trackFormat != null) {
      DebugMode.logD(TAG, String.format(Locale.getDefault(),
              "Downstream format changed trackType: %d, trackSelectionReason: %d, mediaTime: %d, bitrate: %d",
              trackType, trackSelectionReason, mediaTimeMs, trackFormat.bitrate));

      // the notification about stream params changing should be sent only if at least bitrate value changed
      boolean streamParamsUpdated = false;
      if (trackType == C.TRACK_TYPE_AUDIO) {
        if (trackFormat.bitrate != lastSeenAudioBitrate) {
          DebugMode.logD(TAG, "New audio bitrate observed. Was:" + lastSeenAudioBitrate + ", Now:" + trackFormat.bitrate);
          setChanged();
          notifyObservers(new VelmenixNotification("bitrateChanged",
                  new BitrateChangedNotificationInfo(lastSeenAudioBitrate, trackFormat.bitrate)));
          updateAudioStreamParams(trackFormat);
          streamParamsUpdated = true;
          lastSeenAudioBitrate = trackFormat.bitrate;
        }
      } else {
        if (trackFormat.bitrate != lastSeenVideoBitrate) {
          DebugMode.logD(TAG, "New video bitrate observed. Was:" + lastSeenVideoBitrate + ", Now:" + trackFormat.bitrate);
          setChanged();
          notifyObservers(new VelmenixNotification("bitrateChanged",
                  new BitrateChangedNotificationInfo(lastSeenVideoBitrate, trackFormat.bitrate)));
          updateVideoStreamParams(trackFormat);
          streamParamsUpdated = true;
          lastSeenVideoBitrate = trackFormat.bitrate;
        }
      }

      if (streamParamsUpdated) {
        setChanged();
        notifyObservers(new VelmenixNotification("streamParamsUpdated"));
      }
    }
  }

  @Override
  public void onCues(List<Cue> cues) {
    // Routes cues by caption source: a non-empty manifest map means in-manifest captions,
    // otherwise cues are treated as live captions.
    if (manifestCCs != null && !manifestCCs.isEmpty()) {
      onManifestCues(cues);
    } else {
      liveCues(cues);
    }
  }

  private void onManifestCues(List<Cue> cues) {
    VelmenixNotification notification;
    // An empty or null cue list still sends manifestCCChanged, without a caption payload, so
    // observers can clear the text.
    if (cues != null && !cues.isEmpty()) {
      HashMap<String, String> payload = new HashMap<>();
      payload.put("caption", cuesToString(cues));
      notification = new VelmenixNotification("manifestCCChanged", payload);
    } else {
      notification = new VelmenixNotification("manifestCCChanged");
    }

    setChanged();
    notifyObservers(notification);
  }

  private void liveCues(List<Cue> cues) {
    // The availability notice is sent once, on the first cue callback of any content.
    if (!liveClosedCaptionsObserved) {
      // Cues were received, so CCs are enabled
      liveClosedCaptionsObserved = true;
      setChanged();
      notifyObservers(new VelmenixNotification("liveCCAvailabilityChanged"));
    }
    // We return early if [live] closed captioning is not enabled.
    if (!liveClosedCaptionsEnabled || cues == null) {
      return;
    }

    // Unlike manifest cues, an empty list here still sends liveCCChanged with an empty caption
    // string.
    HashMap<String, String> payload = new HashMap<>();
    payload.put("caption", cuesToString(cues));
    VelmenixNotification notification = new VelmenixNotification("liveCCChanged", payload);
    setChanged();
    notifyObservers(notification);
  }

  /**
   * Joins the text of each cue with a trailing newline: cues "A" and "B" give "A\nB\n". Cues
   * without text are skipped, and null or empty input gives an empty string.
   */
  private String cuesToString(List<Cue> cues) {
    if (cues == null || cues.isEmpty()) {
      return "";
    }

    StringBuilder combinedCueText = new StringBuilder();
    for (Cue c : cues) {
      if (c.text != null) {
        combinedCueText.append(c.text.toString());
        combinedCueText.append("\n");
      }
    }
    return combinedCueText.toString();
  }

  @Override
  public void onSeekCompleteCallback() {
    // The reported end position is where the player actually landed, which may differ from the
    // requested time.
    if(player != null) {
      setChanged();
      notifyObservers(new VelmenixNotification("seekCompleted", new SeekInfo(0,
              player.getCurrentPosition(), player.getDuration())));
    }
    // Unsubscribing here ends watching for this seek; the next seekToTime subscribes again.
    seekCompleteObserver.waitLastEventAndUnsubscribe();
  }

  @Override
  public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason,
                          Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
                          long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error,
                          boolean wasCanceled) {
    DebugMode.logE(TAG, "Load error " + EventLogger.getMediaSourceInfo(dataSpec, dataType,
            trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs)
            + String.format("loadDurationMs: %d, bytesLoaded: %d, error: %s", loadDurationMs, bytesLoaded,
            error.getMessage()), error);
  }

  @Override
  public void onDrmError(VelmenixException error) {
    // A DRM error does not replace an authorization failure that is already stored; any other
    // error becomes current and moves the player to ERROR.
    if (getError() != null && getError().getCode() == VelmenixException.VelmenixErrorCode.ERROR_AUTHORIZATION_FAILED) {
      DebugMode.logD(TAG, "DRM error: ignore authorization failed error.");
    } else {
      setError(error);
      setState(VelmenixPlayer.State.ERROR);
    }
  }

  //Multiaudio implementation
  @Override
  public boolean isMultiAudioAvailable() {
    return (audioTracks.size() > 1) ? true : false;
  }

  @Override
  public void setAudioTrack(String trackTitle) {
    // Search for input audio track via its title
    for (AudioTrack audioTrack : audioTracks) {
      // Every track whose title equals the given text is applied, in list order; with no match
      // nothing happens.
      if (audioTrack.getTrackTitle().equals(trackTitle)) {
        setAudioTrack(audioTrack);
      }
    }
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void setAudioTrack(AudioTrack audioTrack) {
    // The track must be one of the entries in audioTracks, and both the helper and the selector
    // must exist from initTrackSelector.
    if (trackSelectionHelper == null || trackSelector == null || !isAudioTrackExist(audioTrack)) {
      DebugMode.logD(TAG, "Track selection helper is null");
      return;
    }

    MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
    // currentAudioTrack is not changed here; onTracksChanged updates it when the new selection is
    // reported.
    int renderIndex = getAudioRenderIndex(trackInfo);
    if (renderIndex == UNDEFINED_RENDER_INDEX) {
      DebugMode.logD(TAG, "Render index is undefined");
      return;
    }
    // The helper is re-initialised with fresh mapped info on each call so it works on the current
    // renderer layout.
    trackSelectionHelper.init(trackInfo, renderIndex);
    trackSelectionHelper.setAudioTrack(audioTrack);
  }

  @Override
  public List<AudioTrack> getAvailableAudioTracks() {
    return audioTracks;
  }

  @Override
  public AudioTrack getCurrentAudioTrack() {
    return currentAudioTrack;
  }

  /**
   * The method returns true if the given audio track already exists in the list of available tracks
   *
   * @param audioTrack audio track for checking
   * @return true if the given audio track exist
   */
  private boolean isAudioTrackExist(AudioTrack audioTrack) {
    if (!audioTracks.contains(audioTrack)) {
      DebugMode.logD(TAG, "Audio track is not exist: there is no such a track in the list of " +
              "available tracks");
      return false;
    }
    return true;
  }

  /**
   * Sets audio track depending on the appropriate language
   *
   * @param language audio track language
   */
  @SuppressWarnings("ConstantConditions")
  private void setAudioTrackLanguage(String language) {
    if (trackSelector == null) {
      DebugMode.logD(TAG, "Track selector is null");
      return;
    }
    if (language == null) {
      DebugMode.logD(TAG, "Audio track language is null");
      return;
    }

    // Sets only the preferred audio language and keeps the other selector parameters, leaving the
    // actual pick to DefaultTrackSelector.
    DefaultTrackSelector.Parameters currentParams = trackSelector.getParameters();
    DefaultTrackSelector.Parameters newParams = currentParams.withPreferredAudioLanguage(language);
    trackSelector.setParameters(newParams);
  }

  @SuppressWarnings("ConstantConditions")
  private int getAudioRenderIndex(MappingTrackSelector.MappedTrackInfo trackInfo) {
    TrackGroupArray trackGroupArray;
    int rendererIndex = UNDEFINED_RENDER_INDEX;
    if (trackInfo != null && trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS) {
      // The loop keeps scanning after a match, so with more than one audio renderer holding groups
      // the highest such index is returned.
      for (int i = 0; i < trackInfo.length; i++) {
        trackGroupArray = trackInfo.getTrackGroups(i);
        if (trackGroupArray.length == 0) {
          continue;
        }
        int trackType = player.getRendererType(i);
        switch (trackType) {
          case C.TRACK_TYPE_AUDIO:
            rendererIndex = i;
            break;
          default:
            break;
        }
      }
    }
    return rendererIndex;
  }

  /**
   * Logs the device's security level, then forces it to "L3" when the parent's options ask for it.
   * The property is set on this MediaDrm instance before it is returned.
   */
  protected FrameworkMediaDrm getFrameworkMediaDrm(UUID uuid) throws UnsupportedDrmException {
    FrameworkMediaDrm md = FrameworkMediaDrm.newInstance(uuid);
    DebugMode.logD(TAG, "Current Widevine Security level : " + md.getPropertyString("securityLevel"));
    if (getParent() != null && getParent().getOptions() != null
            && getParent().getOptions().isWidevineSecurityL3Enabled()) {
      md.setPropertyString("securityLevel", "L3");
      DebugMode.logD(TAG, "Widevine Security level changed to : " + md.getPropertyString("securityLevel"));
    }

    return md;
  }

  protected void initTrackSelector(BandwidthMeter bandwidthMeter) {
    VelmenixPlayer velmenixPlayer = getParent();
    if (velmenixPlayer == null) {
      final String errorMsg = "An VelmenixPlayer instance doesn't exist.";
      DebugMode.logE(TAG, errorMsg);
      setError(new VelmenixException(VelmenixException.VelmenixErrorCode.ERROR_PLAYBACK_FAILED, errorMsg));
      setState(VelmenixPlayer.State.ERROR);
      return;
    }
    // The selection factory is built with the given bandwidth meter so adaptive choices follow its
    // estimates. Without a parent the player goes to ERROR and trackSelector stays null.
    TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    // The helper shares the selector and factory, so audio switches made through it go through the
    // same selector.
    trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);

    if (velmenixPlayer.getOptions() != null) {
      setTrackSelectorParameters(velmenixPlayer.getOptions().getExoConfiguration());
    }
  }

  /**
   * Caps video bitrate, width and height from the Exo configuration on top of the selector's
   * existing parameters; without a configuration or selector nothing changes.
   */
  private void setTrackSelectorParameters(ExoConfiguration exoConfiguration) {
    if (exoConfiguration == null || trackSelector == null) {
      return;
    }

    DefaultTrackSelector.Parameters params = trackSelector.getParameters();
    params = params.withMaxVideoBitrate(exoConfiguration.getMaxBitrate())
            .withMaxVideoSize(exoConfiguration.getMaxWidth(), exoConfiguration.getMaxHeight());
    trackSelector.setParameters(params);
  }
}
