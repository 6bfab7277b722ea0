/*
 * Shows one season of a series as a vertical list: row 0 is a season header and every later row is
 * an expandable episode with play, rent or buy buttons. The holder is the view for a presenter
 * built from four models, and its SeasonView methods fill the inner adapter. The adapter's holders
 * send taps back to the presenter. Entitlement updates and purchase and login broadcasts arrive
 * through listeners registered in the constructor and dropped in onDestroy. The selected position,
 * the expand animator and the list of created holders are shared by the page, its adapter and the
 * episode holders.
 */
package au.com.peltebex.details.series.page.season;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeSeriesUtils;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.apigee.response.SeriesAsset;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.common.view.ParentalRatingView;
import au.com.peltebex.common.viewholder.PageHolder;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.details.common.DetailsUtils;
import au.com.peltebex.details.common.payment.PaymentButtonDisplayData;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.EpisodeProgressView;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.details.series.ExpandableListItemAnimator;
import au.com.peltebex.details.series.ExpandableViewHolder;
import au.com.peltebex.details.series.page.season.model.SeasonAssetsModel;
import au.com.peltebex.details.series.page.season.model.SeasonBaseModel;
import au.com.peltebex.details.series.page.season.model.SeasonBaseModelImpl;
import au.com.peltebex.details.series.page.season.model.SeasonBookmarkModel;
import au.com.peltebex.details.series.page.season.model.SeasonPurchaseOptionsModel;
import au.com.peltebex.details.series.page.season.presenter.SeasonPresenter;
import au.com.peltebex.details.series.page.season.presenter.SeasonPresenterImpl;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentActivity;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.player.DefaultPlaybackFlowFactory;
import au.com.peltebex.player.PlaybackFlow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the SeasonView passed to the presenter in the constructor, so the presenter decides
 * what the list, progress and error states show.
 */
public class SeasonPageHolder extends PageHolder<SeasonAsset> implements SeasonView {

    @Bind(R.id.recyclerview) RecyclerView recyclerView;
    @Bind(R.id.feedback_layout) FeedbackLayout feedbackLayout;

    /**
     * Created and subscribed in the constructor, released in onDestroy.
     */
    private BroadcastHelper broadcastHelper;

    /**
     * Payload for partial row updates: a rebind carrying it refreshes only the finish-watching-by
     * text and leaves the rest of the row as it was bound.
     */
    private static final String EVENT_REFRESH_EXPIRE_TIME = "EVENT_REFRESH_EXPIRE_TIME";

    /**
     * Adapter position of the expanded episode row, or RecyclerView.NO_POSITION when none is open.
     * Row 0 is the header, so the starting value 1 makes showSeasonEpisodes expand the first
     * episode.
     */
    private int selectedEpisodePosition = 1;
    /**
     * Attached to the list in onInflate and used for the rows opening and closing.
     */
    private ExpandableListItemAnimator itemAnimator = new ExpandableListItemAnimator();
    /**
     * Every holder the adapter creates is appended here in creation order and none is ever
     * removed. toggleArrowOnSelection matches its holders by adapter position.
     */
    ArrayList<RecyclerView.ViewHolder>  holderArrayList = new ArrayList<>();

    /**
     * Builds what the local player and a cast session need for an episode, labelled with the
     * series title and the season held by seasonAssetsModel. Both methods cast the asset to
     * EpisodeAsset, so only episodes may be passed in, or the cast throws.
     */
    private PlaybackFlow.Adapter episodePlaybackAdapter = new PlaybackFlow.Adapter() {
        @Override
        public PlaybackVideoItem getPlaybackVideoItem(ApigeeAsset apigeeAsset, String embedCode, String entitlementId, long resumePoint) {
            return PlaybackUtils.buildPlaybackItemForEpisode(
                    ApigeeUtils.getAssetTitle(seasonAssetsModel.getSeriesAsset()),
                    seasonAssetsModel.getSeasonAsset(),
                    (EpisodeAsset) apigeeAsset,
                    embedCode,
                    entitlementId,
                    resumePoint
            );
        }

        @Override
        public MediaInfo getCastMediaInfo(ApigeeAsset movieAsset, String velmenixPlayerToken, String embedCode, long resumePoint, String castDeviceName) {
            return PlaybackUtils.buildMediaInfoForEpisode(
                    ApigeeUtils.getAssetTitle(seasonAssetsModel.getSeriesAsset()),
                    seasonAssetsModel.getSeasonAsset(),
                    (EpisodeAsset) movieAsset,
                    velmenixPlayerToken,
                    embedCode,
                    resumePoint,
                    castDeviceName);
        }
    };

