/*
 * Implements the confirm-payment view by attaching one shared payment input holder to a container.
 * Stage sub-pages (enough credit, voucher only, payment methods list) are swapped into that holder
 * as the presenter calls, and the container is replaced by the success holder after a purchase.
 * The constructor lays out the confirm and cancel buttons according to whether HD playback is
 * restricted for the asset. It also subscribes to broadcasts that redo that layout until onDestroy
 * releases them. Click and dismiss listeners dereference the presenter, so setPaymentPresenter
 * must run before the user can interact. Generic user-view calls are forwarded to a BPMPageHelper.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.PaymentSessionManager;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;
import au.com.peltebex.payment.page.confirmpayment.presenter.ConfirmPaymentPresenter;
import au.com.peltebex.payment.page.confirmpayment.view.ConfirmPaymentView;
import au.com.peltebex.payment.page.confirmpayment.view.PaymentSubPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.ProductType;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.PaymentInputHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.enoughcredit.EnoughCreditPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.nopaymentmethod.VoucherInputOnlyPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.paymentmethodslist.PaymentMethodsListPageHolder;
import au.com.peltebex.payment.page.confirmpayment.view.viewholder.success.PaymentSuccessHolder;
import au.com.peltebex.payment.page.dialog.AccountPinInfoDialog;
import au.com.peltebex.payment.page.dialog.RedeemVoucherFragment;

import com.android.volley.toolbox.NetworkImageView;

public class ConfirmPaymentViewHolder implements ConfirmPaymentView {

	/**
	 * Taken from the container, so the container must live in a FragmentActivity for the casts in
	 * the constructor to succeed.
	 */
	protected Context context;

	protected BPMPageHelper pageHelper;

	protected BroadcastHelper broadcastHelper;

	/**
	 * Purchase options that decide the toolbar title and the confirm button's label and listener.
	 */
	protected PurchaseOptions.Button[] buttons;

	protected ApigeeAsset apigeeAsset;

	protected FragmentActivity fragmentActivity;

	/**
	 * Null until setPaymentPresenter is called. Every listener below calls into it.
	 */
	private ConfirmPaymentPresenter paymentPresenter;

	private ViewGroup container;
	private SubPageHolderGroup pages;
	/**
	 * The stage last installed by setPaymentStage. It is null before any stage is shown and after
	 * showEmptyPage, and updatePriceAndBalance and showEmptyPage need it to be set.
	 */
	private PaymentSubPageHolder currentPaymentStage;
	private Callback callback;

	/**
	 * Sends the cancel analytics event before the presenter handles the cancel itself.
	 */
	private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			paymentPresenter.sendCancelButtonAppboyEvent();
			paymentPresenter.handleCancelBtnClick();
		}
	};

	private View.OnClickListener onPurchaseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads the PIN from the input holder at click time, so the value is whatever was
			// entered when the button was tapped.
			paymentPresenter.handlePurchaseBtnClick(pages.paymentHolder.getPin());
		}
	};

	public ConfirmPaymentViewHolder(ViewGroup container, ApigeeAsset apigeeAsset, PurchaseOptions.Button[] buttons, SubPageHolderGroup pages, Callback callback, ProductType productType) {

		this.apigeeAsset = apigeeAsset;
		this.buttons = buttons;
		this.container = container;
		this.callback = callback;
		this.pages = pages;

		context = container.getContext();
		// Throws ClassCastException if the container's context is not a FragmentActivity.
		fragmentActivity = (FragmentActivity) context;

		broadcastHelper = new BroadcastHelper(context);
		pageHelper = new BPMPageHelper((FragmentActivity) container.getContext());

		// The input holder is attached before its buttons are configured, so the layout steps
		// below act on views already in the container.
		pages.paymentHolder.addToParent(container);

		// Both buttons stay hidden until the restriction check below chooses a layout.
		pages.paymentHolder.getConfirmButton().setVisibility(View.GONE);
		pages.paymentHolder.getCancelButton().setVisibility(View.GONE);

		// Yields an empty title when no button is a rent, buy or Thanks Thursday option.
		callback.setToolbarTitle(productType.getTitle(context, buttons));
		pages.paymentHolder.setCancelButtonText(R.string.cancel);
		pages.paymentHolder.setCancelButtonClickListener(onCancelClickListener);

		// These subscriptions can re-lay out the buttons until onDestroy. They switch between the
		// restriction message and the rentable state.
		broadcastHelper.subscribe(BroadcastAction.RESTRICTED_HD, new BroadcastHelper.OnActionListener() {
			@Override
			public void onAction(BroadcastAction action, Intent intent) {
				showHDRestrictedMessage();
			}
		});

		broadcastHelper.subscribe(BroadcastAction.NOT_RESTRICTED, new BroadcastHelper.OnActionListener() {
			@Override
			public void onAction(BroadcastAction action, Intent intent) {
				// The chosen option's rendition type, which Thanks Thursday buttons are matched
				// against.
				String buttonRenditionType = intent.getStringExtra("au.com.peltebex.data.EXTRA_RENDITION_TYPE");
				showContentAsRentable(buttonRenditionType);
			}
		});

		// The initial layout assumes HD. If the asset is not HD-restricted, only Thanks Thursday
		// buttons whose consume rendition type is "HD" relabel the confirm button.
		if (!ApigeeUtils.isPlaybackRestricted(apigeeAsset, "HD")) {
			showContentAsRentable("HD");
		} else {
			showHDRestrictedMessage();
		}

		pages.paymentHolder.setOnPinInfoButtonClick(new Executable() {
			@Override
			public void execute() {
				paymentPresenter.handleInfoBtnClick();
			}
		});
	}

	/**
	 * Right-aligns the button row, restores the cancel button as a one-line, all-caps, clickable
	 * button, and shows both buttons. Each matching button then overwrites the confirm label and
	 * listener, so the last match decides. For example, with [rent, Thanks Thursday HD] and "HD",
	 * the button first reads Rent and then takes the Thanks Thursday label and orange background.
	 * A Thanks Thursday button whose rendition type differs changes nothing.
	 */
	private void showContentAsRentable(String renditionTypes) {

		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT;

		pages.paymentHolder.getPurchaseBtnContainer().setLayoutParams(layoutParams);
		pages.paymentHolder.getCancelButton().setAllCaps(true);
		pages.paymentHolder.getCancelButton().setText("Cancel");
		pages.paymentHolder.getCancelButton().setLines(1);
		pages.paymentHolder.getCancelButton().setLayoutParams(layoutParams);
		pages.paymentHolder.getCancelButton().setClickable(true);
		pages.paymentHolder.getCancelButton().setTextAppearance(context, R.style.secondary_button);

		pages.paymentHolder.getConfirmButton().setVisibility(View.VISIBLE);
		pages.paymentHolder.getCancelButton().setVisibility(View.VISIBLE);

		// The confirm button is disabled until the payment session reports a payment method added,
		// though it is still shown.
		boolean enableConfirmButton = PaymentSessionManager.getInstance(context).isPaymentMethodAdded();

		pages.paymentHolder.getConfirmButton().setEnabled(enableConfirmButton);

		for (PurchaseOptions.Button button : buttons) {
			if (PaymentUtils.isRentButton(button)) {
				pages.paymentHolder.setConfirmButtonText(R.string.rent);
				pages.paymentHolder.setConfirmButtonClickListener(onPurchaseClickListener);
			} else if (PaymentUtils.isThanksThursdayButton(button)) {
				if (renditionTypes.equals(PaymentUtils.getConsume(button).renditionType)) {
					pages.paymentHolder.getConfirmButton().setText(button.labelText);
					pages.paymentHolder.getConfirmButton().setBackgroundResource(R.drawable.selector_offer_picker_orange_bg);
					pages.paymentHolder.setConfirmButtonClickListener(onPurchaseClickListener);
				}
			} else if (PaymentUtils.isBuyButton(button)) {
				pages.paymentHolder.setConfirmButtonText(R.string.buy);
				pages.paymentHolder.setConfirmButtonClickListener(onPurchaseClickListener);
			}
		}
	}

	/**
	 * Turns the cancel button into a centred, two-line, orange message that cannot be clicked, and
	 * hides the confirm button, so no purchase can start from this layout.
	 */
	private void showHDRestrictedMessage() {

		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		pages.paymentHolder.getPurchaseBtnContainer().setLayoutParams(layoutParams);
		pages.paymentHolder.getCancelButton().setAllCaps(false);
		pages.paymentHolder.getCancelButton().setLines(2);
		pages.paymentHolder.getCancelButton().setLayoutParams(layoutParams);
		// Not clickable, so tapping the message does not run the cancel listener attached in the
		// constructor.
		pages.paymentHolder.getCancelButton().setClickable(false);
		pages.paymentHolder.getCancelButton().setText(context.getString(R.string.hd_movies_nonrentable_message));
		pages.paymentHolder.getCancelButton().setGravity(Gravity.CENTER);
		pages.paymentHolder.getCancelButton().setTextColor(context.getResources().getColor(R.color.highlight_orange));

		pages.paymentHolder.getConfirmButton().setVisibility(View.GONE);
		pages.paymentHolder.getCancelButton().setVisibility(View.VISIBLE);
	}

	@Override
	public void setPaymentPresenter(ConfirmPaymentPresenter paymentPresenter) {
		this.paymentPresenter = paymentPresenter;
	}

	@Override
	public void startPlaybackFlow(ApigeeAsset movieAsset, String embedCode, String entitlementId) {
		pages.paymentSuccessHolder.startPlaybackFlow(movieAsset, embedCode, entitlementId);
	}

	/**
	 * Builds the app's callback URI as scheme "://" host plus the payment path prefix. It opens
	 * the add-bill URL with the user's RAA token, that URI and whether the user already has a bill
	 * linked. The dismiss handler casts the returned dialog to CustomDialog and tells the
	 * presenter of a cancel only when the dialog closed without being confirmed.
	 */
	@Override
	public void showAddTelstraBillPage(PaymentMethods paymentMethods) {
		String callbackUri = context.getString(R.string.app_scheme) + "://" + context.getString(R.string.app_host) + context
				.getString(R.string.paymentactivity_pathprefix);
		String addTelstraBill = URLUtil.getAddTelstraBillUrl(UserManager.getInstance(fragmentActivity).getRAAToken(), callbackUri, UserManager
				.getInstance(fragmentActivity).userHasTBillLinked(paymentMethods));
		URLUtil.openURL(fragmentActivity, addTelstraBill).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!((CustomDialog) dialog).isConfirmed()) {
					paymentPresenter.onCancelAddPaymentMethod();
				}
			}
		});
	}

	@Override
	public void showAddCreditCardPage() {
		String callbackUri = context.getString(R.string.app_scheme) + "://" + context.getString(R.string.app_host) + context
				.getString(R.string.paymentactivity_pathprefix);
		String addCreditCard = URLUtil.getAddCreditCardUrl(UserManager.getInstance(fragmentActivity).getRAAToken(), callbackUri);
		URLUtil.openURL(fragmentActivity, addCreditCard).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!((CustomDialog) dialog).isConfirmed()) {
					paymentPresenter.onCancelAddPaymentMethod();
				}
			}
		});
	}

	/**
	 * Loads the URL through the shared Volley image loader for the image view's context.
	 */
	protected void setImageUrl(NetworkImageView imageView, String url) {
		imageView.setImageUrl(url, VolleyManager.getInstance(imageView.getContext()).getImageLoader());
	}

	@Override
	public void showExpireMessage(String message) {
		pages.paymentHolder.setExpireMessage(message);
	}

	@Override
	public void showAlwaysAppearInLibraryMessage() {
		pages.paymentHolder.setExpireMessage(context.getString(R.string.this_title_will_always_appear_in_library));
	}

	@Override
	public void showWhatIsBuyMessage(String message) {
		pages.paymentHolder.setExpireMessage(message);
	}

	@Override
	public void showPlaybackRestrictionMessage(String errorStdMsg) {
		// A null or empty message shows nothing.
		if (errorStdMsg != null && errorStdMsg.length() > 0) {
			Toast.makeText(fragmentActivity, errorStdMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void showAccountPinInfo() {
		AccountPinInfoDialog fragment = AccountPinInfoDialog.newInstance();
		fragment.show(fragmentActivity.getSupportFragmentManager(), "au.com.peltebex.payment.page.voucher.AccountPinInfoDialog");
	}

	@Override
	public void showRedeemVoucherDialog() {
		RedeemVoucherFragment fragment = RedeemVoucherFragment.newInstance();
		// The redemption listener is attached only when the host activity implements it. Otherwise
		// the dialog shows with no listener set.
		if (fragmentActivity instanceof RedeemVoucherFragment.OnVoucherRedeemedListener) {
			fragment.setVoucherRedeemedListener((RedeemVoucherFragment.OnVoucherRedeemedListener) fragmentActivity);
		}
		fragment.show(fragmentActivity.getSupportFragmentManager(), "au.com.peltebex.payment.page.voucher.RedeemVoucherFragment");
	}

	@Override
	public void hideAccountPin() {
		pages.paymentHolder.hidePinArea();
	}

	@Override
	public void showEmptyPage() {
		// Removes the current stage's view and clears the reference. This requires a stage to be
		// current, or it throws NullPointerException.
		currentPaymentStage.removeFromParent();
		currentPaymentStage = null;
	}

	@Override
	public void showR18RestrictedErrorDialog() {
		CustomDialog dialog = new CustomDialog.Builder(context).setMessages(R.string.r18_error).setConfirmBtn(R.string.ok).build();
		dialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
			@Override
			public void onConfirm(CustomDialog dialog) {
				exit();
			}
		});
		// With cancel and outside-touch disabled, the OK button is the only way out, and it always
		// exits the screen.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Installs the holder in the input holder and records it as current. It then hands over the
	 * amounts before the buttons, so later updatePriceAndBalance calls reach this holder.
	 */
	private void setPaymentStage(PaymentSubPageHolder holder, PurchaseOptions.Button[] buttons, int defaultSelectedIndex, float amountRequired, float accountBalance, float remainingAmount) {
		pages.paymentHolder.setPaymentStage(holder);
		currentPaymentStage = holder;
		holder.setData(amountRequired, accountBalance, remainingAmount);
		holder.setButtons(buttons, defaultSelectedIndex);
	}

	@Override
	public void showEnoughCredit(PurchaseOptions.Button[] buttons, int defaultSelectedIndex, float amountRequired, float accountBalance) {
		// This stage always gets a remainingAmount of 0.
		setPaymentStage(pages.enoughCreditPageHolder, buttons, defaultSelectedIndex, amountRequired, accountBalance, 0);
	}

	@Override
	public void showVoucherInputOnly(PurchaseOptions.Button[] buttons, int defaultSelectedIndex, float amountRequired, float accountBalance, float remainingAmount) {
		setPaymentStage(pages.voucherInputOnlyPageHolder, buttons, defaultSelectedIndex, amountRequired, accountBalance, remainingAmount);
	}

	@Override
	public void showPaymentMethodsList(PurchaseOptions.Button[] buttons, int defaultSelectedIndex, PaymentMethods paymentMethods, float amountRequired, float accountBalance, float remainingAmount) {
		setPaymentStage(pages.paymentMethodsListPageHolder, buttons, defaultSelectedIndex, amountRequired, accountBalance, remainingAmount);
		// The payment methods are passed to the list holder after it has been installed and given
		// its amounts and buttons.
		pages.paymentMethodsListPageHolder.setPaymentMethods(paymentMethods);
	}

	@Override
	public void updatePriceAndBalance(float amountRequired, float accountBalance, float remainingAmount) {
		currentPaymentStage.setData(amountRequired, accountBalance, remainingAmount);
	}

	@Override
	public void showSuccess(ApigeeAsset apigeeAsset, String message) {
		// Broadcasts ITEM_PURCHASED with the asset id so other subscribers can react. It then
		// clears the whole container, including the input holder and current stage, before adding
		// the success holder.
		Bundle bundle = new Bundle();
		bundle.putString("au.com.peltebex.data.EXTRA_ASSET_ID", apigeeAsset.id);
		broadcastHelper.broadcast(BroadcastAction.ITEM_PURCHASED, bundle);
		container.removeAllViews();
		pages.paymentSuccessHolder.addToParent(container);
		pages.paymentSuccessHolder.showSuccess(apigeeAsset, message);
	}

	@Override
	public void trackSuccessEvent(ApigeeAsset apigeeAsset, float price, String transactionId) {
		pages.paymentSuccessHolder.trackSuccessEvent(apigeeAsset, price, transactionId);
	}

	@Override
	public void showPurchaseFailure(String message) {
		showToast(message);
	}

	@Override
	public void exit() {
		callback.onExit();
	}

	@Override
	public void onDestroy() {
		// Releasing the subscriptions stops the restriction broadcasts from re-laying out buttons
		// after teardown. The current stage, if any, is then destroyed.
		broadcastHelper.release();

		if (currentPaymentStage != null) {
			currentPaymentStage.onDestroy();
		}
	}

	@Override
	public void showQuickLogin() {
		pageHelper.showQuickLogin();
	}

	@Override
	public void showConfirmAppSetting(Executable exec) {
		pageHelper.showConfirmAppSetting(exec);
	}

	@Override
	public void showError(String message) {
		pageHelper.showError(message);
	}

	@Override
	public void showToast(String message) {
		pageHelper.showToast(message);
	}

	@Override
	public void showProgressDialog(String message) {
		pageHelper.showProgressDialog(message);
	}

	@Override
	public void hideProgressDialog() {
		pageHelper.hideProgressDialog();
	}

	/**
	 * Bundles the sub-page holders the view switches between. The outer class reads its private
	 * fields directly. paymentHolder hosts the stages and paymentSuccessHolder replaces everything
	 * after a purchase.
	 */
	public static class SubPageHolderGroup {
		private PaymentInputHolder paymentHolder;
		private EnoughCreditPageHolder enoughCreditPageHolder;
		private VoucherInputOnlyPageHolder voucherInputOnlyPageHolder;
		private PaymentMethodsListPageHolder paymentMethodsListPageHolder;
		private PaymentSuccessHolder paymentSuccessHolder;

		public SubPageHolderGroup(PaymentInputHolder paymentHolder, EnoughCreditPageHolder enoughCreditPageHolder, VoucherInputOnlyPageHolder voucherInputOnlyPageHolder, PaymentMethodsListPageHolder paymentMethodsListPageHolder, PaymentSuccessHolder paymentSuccessHolder) {
			this.paymentHolder = paymentHolder;
			this.enoughCreditPageHolder = enoughCreditPageHolder;
			this.voucherInputOnlyPageHolder = voucherInputOnlyPageHolder;
			this.paymentMethodsListPageHolder = paymentMethodsListPageHolder;
			this.paymentSuccessHolder = paymentSuccessHolder;
		}
	}

	/**
	 * Implemented by the host. It receives the toolbar title once at construction and onExit from
	 * exit, including the R18 dialog's OK.
	 */
	public interface Callback {
		void onExit();

		void setToolbarTitle(String title);
	}
}
