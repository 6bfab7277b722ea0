/*
 * Thank-you variant of the enough-credit sub page. It inflates thanks_enough_credit and fills its
 * views from the prices passed to setData and from the asset given at construction. The view
 * fields stay null until they are bound, so setData must run after binding.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit;

import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;

import butterknife.Bind;

public class ThanksEnoughCreditPageHolder extends EnoughCreditPageHolder
{
    @Bind(R.id.credit_details)
    TextView creditDetails;

    @Bind(R.id.movie_title)
    TextView movieTitle;

    @Bind(R.id.price)
    TextView price;

    private ApigeeAsset apigeeAsset;

    public ThanksEnoughCreditPageHolder(ApigeeAsset apigeeAsset, ConfirmPaymentPresenter confirmPaymentPresenter)
    {
        super(confirmPaymentPresenter, R.layout.thanks_enough_credit);
        this.apigeeAsset = apigeeAsset;
    }

    @Override
    public void setData(float itemPrice, float currentBalance, float remainingPayableBalance)
    {
        creditDetails.setText(getResources().getString(R.string.will_be_deducted_thanks,itemPrice, currentBalance));
        movieTitle.setText(ApigeeUtils.getAssetTitle(apigeeAsset));
        // The price comes from plain float concatenation, so 4.5f shows as $4.5 and 5f as $5.0.
        price.setText("$"+itemPrice);
    }
}
