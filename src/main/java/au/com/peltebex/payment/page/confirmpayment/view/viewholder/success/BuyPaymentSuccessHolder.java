/*
 * Success page for a bought asset. On inflation it hides the expiry label and shows a
 * purchase-success title. On showSuccess it adds a library message naming the product type.
 * Success tracking sends an Appboy purchase event with title, price and genres, labelled BuyTV for
 * episodes and seasons and BuyMovie for anything else.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.EpisodeAsset;
import au.com.peltebex.apigee.response.SeasonAsset;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

import butterknife.Bind;

public class BuyPaymentSuccessHolder extends BasePaymentSuccessHolder {

    /**
     * String resource id for the product type name, which is formatted into the library message.
     */
    @StringRes
    private int productTypeName;

    @Bind(R.id.expire_label)
    View expireLabel;

    @Bind(R.id.success_title)
    TextView successTitle;

    public BuyPaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter,
                                   @LayoutRes int subPageLayoutResId,
                                   BasePaymentSuccessHolder.Adapter adapter,
                                   int productTypeName,
                                   PlaybackFlowFactory playbackFlowFactory,
                                   PlaybackFlow.Adapter playbackAdapter) {

        super(confirmPaymentPresenter, subPageLayoutResId, adapter, playbackFlowFactory, playbackAdapter);
        this.productTypeName = productTypeName;
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // Hidden, and the expireDate passed to showSuccess is never displayed on this page.
        expireLabel.setVisibility(View.GONE);
        successTitle.setText(R.string.you_have_success_purchased);
    }

    @Override
    public LinearLayout getPurchaseBtnContainer() {
        // Returns null, so this page provides no container for purchase buttons.
        return null;
    }

    @Override
    public void showSuccess(ApigeeAsset apigeeAsset, String expireDate) {
        super.showSuccess(apigeeAsset, expireDate);

        // Runs after the base showSuccess has filled the poster and title. The product name is
        // resolved from its resource first and then formatted into buy_success.
        myLibraryMessage.setText(getString(R.string.buy_success, getString(productTypeName)));
    }

    @Override
    public void trackSuccessEvent(ApigeeAsset apigeeAsset, float price, String transactionId) {
        String title = ApigeeUtils.getAssetTitle(apigeeAsset);

        // Any asset that is neither an EpisodeAsset nor a SeasonAsset, including a plain
        // ApigeeAsset, is reported as a movie purchase.
        if (apigeeAsset instanceof EpisodeAsset || apigeeAsset instanceof SeasonAsset) {
            AppboyManager.getInstance().purchaseEvent(root.getContext(), title, price, "BuyTV", apigeeAsset.genres);
        } else {
            AppboyManager.getInstance().purchaseEvent(root.getContext(), title, price, "BuyMovie", apigeeAsset.genres);
        }
    }

}
