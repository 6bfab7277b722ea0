/*
 * Header for buying a movie: it inflates the movie layout and fills poster, title, tags, rating
 * and running time from one asset.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;

public class MoviePaymentHeaderHolder extends BasePaymentHeaderHolder {

    private ApigeeAsset apigeeAsset;

    public MoviePaymentHeaderHolder(ApigeeAsset apigeeAsset) {
        super(R.layout.layout_payment_header_movie);

        this.apigeeAsset = apigeeAsset;
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // Movies use the portrait image, whereas the series headers use landscape images.
        setPosterUrl(ApigeeUtils.getPortraitImageUrl(apigeeAsset));
        setTitle(ApigeeUtils.getAssetTitle(apigeeAsset));
        setTagList(apigeeAsset);
        setParentalRatingView(apigeeAsset);
        setDuration(apigeeAsset);
    }

}
