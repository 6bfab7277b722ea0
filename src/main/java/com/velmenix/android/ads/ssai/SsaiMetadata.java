/*
 * Holds server-side ad insertion settings and decides from them whether a live or on-demand stream
 * qualifies, then rewrites a playback Uri with query flags. Setters fill the fields. isSsaiEnabled
 * reads the live flag directly for live content. For on-demand content it picks the asset-level or
 * provider-level format string by the movie flag and checks that string against the supported
 * format set.
 */
package com.velmenix.android.ads.ssai;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ssai metadata model
 */

public class SsaiMetadata {
    private static final String SSAI_SUPPORTED_HLS_FORMAT = "hls";
    private static final String SSAI_SUPPORTED_DASH_FORMAT = "dash";

    private String vodProviderLevelStream;
    private boolean vodMovieEnabled;
    private String vodAssetLevelStream;
    private boolean liveEnabled;
    private String playerParams;
    private Set<String> supportedFormats;

    public SsaiMetadata(){
        vodProviderLevelStream = "";
        vodMovieEnabled = false;
        vodAssetLevelStream = "";
        liveEnabled = false;
        playerParams = "";

        supportedFormats = new HashSet<>();
        // Matching is exact and case-sensitive, so entries such as "HLS" or " dash" with a leading
        // space do not match, because split does not trim.
        Collections.addAll(supportedFormats, SSAI_SUPPORTED_HLS_FORMAT, SSAI_SUPPORTED_DASH_FORMAT);
    }

    /*
     * Returns whether or not ssai is enabled for live/vod content
     */
    public boolean isSsaiEnabled(boolean isLive) {
        if (isLive) {
            return isSsaiLiveEnabled();
        } else {
            return isSsaiVodEnabled();
        }
    }

    private boolean isSsaiLiveEnabled() {
        return liveEnabled;
    }

    private boolean isSsaiVodEnabled() {
        // When vodMovieEnabled is true the provider-level value is ignored entirely, even if it
        // lists a supported format.
        if (vodMovieEnabled) {
            return isSsaiSupportedStream(vodAssetLevelStream);
        } else {
            return isSsaiSupportedStream(vodProviderLevelStream);
        }
    }

    private boolean isSsaiSupportedStream(String vodProviderLevelStream) {
        if (vodProviderLevelStream == null || vodProviderLevelStream.isEmpty()) {
            return false;
        }

        // The stream value may list several comma-separated formats; any supported one is enough.
        for (String stream : vodProviderLevelStream.split(",")) {
            if (supportedFormats.contains(stream)) {
                return true;
            }
        }
        return false;
    }

    public void setVodProviderLevelStream(String format) {
        vodProviderLevelStream = format;
    }

    public void setVodMovieEnabled(boolean assetLevelEnabled) {
        vodMovieEnabled = assetLevelEnabled;
    }

    public void setVodAssetLevelStream(String format) {
        vodAssetLevelStream = format;
    }

    public void setLiveEnabled(String liveEnabled) {
        // Only the exact string "1" enables live, so "true" or "01" give false, and a null
        // argument throws NullPointerException.
        this.liveEnabled = liveEnabled.equals("1");
    }

    public void setSsaiParams(String ssaiParams) {
        this.playerParams = ssaiParams;
    }

    // Returns a new uri with the smart-uri flag and, if set, the player params appended
    public Uri newUriWithSsaiParams(Uri uri) {
        String baseURL = uri.toString();
        String appender = "?";
        if (baseURL.contains(appender)) {
            appender = "&";
        }

        baseURL = baseURL + appender + "oosm=1";
        if (playerParams  != null && !playerParams.isEmpty()) {
            // playerParams is appended as-is, without URL encoding.
            baseURL += "&player_params=" + playerParams;
        }
        return Uri.parse(baseURL);
    }
}
