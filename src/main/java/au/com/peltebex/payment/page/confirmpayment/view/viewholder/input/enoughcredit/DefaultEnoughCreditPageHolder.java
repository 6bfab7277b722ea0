/*
 * Enough-credit sub page that uses the shared helper for its credit text, purchase options and
 * redeem button. By default it inflates confirm_purchase_enough_credit_default. The second
 * constructor accepts another layout, provided that layout has the views the helper binds. The
 * helper is created in onInflate, so setData and setButtons must come after inflation.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit;

import android.support.annotation.LayoutRes;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.databinder.DefaultConfirmPaymentPageHelper;

public class DefaultEnoughCreditPageHolder extends EnoughCreditPageHolder
{

    private DefaultConfirmPaymentPageHelper defaultConfirmPaymentPageHelper;


    public DefaultEnoughCreditPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter)
    {
        super(confirmPaymentPresenter, R.layout.confirm_purchase_enough_credit_default);
    }

    public DefaultEnoughCreditPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter, @LayoutRes int subPageLayoutResId)
    {
        super(confirmPaymentPresenter, subPageLayoutResId);
    }

    @Override
    public void setData(float itemPrice, float currentBalance, float remainingPayableBalance)
    {
        // Only the item price and the current balance feed the deduction text. An empty result
        // makes the helper hide the credit view.
        String creditinfo = PaymentUtils.getDeductionInfo(getContext(), itemPrice,
                currentBalance);

        defaultConfirmPaymentPageHelper.setData(creditinfo);
    }

    @Override
    public void onInflate()
    {
        super.onInflate();
        defaultConfirmPaymentPageHelper = new DefaultConfirmPaymentPageHelper(root);
    }

    @Override
    public void setButtons(PurchaseOptions.Button[] buttons, int defaultSelectedIndex)
    {
        // The superclass handles the buttons first, and then the helper wires the list and the
        // presenter callbacks.
        super.setButtons(buttons, defaultSelectedIndex);

        defaultConfirmPaymentPageHelper.setButtons(confirmPaymentPresenter, buttons, defaultSelectedIndex);

    }
}
