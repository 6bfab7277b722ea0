/*
 * Keeps one process-wide Conviva client in static state and reports a single playback session to
 * it. initConvivaSDKAndClient must run first: it builds the system interface, the SDK settings and
 * the client once. Until then, most other methods log and return. createConvivaSession tags the
 * current video and attaches a lazily created player state manager; the state, seek, duration,
 * error and ad methods then report against the stored session key. cleanupConvivaSession ends that
 * session, and deinitClient releases the factory, the state manager and the client so a later init
 * can rebuild them.
 */
package au.com.peltebex.player.helper;

import android.content.Context;
import android.util.Log;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.data.PlaybackVideoItem;

import com.conviva.api.Client;
import com.conviva.api.ClientSettings;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemFactory;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.api.system.SystemInterface;
import com.conviva.platforms.android.AndroidGraphicalInterface;
import com.conviva.platforms.android.AndroidHttpsInterface;
import com.conviva.platforms.android.AndroidLoggingInterface;
import com.conviva.platforms.android.AndroidNetworkUtils;
import com.conviva.platforms.android.AndroidStorageInterface;
import com.conviva.platforms.android.AndroidSystemUtils;
import com.conviva.platforms.android.AndroidTimeInterface;
import com.conviva.platforms.android.AndroidTimerInterface;
import com.velmenix.android.VelmenixPlayer;
import com.telstra.tm.android.TMMobile;

import java.util.HashMap;
import java.util.Map;

public class ConvivaSessionManager {
	private static final String PLAYER = "ConvivaSessionManager";

	/**
	 * -1 marks that no session is open; every session check compares mSessionKey against it.
	 */
	private static final int SESSION_MANAGER_NO_SESSION_KEY = -1;

	/**
	 * Set only once a client is built and cleared by deinitClient; it stops init from running
	 * twice and stops the reporting methods from running without a client.
	 */
	private static boolean initialized = false;

	private static PlayerStateManager mPlayerStateManager = null;
	private static Client mClient = null;
	/**
	 * Holds the key returned by createSession until cleanupConvivaSession resets it to -1.
	 */
	public static int mSessionKey = SESSION_MANAGER_NO_SESSION_KEY;

	private static SystemInterface mSystemInterface;
	private static SystemFactory mSystemFactory;
	private static SystemSettings mSystemSettings;
	private static ClientSettings mClientSettings;
	private static VelmenixPlayer mPlayer;

	ContentMetadata contentMetadata;
	
	/**
	 * Later calls return the existing client, so arguments after the first successful call,
	 * including the player, are ignored. Returns null if the system interface is not initialized
	 * and no client was built before.
	 */
	public static Client initConvivaSDKAndClient(Context _applicationContext,
			String _gateWayUrl, String _customerKey, VelmenixPlayer player) {
		Map<String, Object> appInfo = new HashMap<String, Object>();

		// Runs on every call, even when already initialized, so the Android network and system
		// helpers are re-initialised with the given context each time.
		mSystemInterface = createSystemInterface(_applicationContext, player);

		if (!initialized && mSystemInterface.isInitialized()) {
			// Specify global SDK settings
			mSystemSettings = new SystemSettings();
			mSystemSettings.logLevel = SystemSettings.LogLevel.DEBUG;
			mSystemSettings.allowUncaughtExceptions = false;

			// Create the system factory
			mSystemFactory = new SystemFactory(mSystemInterface, mSystemSettings);

			// Initialize the ClientSettings objects
			mClientSettings = new ClientSettings(_customerKey);
			mClientSettings.heartbeatInterval = 5;
			mClientSettings.gatewayUrl = _gateWayUrl;

			mClient = new Client(mClientSettings, mSystemFactory);

			initialized = true;
            // The player is stored only here, on the first successful init; createConvivaSession
            // and startConvivaSession read it.
            mPlayer = player;
		}

		return mClient;
	}
	
