/*
 * Base for the payment-stage sub-pages shown inside the confirm-payment screen. Each sub-page
 * keeps the presenter it reports user actions to and the purchase option buttons it renders. It
 * receives price figures through setData, which subclasses must implement.
 */
package au.com.peltebex.payment.page.confirmpayment.view;

import android.support.annotation.LayoutRes;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.viewholder.SubPageHolder;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;

public abstract class PaymentSubPageHolder extends SubPageHolder {

	protected ConfirmPaymentPresenter	confirmPaymentPresenter;

	protected PurchaseOptions.Button[]	buttons;

	public PaymentSubPageHolder(ConfirmPaymentPresenter confirmPaymentPresenter, @LayoutRes int layoutId) {
		super(layoutId);
		this.confirmPaymentPresenter = confirmPaymentPresenter;
	}

	public abstract void setData(float amountRequired, float accountBalance, float remainingAmount);

	/**
	 * The base version keeps only the array. defaultSelectedIndex is used only by subclasses that
	 * override this.
	 */
	public void setButtons(PurchaseOptions.Button[] buttons, int defaultSelectedIndex) {
		this.buttons = buttons;
	}
}
