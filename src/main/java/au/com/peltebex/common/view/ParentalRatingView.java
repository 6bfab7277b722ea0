/*
 * A horizontal row that inflates an icon and a text view and fills them from an asset's maturity
 * rating and consumer advice. setRating sets the icon, plus a line with the rating code in bold
 * followed by the advice, at a fixed text size. setRatingIconOnly sets just the icon and leaves
 * the text as it was.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.ParentalRatingUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Displays the parental rating for an asset
 */
public class ParentalRatingView extends LinearLayout {
    @Bind(R.id.ratingIcon) ImageView ratingIcon;
    @Bind(R.id.ratingText) TextView ratingText;

    /**
     * Applied in scaled pixels by setRating, so the text follows the user's font size setting.
     */
    int textSize = 14;

    public ParentalRatingView(Context context) {
        super(context);
        init();
    }

    public ParentalRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentalRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_parental_rating, this, true);
        // Has to come after the inflate, since binding looks up the ids among the inflated
        // children.
        ButterKnife.bind(this);
    }

    public void setRating(ApigeeAsset apigeeAsset)
    {
        String maturityRatingCode = ParentalRatingUtils.getMaturityRatingString(ApigeeUtils.getMaturityRating(apigeeAsset));
        String consumerAdvice = ApigeeUtils.getConsumerAbvice(apigeeAsset);
        int maturityRatingResId = ParentalRatingUtils.getMaturityRatingResId(ApigeeUtils.getMaturityRating(apigeeAsset));
        // The code and the advice are joined as HTML with a space between them; for example, code
        // "PG" and advice "Mild themes" render as a bold PG followed by Mild themes.
        ratingText.setText(Html.fromHtml("<b>"+maturityRatingCode+"</b>"+" "+consumerAdvice));
        ratingIcon.setImageResource(maturityRatingResId);
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setRatingIconOnly(ApigeeAsset apigeeAsset)
    {
        int maturityRatingResId = ParentalRatingUtils.getMaturityRatingResId(ApigeeUtils.getMaturityRating(apigeeAsset));
        ratingIcon.setImageResource(maturityRatingResId);
    }

}