    /**
     * Redraws the expiry text on every episode row when entitlements change, leaving the header
     * alone. With 5 episodes the count is 6, and rows 1 to 5 get the EVENT_REFRESH_EXPIRE_TIME
     * payload. A list holding only the header, or nothing, is skipped.
     */
    private EntitlementManager.UpdateListener updateExpireListener = new EntitlementManager.UpdateListener() {
        @Override
        public void onUpdate() {
            if (episodeAdapter.getItemCount() > 1) {
                episodeAdapter.notifyItemRangeChanged(1, episodeAdapter.getItemCount() - 1, EVENT_REFRESH_EXPIRE_TIME);
            }
        }
    };

    private SeasonPresenter seasonPresenter;
    private EpisodeAdapter episodeAdapter;
    /**
     * Answers the app-setting and login checks in verifyAppSettingAndExecute, and is released in
     * onDestroy.
     */
    private SeasonBaseModel seasonBaseModel = new SeasonBaseModelImpl(context);
    /**
     * Holds the season and per-episode purchase options that getProductName and the expiry refresh
     * read.
     */
    private SeasonPurchaseOptionsModel seasonPurchaseOptionsModel = new SeasonPurchaseOptionsModel();
    private SeasonAssetsModel seasonAssetsModel;
    private SeasonBookmarkModel seasonBookmarkModel;

    /**
     * The three models are built before the presenter, which receives them together with
     * seasonBaseModel. The adapter is created before the listeners are registered, because
     * updateExpireListener uses it. Loading does not start here but in onInflate.
     */
    public SeasonPageHolder(ViewGroup container, SeriesAsset seriesAsset,final SeasonAsset seasonAsset) {
        super(container, R.layout.layout_season_page, seasonAsset);
        seasonAssetsModel = new SeasonAssetsModel(seriesAsset, seasonAsset);
        seasonBookmarkModel = new SeasonBookmarkModel();
        seasonPresenter = new SeasonPresenterImpl(this, seasonBaseModel, seasonPurchaseOptionsModel, seasonBookmarkModel, seasonAssetsModel);
        episodeAdapter = new EpisodeAdapter();
        // Balanced by removeListener in onDestroy; without that, the singleton would keep calling
        // back into this holder.
        EntitlementManager.getInstance().addListener(updateExpireListener);
        broadcastHelper = new BroadcastHelper(context);
        broadcastHelper.subscribe(BroadcastAction.ITEM_PURCHASED, new BroadcastHelper.OnActionListener() {
            @Override
            public void onAction(BroadcastAction action, Intent intent) {
                // A purchase elsewhere reloads this page only when it concerns this season or one
                // of its episodes. The season id is compared ignoring case and episode ids
                // exactly; a null id matches neither.
                String assetId = intent.getStringExtra("au.com.peltebex.data.EXTRA_ASSET_ID");
                boolean needRefresh = false;
                if (seasonAsset.id.equalsIgnoreCase(assetId)) {
                    needRefresh = true;
                } else {
                    if (seasonAsset.episodes != null) {
                        for (EpisodeAsset episodeAsset : seasonAsset.episodes) {
                            if (episodeAsset.id.equals(assetId)) {
                                needRefresh = true;
                                break;
                            }
                        }
                    }
                }
                // Reloading goes through onPageStarted, the same entry used on inflate, with the
                // progress shown first.
                if (needRefresh) {
                    feedbackLayout.showProgress();
                    seasonPresenter.onPageStarted();
                }
            }
        });
        broadcastHelper.subscribe(BroadcastAction.LOGGED_IN, new BroadcastHelper.OnActionListener() {
            @Override
            public void onAction(BroadcastAction action, Intent intent) {
                seasonPresenter.onLoggedIn();
            }
        });
    }

