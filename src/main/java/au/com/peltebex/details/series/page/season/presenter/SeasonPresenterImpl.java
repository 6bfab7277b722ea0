/*
 * Presents the season page by requesting purchase options for the season and splitting the
 * response into season buttons and per-episode buttons. These are cached in the purchase options
 * model, and the synopsis, episodes and per-episode payment data are rendered. User actions pass
 * the app-setting check and then read those cached buttons. A failed request still renders the
 * page without buttons, then either renews the token and retries the whole load or shows the error
 * message.
 */
package au.com.peltebex.details.series.page.season.presenter;

import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.common.BPMException;
import au.com.peltebex.common.Callback;
import au.com.peltebex.common.Executable;
import au.com.peltebex.details.series.page.season.SeasonView;
import au.com.peltebex.details.series.page.season.model.SeasonAssetsModel;
import au.com.peltebex.details.series.page.season.model.SeasonBaseModel;
import au.com.peltebex.details.series.page.season.model.SeasonBookmarkModel;
import au.com.peltebex.details.series.page.season.model.SeasonPurchaseOptionsModel;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

public class SeasonPresenterImpl implements SeasonPresenter {
    private SeasonView seasonView;
    private SeasonBaseModel seasonBaseModel;
    private SeasonPurchaseOptionsModel seasonPurchaseOptionsModel;
    private SeasonBookmarkModel seasonBookmarkModel;
    private SeasonAssetsModel seasonAssetsModel;
    /**
     * Only the most recent token renewal is kept, so release removes that one adapter; each new
     * renewal overwrites it.
     */
    private RenewTokenExecutor.Adapter currentRenewAdapter;

    public SeasonPresenterImpl(SeasonView seasonView, SeasonBaseModel seasonBaseModel,
                               SeasonPurchaseOptionsModel seasonPurchaseOptionsModel,
                               SeasonBookmarkModel seasonBookmarkModel, SeasonAssetsModel seasonAssetsModel) {
        this.seasonView = seasonView;
        this.seasonBaseModel = seasonBaseModel;
        this.seasonPurchaseOptionsModel = seasonPurchaseOptionsModel;
        this.seasonAssetsModel = seasonAssetsModel;
        this.seasonBookmarkModel = seasonBookmarkModel;
    }

    /**
     * When the failure calls for a token renewal, the runnable is retried through the renewal;
     * otherwise the action is dropped and only the message is shown.
     */
    private void renewTokenIfNeedAndExecute(Throwable throwable, Runnable runnable, String errorMessage) {
        if (RenewTokenExecutor.shouldRenewToken(throwable)) {
            currentRenewAdapter = RenewTokenExecutor.renewTokenAndExecute(seasonView, seasonBaseModel, runnable);
        } else {
            seasonView.showError(errorMessage);
        }
    }

    /**
     * Both branches lead to onLoggedIn, so the purchase options load starts whether or not the
     * user is logged in.
     */
    @Override
    public void onPageStarted() {
        seasonView.showLoadingProgressBar();
        if (seasonBaseModel.isLoggedIn()) {
            onLoggedIn();
        } else {
            onLoggedIn();
        }
    }

    /**
     * With app setting completed the action runs at once. A logged-in user gets a confirmation
     * that receives the action, while a logged-out user is sent to quick login and the action is
     * not passed on.
     */
    private void verifyAppSettingAndExecute(Executable executable) {
        if (seasonBaseModel.isAppSettingCompleted()) {
            executable.execute();
        } else {
            if (seasonBaseModel.isLoggedIn()) {
                seasonView.showConfirmAppSetting(executable);
            } else {
                seasonView.showQuickLogin();
            }
        }
    }

