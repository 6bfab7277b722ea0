/*
 * Actions a season page forwards to its presenter: page start, season purchase, playing an episode
 * in SD or not, renting or buying an episode, and release.
 */
package au.com.peltebex.details.series.page.season.presenter;

import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.details.common.mvp.DetailsPresenter;

public interface SeasonPresenter extends DetailsPresenter{
    void onPageStarted();

    void onPurchaseSeason();

    void playEpisode(EpisodeAsset episodeAsset, boolean isSD);

    void rentEpisode(EpisodeAsset episodeAsset);

    void purchaseEpisode(EpisodeAsset episodeAsset);

    @Override
    void release();
}
