/*
 * Base for confirm sub-pages that list payment methods. During onInflate it creates a dropdown
 * holder and binds it to the container the subclass returns. It routes the dropdown's add and
 * select callbacks to the presenter. Subclasses supply the container and decide how payment
 * methods reach the holder.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.PaymentSubPageHolder;
import au.com.peltebex.payment.page.confirmpayment.widget.PaymentMethodDropDownListHolder;

public abstract class PaymentMethodsListPageHolder extends PaymentSubPageHolder {

    public PaymentMethodsListPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter, @LayoutRes int subPageLayoutResId) {
        super(confirmPaymentPresenter, subPageLayoutResId);
    }

    /**
     * Null until onInflate; subclasses use it for setPaymentMethods.
     */
    protected PaymentMethodDropDownListHolder paymentMethodDropDownListHolder;

    @Override
    public void onInflate() {
        super.onInflate();

        paymentMethodDropDownListHolder = new PaymentMethodDropDownListHolder(new OnPaymentItemSelectedListener(), getContext());
        // Asks the subclass for its container while still inside onInflate, so the view must exist
        // by then.
        paymentMethodDropDownListHolder.bindView(getPaymentDropDownView());
    }

    protected abstract ViewGroup getPaymentDropDownView();

    public abstract void setPaymentMethods(PaymentMethods paymentMethods);

    /**
     * Turns each dropdown event into the matching presenter call, with no filtering or state of
     * its own.
     */
    private class OnPaymentItemSelectedListener implements PaymentMethodDropDownListHolder.OnPaymentItemSelectedListener {

        @Override
        public void onAddTelstraBill() {
            confirmPaymentPresenter.onAddTelstraBill();
        }

        @Override
        public void onAddCreditCard() {
            confirmPaymentPresenter.onAddCreditCard();
        }

        @Override
        public void onSelectPaymentMethod(PaymentMethods.PaymentMethod paymentMethod) {
            confirmPaymentPresenter.onPaymentMethodSelected(paymentMethod);
        }
    }

}