    @Override
    public void onInflate() {
        super.onInflate();
        // Sets up a vertical, non-reversed list. The presenter is started only after the list and
        // its animator are in place, since what it loads is drawn into recyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(itemAnimator);
        seasonPresenter.onPageStarted();
    }

    /**
     * Runs the action at once when app setting is complete. Otherwise a logged-in user is asked to
     * confirm app setting, with the action handed over. A logged-out user is offered quick login,
     * which is not given the action, so that tap is not run by this method.
     */
    private void verifyAppSettingAndExecute(final Executable executable) {
        if (seasonBaseModel.isAppSettingCompleted()) {
            executable.execute();
        } else {
            if (seasonBaseModel.isLoggedIn()) {
                pageHelper.showConfirmAppSetting(executable);
            } else {
                pageHelper.showQuickLogin();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter, base model, page helper and broadcast subscriptions. It then
        // drops the entitlement listener, so no more range updates are sent to this page's
        // adapter.
        super.onDestroy();
        seasonPresenter.release();
        seasonBaseModel.release();
        pageHelper.release();
        broadcastHelper.release();
        EntitlementManager.getInstance().removeListener(updateExpireListener);
    }

    @Override
    public void bindAsset(SeasonAsset asset) {
    }

    @Override
    public String getHeroPosterUrl() {
        return ApigeeUtils.getHeroImageUrl(seasonAssetsModel.getSeasonAsset());
    }

    @Override
    public String getProductName() {
        // Uses the label of the first season-pass button among the season options, or an empty
        // string when there is none.
        PurchaseOptions.Button[] buttons = PaymentUtils.getButtonsWithType(seasonPurchaseOptionsModel.getSeasonOptions(), "season-pass");
        return buttons.length > 0 ? buttons[0].labelText : "";
    }

    @Override
    public void showLoadingProgressBar() {
        // INVISIBLE hides the list but keeps its space in the layout while the progress shows.
        recyclerView.setVisibility(View.INVISIBLE);
        feedbackLayout.showProgress();
    }

    @Override
    public void hideLoadingProgressBar() {
        recyclerView.setVisibility(View.VISIBLE);
        feedbackLayout.showContent();

        // the feedback layout stays visible when the season has no episodes
        if (seasonAssetsModel.getSeasonAsset() != null &&
                seasonAssetsModel.getSeasonAsset().episodes != null &&
                seasonAssetsModel.getSeasonAsset().episodes.length > 0) {
            feedbackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSeasonSynopsis(SeasonAsset seasonAsset, PurchaseOptions.Button[] seasonPurchaseButtons) {
        // Passes only the header data; setSeason redraws every row.
        episodeAdapter.setSeason(seasonAsset, seasonPurchaseButtons);
    }

    @Override
    public void showSeasonEpisodes(EpisodeAsset[] episodeAssets) {
        // Arrays.asList wraps the array, so a null array throws here. The adapter is attached only
        // after its episodes are set. The expansion of selectedEpisodePosition is posted so it
        // runs after the list has laid out the new rows, and it reaches onBindViewHolder as a true
        // payload.
        episodeAdapter.setEpisodes(Arrays.asList(episodeAssets));
        recyclerView.setAdapter(episodeAdapter);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                episodeAdapter.notifyItemChanged(selectedEpisodePosition, true);
            }
        });
    }

    @Override
    public void showSeasonEpisodePurchaseData(String assetId, PaymentButtonDisplayData paymentButtonDisplayData) {
        // Stored by episode id without notifying the adapter, so a row picks up these buttons on
        // its next full bind.
        episodeAdapter.putEpisodePaymentButtons(assetId, paymentButtonDisplayData);
    }

    @Override
    public void showEpisodePaymentPage(EpisodeAsset apigeeAsset, PurchaseOptions.Button[] buttons) {
        // Opens payment with the series title and the season as well as the chosen episode and its
        // buttons.
        PaymentActivity.launchEpisodePayment(getActivity(),
                ApigeeUtils.getAssetTitle(seasonAssetsModel.getSeriesAsset()),
                apigeeAsset,
                buttons,
                seasonAssetsModel.getSeasonAsset());
    }

    @Override
    public void showSeasonPaymentPage(SeasonAsset apigeeAsset, PurchaseOptions.Button[] buttons) {
        // Season payment gets the series title, the season and its purchase buttons.
        PaymentActivity.launchSeasonPayment(getActivity(),
                ApigeeUtils.getAssetTitle(seasonAssetsModel.getSeriesAsset()),
                apigeeAsset,
                buttons);
    }

    @Override
    public void showError(String errorMessage) {
        feedbackLayout.showError(errorMessage);
    }

    @Override
    public void startPlaybackFlow(ApigeeAsset movieAsset, String embedCode, String entitlementId, long resumePoint, boolean shouldShowResumeDialog) {
        // Playback goes through the page helper's network check. episodePlaybackAdapter turns the
        // chosen asset into the player item or the cast media info.
        pageHelper.checkNetworkAndPlay(
                movieAsset,
                embedCode,
                entitlementId,
                resumePoint,
                episodePlaybackAdapter,
                new DefaultPlaybackFlowFactory(),
                shouldShowResumeDialog);
    }

    @Override
    public void startTrailerPlaybackFlow(ApigeeAsset movieAsset, String embedCode, long resumePoint, boolean shouldShowResumeDialog) {
        // Trailers reuse the episode playback adapter, so the same EpisodeAsset cast applies.
        pageHelper.startTrailerPlaybackFlow(
                movieAsset,
                embedCode,
                resumePoint,
                episodePlaybackAdapter,
                new DefaultPlaybackFlowFactory(),
                shouldShowResumeDialog);
    }

    /**
     * Row 0 is the season header and every later row is an episode, so episode data sits at
     * adapter position minus one. Episode rows are bound by payload. An empty payload means a full
     * bind. EVENT_REFRESH_EXPIRE_TIME refreshes only the expiry text. A Boolean payload expands or
     * collapses the row.
     */
    @SuppressWarnings("unchecked")
    class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_HEADER = 0;
        private final int TYPE_EPISODE = 1;

        private SeasonAsset seasonAsset;
        private PurchaseOptions.Button[] seasonPurchaseButtons;
        private List<EpisodeAsset> episodeAssets = new ArrayList<>();
        private Map<String, PaymentButtonDisplayData> paymentButtonDisplayDataMap = new HashMap<>();

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_EPISODE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TYPE_HEADER) {
                View view = inflate(R.layout.season_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                holderArrayList.add(viewHolder);
            } else {
                viewHolder = new EpisodeViewholder(inflate(R.layout.season_episode_item, parent, false));
                holderArrayList.add(viewHolder);
            }
            return  viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // binding is done in the payload overload
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
            // Any holder that is not an episode is the header, which is rebound in full from
            // seasonAsset and the season buttons whatever payload arrives.
            if (holder instanceof EpisodeViewholder) {
                EpisodeViewholder episodeViewholder = (EpisodeViewholder) holder;
                if (payload.size() == 0) {
                    // For a full bind, position 1 reads episodeAssets index 0.
                    EpisodeAsset apigeeAsset = episodeAssets.get(position - 1);
                    // This is null until the presenter has sent purchase data for this episode id.
                    // In that case bindData leaves the button container as it was.
                    PaymentButtonDisplayData paymentButtonDisplayData = paymentButtonDisplayDataMap.get(apigeeAsset.id);
                    episodeViewholder.bindData(apigeeAsset,paymentButtonDisplayData);
                    // Bookmarks are keyed by the embed code of the first consume rendition. A null
                    // anywhere along that chain, or an empty array, leaves the code empty.
                    String embedCode = "";
                    if (apigeeAsset != null && apigeeAsset.renditions != null && apigeeAsset.renditions.consume != null
                            && apigeeAsset.renditions.consume.length > 0 && apigeeAsset.renditions.consume[0] != null
                            && apigeeAsset.renditions.consume[0].embedCode != null) {
                        embedCode = apigeeAsset.renditions.consume[0].embedCode;
                    }
                    // Both progress views are made visible only for an episode the bookmark
                    // manager reports as watched.
                    if (!BookmarkManager.getInstance().isAssetWatched(embedCode)) {
                        episodeViewholder.bookmarkProgressView.setVisibility(View.GONE);
                        episodeViewholder.episodeProgressView.setVisibility(View.GONE);
                    } else {
                        episodeViewholder.bookmarkProgressView.setVisibility(View.VISIBLE);
                        episodeViewholder.episodeProgressView.setVisibility(View.VISIBLE);
                    }
                    // Bookmark progress and expiry are filled only for a playable episode.
                    // Otherwise the bookmark bar is hidden, episode progress is reset to zero and
                    // the expiry text is hidden, even if the episode was watched.
                    if (paymentButtonDisplayData != null && paymentButtonDisplayData.isPlayable()) {
                        episodeViewholder.setBookmarkProgress(
                                BookmarkManager.getInstance().getAssetWatchProgress(embedCode),
                                BookmarkManager.getInstance().getAssetDuration(embedCode));

                        // The expiry is read from this episode's purchase options of type play.
                        episodeViewholder.refreshFinishWatchBy(PaymentUtils.getButtonsWithType(
                                 seasonPurchaseOptionsModel.getEpisodeOptions(apigeeAsset.id), "play"));
                    } else {
                        episodeViewholder.hideBookmarkProgress();
                        episodeViewholder.hideLastWatchingTime();
                    }
                } else if (payload.size() > 0) {
                    // The expiry refresh sent by updateExpireListener skips everything else in the
                    // bind.
                    if (payload.contains(EVENT_REFRESH_EXPIRE_TIME)) {
                        EpisodeAsset apigeeAsset = episodeAssets.get(position - 1);
                        episodeViewholder.refreshFinishWatchBy(PaymentUtils.getButtonsWithType(
                                 seasonPurchaseOptionsModel.getEpisodeOptions(apigeeAsset.id), "play"));
                    } else {
                        // Any true in the payload list expands the row, and a list holding only
                        // false collapses it. toggleSelect and showSeasonEpisodes send these
                        // values.
                        boolean expanded = payload.contains(true);
                        episodeViewholder.setExpanded(expanded);
                    }
                }
            } else {
                ((HeaderViewHolder) holder).bindData(seasonAsset, seasonPurchaseButtons);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one item for the header, so 5 episodes give 6 items. A null list gives 0, and
            // then not even the header is shown.
            return episodeAssets != null ? episodeAssets.size() + 1 : 0;
        }

        public void setSeason(SeasonAsset seasonAsset, PurchaseOptions.Button[] seasonPurchaseButtons) {
            // Replaces the header data and redraws all rows, header included.
            this.seasonAsset = seasonAsset;
            this.seasonPurchaseButtons = seasonPurchaseButtons;
            notifyDataSetChanged();
        }

        public void setEpisodes(List<EpisodeAsset> episodeAssets) {
            // Keeps the caller's list itself, not a copy, and redraws all rows.
            this.episodeAssets = episodeAssets;
            notifyDataSetChanged();
        }

        public void putEpisodePaymentButtons(String assetId, PaymentButtonDisplayData paymentButtonDisplayData) {
            // A later put for the same id replaces the earlier data.
            paymentButtonDisplayDataMap.put(assetId, paymentButtonDisplayData);
        }
    }

