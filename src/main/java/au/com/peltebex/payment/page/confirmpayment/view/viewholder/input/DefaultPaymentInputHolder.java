/*
 * Concrete payment input page built on the confirm_purchase layout. Its five view fields are
 * filled when PaymentInputHolder.onInflate calls ButterKnife.bind. The getters hand these views to
 * the base classes, which use them for button text and listeners, the stage container and the pin
 * area. The header holder passed in goes straight to the superclass, which places it at index 0 of
 * the root.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.Executable;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.widget.PaymentPinArea;

import butterknife.Bind;

public class DefaultPaymentInputHolder extends PaymentInputHolder
{
    @Bind(R.id.cancel_btn)
    TextView cancelBtn;

    @Bind(R.id.confirm_btn)
    TextView confirmBtn;

    @Bind(R.id.payment_stage_container)
    ViewGroup paymentStageContainer;

    @Bind(R.id.pinArea)
    PaymentPinArea paymentPinArea;

    @Bind(R.id.purchase_btns_container)
    LinearLayout purchaseBtnContainer;


    public DefaultPaymentInputHolder(PaymentHeaderHolder headerHolder)
    {
        super(headerHolder, R.layout.confirm_purchase);
    }

    @Override
    public ViewGroup getPaymentStageContainer()
    {
        return paymentStageContainer;
    }

    @Override
    protected PaymentPinArea getPaymentPinArea()
    {
        return paymentPinArea;
    }

    @Override
    public void setOnPinInfoButtonClick(final Executable executable)
    {
        // This must run after inflation, because paymentPinArea is null until it is bound. The
        // clicked view is ignored, and each info click runs the given Executable.
        paymentPinArea.setOnInfoBtnClickListener(new PaymentPinArea.OnInfoBtnClickListener()
        {
            @Override
            public void onInfoClick(View view)
            {
                executable.execute();
            }
        });
    }

    @Override
    public TextView getCancelButton()
    {
        return cancelBtn;
    }

    @Override
    public TextView getConfirmButton()
    {
        return confirmBtn;
    }

    @Override
    public LinearLayout getPurchaseBtnContainer()
    {
        return purchaseBtnContainer;
    }
}
