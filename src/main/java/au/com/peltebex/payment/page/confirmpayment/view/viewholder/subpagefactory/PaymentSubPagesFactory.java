/*
 * Declares the holders a confirm-payment screen needs: one header, an input page that wraps that
 * header, three content pages (enough credit, voucher input only, payment methods list), and a
 * success page. Implementations differ by asset type. The header must be created before the input
 * page, because createInputPageHolder takes it as its argument.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.PaymentInputHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit.EnoughCreditPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod.VoucherInputOnlyPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist.PaymentMethodsListPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;

public interface PaymentSubPagesFactory {
    PaymentHeaderHolder createPaymentHeader();

    PaymentInputHolder createInputPageHolder(PaymentHeaderHolder paymentHeaderHolder);

    EnoughCreditPageHolder createEnoughCreditPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter);

    VoucherInputOnlyPageHolder createNotEnoughCreditPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter);

    PaymentMethodsListPageHolder createPaymentMethodsListPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter);

    /**
     * Takes the purchase button as well as the presenter, and the shown implementations hand both
     * straight to their success holder factory.
     */
    PaymentSuccessHolder createPaymentSuccessHolder(ConfirmPaymentPresenter confirmPaymentPresenter, PurchaseOptions.Button button);
}
