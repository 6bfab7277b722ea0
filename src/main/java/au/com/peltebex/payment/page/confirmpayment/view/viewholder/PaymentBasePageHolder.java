/*
 * Base for payment sub pages that expose a cancel button, a confirm button and a purchase button
 * container through abstract getters. The text and click setters forward to whatever views a
 * subclass returns, so they work only once the subclass has its views. On inflate it also builds a
 * page helper from the root view's context.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.viewholder.SubPageHolder;

public abstract class PaymentBasePageHolder extends SubPageHolder
{
    protected BPMPageHelper pageHelper;

    public PaymentBasePageHolder(@LayoutRes int subPageLayoutResId)
    {
        super(subPageLayoutResId);
    }


    @Override
    public void onInflate()
    {
        super.onInflate();
        // The cast throws ClassCastException if the root view's context is not a FragmentActivity.
        pageHelper = new BPMPageHelper((FragmentActivity) root.getContext());
    }

    public abstract TextView getCancelButton();

    public abstract TextView getConfirmButton();

    public abstract LinearLayout getPurchaseBtnContainer();

    public void setCancelButtonText(@StringRes int textId)
    {
        getCancelButton().setText(textId);
    }

    public void setConfirmButtonText(@StringRes int textId)
    {
        getConfirmButton().setText(textId);
    }

    public void setCancelButtonClickListener(View.OnClickListener onClickListener)
    {
        getCancelButton().setOnClickListener(onClickListener);
    }

    public void setConfirmButtonClickListener(View.OnClickListener onClickListener)
    {
        getConfirmButton().setOnClickListener(onClickListener);
    }
}