	/**
	 * Passes one Android implementation per platform service; the metadata slot uses
	 * ConvivaMetadataInterface so the SDK sees this player's name and version.
	 */
	private static SystemInterface createSystemInterface(Context context, VelmenixPlayer player) {
		AndroidNetworkUtils.initWithContext(context);
		AndroidSystemUtils.initWithContext(context);
		return new SystemInterface(
				new AndroidTimeInterface(),
				new AndroidTimerInterface(), 
				new AndroidHttpsInterface(),
				new AndroidStorageInterface(context), 
				new ConvivaMetadataInterface(context, player),
				new AndroidLoggingInterface(),
				new AndroidGraphicalInterface(context)
				);
	}

	/**
	 * Created from the client on first use and then cached; if the client throws, the error is
	 * printed, null is returned, and the next call tries again.
	 */
	public static PlayerStateManager getPlayerStateManager() {
		if (mPlayerStateManager == null) {
			try {
				mPlayerStateManager = mClient.getPlayerStateManager();
			} catch (ConvivaException e) {
				e.printStackTrace();
			}
		}
		return mPlayerStateManager;
	}

	public static void releasePlayerStateManager() {
		try {
			if (mPlayerStateManager != null) {
				mPlayerStateManager.release();
				// The field is cleared only after release succeeds, so a failed release leaves the
				// old manager cached.
				mPlayerStateManager = null;
			}
		} catch (Exception e) {
			Log.e(PLAYER, "Failed to release mPlayerStateManager");
		}

	}

	/**
	 * Does nothing unless initialized; releases the factory, then the state manager, then the
	 * client, and clears the fields so initConvivaSDKAndClient can build a new client.
	 */
	public static void deinitClient() {
		if (initialized) {
			// Returning here leaves initialized true.
			if (mClient == null) {
				Log.w(PLAYER, "Unable to deinit since client has not been initialized");
				return;
			}

			if (mSystemFactory != null) {
				mSystemFactory.release();
			}

			try {
				// releasePlayerStateManager catches its own errors, so a failure there does not
				// skip the client release.
				releasePlayerStateManager();
				mClient.release();
			} catch (Exception e) {
				Log.e(PLAYER, "Failed to release client");
			}

			mSystemFactory = null;
			mClient = null;

			initialized = false;
		}
	}

	/**
	 * Ends any open session first, so only one key is ever tracked, then opens a new session from
	 * the video's metadata; failures are logged, not thrown.
	 */
	public static void createConvivaSession(PlaybackVideoItem mVideoData) {
		if (!initialized || mClient == null) {
			Log.e(PLAYER, "Unable to create session since client not initialized");
			return;
		}

		try {
			if (mSessionKey != SESSION_MANAGER_NO_SESSION_KEY) {
				cleanupConvivaSession();
			}
		} catch (Exception e) {
			Log.e(PLAYER, "Unable to cleanup session: " + e.toString());
		}
		try {
			Map<String, String> tags = new HashMap<String, String>();
			tags.put("product", "BigPond Movies");
			tags.put("streamProtocol", "HDS");
			tags.put("carrier", "Telstra");
			tags.put("deviceID", DeviceUtil.getDeviceId());
			tags.put("appBuild", "2.2.6");
			tags.put("connectionType",DeviceUtil.getConnectionType());
			tags.put("playerVendor", "Velmenix");
			// Maps mediaType to a label; for example, 3 becomes "Trailer", and an unknown type
			// gives "".
			tags.put("contentType", ConvivaSessionManager.getContentType(mVideoData));
			tags.put("genre", mVideoData.genre);
			tags.put("releaseYear", mVideoData.year);
			tags.put("classification", mVideoData.classification);
			tags.put("format", mVideoData.renditionType);
			tags.put("assetID", mVideoData.assetId);

			tags.put("AdobeDeviceID", TMMobile.tmAdobeDeviceID());
			tags.put("SiebelID", TMMobile.tmGSiebelHashID());
			tags.put("MUID", TMMobile.tmGetUID());

			// media type 2 is an episode
			if(mVideoData.mediaType == 2) {
				// Only episodes (media type 2) carry a series tag.
				tags.put("series", mVideoData.seriesTitle);
			}
			if (ConvivaSessionManager.mPlayer != null) {
				tags.put("playerVersion", VelmenixPlayer.getVersion());
			}

			ContentMetadata convivaMetaData = new ContentMetadata();
			convivaMetaData.assetName = ConvivaSessionManager.getAssetName(mVideoData);
			convivaMetaData.custom = tags;
			convivaMetaData.defaultBitrateKbps = -1;
			convivaMetaData.defaultResource = "TELSTRA";
			convivaMetaData.viewerId = UserManager.getInstance(BPMApplication.getContext()).getUID();
			convivaMetaData.applicationName = "BigPond Movies Android";
			convivaMetaData.streamUrl = mVideoData.playbackUrl;
			convivaMetaData.streamType = ContentMetadata.StreamType.VOD;
			convivaMetaData.encodedFrameRate = -1;
			// The key is stored before attachPlayer, so later reports and cleanup target this
			// session even if attaching throws.
			mSessionKey = mClient.createSession(convivaMetaData);
			// Attaching uses the cached state manager, which is created here on first use.
			mClient.attachPlayer(mSessionKey, getPlayerStateManager());

		} catch (Exception ex) {
			Log.e(PLAYER, "Failed to create session");
			ex.printStackTrace();
		}
	}

