package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.common.Executable;
import au.com.peltebex.common.viewholder.SubPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.PaymentBasePageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeader;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header.PaymentHeaderHolder;
import au.com.peltebex.payment.page.confirmpayment.widget.PaymentPinArea;

import butterknife.ButterKnife;

/**
 * Page holder that places a header above its own layout and shows one stage at a time in a shared
 * container.
 */
public abstract class PaymentInputHolder extends PaymentBasePageHolder  implements PaymentHeader
{

    protected PaymentHeaderHolder headerHolder;

    public PaymentInputHolder(PaymentHeaderHolder headerHolder,  @LayoutRes int layoutResId)
    {
        super(layoutResId);
        this.headerHolder = headerHolder;
    }


    /**
     * Container into which the sub pages of the payment page
     * (e.g. the default payment page or a pin page) are loaded.
     */
    public abstract ViewGroup getPaymentStageContainer();

    @Override
    public void onInflate()
    {
        super.onInflate();
        // Needs root, so it must follow super.onInflate(). Index 0 puts the header before the
        // layout's own children.
        headerHolder.addToParent(root, 0);
        // Subclass fields are bound only here. The abstract getters return null until onInflate
        // has run.
        ButterKnife.bind(this, root);

    }

    /**
     * Accepts a SubPageHolder object (i.e. pin page holder etc) and loads it into the view.
     * @param subPageHolder the sub page to show
     */
    public void setPaymentStage(@LayoutRes SubPageHolder subPageHolder)
    {
        // Clears the previous stage first so only one sub page is shown at a time.
        getPaymentStageContainer().removeAllViews();
        subPageHolder.addToParent(getPaymentStageContainer());
    }



    @Override
    public void setExpireMessage(String expireMessage)
    {
        headerHolder.setExpireMessage(expireMessage);
    }


    public abstract void setOnPinInfoButtonClick(Executable executable);

    protected abstract PaymentPinArea getPaymentPinArea();

    /**
     * GONE, unlike INVISIBLE, frees the space. getPin still reads the hidden widget.
     */
    public void hidePinArea()
    {
        getPaymentPinArea().setVisibility(View.GONE);
    }

    public String getPin()
    {
        return getPaymentPinArea().getPin();
    }



}
