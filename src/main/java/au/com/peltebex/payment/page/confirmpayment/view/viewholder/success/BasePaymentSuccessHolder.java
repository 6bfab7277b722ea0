/*
 * Shows the success page after a payment. It fills the poster from an image URL given by an
 * Adapter, sets the asset title and lets the Adapter add extra details to the root view. It then
 * records the asset's type and genres as Appboy user attributes. Subclasses choose the layout and
 * Adapter through the constructor. The bound views are null until binding, so showSuccess must run
 * only after the layout is inflated and bound.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.player.PlaybackFlow;
import au.com.peltebex.player.PlaybackFlowFactory;

import butterknife.Bind;

import com.android.volley.toolbox.NetworkImageView;
import com.appboy.support.StringUtils;

public abstract class BasePaymentSuccessHolder extends PaymentSuccessHolder {

    @Bind(R.id.my_library_message)
    TextView myLibraryMessage;
    @Bind(R.id.poster)
    NetworkImageView posterView;
    @Bind(R.id.title)
    TextView title;
    /**
     * Set by both constructors, and supplies the poster URL and any extra views for the asset
     * shown.
     */
    private Adapter adapter;

    /**
     * Stays null when the constructor without a button is used.
     */
    PurchaseOptions.Button purchaseButton = null;

    public BasePaymentSuccessHolder(PurchaseOptions.Button purchaseButton,
                                    ConfirmPaymentPresenter confirmPaymentPresenter,
                                    @LayoutRes int subPageLayoutResId,
                                    BasePaymentSuccessHolder.Adapter adapter,
                                    PlaybackFlowFactory playbackFlowFactory,
                                    PlaybackFlow.Adapter playbackAdapter) {

        super(confirmPaymentPresenter, subPageLayoutResId, playbackFlowFactory, playbackAdapter);
        this.adapter = adapter;
        this.purchaseButton = purchaseButton;
    }

    public BasePaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter,
                                    @LayoutRes int subPageLayoutResId,
                                    BasePaymentSuccessHolder.Adapter adapter,
                                    PlaybackFlowFactory playbackFlowFactory,
                                    PlaybackFlow.Adapter playbackAdapter) {
        super(confirmPaymentPresenter, subPageLayoutResId, playbackFlowFactory, playbackAdapter);
        this.adapter = adapter;
    }

    @Override
    public void showSuccess(ApigeeAsset apigeeAsset, String expireDate) {
        posterView.setImageUrl(adapter.getImageUrl(apigeeAsset), getImageLoader());
        title.setText(ApigeeUtils.getAssetTitle(apigeeAsset));
        // Called after the poster and title are set, so the adapter receives the root with the
        // common fields already filled.
        adapter.onShowExtraDetails(root);

        sendAppboyAttributes(apigeeAsset);
    }

    private void sendAppboyAttributes(ApigeeAsset apigeeAsset) {
        AppboyManager.getInstance().attributeFavouriteType(root.getContext(), apigeeAsset.type);
        // Genres are joined into one comma-separated string, so genres Drama and Comedy give
        // "Drama,Comedy".
        AppboyManager.getInstance().attributeFavouriteGenre(root.getContext(), StringUtils.join(apigeeAsset.genres, ","));
    }

    /**
     * Per-asset-type hooks that showSuccess calls for the poster URL and the extra details.
     */
    public interface Adapter {
        String getImageUrl(ApigeeAsset apigeeAsset);
        void onShowExtraDetails(ViewGroup root);
    }
}