    @Override
    public void onPurchaseSeason() {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                seasonView.showSeasonPaymentPage(seasonAssetsModel.getSeasonAsset(), seasonPurchaseOptionsModel.getSeasonOptions());
            }
        });
    }

    @Override
    public void playEpisode(final EpisodeAsset episodeAsset, final boolean isSD) {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                // Episode buttons come from the cache filled in initSeason and are null if that
                // episode was never stored, for example after a failed load.
                String embedCode = PaymentUtils.getEmbedCode(seasonPurchaseOptionsModel.getEpisodeOptions(episodeAsset.id), isSD);
                String entitlementId = PaymentUtils.getEntitlementId(seasonPurchaseOptionsModel.getEpisodeOptions(episodeAsset.id), isSD);
                // Bookmark progress is looked up by the chosen embed code, not by the episode id.
                // Playback resumes exactly when the bookmark model says not to start from the
                // beginning.
                seasonView.startPlaybackFlow(episodeAsset, embedCode, entitlementId, seasonBookmarkModel.getAssetWatchProgress(embedCode),
                        !seasonBookmarkModel.shouldAssetStartFromBegining(embedCode, episodeAsset));
            }
        });
    }

    @Override
    public void rentEpisode(final EpisodeAsset episodeAsset) {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                internalPurchaseEpisode(episodeAsset, "rent");
            }
        });
    }

    @Override
    public void purchaseEpisode(final EpisodeAsset episodeAsset) {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                internalPurchaseEpisode(episodeAsset, "buy");
            }
        });
    }

    @Override
    public void release() {
        RenewTokenExecutor.removeAdapter(currentRenewAdapter);
    }

    /**
     * Filters the cached episode buttons down to the given type, "rent" or "buy" as passed by the
     * callers above, before opening the payment page.
     */
    public void internalPurchaseEpisode(EpisodeAsset episodeAsset, String type) {
        seasonView.showEpisodePaymentPage(episodeAsset, PaymentUtils.getButtonsWithType(seasonPurchaseOptionsModel.getEpisodeOptions(episodeAsset.id), type));
    }

    private void initSeason(PurchaseOptionsResponse purchaseOptionsResponse) {
        seasonView.hideLoadingProgressBar();
        PurchaseOptions.Button[] seasonPurchaseButtons = null;
        // With a null response, as after a failed request, no options are cached and the synopsis
        // gets null buttons. Otherwise the season asset must be non-null, because its id selects
        // the season buttons.
        if (purchaseOptionsResponse != null) {
            // get season purchase options
            seasonPurchaseButtons = PaymentUtils.getButtons(purchaseOptionsResponse.content, seasonAssetsModel.getSeasonAsset().id);
            seasonPurchaseOptionsModel.setSeasonOptions(seasonPurchaseButtons);

            // get all episodes purchase options
            for (EpisodeAsset episodeAsset : seasonAssetsModel.getSeasonEpisodes()) {
                // Each episode's buttons are stored before its display data is built from the
                // stored value. A season of three episodes gives three stores and three
                // showSeasonEpisodePurchaseData calls, then one synopsis and one episode list.
                seasonPurchaseOptionsModel.setEpisodeOptions(episodeAsset.id,
                        PaymentUtils.getButtons(purchaseOptionsResponse.content, episodeAsset.id));
                seasonView.showSeasonEpisodePurchaseData(episodeAsset.id,
                        PaymentUtils.getPaymentButtonDisplayData(seasonPurchaseOptionsModel.getEpisodeOptions(episodeAsset.id)));
            }
        }

        seasonView.showSeasonSynopsis(seasonAssetsModel.getSeasonAsset(), seasonPurchaseButtons);
        seasonView.showSeasonEpisodes(seasonAssetsModel.getSeasonEpisodes());
    }

    /**
     * Also the retry target after a token renewal, so each retry shows the progress bar again and
     * reissues the same request for the season id.
     */
    @Override
    public void onLoggedIn() {
        seasonView.showLoadingProgressBar();
        seasonBaseModel.requestPurchaseOptions(seasonAssetsModel.getSeasonAsset().id, new Callback<PurchaseOptionsResponse, BPMException>() {
            @Override
            public void onResponded(PurchaseOptionsResponse purchaseOptionsResponse) {
                initSeason(purchaseOptionsResponse);
            }

            @Override
            public void onErrorResponded(BPMException ex) {
                initSeason(null);
                renewTokenIfNeedAndExecute(ex, new Runnable() {
                    @Override
                    public void run() {
                        onLoggedIn();
                    }
                }, ex.getMessage());
            }
        });
    }
}
