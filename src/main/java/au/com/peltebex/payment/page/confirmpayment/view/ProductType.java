/*
 * Maps a product kind to the string resources for the confirm and success titles. No constant
 * overrides a getter, so every constant yields the same resources. getTitle and getSuccessTitle
 * scan the purchase option buttons and let the last matching button pick the resource. Within one
 * button, Thanks Thursday is checked before rent and rent before buy. An empty array, or buttons
 * matching none of the three kinds, yields an empty string.
 */
package au.com.peltebex.payment.page.confirmpayment.view;

import android.content.Context;
import android.support.annotation.StringRes;

import au.com.peltebex.R;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

public enum ProductType {
	MOVIE, EPISODE, SEASON, SERIES_BUNDLE, MOVIE_BUNDLE;

	@StringRes
	public int getRentalTitle() {
		return R.string.confirm_rental;
	}

	@StringRes
	public int getPurchaseTitle() {
		return R.string.confirm_purchase;
	}

	@StringRes
	public int getThanksTitle() {
		return R.string.thanks_rental;
	}

	@StringRes
	public int getSuccessRentalTitle() {
		return R.string.rental_successful;
	}

	@StringRes
	public int getSuccessPurchaseTitle() {
		return R.string.purchase_successful;
	}

	@StringRes
	public int getSuccessThanksTitle() {
		// Returns the same resource as getThanksTitle.
		return R.string.thanks_rental;
	}

	public final String getTitle(Context context, PurchaseOptions.Button[] buttons) {
		int resId = 0;
		// Later matches overwrite earlier ones. For buttons [rent, buy] the loop ends on the
		// purchase title, and for [buy, rent] on the rental title.
		for (PurchaseOptions.Button button : buttons) {
			if (PaymentUtils.isThanksThursdayButton(button)) {
				resId = getThanksTitle();
			} else if (PaymentUtils.isRentButton(button)) {
				resId = getRentalTitle();
			} else if (PaymentUtils.isBuyButton(button)) {
				resId = getPurchaseTitle();
			}
		}
		return (resId != 0 ? context.getString(resId) : "");
	}

	public final String getSuccessTitle(Context context, PurchaseOptions.Button[] buttons) {
		int resId = 0;
		for (PurchaseOptions.Button button : buttons) {
			if (PaymentUtils.isThanksThursdayButton(button)) {
				resId = getSuccessThanksTitle();
			} else if (PaymentUtils.isRentButton(button)) {
				resId = getSuccessRentalTitle();
			} else if (PaymentUtils.isBuyButton(button)) {
				resId = getSuccessPurchaseTitle();
			}
		}
		return (resId != 0 ? context.getString(resId) : "");
	}
}
