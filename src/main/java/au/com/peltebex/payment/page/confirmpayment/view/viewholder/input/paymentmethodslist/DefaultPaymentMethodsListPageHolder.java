/*
 * Shows the confirm page for users who already have payment methods. It plugs its bound dropdown
 * container into the parent's payment method dropdown and builds a page helper around the root.
 * setPaymentMethods feeds the dropdown, setData writes deduction and credit text and toggles the
 * payment views, and setButtons updates the parent and the helper. setData and setButtons use the
 * helper, so they require onInflate to have run. Unlike the voucher-only page, visibility here
 * follows price minus balance and is set both ways.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.databinder.DefaultConfirmPaymentPageHelper;

import butterknife.Bind;

public class DefaultPaymentMethodsListPageHolder extends PaymentMethodsListPageHolder {

    private DefaultConfirmPaymentPageHelper defaultConfirmPaymentPageHelper;

    @Bind(R.id.payment_methods_drop_down)
    ViewGroup paymentMethodsDropDown;

    @Bind(R.id.remaining_payable_details)
    TextView remainingPayableDetails;

    @Bind(R.id.redeem_btn)
    TextView redeemBtn;

    public DefaultPaymentMethodsListPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter) {
        super(confirmPaymentPresenter, R.layout.confirm_purchase_select_payment_default);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // Needs the root left by super.onInflate(), which also creates the dropdown holder through
        // getPaymentDropDownView.
        defaultConfirmPaymentPageHelper = new DefaultConfirmPaymentPageHelper(root);

    }

    @Override
    public void setPaymentMethods(PaymentMethods paymentMethods) {
        // Forwards to the holder the parent created in onInflate, so calling this before inflation
        // meets a null holder.
        paymentMethodDropDownListHolder.setPaymentMethods(paymentMethods);
    }

    @Override
    protected ViewGroup getPaymentDropDownView() {
        // Called by the parent during onInflate, so this bound field must already be set at that
        // point.
        return paymentMethodsDropDown;
    }

    @Override
    public void setData(float itemPrice, float currentBalance, float remainingPayableBalance) {

        defaultConfirmPaymentPageHelper.setData(PaymentUtils.getDeductionInfo(getContext(), itemPrice, currentBalance));

        // Price 10 with balance 12 gives -2 and hides the views; price 10 with balance 10 gives 0
        // and shows them. Credit covering the price exactly still shows the payment options.
        if (itemPrice - currentBalance < 0) {
            remainingPayableDetails.setVisibility(View.GONE);
            paymentMethodsDropDown.setVisibility(View.GONE);
            redeemBtn.setVisibility(View.GONE);
        } else {
            remainingPayableDetails.setVisibility(View.VISIBLE);
            paymentMethodsDropDown.setVisibility(View.VISIBLE);
            redeemBtn.setVisibility(View.VISIBLE);
        }

        // Set regardless of visibility, using all three amounts.
        remainingPayableDetails.setText(PaymentUtils.getCreditInfo(getContext(), itemPrice, currentBalance, remainingPayableBalance));
    }

    @Override
    public void setButtons(PurchaseOptions.Button[] buttons, int defaultSelectedIndex) {
        super.setButtons(buttons, defaultSelectedIndex);

        defaultConfirmPaymentPageHelper.setButtons(confirmPaymentPresenter, buttons, defaultSelectedIndex);
    }
}
