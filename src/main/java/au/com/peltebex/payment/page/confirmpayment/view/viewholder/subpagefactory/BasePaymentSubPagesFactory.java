/*
 * Supplies the shared part of every payment sub-page factory: the input page, enough-credit page,
 * voucher-only page and payment-methods list page each get their Default holder. Each is built
 * from the header holder or presenter the caller passes in. Subclasses add only the header and
 * success holders, which depend on the kind of asset being bought. Each call builds a new holder,
 * and nothing is cached between calls.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.subpagefactory;

import android.support.annotation.NonNull;

import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.DefaultPaymentInputHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.PaymentInputHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit.DefaultEnoughCreditPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit.EnoughCreditPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod.DefaultVoucherInputOnlyPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod.VoucherInputOnlyPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist.DefaultPaymentMethodsListPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist.PaymentMethodsListPageHolder;

/**
 * Abstract because createPaymentHeader and createPaymentSuccessHolder from the interface are left
 * to subclasses.
 */
public abstract class BasePaymentSubPagesFactory implements PaymentSubPagesFactory {

    @Override
    public PaymentInputHolder createInputPageHolder(PaymentHeaderHolder headerHolder) {
        return new DefaultPaymentInputHolder(headerHolder);
    }

    @Override
    public EnoughCreditPageHolder createEnoughCreditPageHolder(@NonNull ConfirmPaymentPresenter confirmPaymentPresenter) {
        return new DefaultEnoughCreditPageHolder(confirmPaymentPresenter);
    }

    @Override
    public VoucherInputOnlyPageHolder createNotEnoughCreditPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter) {
        return new DefaultVoucherInputOnlyPageHolder(confirmPaymentPresenter);
    }

    @Override
    public PaymentMethodsListPageHolder createPaymentMethodsListPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter) {
        return new DefaultPaymentMethodsListPageHolder(confirmPaymentPresenter);
    }
}
