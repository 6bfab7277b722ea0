/*
 * Success page for a bought season. After the buy success content is shown, the confirm button is
 * relabelled OK and routed to the presenter's handleOKBtnClick, and the cancel button is hidden.
 * Either button may be absent, and each change is skipped when its getter returns null.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.support.annotation.LayoutRes;
import android.view.View;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

public class BuySeasonPaymentSuccessHolder extends BuyPaymentSuccessHolder {

    /**
     * Its own reference to the presenter, kept for the OK click listener.
     */
    private ConfirmPaymentPresenter confirmPaymentPresenter;

    public BuySeasonPaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter, @LayoutRes int subPageLayoutResId, BasePaymentSuccessHolder.Adapter adapter, int productTypeName, PlaybackFlowFactory playbackFlowFactory, PlaybackFlow.Adapter playbackAdapter) {
        super(confirmPaymentPresenter, subPageLayoutResId, adapter, productTypeName, playbackFlowFactory, playbackAdapter);
        this.confirmPaymentPresenter = confirmPaymentPresenter;
    }

    @Override
    public void showSuccess(ApigeeAsset apigeeAsset, String expireDate) {
        super.showSuccess(apigeeAsset, expireDate);

        if (getConfirmButton() != null) {
            getConfirmButton().setText(getString(R.string.ok));
            getConfirmButton().setOnClickListener(okClickListener);
        }

        if (getCancelButton() != null) {
            getCancelButton().setVisibility(View.GONE);
        }
    }

    /**
     * This initializer runs after the superclass constructor but before the constructor body. That
     * is harmless, because the listener reads confirmPaymentPresenter only when clicked, and by
     * then the constructor has set it.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmPaymentPresenter.handleOKBtnClick();
        }
    };

}
