/*
 * Shows critics and audience scores side by side in a two-column grid, each as an icon and a
 * percentage. setScores shows or hides each pair on its own depending on whether the score is
 * above zero, and areRatingsVisible reports whether either icon is still shown.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.TomatometerUtils;
import au.com.peltebex.common.utils.ui.UIUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

public class TomatometerView extends GridLayout {


    @Bind(R.id.critics_icon)
    ImageView criticsIcon;
    @Bind(R.id.critics_rating)
    TextView criticsRating;
    @Bind(R.id.audience_icon)
    ImageView audienceIcon;
    @Bind(R.id.audience_rating)
    TextView audienceRating;

    /**
     * Rating text size in scaled pixels, applied once during init.
     */
    int textSize = 16;

    public TomatometerView(final Context context) {
        super(context);
        init();
    }

    public TomatometerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TomatometerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout must be inflated and bound before the rating views are touched below.
        UIUtil.inflate(this, R.layout.layout_critics_audience_score, true);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setColumnCount(2);
        criticsRating.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        audienceRating.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setScores(ApigeeAsset apigeeAsset) {
        // Zero or below hides the pair; for a critics score of 87 the text reads the critics label
        // followed by a bold 87%.
        if (Integer.valueOf(ApigeeUtils.getCriticsScore(apigeeAsset)) > 0) {
            criticsIcon.setVisibility(View.VISIBLE);
            criticsRating.setVisibility(View.VISIBLE);
            criticsIcon.setImageResource(TomatometerUtils.getCriticsIconResId(apigeeAsset));
            criticsRating.setText(Html.fromHtml(getResources().getString(R.string.critics)
                    + " <b>" + ApigeeUtils.getCriticsScore(apigeeAsset) + "%</b>"));
        } else {
            // A later call with a positive score makes these views visible again.
            criticsIcon.setVisibility(View.GONE);
            criticsRating.setVisibility(View.GONE);
        }

        // Handled independently, so one score can show while the other is hidden.
        if (Integer.valueOf(ApigeeUtils.getAudienceScore(apigeeAsset)) > 0) {
            audienceIcon.setVisibility(View.VISIBLE);
            audienceRating.setVisibility(View.VISIBLE);
            audienceIcon.setImageResource(TomatometerUtils.getAudienceIconResId(apigeeAsset));
            audienceRating.setText(Html.fromHtml(getResources().getString(R.string.audience)
                    + " <b>" + ApigeeUtils.getAudienceScore(apigeeAsset) + "%</b>"));
        } else {
            audienceIcon.setVisibility(View.GONE);
            audienceRating.setVisibility(View.GONE);
        }
    }

    public boolean areRatingsVisible() {
        // Checks only the icons, which always change visibility together with their rating text in
        // setScores.
        return audienceIcon.getVisibility() != View.GONE || criticsIcon.getVisibility() != View.GONE;
    }
}
