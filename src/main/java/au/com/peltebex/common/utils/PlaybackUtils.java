/*
 * Turns movie and episode assets into the two payloads used to start playback, and launches them.
 * For the local player, a serializable PlaybackVideoItem is put in an Intent under VIDEO_ITEM_DATA
 * and the player is started for result with request code 1; onActivityResult later reads that
 * result and shows a device replacement dialog when the device limit was reached. For Cast, a
 * MediaInfo is built whose JSON custom data carries the player token, embed code and asset
 * details. startCasting loads it on the current session and opens the expanded controls on the
 * first status update.
 */
package au.com.peltebex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeSeriesUtils;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.cast.ExpandedControlsActivity;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.player.VelmenixPlayerActivity;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;
import au.com.peltebex.setting.ReplaceDeviceFragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;

import org.json.JSONObject;

public class PlaybackUtils {

    /**
     * Prefix for the extra key below; it is joined without a separator, so the key is the package
     * name immediately followed by VIDEO_ITEM_DATA.
     */
    private static final String PACKAGE = "au.com.peltebex.common.utils";

    /**
     * Meant to be called from a host's onActivityResult. It returns true only when it has taken
     * over the result: the local player came back cancelled with the device_limit_reached extra
     * set. Otherwise it returns false so the caller handles the result itself.
     */
    public static boolean onActivityResult(final FragmentManager fragmentManager,
                                           int requestCode, int resultCode, final Intent data) {
        // Request code 1 is the local player; result 0 is a cancelled playback.
        if ((requestCode == 1)
                && (resultCode == 0)
                && (data != null)) {
            // The video item is read back from the same result Intent and passed to the dialog; if
            // the player did not put it there, the dialog receives null.
            if (data.getBooleanExtra("device_limit_reached", false)) {

                Handler handler = new Handler(Looper.getMainLooper());     // To make sure fragment shows from the UI Thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the item lookup and the dialog creation happen inside the posted
                        // Runnable, so they run on a later main-loop pass, after onActivityResult
                        // has already returned.
                        ReplaceDeviceFragment fragment = ReplaceDeviceFragment.newInstnace(getPlaybackVideoItemFromIntent(data));
                        fragment.show(fragmentManager, "ReplaceDeviceFragment");
                    }
                });
                // True tells the caller the result is consumed, even though the dialog only
                // appears after the posted Runnable runs.
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates creation to the supplied factory and wraps the resulting flow in a
     * LogicFlowHandler for the caller to drive. The factory takes resumePoint before embedCode and
     * entitlementId, the reverse of this method's parameter order. context, assetData, adapter and
     * listener are passed straight through.
     */
    public static LogicFlowHandler getPlaybackFlow(Context context,
                                                   final ApigeeAsset assetData,
                                                   String embedCode, String entitlementId,
                                                   long resumePoint,
                                                   final PlaybackFlow.Adapter adapter,
                                                   PlaybackFlowFactory playbackFlowFactory,
                                                   final PlaybackFlow.Listener playbackListener) {

        PlaybackFlow playbackFlow = playbackFlowFactory.createPlaybackFlow(context, assetData, resumePoint,
                embedCode, entitlementId, adapter, playbackListener);

        final LogicFlowHandler playbackFlowHandler = new LogicFlowHandler(playbackFlow);

        return playbackFlowHandler;
    }

    /**
     * The same key is used for the Intent extra and for saved-instance Bundles, so writers and
     * readers of the item must share this constant.
     */
    public static final String VIDEO_ITEM_DATA =
            PACKAGE + "VIDEO_ITEM_DATA";

    /**
     * Returns null when the extra is absent. A ClassCastException follows if some other
     * Serializable type was stored under the key.
     */
    public static PlaybackVideoItem getPlaybackVideoItemFromIntent(Intent intent) {
        return (PlaybackVideoItem) intent.getSerializableExtra(VIDEO_ITEM_DATA);
    }

    /**
     * A null Bundle, as on first creation of a screen, yields null instead of throwing.
     */
    public static PlaybackVideoItem getPlaybackVideoItemFromBundle(Bundle savedInstanceState) {
        return (savedInstanceState != null) ? (PlaybackVideoItem) savedInstanceState.getSerializable(PlaybackUtils.VIDEO_ITEM_DATA) : null;
    }

