/*
 * Defines the confirm-payment screen that a ConfirmPaymentPresenter drives. The presenter is
 * attached first, then it switches among payment stages that differ by credit situation and
 * refreshes the price and balance on the current stage. It also raises messages, dialogs, external
 * add-payment pages, the success page, purchase failures, and exit and teardown. On top of this
 * are the generic user-view calls inherited from UserView.
 */
package au.com.peltebex.payment.page.confirmpayment.view;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.mvp.view.UserView;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;

public interface ConfirmPaymentView extends UserView {

	void setPaymentPresenter(ConfirmPaymentPresenter paymentPresenter);

	void startPlaybackFlow(ApigeeAsset asset, String embedCode, String entitlementId);

	void showAddTelstraBillPage(PaymentMethods paymentMethods);

	void showAddCreditCardPage();

	void showExpireMessage(String message);

	void showAlwaysAppearInLibraryMessage();

	void showWhatIsBuyMessage(String message);

	void showPlaybackRestrictionMessage(String message);

	void showAccountPinInfo();

	void showRedeemVoucherDialog();

	void hideAccountPin();

	void showEmptyPage();

	void showR18RestrictedErrorDialog();

	/**
	 * The buttons are the purchase options to render, and defaultSelectedIndex marks the one
	 * chosen initially.
	 */
	void showEnoughCredit(PurchaseOptions.Button[] buttons, int defaultSelectedIndex, float amountRequired, float accountBalance);

	void showVoucherInputOnly(PurchaseOptions.Button[] buttons, int defaultSelectedIndex, float amountRequired, float accountBalance, float remainingAmount);

	void showPaymentMethodsList(PurchaseOptions.Button[] buttons, int defaultSelectedIndex, PaymentMethods paymentMethods, float amountRequired, float accountBalance, float remainingAmount);

	/**
	 * Updates figures on a stage already shown by one of the three stage methods above.
	 */
	void updatePriceAndBalance(float amountRequired, float accountBalance, float remainingAmount);

	void showSuccess(ApigeeAsset apigeeAsset, String message);

	void trackSuccessEvent(ApigeeAsset apigeeAsset, float price, String transactionId);

	void showPurchaseFailure(String errorMessage);

	void exit();

	void onDestroy();
}
