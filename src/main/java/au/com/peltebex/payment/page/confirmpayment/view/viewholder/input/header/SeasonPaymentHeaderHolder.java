/*
 * Header for buying a whole season, built from the series title and the season asset. It shares
 * the series layout with the episode header. On inflate it fills the title from the series, takes
 * poster, tags, rating and running time from the season, and shows the season number in the info
 * line.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeSeriesUtils;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.SeasonAsset;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SeasonPaymentHeaderHolder extends BasePaymentHeaderHolder {

    @Bind(R.id.episode_info)
    TextView episodeInfo;

    private SeasonAsset seasonAsset;

    private String seriesTitle;

    public SeasonPaymentHeaderHolder(String seriesTitle, SeasonAsset seasonAsset) {
        super(R.layout.layout_payment_header_series);

        this.seasonAsset = seasonAsset;
        this.seriesTitle = seriesTitle;
    }

    @Override
    public void onInflate() {
        super.onInflate();

        ButterKnife.bind(this, root);

        setTitle(seriesTitle);
        // Unlike the episode header, there is no fallback image: a season without a landscape
        // image is passed to the poster as it is.
        String seasonPoster = ApigeeUtils.getLandscapeImageUrl(seasonAsset);
        setPosterUrl(seasonPoster);
        setTagList(seasonAsset);
        setParentalRatingView(seasonAsset);
        // Shows a duration only if the season asset itself carries a runtime; otherwise the view
        // keeps its layout text.
        setDuration(seasonAsset);
        int seasonNumber = ApigeeSeriesUtils.getSeasonNumber(seasonAsset);
        // The season_info string receives only the season number.
        episodeInfo.setText(getString(R.string.season_info, seasonNumber));
    }
}
