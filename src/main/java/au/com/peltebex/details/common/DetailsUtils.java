/*
 * Fills details-screen widgets from asset and purchase data: it picks the extra-content purchase
 * buttons, shows the release year and runtime, and shows a rental expiry line. Each view-setting
 * helper hides its TextView with GONE when there is nothing to show, so the label collapses
 * instead of staying blank. None of these helpers keep state, and they can be called in any order.
 */
package au.com.peltebex.details.common;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.constants.ExtraAssetOptionTypes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailsUtils
{

    public static List<PurchaseOptions.Button> getExtraButtons(PurchaseOptions purchaseOptions)
    {
        // Returned even when there is no input, so callers get an empty list rather than null.
        List<PurchaseOptions.Button> extraButtons = new ArrayList<>();

        if (purchaseOptions != null && purchaseOptions.buttons != null && purchaseOptions.buttons.size() > 0)
        {
            // Only the buttons stored under the first key the map's iterator yields are examined;
            // buttons under any other key are ignored.
            String key = purchaseOptions.buttons.keySet().iterator().next();

            for (PurchaseOptions.Button button : purchaseOptions.buttons.get(key))
            {
                // Keeps a button only if its type passes ExtraAssetOptionTypes.isValidType; every
                // other button is dropped.
                if (ExtraAssetOptionTypes.isValidType(button.type))
                {
                    extraButtons.add(button);
                }
            }
        }

        return extraButtons;
    }

    public static void applyYearAndRuntime(ApigeeAsset currentAsset, TextView releasedYear, TextView runtime)
    {
        String year = ApigeeUtils.getYear(currentAsset);
        // Stays empty when the asset has no runtime, and that empty value hides the runtime view
        // below.
        String minutes = "";
        if (ApigeeUtils.getRuntime(currentAsset) != null && !ApigeeUtils.getRuntime(currentAsset).isEmpty())
        {
            // The raw runtime is integer-divided by 60, so "5430" becomes "90". A non-numeric
            // runtime string throws NumberFormatException here.
            minutes = String.valueOf(Integer.parseInt(ApigeeUtils.getRuntime(currentAsset)) / 60);
        }

        Resources resources = releasedYear.getResources();

        if (TextUtils.isEmpty(year))
        {
            releasedYear.setVisibility(View.GONE);
        }
        else
        {
            releasedYear.setVisibility(View.VISIBLE);
            releasedYear.setText(resources.getString(R.string.released, year));
        }

        if (TextUtils.isEmpty(minutes))
        {
            runtime.setVisibility(View.GONE);
        }
        else
        {
            runtime.setVisibility(View.VISIBLE);
            runtime.setText(resources.getString(R.string.runtime, minutes));
        }
    }

    public static void showFinishWatchBy(boolean isAvailableForRent, long timeRent, TextView finishWatchingBy)
    {
        // show finish watch by if it is rented
        String rentalExpiryMessage = ApigeeUtils.getRentalExpiryMessage(timeRent);
        finishWatchingBy.setText(rentalExpiryMessage);
        // The text is always set first; the view is then hidden if the message is null or empty,
        // or if the asset is not available for rent.
        if (rentalExpiryMessage == null || rentalExpiryMessage.isEmpty() || !isAvailableForRent)
        {
            finishWatchingBy.setVisibility(View.GONE);
        }
        else
        {
            finishWatchingBy.setVisibility(View.VISIBLE);
        }
    }
    
    private static String getExpireMessage(final Calendar now, final Calendar expireTime) {

        // Uses only the day-of-year fields of the two Calendars, so with expiry on day 40 and now
        // on day 35 the message reads "Expires in 5 days."
        int noOFDaysTOExpire = expireTime.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        String message = "Expires in " + noOFDaysTOExpire + " days.";

        return message;
    }

}