    /**
     * Request code 1 is what onActivityResult above checks for, so the two must stay in step.
     */
    public static void launchLocalPlayer(final Activity activity,
                                         PlaybackVideoItem playbackVideoItem) {

        Intent intent = new Intent(activity, VelmenixPlayerActivity.class);
        intent.putExtra(VIDEO_ITEM_DATA, playbackVideoItem);
        activity.startActivityForResult(intent, 1);

    }

    /**
     * Returns without any signal to the caller when there is no Cast context, no current session
     * or no remote media client. Otherwise it registers a status callback before issuing the load,
     * then sends the media with autoplay on.
     */
    public static void startCasting(Activity activity, MediaInfo mediaInfo) {
        CastContext castContext = CastContext.getSharedInstance(activity);
        if (castContext == null) {
            return;
        }
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        if (castSession == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Registered before load() so that the first status update following the load is caught.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                // Unregistering at once makes this a one-shot callback, so later status updates do
                // not open the expanded controls again.
                remoteMediaClient.unregisterCallback(this);
                Intent intent = new Intent(activity, ExpandedControlsActivity.class);
                activity.startActivity(intent);
                // A second one-shot callback that only logs, on the next status update, whether
                // the receiver has a media session.
                castSession.getRemoteMediaClient().registerCallback(new RemoteMediaClient.Callback() {
                    @Override
                    public void onStatusUpdated() {
                        super.onStatusUpdated();
                        boolean mediaSession = castSession.getRemoteMediaClient().hasMediaSession();
                        Log.d("---testing", "startCasting -> mediaSession -> " + mediaSession);
                        castSession.getRemoteMediaClient().unregisterCallback(this);
                    }
                });
            }
        });

        // Autoplay makes the receiver start playing as soon as loading finishes. No play position
        // is set in the load options; the resume point travels in the MediaInfo custom data
        // instead.
        MediaLoadOptions.Builder mediaLoadOptionsBuilder = new MediaLoadOptions.Builder();
        mediaLoadOptionsBuilder.setAutoplay(true);
        remoteMediaClient
                .load(mediaInfo, mediaLoadOptionsBuilder.build())
                .setResultCallback(
                        new ResultCallbacks<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                // A successful load only adds a one-shot logging callback;
                                // onFailure below only logs the status, with no retry and no user
                                // feedback.
                                castSession.getRemoteMediaClient().registerCallback(new RemoteMediaClient.Callback() {
                                    @Override
                                    public void onStatusUpdated() {
                                        super.onStatusUpdated();
                                        boolean mediaSession = castSession.getRemoteMediaClient().hasMediaSession();
                                        Log.d("---testing", "startCasting -> load -> mediaSession -> " + mediaSession);
                                        castSession.getRemoteMediaClient().unregisterCallback(this);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(@NonNull Status status) {
                                Log.d("---testing", "Status -> load -> " + status);
                            }
                        });
    }

    /**
     * The embed code decides between movie and trailer through a case-insensitive match against
     * the asset's trailer embed code. velmenixEmbedCode must not be null, because equalsIgnoreCase
     * is called on it.
     */
    public static PlaybackVideoItem buildPlaybackItemForMovie(ApigeeAsset apigeeAsset, String velmenixEmbedCode,
                                                              String velmenixToken, long startPos) {

        boolean isTrailer = velmenixEmbedCode.equalsIgnoreCase(
                ApigeeUtils.getTrailerEmbedCode(apigeeAsset));

        PlaybackVideoItem item = new PlaybackVideoItem();
        item.title = ApigeeUtils.getAssetTitle(apigeeAsset);
        item.landscapePosterResized = ApigeeUtils.getLandscapeImageUrl(apigeeAsset);
        // Unlike the episode builder, the resized and original fields get the same URLs, because
        // no original-size image URL is looked up here.
        item.landscapePosterOriginal = ApigeeUtils.getLandscapeImageUrl(apigeeAsset);
        item.portraitPosterResized = ApigeeUtils.getPortraitImageUrl(apigeeAsset);
        item.portraitPosterOriginal = ApigeeUtils.getPortraitImageUrl(apigeeAsset);
        item.duration = ApigeeUtils.getDuration(apigeeAsset);
        item.autoStart = true;
        // Narrowed from long to int, so a start position beyond Integer.MAX_VALUE would wrap.
        item.startPos = (int) startPos;
        // 3 = trailer, 1 = movie
        item.mediaType = isTrailer ? 3 : 1;
        item.actors = ApigeeUtils.getJoinedActorNames(apigeeAsset);
        item.genre = ApigeeUtils.getJoinedGenres(apigeeAsset);
        item.year = apigeeAsset.productionYear;
        item.ooyalaplayer_embed = velmenixEmbedCode;
        item.entitlementId = velmenixToken;
        item.classification = ApigeeUtils.getClassification(apigeeAsset);
        // Derived from both the asset and the chosen embed code, so it follows the
        // movie-or-trailer choice made above.
        item.renditionType = ApigeeUtils.getRenditionType(apigeeAsset, velmenixEmbedCode);
        item.contentType = apigeeAsset.type;
        item.assetId = ApigeeUtils.getAssetId(apigeeAsset);

        return item;
    }

    /**
     * Reads the season number from the season asset and delegates to the int overload below.
     */
    public static PlaybackVideoItem buildPlaybackItemForEpisode(String seriesTitle, SeasonAsset seasonData,
                                                                EpisodeAsset episodeData, String velmenixEmbedCode,
                                                                String velmenixToken, long startPos) {

        int seasonNumber = ApigeeSeriesUtils.getSeasonNumber(seasonData);
        return buildPlaybackItemForEpisode(seriesTitle, seasonNumber, episodeData, velmenixEmbedCode, velmenixToken, startPos);
    }

    /**
     * Episode variant of the movie builder. It fills the Original image fields from the
     * original-size URLs and always sets media type 2, with no trailer check. It also adds the
     * series title, the season number and the episode number read from the episode asset.
     */
    public static PlaybackVideoItem buildPlaybackItemForEpisode(String seriesTitle, int seasonNumber,
                                                                EpisodeAsset episodeData, String velmenixEmbedCode,
                                                                String velmenixToken, long startPos) {

        PlaybackVideoItem item = new PlaybackVideoItem();
        item.title = ApigeeUtils.getAssetTitle(episodeData);
        item.landscapePosterResized = ApigeeUtils.getLandscapeImageUrl(episodeData);
        item.landscapePosterOriginal = ApigeeUtils.getOriginalLandscapeImageUrl(episodeData);
        item.portraitPosterResized = ApigeeUtils.getPortraitImageUrl(episodeData);
        item.portraitPosterOriginal = ApigeeUtils.getOriginalPortraitImageUrl(episodeData);
        item.duration = ApigeeUtils.getDuration(episodeData);
        item.autoStart = true;
        item.startPos = (int) startPos;
        // 2 = episode
        item.mediaType = 2;
        item.seriesTitle = seriesTitle;
        item.seasonNumber = seasonNumber;
        item.episodeNumber = ApigeeSeriesUtils.getEpisodeNumber(episodeData);
        item.actors = ApigeeUtils.getJoinedActorNames(episodeData);
        item.genre = ApigeeUtils.getJoinedGenres(episodeData);
        item.year = episodeData.productionYear;
        item.ooyalaplayer_embed = velmenixEmbedCode;
        item.entitlementId = velmenixToken;
        item.classification = ApigeeUtils.getClassification(episodeData);
        item.renditionType = ApigeeUtils.getRenditionType(episodeData, velmenixEmbedCode);
        item.contentType = episodeData.type;
        item.assetId = ApigeeUtils.getAssetId(episodeData);

        return item;
    }

    /**
     * The embed code serves as the Cast content id. The metadata carries the title, the production
     * year as subtitle and the joined actor names in the studio slot. Images are added in this
     * order: portrait resized, portrait original, landscape resized, landscape original. Returns
     * null if adding MediaType or ResumePoint to the custom data throws.
     */
    public static MediaInfo buildMediaInfoForMovie(ApigeeAsset apigeeAsset, String velmenixPlayerToken, String embedCode,
                                                   long startPos, String castDeviceName) {

        MediaMetadata movieMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetaData.putString(MediaMetadata.KEY_SUBTITLE, apigeeAsset.productionYear);
        movieMetaData.putString(MediaMetadata.KEY_TITLE, ApigeeUtils.getAssetTitle(apigeeAsset));
        String actors = ApigeeUtils.getJoinedActorNames(apigeeAsset);
        movieMetaData.putString(MediaMetadata.KEY_STUDIO, actors);
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getPortraitImageUrl(apigeeAsset))));
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getOriginalPortraitImageUrl(apigeeAsset))));
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getLandscapeImageUrl(apigeeAsset))));
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getOriginalLandscapeImageUrl(apigeeAsset))));

        JSONObject customData = new JSONObject();
        // Errors while adding the shared fields are caught inside addBaseCustomFields, so they
        // never reach the catch below.
        addBaseCustomFields(customData, velmenixPlayerToken, embedCode, apigeeAsset, castDeviceName);
        try {
            // MediaType uses the same code as the local item's mediaType for a movie; ResumePoint
            // is sent as the untruncated long.
            customData.put("MediaType", 1);
            customData.put("ResumePoint", startPos);
        } catch (Exception e) {
            return null;
        }

        // Declared as a buffered, on-demand video/mp4 stream with no explicit media tracks.
        MediaInfo mediaInfo = new MediaInfo.Builder(embedCode)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetaData)
                .setMediaTracks(null)
                .setCustomData(customData)
                .build();

        return mediaInfo;

    }

    /**
     * Reads the season number from the season asset and delegates to the int overload below.
     */
    public static MediaInfo buildMediaInfoForEpisode(String seriesTitle, SeasonAsset seasonData,
                                                     EpisodeAsset episodeData, String velmenixPlayerToken, String embedCode,
                                                     long startPos, String castDeviceName) {

        int seasonNumber = ApigeeSeriesUtils.getSeasonNumber(seasonData);
        return buildMediaInfoForEpisode(seriesTitle, seasonNumber, episodeData, velmenixPlayerToken, embedCode, startPos, castDeviceName);
    }

    /**
     * Episode counterpart of buildMediaInfoForMovie, using TV-show metadata with the same title,
     * subtitle, studio and four-image layout. The custom data adds MediaType 2 with the series
     * title, the season and episode numbers and the resume point. Returns null if any of those
     * puts throws.
     */
    public static MediaInfo buildMediaInfoForEpisode(String seriesTitle, int seasonNumber,
                                                     EpisodeAsset episodeData, String velmenixPlayerToken, String embedCode,
                                                     long startPos, String castDeviceName) {

        MediaMetadata movieMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
        movieMetaData.putString(MediaMetadata.KEY_TITLE, ApigeeUtils.getAssetTitle(episodeData));
        movieMetaData.putString(MediaMetadata.KEY_SUBTITLE, episodeData.productionYear);
        String actors = ApigeeUtils.getJoinedActorNames(episodeData);
        movieMetaData.putString(MediaMetadata.KEY_STUDIO, actors);
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getPortraitImageUrl(episodeData))));
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getOriginalPortraitImageUrl(episodeData))));
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getLandscapeImageUrl(episodeData))));
        movieMetaData.addImage(new WebImage(Uri.parse(ApigeeUtils.getOriginalLandscapeImageUrl(episodeData))));

        JSONObject customData = new JSONObject();
        addBaseCustomFields(customData, velmenixPlayerToken, embedCode, episodeData, castDeviceName);
        try {
            customData.put("MediaType", 2);
            customData.put("SeriesTitle", seriesTitle);
            customData.put("SeasonNumber", seasonNumber);
            customData.put("EpisodeNumber",
                    ApigeeSeriesUtils.getEpisodeNumber(episodeData));
            customData.put("ResumePoint", startPos);
        } catch (Exception e) {
            return null;
        }

        MediaInfo mediaInfo = new MediaInfo.Builder(embedCode)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetaData)
                .setMediaTracks(null)
                .setCustomData(customData)
                .build();

        return mediaInfo;

    }

    /**
     * Writes the fields shared by movie and episode payloads into customData in place. The user id
     * comes from UserManager through the application context, since no Context is passed in. Any
     * exception ends the remaining puts and is ignored, so every field after the failing one is
     * left out.
     */
    public static void addBaseCustomFields(JSONObject customData,
                                           String velmenixPlayerToken, String embedCode,
                                           ApigeeAsset apigeeAsset, String castDeviceName) {
        try {
            customData.put("VelmenixPlayerToken", velmenixPlayerToken);
            customData.put("EmbedCode", embedCode);
            customData.put("DeviceName", castDeviceName);
            customData.put("PCode", "YOUR_VELMENIX_PCODE");
            customData.put("UserId",
                    UserManager.getInstance(BPMApplication.getContext()).getUID());
            customData.put("AssetId", ApigeeUtils.getAssetId(apigeeAsset));
            customData.put("ContentType", apigeeAsset.type);
            customData.put("ContentFormat",
                    ApigeeUtils.getRenditionType(apigeeAsset, embedCode));
            customData.put("ContentClassification",
                    ApigeeUtils.getClassification(apigeeAsset));
            customData.put("ContentGenre",
                    ApigeeUtils.getJoinedGenres(apigeeAsset));
            customData.put("ContentReleaseYear",
                    apigeeAsset.productionYear);
        } catch (Exception e) {

        }
    }
}
