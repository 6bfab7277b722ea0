/*
 * Header for buying a single episode, built from the series title, the season asset and the
 * episode asset passed in at construction. It inflates the series layout, and on inflate it fills
 * the shared header parts mostly from the episode. It then writes a season and episode line below
 * the title.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeSeriesUtils;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.SeasonAsset;

import butterknife.Bind;
import butterknife.ButterKnife;

public class EpisodePaymentHeaderHolder extends BasePaymentHeaderHolder {

    /**
     * Required in the binder, so the series layout must contain this view.
     */
    @Bind(R.id.episode_info)
    TextView episodeInfo;

    private SeasonAsset seasonAsset;
 
    private EpisodeAsset episodeAsset;
    
    private String seriesTitle;

    public EpisodePaymentHeaderHolder(String seriesTitle, SeasonAsset seasonAsset, EpisodeAsset episodeAsset) {
        super(R.layout.layout_payment_header_series);

        this.seasonAsset = seasonAsset;
        this.episodeAsset = episodeAsset;
        this.seriesTitle = seriesTitle;
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // Binds this holder's fields to root again after the base class has done so.
        ButterKnife.bind(this, root);

        setTitle(seriesTitle);
        String episodePoster = ApigeeUtils.getLandscapeImageUrl(episodeAsset);
        String landscapeImageUrl = ApigeeUtils.getLandscapeImageUrl(seasonAsset);
        // The episode's landscape image takes priority; the season's landscape image is used only
        // when the episode has none.
        setPosterUrl(episodePoster != null ? episodePoster : landscapeImageUrl);
        setTagList(episodeAsset);
        setParentalRatingView(episodeAsset);
        setDuration(episodeAsset);
        // The episode_info string receives three values in order: the season number, the episode
        // number and the episode title.
        episodeInfo.setText(getString(R.string.episode_info, ApigeeSeriesUtils.getSeasonNumber(seasonAsset), ApigeeSeriesUtils.getEpisodeNumber(episodeAsset), ApigeeUtils.getAssetTitle(episodeAsset)));
    }

}
