/*
 * Shows the page for an asset the user cannot fully pay for, with a voucher code box. The
 * constructor keeps the asset. setData writes its title, the price and the balance, then wires the
 * redeem button. That button reads the typed code and either passes it to the presenter or shows a
 * toast.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.ui.ToastUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;

import butterknife.Bind;

public class ThanksNotEnoughCreditPageHolderInput extends VoucherInputOnlyPageHolder {

    /**
     * Supplies the title in setData; it is set only by the constructor.
     */
    private ApigeeAsset apigeeAsset;

    @Bind(R.id.movie_title)
    TextView movieTitle;

    @Bind(R.id.price)
    TextView price;

    @Bind(R.id.balance)
    TextView balance;

    @Bind(R.id.voucher_input)
    EditText codeInput;

    @Bind(R.id.redeem_btn)
    TextView redeemBtn;

    public ThanksNotEnoughCreditPageHolderInput(ApigeeAsset apigeeAsset, ConfirmPaymentPresenter confirmPaymentPresenter) {
        super(confirmPaymentPresenter, R.layout.thanks_not_enough_credit);

        this.apigeeAsset = apigeeAsset;
    }

    @Override
    public void setData(float itemPrice, float currentBalance, float remainingPayableBalance) {
        movieTitle.setText(ApigeeUtils.getAssetTitle(apigeeAsset));
        // The float is appended as Java prints it, so 5f shows as "$5.0" and 4.5f as "$4.5".
        price.setText("$" + itemPrice);
        balance.setText("$" + currentBalance);

        // A new listener is attached on every setData call, replacing the previous one.
        redeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String code = codeInput.getText().toString();

                // Only a non-empty code reaches the presenter; whitespace counts as content, so "
                // " is sent.
                if (code.length() > 0) {
                    confirmPaymentPresenter.handleThanksRedeemVoucher(codeInput.getText().toString());
                } else {
                    ToastUtils.showToast(root, "");
                }
            }
        });
    }
}
