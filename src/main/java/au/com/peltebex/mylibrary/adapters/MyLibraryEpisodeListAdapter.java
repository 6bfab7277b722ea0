/*
 * Feeds a RecyclerView with one flat list that mixes season header rows and episode rows, choosing
 * the row layout from each entry's runtime type and filling it through that holder's bindData.
 * Episode rows search the series purchase options for the episode's "play" button, which supplies
 * both the rental expiry text and the consumes used to start playback. Tapping an episode row
 * first checks that app setting is complete, then passes the asset to MyLibraryUtils along with
 * this adapter, which also implements PlaybackFlow.Adapter to build local or cast media items for
 * episode assets.
 */
package au.com.peltebex.mylibrary.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Consume;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.mylibrary.MyLibraryUtils;
import au.com.peltebex.mylibrary.models.SeasonTitle;
import au.com.peltebex.player.PlaybackFlow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class MyLibraryEpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements PlaybackFlow.Adapter {

	protected BPMPageHelper pageHelper;

	/**
	 * Rows in display order: a position indexes this list directly. SeasonTitle entries become
	 * headers, and every other entry is treated as an EpisodeAsset row. The constructor keeps the
	 * caller's list rather than a copy.
	 */
	List<EpisodeAsset> episodeAssets;
	PurchaseOptionsResponse seriesPurchaseOptions; // Used to find play consumes and expiry dates
	FragmentActivity mActivity;

	public MyLibraryEpisodeListAdapter(FragmentActivity activity,
			List<EpisodeAsset> testEpisodeAssets,
			PurchaseOptionsResponse testSeriesPurchaseOptions) {
		this.episodeAssets = testEpisodeAssets;
		this.seriesPurchaseOptions = testSeriesPurchaseOptions;

		pageHelper = new BPMPageHelper(activity);
		mActivity = activity;
	}

	/**
	 * Returns 2 for a SeasonTitle entry and 1 for anything else; onCreateViewHolder tests only for
	 * 2, so any other value yields an episode card.
	 */
	@Override
	public int getItemViewType(int position) {
		EpisodeAsset episodeAsset = this.episodeAssets.get(position);
		if (episodeAsset instanceof SeasonTitle) {
			// This row represents a season title. Use a season title view type.
			return 2;
		}
		else {
			return 1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (viewType == 2) {
			View v = inflater.inflate(R.layout.cell_header_text, parent, false);
			viewHolder = new EpisodeHeaderViewHolder(v);
		}
		else {
			View v = inflater.inflate(R.layout.cardview_episode, parent, false);
			viewHolder = new EpisodeItemViewHolder(v);
		}
		return viewHolder;
	}

	/**
	 * The holder is cast according to the entry's type rather than the view type. This works
	 * because getItemViewType used the same instanceof test for this position; if the two
	 * disagreed, the cast would throw ClassCastException.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EpisodeBaseViewHolder episodeViewHolder = null;

		if (episodeAssets.get(position) instanceof SeasonTitle) {
			episodeViewHolder = (EpisodeHeaderViewHolder) holder;
		}
		else {
			episodeViewHolder = (EpisodeItemViewHolder) holder;
		}

		episodeViewHolder.bindData(episodeAssets.get(position));
	}

	@Override
	public int getItemCount() {
		return episodeAssets.size();
	}

	/*********
	 * Playback interface
	 *************/

	@Override
	public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset asset,
			String playbackToken, String embedCode, long resumeFrom) {
		// Stays null for any asset that is not an EpisodeAsset, so other asset types get no
		// playback item.
		PlaybackVideoItem playbackVideoItem = null;

		if (asset instanceof EpisodeAsset) {
			EpisodeAsset episodeAsset = (EpisodeAsset) asset;
			playbackVideoItem = PlaybackUtils.buildPlaybackItemForEpisode(episodeAsset.seriesTitle
					, episodeAsset.seasonNo
					, episodeAsset
					, playbackToken
					, embedCode, resumeFrom);
		}

		return playbackVideoItem;
	}

	@Override
	public MediaInfo getCastMediaInfo(ApigeeAsset asset,
			String VelmenixPlayerToken, String embedCode, long resumeFrom,
			String castDeviceName) {
		// As with the playback item, non-episode assets get null; the series title and season
		// number are read from the episode asset itself.
		MediaInfo mediaInfo = null;
		if (asset instanceof EpisodeAsset) {
			EpisodeAsset episodeAsset = (EpisodeAsset) asset;

			mediaInfo = PlaybackUtils.buildMediaInfoForEpisode(episodeAsset.seriesTitle
					, episodeAsset.seasonNo
					, episodeAsset
					, VelmenixPlayerToken
					, embedCode
					, resumeFrom
					, castDeviceName);
		}

		return mediaInfo;
	}

	/*********
	 * Cell 1 view holder
	 *************/

	public abstract class EpisodeBaseViewHolder extends RecyclerView.ViewHolder {

		public EpisodeBaseViewHolder(View view) {
			super(view);
		}

		public abstract void bindData(ApigeeAsset apigeeAsset);
	}

	/**
	 * Holds one episode card. The asset from the latest bindData call is kept, so a tap plays
	 * whatever the recycled holder currently shows.
	 */
	public class EpisodeItemViewHolder extends EpisodeBaseViewHolder implements View.OnClickListener {

		@Bind(R.id.textview_episode_number) TextView textViewEpisodeNumber;
		@Bind(R.id.textview_title) TextView textViewEpisodeTitle;
		@Bind(R.id.imageview_rating) ImageView imageViewRating;
		@Bind(R.id.textview_description) TextView textViewDescription;
		@Bind(R.id.rent_info) TextView textViewRentInfo;
		@Bind(R.id.tag_list) TagList tagListView;
		@Bind(R.id.progress_bar) BookmarkProgressView bookmarkProgressView;
		ApigeeAsset apigeeAsset;

		public EpisodeItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bindData(ApigeeAsset apigeeAsset) {
			EpisodeAsset episodeAsset = (EpisodeAsset) apigeeAsset;
			this.apigeeAsset = episodeAsset;
			textViewEpisodeNumber.setText(String.valueOf(episodeAsset.episodeNumber));
			textViewEpisodeTitle.setText(episodeAsset.name);
			textViewDescription.setText(episodeAsset.shortSynopsis);
			imageViewRating.setImageResource(ParentalRatingUtils.getMaturityRatingResId(apigeeAsset.classification));

			// Row click listeners
			textViewEpisodeNumber.setOnClickListener(this);
			textViewEpisodeTitle.setOnClickListener(this);
			textViewDescription.setOnClickListener(this);

			// Tags
			if (apigeeAsset.renditions != null) {
				// HD is added before SD, so an asset flagged as both shows {"HD", "SD"} in that
				// order; an asset flagged as neither gets an empty array.
				List<String> tagList = new ArrayList<>();
				if (apigeeAsset.renditions.isHD)
					tagList.add("HD");

				if (apigeeAsset.renditions.isSD)
					tagList.add("SD");

				String[] tagsArray = new String[tagList.size()];
				String[] tags = tagList.toArray(tagsArray);

				tagListView.setTags(tags);
			}
			else {
				// Clearing the tags when renditions are missing keeps a recycled holder from
				// showing the previous row's tags.
				tagListView.setTags(new String[0]);
			}
			// Expiry message
			String expiryMessage = getEpisodeExpiryMessage(textViewRentInfo, episodeAsset);
			// A null message and the empty default from getEpisodeExpiryMessage both hide the
			// label; the text is also reset so a recycled row drops any old message.
			if (expiryMessage != null && expiryMessage.length() > 0) {
				textViewRentInfo.setText(expiryMessage);
				textViewRentInfo.setVisibility(View.VISIBLE);
			}
			else {
				textViewRentInfo.setText("");
				textViewRentInfo.setVisibility(View.GONE);
			}
			// if it has been watched before, show its bookmark progress
			Consume[] consumes = EntitlementManager.getInstance().getEntitledConsumes(episodeAsset);
			// Only the first entitled consume's embed code is checked for a bookmark. Progress is
			// drawn only when the duration is positive, so a zero duration never reaches the
			// progress view; an unwatched episode still shows the bar at 0.
			if (consumes.length > 0 && BookmarkManager.getInstance().isAssetWatched(consumes[0].embedCode) && episodeAsset.getDuration() > 0) {
				bookmarkProgressView.showBookmarkProgress(BookmarkManager.getInstance().getAssetWatchProgress(consumes[0].embedCode), episodeAsset.getDuration());
				bookmarkProgressView.setVisibility(View.VISIBLE);
			}
			else {
				// otherwise show no bookmark progress
				if (episodeAsset.getDuration() > 0) {
					bookmarkProgressView.showBookmarkProgress(0L, episodeAsset.getDuration());
					bookmarkProgressView.setVisibility(View.VISIBLE);
				}
				else {
					bookmarkProgressView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// Make sure the app settings are complete before playing
			verifyAppSettingAndExecute(new Executable() {
				@Override
				public void execute() {
					// Find the consumes of the play button
					final PurchaseOptions.Consume[] consumes = getPlaybackConsumes();

					// When the episode has no play button, or its play button carries no consumes,
					// the tap does nothing.
					if (consumes != null && consumes.length > 0) {
						MyLibraryUtils.playAsset(mActivity,
								apigeeAsset,
								consumes,
								pageHelper,
								MyLibraryEpisodeListAdapter.this);
					}
				}
			});
		}


		// Used to find play consumes
		private PurchaseOptions.Consume[] getPlaybackConsumes() {
			// Returns the consume array of the first button whose type matches "play" ignoring
			// case, or null when no button matches.
			PurchaseOptions.Consume[] consumes = null;

			try {
				// If the purchase options, their content or button map is null, or the lookup
				// yields no array for this id, the lookup or the loop throws and the catch leaves
				// consumes null.
				final PurchaseOptions.Button[] buttonForEpisode = seriesPurchaseOptions.content.buttons.get(apigeeAsset.id);

				for (PurchaseOptions.Button cursorBtn : buttonForEpisode) {
					if ("play".equalsIgnoreCase(cursorBtn.type)) {
						consumes = cursorBtn.consume;
						break;
					}
				}
			}
			catch (Exception e) {
			}

			return consumes;
		}
	}

	/**
	 * Builds the rental expiry text from the first "play" button's expiry date, and first colours
	 * the given label from that same date. Returns the empty string when no play button exists or
	 * any step throws.
	 */
	private String getEpisodeExpiryMessage(TextView textViewRentInfo, EpisodeAsset episodeAsset) {
		String expiryMessage = "";

		try {
			final PurchaseOptions.Button[] buttonForEpisode = seriesPurchaseOptions.content.buttons.get(episodeAsset.id);

			for (PurchaseOptions.Button cursorBtn : buttonForEpisode) {
				if ("play".equalsIgnoreCase(cursorBtn.type)) {
					ApigeeUtils.setExpiryTextColorFromUTC(mActivity, textViewRentInfo, cursorBtn.expiryDate);
					expiryMessage = ApigeeUtils.getRentalExpiryMessageFromUTC(cursorBtn.expiryDate);
					break;
				}
			}
		}
		catch (Exception e) {
		}

		return expiryMessage;
	}

	/*********
	 * Cell 2 view holder
	 *************/

	public class EpisodeHeaderViewHolder extends EpisodeBaseViewHolder {

		@Bind(R.id.textview_header) TextView textViewHeader;

		public EpisodeHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		public void bindData(ApigeeAsset apigeeAsset) {
			// The entry must be a SeasonTitle, or this cast throws; only its name is shown.
			SeasonTitle seasonTitle = (SeasonTitle) apigeeAsset;
			textViewHeader.setText(seasonTitle.name);
		}
	}

	/*********
	 * Helper methods
	 *************/

	private void verifyAppSettingAndExecute(Executable executable) {
		// Runs the action at once when app setting is complete; otherwise the action is handed to
		// the page helper's confirmation prompt instead of being run here.
		if (UserManager.getInstance(mActivity).isAppSettingComplete()) {
			executable.execute();
		}
		else {
			pageHelper.showConfirmAppSetting(executable);
		}
	}
}