	/**
	 * Needs both a client and the player stored at init; it pushes the player type and version,
	 * then the player's current bitrate.
	 */
	public static void startConvivaSession() {
		if (!initialized || mClient == null) {
			Log.w(PLAYER, "Unable to clean session since client not initialized");
			return;
		}
		setPlayerVersion(mPlayer);
		setBitrate(mPlayer.getBitrate());
	}

	public static void setPlayerVersion(VelmenixPlayer player) {
		// The type comes from the given player's current playing type, while the version is read
		// statically.
		getPlayerStateManager().setPlayerType(player.getPlayingType().toString());
		getPlayerStateManager().setPlayerVersion(VelmenixPlayer.getVersion());
	}
	public static void setPlayerState(VelmenixPlayer.State state) {
		try {
			// SUSPENDED is reported as STOPPED and LOADING as BUFFERING; PAUSED and PLAYING pass
			// through unchanged, and any other state is reported as UNKNOWN.
			switch (state) {
			case SUSPENDED:
				getPlayerStateManager().setPlayerState(PlayerStateManager.PlayerState.STOPPED);
				break;
			case PAUSED:
				getPlayerStateManager().setPlayerState(PlayerStateManager.PlayerState.PAUSED);
				break;
			case LOADING:
				getPlayerStateManager().setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
				break;
			case PLAYING:
				getPlayerStateManager().setPlayerState(PlayerStateManager.PlayerState.PLAYING);
				break;
			default:
				getPlayerStateManager().setPlayerState(PlayerStateManager.PlayerState.UNKNOWN);
			}
		} catch (ConvivaException e) {
			e.printStackTrace();
		}
	}

	public static void setDuration(int duration) {
		try {
			PlayerStateManager playerStateManager = getPlayerStateManager();
			// The duration is sent only when it differs from the value already held, so repeated
			// calls with the same length send nothing; any exception is dropped.
			if (playerStateManager.getDuration() != duration) {
				playerStateManager.setDuration(duration);
			}
		} catch (Exception e) {
		}
	}

	public static void setBitrate(double i) {
	}
	
	// media types: 1 movie, 2 episode, 3 trailer
	private static String getContentType(PlaybackVideoItem videoData) {
		// A null item or a media type other than 1, 2 or 3 gives "".
		if (videoData == null) return "";

		switch (videoData.mediaType) {
		case 1:
			return "Movie";
		case 2:
			return "Episode";
		case 3:
			return "Trailer";
		default:
			return "";
		}
	}

