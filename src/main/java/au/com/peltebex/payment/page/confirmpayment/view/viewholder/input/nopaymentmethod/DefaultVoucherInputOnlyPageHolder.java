/*
 * Shows the voucher-only confirm page, used when no payment method is set up. onInflate builds a
 * shared page helper around the inflated root and wires two buttons. The add-payment button opens
 * a URL, and the redeem button hands off to the presenter. setData writes deduction info through
 * the helper, hides the balance, dropdown and redeem views when nothing remains payable, and fills
 * the credit text. setButtons passes purchase buttons to both the superclass and the helper, so it
 * needs onInflate to have run first.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.databinder.DefaultConfirmPaymentPageHelper;

import butterknife.Bind;

public class DefaultVoucherInputOnlyPageHolder extends VoucherInputOnlyPageHolder {

    /**
     * Created in onInflate; setData and setButtons dereference it, so both must come after
     * inflation.
     */
    private DefaultConfirmPaymentPageHelper defaultConfirmPaymentPageHelper;

    @Bind(R.id.remaining_payable_details)
    TextView remainingPayableDetails;

    @Bind(R.id.add_payment_method_btn)
    TextView addPaymentMethodBtn;

    @Bind(R.id.redeem_btn)
    TextView redeemBtn;

    @Bind(R.id.payment_methods_drop_down)
    LinearLayout paymentMethodsDropdown;

    public DefaultVoucherInputOnlyPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter) {
        super(confirmPaymentPresenter, R.layout.confirm_purchase_no_payment_method_default);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // Built after super.onInflate() so the helper wraps the root that call leaves in place.
        defaultConfirmPaymentPageHelper = new DefaultConfirmPaymentPageHelper(root);

        addPaymentMethodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URLUtil.openURL(getActivity(), URLUtil.getAddPaymentMethodUrl(false));
            }
        });
        redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redeem handling is left entirely to the presenter; this holder keeps no voucher
                // state of its own.
                confirmPaymentPresenter.handleRedeemBtnClick();
            }
        });
    }

    @Override
    public void setData(float itemPrice, float currentBalance, float remainingPayableBalance) {
        // Deduction text comes from the item price and current balance only; the remaining balance
        // is not used here.
        defaultConfirmPaymentPageHelper.setData(PaymentUtils.getDeductionInfo(getContext(), itemPrice, currentBalance));

        // A zero or negative remaining balance hides these views.
        if (remainingPayableBalance <= 0) {

            remainingPayableDetails.setVisibility(View.GONE);
            paymentMethodsDropdown.setVisibility(View.GONE);
            redeemBtn.setVisibility(View.GONE);

        }

        // The credit text is set even when the views above were hidden, for example when
        // remainingPayableBalance is 0.
        remainingPayableDetails.setText(PaymentUtils.getCreditInfo(getContext(), itemPrice, currentBalance, remainingPayableBalance));
    }

    @Override
    public void setButtons(PurchaseOptions.Button[] buttons, int defaultSelectedIndex) {
        super.setButtons(buttons, defaultSelectedIndex);

        // Runs after the superclass so the helper sees the same buttons and default index the
        // parent has already applied.
        defaultConfirmPaymentPageHelper.setButtons(confirmPaymentPresenter, buttons, defaultSelectedIndex);
    }

}
