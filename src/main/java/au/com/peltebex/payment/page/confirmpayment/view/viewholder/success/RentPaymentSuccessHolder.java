/*
 * Rent variant of the payment success page: on inflate it sets the rented title and shows the
 * expiry label. showSuccess fills in the bold expiry date and a library message built from the
 * rent button's view-period text and a rent-success string that names the product type.
 * trackSuccessEvent reports the rental to analytics and Appboy, choosing the TV or movie event by
 * asset type.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

import butterknife.Bind;

public class RentPaymentSuccessHolder extends BasePaymentSuccessHolder {

    @Bind(R.id.expire_label)
    View    expireLabel;
    @Bind(R.id.expire_date)
    TextView expireDateView;

    @Bind(R.id.success_title)
    TextView successTitle;

    /**
     * String resource for the product type name, inserted into the rent_success message.
     */
    @StringRes
    private int productTypeName;

    public RentPaymentSuccessHolder(PurchaseOptions.Button purchaseButton, ConfirmPaymentPresenter confirmPaymentPresenter,
                                    @LayoutRes int subPageLayoutResId, BasePaymentSuccessHolder.Adapter purchaseMethod,
                                    @StringRes int productTypeName,
                                    PlaybackFlowFactory playbackFlowFactory,
                                    PlaybackFlow.Adapter playbackAdapter) {
        super(purchaseButton, confirmPaymentPresenter, subPageLayoutResId, purchaseMethod, playbackFlowFactory, playbackAdapter);
        this.productTypeName = productTypeName;
    }

    @Override
    public void onInflate() {
        super.onInflate();

        successTitle.setText(R.string.you_have_success_rented);
        expireLabel.setVisibility(View.VISIBLE);
    }

    /*
    * PAGE EVENTS START
    */
    @Override
    public void showSuccess(ApigeeAsset movieAsset, String expireDate) {
        super.showSuccess(movieAsset, expireDate);

        expireDateView.setTypeface(Typeface.DEFAULT_BOLD);
        expireDateView.setText(expireDate);

        String viewPeriodInfo = "";
        // The view-period text is taken only from a non-null rent button; otherwise it stays empty
        // and only the success string is shown.
        if(purchaseButton != null && PaymentUtils.isRentButton(purchaseButton)) {
            viewPeriodInfo = purchaseButton.viewPeriodInfo;
        }

        // For example, a view-period text P gives P, a blank line, then the rent_success text; a
        // null or empty P gives the rent_success text alone.
        if(viewPeriodInfo != null && !viewPeriodInfo.isEmpty()) {
            myLibraryMessage.setText(viewPeriodInfo + "\n\n" + getString(R.string.rent_success, getString(productTypeName)));
        } else {
            myLibraryMessage.setText(getString(R.string.rent_success, getString(productTypeName)));
        }
    }

    @Override
    public void trackSuccessEvent(ApigeeAsset movieAsset, float price, String transactionId) {
        String assetTitle = ApigeeUtils.getAssetTitle(movieAsset);

        // Episodes and seasons count as TV rentals and send the RentTV event; every other asset is
        // tracked as a movie rental with RentMovie.
        if (movieAsset instanceof EpisodeAsset || movieAsset instanceof SeasonAsset) {
            AnalyticsManager.getInstance().trackSeriesRental(assetTitle, price, transactionId);
            AppboyManager.getInstance().purchaseEvent(root.getContext(), assetTitle, price, "RentTV", movieAsset.genres);
        } else {
            AnalyticsManager.getInstance().trackMovieRental(assetTitle, price, transactionId);
            AppboyManager.getInstance().purchaseEvent(root.getContext(), assetTitle, price, "RentMovie", movieAsset.genres);
        }
    }
    /*
     * PAGE EVENTS END
     */


 /*
     * VIEWS
     */
    @Override
    public LinearLayout getPurchaseBtnContainer() {
        // The rent page has no purchase button container, so callers of this getter always receive
        // null.
        return null;
    }

    /*
     * VIEWS END
     */
}