    /**
     * Header row showing the season synopsis, tags and parental rating, plus a purchase button
     * when the season can be bought.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.description) TextView description;
        @Bind(R.id.season_purchase_btn) TextView seasonPurchaseBtn;
        @Bind(R.id.taglist) TagList tagList;
        @Bind(R.id.parental_rating_view) ParentalRatingView parentalRatingView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sends a header purchase tap straight to the presenter, with no app-setting check.
         */
        View.OnClickListener seasonPurchaseBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonPresenter.onPurchaseSeason();
            }
        };

        /**
         * Labels the button with the cheapest season option, and a tie keeps the earlier button.
         * With season-pass at 19.99 and buy-season at 14.99, the label is built from buy-season
         * and 14.99.
         */
        public void bindData(SeasonAsset seasonAsset, PurchaseOptions.Button[] seasonPurchaseButtons) {
            if (seasonPurchaseButtons == null || seasonPurchaseButtons.length == 0) {
                //hide button when no purchase options
                seasonPurchaseBtn.setVisibility(View.GONE);
            } else{
                float lowestPrice = Float.MAX_VALUE;
                // This default type survives only if no price is below Float.MAX_VALUE; the
                // season-pass label then shows that value.
                String lowestPricePurchaseType = "season-pass";
                for (PurchaseOptions.Button cursorBtn : seasonPurchaseButtons) {
                    if (cursorBtn.price < lowestPrice) {
                        lowestPrice = cursorBtn.price;
                        lowestPricePurchaseType = cursorBtn.type;
                    }
                }

                // Types are matched ignoring case. Any other type leaves the button text
                // unchanged, though the click listener is still set.
                if ("season-pass".equalsIgnoreCase(lowestPricePurchaseType)) {
                    seasonPurchaseBtn.setText(context.getString(R.string.buy_season_pass, lowestPrice));
                } else if ("buy-season".equalsIgnoreCase(lowestPricePurchaseType)) {
                    seasonPurchaseBtn.setText(context.getString(R.string.buy_completed_season, seasonAsset.altName, lowestPrice));
                }

                seasonPurchaseBtn.setOnClickListener(seasonPurchaseBtnClickListener);
            }

            // Synopsis, tags and rating are set whether or not the purchase button is shown.
            description.setText(ApigeeUtils.getLongSynopsis(seasonAsset));
            tagList.setTags(ApigeeUtils.getTagLabels(seasonAsset));
            parentalRatingView.setRating(seasonAsset);
        }
    }

    /**
     * Expandable episode row, where provideExpandableViewId names the part that opens and closes.
     * The bound asset is kept so the button listeners act on the episode currently shown.
     */
    class EpisodeViewholder extends ExpandableViewHolder {
        @Bind(R.id.title) TextView title;
        @Bind(R.id.year) TextView year;
        @Bind(R.id.runtime) TextView runtime;
        @Bind(R.id.episode_number) TextView episodeNumber;
        @Bind(R.id.img_expansion_indicator) ImageView imgExpansionIndicator;
        @Bind(R.id.description) TextView description;
        @Bind(R.id.parental_rating) ParentalRatingView parentalRatingView;
        @Bind(R.id.purchase_btns_container) GridLayout purchaseBtnsContainer;
        @Bind(R.id.bookmark_progress) BookmarkProgressView bookmarkProgressView;
        @Bind(R.id.episode_progress) EpisodeProgressView episodeProgressView;
        @Bind(R.id.lastWatchingTime) TextView finishWatchingBy;
        @Bind(R.id.expand_episode_layout) View expandEpisodeLayout;

        private boolean expanded = false;
        private boolean inited = false;
        /**
         * Set at the end of bindData and read by the play, rent and buy listeners.
         */
        EpisodeAsset episodeAsset;
        View itemView;

        public EpisodeViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        @IdRes
        @Override
        protected int provideExpandableViewId() {
            return R.id.expand_episode_layout;
        }

        public void bindData(final EpisodeAsset episodeAsset, PaymentButtonDisplayData paymentButtonDisplayData) {
            // A new listener is set on each bind; tapping the title toggles this row's expansion.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect();
                }
            });
            description.setText(ApigeeUtils.getLongSynopsis(episodeAsset));
            // An episode number that fails to parse is shown as blank.
            try {
                episodeNumber.setText(String.valueOf(ApigeeSeriesUtils.getEpisodeNumber(episodeAsset)));
            } catch (NumberFormatException e) {
                episodeNumber.setText("");
            }
            title.setText(ApigeeUtils.getAssetTitle(episodeAsset));
            DetailsUtils.applyYearAndRuntime(episodeAsset, year, runtime);
            // Without purchase data, the container keeps whatever buttons it already had.
            if (paymentButtonDisplayData != null) {
                // Each code becomes one button: 0 is play, 1 is play in SD, 2 is rent with its
                // price appended and 3 is buy with its price appended. Play codes use the play
                // layout and the others the purchase layout.
                List<Integer> buttons = paymentButtonDisplayData.getPurchasePlayButtons();
                purchaseBtnsContainer.removeAllViews();

                for (int btn: buttons) {
                    String label = "";
                    int layoutRes = 0;
                    View.OnClickListener onClickListener = null;
                    switch(btn) {
                        case 0: {
                            label = getString(R.string.play);
                            onClickListener = playOnClickListener;
                            layoutRes = R.layout.play_button;
                            break;
                        }
                        case 1: {
                            label = getString(R.string.play_sd);
                            onClickListener = playSdOnClickListener;
                            layoutRes = R.layout.play_button;
                            break;
                        }
                        case 2: {
                            label = getString(R.string.rent_from) + paymentButtonDisplayData.getRentPrice();
                            onClickListener = rentOnClickListener;
                            layoutRes = R.layout.purchase_button;
                            break;
                        }
                        case 3: {
                            label = getString(R.string.buy_from) + paymentButtonDisplayData.getPurchasePrice();
                            onClickListener = purchaseClickListener;
                            layoutRes = R.layout.purchase_button;
                        }
                        break;
                    }
                    // Each button is inflated fresh and added only after its label, visibility and
                    // listener are set.
                    TextView paymentButton = (TextView) UIUtil.inflate(purchaseBtnsContainer, layoutRes);
                    paymentButton.setText(label);
                    paymentButton.setVisibility(View.VISIBLE);
                    paymentButton.setOnClickListener(onClickListener);
                    purchaseBtnsContainer.addView(paymentButton);

                    // Buttons are placed as pairs. An odd child count after adding means this
                    // button starts a pair and gets half the gap on its right, and an even count
                    // means it ends the pair and gets half on its left. Three buttons get right,
                    // left and right margins.
                    int gap = getResources().getDimensionPixelOffset(R.dimen.gap_normal);
                    GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams)paymentButton.getLayoutParams();
                    if (purchaseBtnsContainer.getChildCount() % 2 == 1) {
                        layoutParams.rightMargin = gap / 2;
                    } else {
                        layoutParams.leftMargin = gap / 2;
                    }
                }

                // An odd total gets a filler view so the last button has a partner; three buttons
                // become four children.
                if (purchaseBtnsContainer.getChildCount() % 2 == 1) {
                    UIUtil.inflate(purchaseBtnsContainer, R.layout.purchase_play_button_filler, true);
                }
            }

            parentalRatingView.setRating(episodeAsset);

            if (!inited) {
                inited = true;

            }
            // Stored last, so from here the listeners act on this episode.
            this.episodeAsset = episodeAsset;
        }

        /**
         * Both views take the same bookmark position and duration.
         */
        public void setBookmarkProgress(long bookmarkPosition, long duration) {
            bookmarkProgressView.showBookmarkProgress(bookmarkPosition, duration);
            episodeProgressView.setProgress(bookmarkPosition, duration);
        }

        /**
         * Hides the bookmark bar but only zeroes the episode progress view, which keeps its
         * current visibility.
         */
        public void hideBookmarkProgress() {
            bookmarkProgressView.setVisibility(View.GONE);
            episodeProgressView.setProgress(0, 0);
        }

        /**
         * Rent and buy first pass the app-setting check in verifyAppSettingAndExecute. Play and
         * play-SD go to the presenter directly and differ only in the SD flag.
         */
        View.OnClickListener rentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAppSettingAndExecute(new Executable() {
                    @Override
                    public void execute() {
                        seasonPresenter.rentEpisode(episodeAsset);
                    }
                });
            }
        };

        View.OnClickListener purchaseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAppSettingAndExecute(new Executable() {
                    @Override
                    public void execute() {
                        seasonPresenter.purchaseEpisode(episodeAsset);
                    }
                });
            }
        };

        View.OnClickListener playOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonPresenter.playEpisode(episodeAsset, false);
            }
        };

        View.OnClickListener playSdOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonPresenter.playEpisode(episodeAsset, true);
            }
        };

        int height = 0;

        /**
         * isRented is true when any play button carries an expiry date, and it is passed on to the
         * finish-by text. The text is shown only when the expiry is positive and earlier than now
         * plus the fixed offset. Otherwise it is hidden.
         */
        public void refreshFinishWatchBy(PurchaseOptions.Button[] playButtons) {
            long expireTime = EntitlementManager.getInstance().getExpiryTime(playButtons);
            boolean isRented = false;

            for (int i = 0; i < playButtons.length; i++) {
                if (playButtons[i].expiryDate != null) {
                    isRented = true;
                }
            }

            if (expireTime > 0 && expireTime < System.currentTimeMillis() + 1471228928L) {
                setFinishWatchingBy(isRented, expireTime);
            } else {
                finishWatchingBy.setVisibility(View.GONE);
            }
        }

        private void setFinishWatchingBy(boolean isRented, long expireTime) {
            DetailsUtils.showFinishWatchBy(isRented, expireTime, finishWatchingBy);
        }

        public void hideLastWatchingTime() {
            finishWatchingBy.setVisibility(View.GONE);
        }

        /**
         * Collapses the current row first. Tapping the expanded row only collapses it and clears
         * the selection. Tapping another row expands it and moves the up arrow there. With row 1
         * open, tapping row 3 collapses 1 and expands 3, and tapping 3 again leaves no row open.
         */
        private void toggleSelect() {
            int pos = this.getAdapterPosition();

            if (selectedEpisodePosition != RecyclerView.NO_POSITION) {
                episodeAdapter.notifyItemChanged(selectedEpisodePosition, false);
            }

            if (selectedEpisodePosition == this.getAdapterPosition()) {
                // set arrow down
                imgExpansionIndicator.setImageResource(R.drawable.ic_expand_more_down);
                selectedEpisodePosition = RecyclerView.NO_POSITION;
            } else {
                selectedEpisodePosition = pos;
                episodeAdapter.notifyItemChanged(selectedEpisodePosition, true);

                // arrow up
                toggleArrowOnSelection(pos);

            }
        }

        /**
         * Sets the up arrow on the holder at index position and the down arrow on every other
         * episode holder, matched by each holder's adapter position.
         */
        private void toggleArrowOnSelection(int position) {
            // Only holders recorded in holderArrayList are updated, matched on their current
            // adapter position. A holder that has no position gets the down arrow.
            for(int i = 0; i < holderArrayList.size(); i ++) {
                if(holderArrayList.get(i) instanceof  EpisodeViewholder ) {
                    if(holderArrayList.get(i).getAdapterPosition() == position) {
                        ((EpisodeViewholder) holderArrayList.get(i)).imgExpansionIndicator.setImageResource(R.drawable.ic_expand_more_up);
                    } else {
                        ((EpisodeViewholder) holderArrayList.get(i)).imgExpansionIndicator.setImageResource(R.drawable.ic_expand_more_down);
                    }
                }
            }
        }
    }
}
