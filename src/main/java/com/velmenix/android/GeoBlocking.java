package com.velmenix.android;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Class is responsible for Mid-Stream GeoBlocking requests to Velmenix.
 */
class GeoBlocking {

  private static final int ACCESS_NOT_GRANTED = 403;
  private static final String SLASH = "/";
  /**
   * Interface for GeoBlocking events.
   */
  interface GeoBlockingListener {
    void onGeoBlockingFailed();
  }

  private ScheduledExecutorService executor;
  private String pCode;
  private GeoBlockingListener geoBlockingListener;

  GeoBlocking(GeoBlockingListener geoBlockingListener, String pCode) {
    this.pCode = pCode;
    this.geoBlockingListener = geoBlockingListener;
    this.executor = new ScheduledThreadPoolExecutor(1);
  }

  /**
   * Starts geo-blocking check if mid stream interval is set.
   *
   * @param embedCode - embed code of the asset.
   * @param midStreamCheckInterval - mid stream check interval in seconds.
   * @param authToken - auth token.
   */
  void startGeoBlocking(String embedCode, int midStreamCheckInterval, String authToken) {
    // An interval of zero or less turns mid-stream checks off.
    if (midStreamCheckInterval > 0) {
      // A shut-down executor takes no new tasks, so a fresh single-thread pool replaces it.
      if (executor.isShutdown()) {
        executor = new ScheduledThreadPoolExecutor(1);
      }
      // The first check runs at once, then every interval; 30 gives checks at 0, 30 and 60
      // seconds.
      executor.scheduleAtFixedRate(new GeoBlockingTimer(embedCode, authToken), 0, midStreamCheckInterval, TimeUnit.SECONDS);
    }
  }
  
  void stopGeoBlocking() {
    if (!executor.isShutdown()) {
      executor.shutdownNow();
    }
  }

  /**
   * GeoBlockingTimer is scheduled to send requests to Velmenix
   * API to see if asset associated to embed code is still valid or user if
   * still valid (GeoBlocking).
   */
  class GeoBlockingTimer implements Runnable {

    private String embedCode;
    private String authToken;
    private String apiVersion;

    GeoBlockingTimer(String embedCode, String authToken) {
      this.embedCode = embedCode;
      this.authToken = authToken;
      apiVersion = "2";
    }

    @Override
    public void run() {
      // Only a 403 reply counts as denied. Any other result is ignored, and the next tick checks
      // again.
      if (VelmenixAPIHelper.sendGet(getGeoCheckUrl()) == ACCESS_NOT_GRANTED) {
        permissionDenied();
      }
    }

    private void permissionDenied() {
      if (geoBlockingListener != null) {
        geoBlockingListener.onGeoBlockingFailed();
        // Shuts the schedule down after the first notice, so the listener fires once per start.
        stopGeoBlocking();
      }
    }

    /**
     * Builds AUTHORIZE_HOST + "/sas/player_api/v2/mid_stream_check/" + pCode/embedCode/authToken.
     * Returns null if the URL is malformed.
     */
    private URL getGeoCheckUrl() {
      URL url = null;
      try {
        url = new URL(Environment.AUTHORIZE_HOST + String.format("/sas/player_api/v%s/mid_stream_check/", apiVersion) + pCode + SLASH + embedCode + SLASH + authToken);
      } catch(MalformedURLException e) {
        e.printStackTrace();
      }
      return url;
    }
  }
}
