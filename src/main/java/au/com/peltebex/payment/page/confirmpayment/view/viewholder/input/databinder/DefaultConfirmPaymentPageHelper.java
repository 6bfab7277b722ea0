/*
 * Construction binds views under the given parent, so that parent must already contain the
 * purchase options list and the credit details view. setData then pushes the credit text.
 * setButtons fills the choices and relays each selection and each redeem click to the presenter.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.databinder;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.widget.PurchaseOptionsList;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Fills out the credit details, purchase options and redeem button
 * of a confirm payment sub page whose layout contains these views.
 */
public class DefaultConfirmPaymentPageHelper
{
    @Bind(R.id.purchase_options)
    PurchaseOptionsList purchaseOptionsList;

    @Bind(R.id.credit_details)
    TextView creditDetails;

    @Nullable
    @Bind(R.id.redeem_btn)
    TextView redeemBtn;


    public DefaultConfirmPaymentPageHelper(View parent)
    {
        ButterKnife.bind(this, parent);
    }

    public void setData(String creditinfo)
    {
        // Null or empty text hides the credit details view. Any other text shows it again, so a
        // view hidden earlier reappears on the next non-empty call.
        if (TextUtils.isEmpty(creditinfo))
        {
            creditDetails.setVisibility(View.GONE);
        }
        else
        {
            creditDetails.setVisibility(View.VISIBLE);
            creditDetails.setText(creditinfo);
        }
    }

    public void setButtons(final ConfirmPaymentPresenter confirmPaymentPresenter, PurchaseOptions.Button[] buttons, int defaultSelectedIndex)
    {
        purchaseOptionsList.setButtons(buttons, defaultSelectedIndex);

        purchaseOptionsList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                confirmPaymentPresenter.onPurchaseOptionSelected(purchaseOptionsList.getSelectedButton());
            }
        });


        // Any change that setButtons makes happens before the listener is attached. Without this
        // direct call, the presenter would not learn the default selection.
        confirmPaymentPresenter.onPurchaseOptionSelected(purchaseOptionsList.getSelectedButton());

        // Layouts without a redeem button skip this wiring.
        if (redeemBtn!=null)
        {
            redeemBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    confirmPaymentPresenter.handleRedeemBtnClick();
                }
            });
        }
    }

}