	/**
	 * Builds "[assetId] title [renditionType]". For an episode with seriesTitle "Show", season 1,
	 * episode 3, title "Pilot", asset "A1" and rendition "HD", this gives "[A1] Show - S1E3 -
	 * Pilot [HD]".
	 */
	private static String getAssetName(PlaybackVideoItem videoData) {
		if(videoData == null) return "";

		String title = "";
		// Media types other than 1, 2 and 3 leave the title empty, giving "[A1]  [HD]" with two
		// spaces.
		switch (videoData.mediaType)
		{
			case 1:
			case 3:
				title = videoData.title;
				break;
			case 2:
				title = String.format("%s - S%dE%d - %s", videoData.seriesTitle, videoData.seasonNumber, videoData.episodeNumber, videoData.title);
				break;
		}

		return String
				.format("[%s] %s [%s]", videoData.assetId, title, videoData.renditionType);
	}

	/**
	 * Seek reports go straight to the state manager without checking for a client or a session;
	 * SDK errors are dropped.
	 */
	public static void reportSeekStarted(int seekToPos) {
		try {
			getPlayerStateManager().setPlayerSeekStart(seekToPos);
		} catch (ConvivaException e) {
		}
	}

	public static void reportSeekEnd() {
		try {
			getPlayerStateManager().setPlayerSeekEnd();
		} catch (ConvivaException e) {
		}
	}

	/**
	 * Without a client it logs a warning and returns; with no open session it returns silently.
	 */
	public static void cleanupConvivaSession() {
		if (!initialized || mClient == null) {
			Log.w(PLAYER, "Unable to clean session since client not initialized");
			return;
		}

		if (mSessionKey == SESSION_MANAGER_NO_SESSION_KEY) {
			return;
		}

        Log.d(PLAYER, "cleanup session: " + mSessionKey);
		try {
			mClient.cleanupSession(mSessionKey);
		} catch (Exception ex) {
			Log.e(PLAYER, "Failed to cleanup");
			ex.printStackTrace();
		}

		// The reset runs even if cleanupSession threw, so a failed cleanup is not retried.
		mSessionKey = SESSION_MANAGER_NO_SESSION_KEY;
	}

	/**
	 * A null or empty message is replaced by "Playback Error". The current key is passed as it is,
	 * which is -1 when no session is open.
	 */
	public static void reportError(String errString, boolean isFatal) {
		if (!initialized || mClient == null) {
			Log.e(PLAYER, "Unable to report error since client not initialized");
			return;
		}

		Client.ErrorSeverity severity = isFatal ? Client.ErrorSeverity.FATAL : Client.ErrorSeverity.WARNING;
		try {
			if(errString != null && !errString.isEmpty()) {
				mClient.reportError(mSessionKey, errString, severity);
			} else {
				mClient.reportError(mSessionKey, "Playback Error", severity);
			}
		} catch (Exception ex) {
			Log.e(PLAYER, "Failed to report error");
			ex.printStackTrace();
		}
	}

	/**
	 * Reports a preroll ad played on a separate stream and a separate player; it needs both a
	 * client and an open session.
	 */
	public static void adStart() {
		if (!initialized || mClient == null) {
			Log.e(PLAYER, "Unable to start Ad since client not initialized");
			return;
		}
		if (mSessionKey == SESSION_MANAGER_NO_SESSION_KEY) {
			Log.e(PLAYER, "adStart() requires a session");
			return;
		}
		
		try {
			mClient.adStart(mSessionKey, Client.AdStream.SEPARATE, Client.AdPlayer.SEPARATE, Client.AdPosition.PREROLL);
		} catch (Exception ex) {
			Log.e(PLAYER, "Failed to start Ad");
			ex.printStackTrace();
		}
	}

	/**
	 * Runs the same client and session checks as adStart before ending the ad on the current
	 * session.
	 */
	public static void adEnd() {
		if (!initialized || mClient == null) {
			Log.e(PLAYER, "Unable to stop Ad since client not initialized");
			return;
		}
		if (mSessionKey == SESSION_MANAGER_NO_SESSION_KEY) {
			Log.e(PLAYER, "adEnd() requires a session");
			return;
		}
		
		try {
			mClient.adEnd(mSessionKey);
		} catch (Exception ex) {
			Log.e(PLAYER, "Failed to end Ad");
			ex.printStackTrace();
		}
	}
}
