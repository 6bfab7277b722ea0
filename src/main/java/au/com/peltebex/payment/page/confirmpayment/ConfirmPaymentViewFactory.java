/*
 * Builds the confirm-payment view from the asset, its purchase buttons and the product type,
 * handing each sub-page holder to a product-specific PaymentSubPagesFactory. The constructor
 * stores its inputs and refuses an empty button list. createConfirmPaymentView then assembles five
 * sub-page holders into a SubPageHolderGroup and wraps them, with the container and callback, in a
 * ConfirmPaymentViewHolder. The presenter comes in as an argument rather than a field because the
 * activity builds this factory before the presenter and passes the factory into the presenter's
 * constructor.
 */
package au.com.peltebex.payment.page.confirmpayment;

import android.view.ViewGroup;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.ConfirmPaymentView;
import au.com.peltebex.payment.page.confirmpayment.view.ProductType;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.ConfirmPaymentViewHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory.PaymentSubPagesFactory;

public class ConfirmPaymentViewFactory {
    private ViewGroup container;
    private ApigeeAsset asset;
    private PurchaseOptions.Button[] buttons;
    private ProductType type;
    private ConfirmPaymentViewHolder.Callback callback;
    private PaymentSubPagesFactory paymentSubPagesFactory;

    public ConfirmPaymentViewFactory(ViewGroup container,
                                     ApigeeAsset asset,
                                     PurchaseOptions.Button[] buttons,
                                     ProductType type,
                                     PaymentSubPagesFactory paymentSubPagesFactory,
                                     ConfirmPaymentViewHolder.Callback callback) {
        // Rejects null or empty arrays up front because createConfirmPaymentView reads buttons[0]
        // for the success page; without this check the failure would appear later as an index
        // error.
        if (buttons == null || buttons.length == 0) {
            throw new IllegalArgumentException("there must be at least one payment option!");
        }

        this.container = container;
        this.asset = asset;
        this.buttons = buttons;
        this.type = type;
        this.callback = callback;
        this.paymentSubPagesFactory = paymentSubPagesFactory;
    }

    public ConfirmPaymentView createConfirmPaymentView(ConfirmPaymentPresenter confirmPaymentPresenter) {
        // Each call builds fresh holders. The input page wraps the factory's header, every other
        // holder receives the presenter so its actions reach it, and the success page is tied to
        // the first button only.
        ConfirmPaymentViewHolder.SubPageHolderGroup subPageHolderGroup =
                new ConfirmPaymentViewHolder.SubPageHolderGroup(
                        paymentSubPagesFactory.createInputPageHolder(paymentSubPagesFactory.createPaymentHeader()),
                        paymentSubPagesFactory.createEnoughCreditPageHolder(confirmPaymentPresenter),
                        paymentSubPagesFactory.createNotEnoughCreditPageHolder(confirmPaymentPresenter),
                        paymentSubPagesFactory.createPaymentMethodsListPageHolder(confirmPaymentPresenter),
                        paymentSubPagesFactory.createPaymentSuccessHolder(confirmPaymentPresenter, buttons[0])
                );
        return new ConfirmPaymentViewHolder(container, asset, buttons, subPageHolderGroup, callback, type);
    }

}
