/*
 * Static helpers that open app screens: movie and series details, series and extras listings,
 * quick login, the create-account website and settings. The launches for details, series listings
 * and settings first check connectivity. When offline, they show a no-connection dialog whose
 * confirm button calls the same method again with the same arguments, which rechecks and may show
 * another dialog. The remaining helpers wrap overridePendingTransition, choosing side slides on
 * phones and vertical slides elsewhere for overlay screens.
 */
package au.com.peltebex.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptionsResponse;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.CustomDialogs;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.common.utils.connectivity.ConnectivityUtils;
import au.com.peltebex.details.common.DetailsArguments;
import au.com.peltebex.details.common.SynopsisActivity;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.login.QuickLoginCreateAccountFragment;
import au.com.peltebex.setting.SettingsActivity;

import java.util.List;

public class NavigationUtils {

    /**
     *
     * @param apigeeAsset Asset object containing information used to determine which page needs to be presented to the user
     * @param activity
     */
    public static void launchDetailsFragment(final ApigeeAsset apigeeAsset, final FragmentActivity activity) {
        // We need to check if an asset is Movie or Series so we can show different pages.
        boolean isMovie = ApigeeUtils.isMovie(apigeeAsset);
        // The type and id are read before the connectivity check, but the retry passes the
        // original asset and derives them again.
        final String assetId = ApigeeUtils.getAssetId(apigeeAsset);
        if (!ConnectivityUtils.isConnected(activity)) {
            CustomDialog warningDialog = CustomDialogs.createNoInternetConnectivityDialog(activity);
            warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    // Retrying re-enters this method, so connectivity is checked again and, if
                    // still offline, a new dialog appears.
                    NavigationUtils.launchDetailsFragment(apigeeAsset, activity);
                }
            });
            // Nothing is launched while offline; navigation happens only through a later
            // successful retry.
            warningDialog.show();
        } else if (isMovie){
            // Launch Movies Home
            NavigationUtils.launchMovieDetails(assetId, activity);
        } else {
            // Launch Series Home
            NavigationUtils.launchTvDetails(assetId, activity);
        }

    }

    /**
     * @param assetId An asset id of the asset we want to show
     * @param activity Activity used to launch the page
     */
    public static void launchMovieDetails(String assetId, final FragmentActivity activity) {
        // Unlike launchDetailsFragment, this launches without a connectivity check.
        SynopsisActivity.launchMoviePage(activity, new DetailsArguments(assetId));
    }

    public static void launchTvDetails(String assetId, final FragmentActivity activity) {
        SynopsisActivity.launchSeriesPage(activity, new DetailsArguments(assetId));
    }

    public static void launchQuickLogin(FragmentActivity fragmentActivity) {
        // Each call adds a new fragment instance under the same tag.
        FragmentUtil.addFragment(fragmentActivity, new QuickLoginCreateAccountFragment(),
                "QuickLoginCreateAccountFragment", 0, false);
    }

    public static void launchCreateAccountWebsite(FragmentActivity fragmentActivity) {
        // The target URL comes from URLUtil for this activity, and URLUtil.openURL opens it.
        URLUtil.openURL(fragmentActivity,URLUtil.getCreateAccountUrl(fragmentActivity));
    }

    public static void launchSeriesListing(final String assetId, final FragmentActivity activity, final PurchaseOptionsResponse purchaseOptionsResponse) {
        if (!ConnectivityUtils.isConnected(activity)) {
            CustomDialog warningDialog = CustomDialogs.createNoInternetConnectivityDialog(activity);
            warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    // The purchase options object captured in the first call is reused on every
                    // retry.
                    NavigationUtils.launchSeriesListing(assetId, activity, purchaseOptionsResponse);
                }
            });
            warningDialog.show();
        } else {
            DetailsArguments detailsArguments = new DetailsArguments(assetId);
            SynopsisActivity.launchSeriesListingPage(activity, detailsArguments, purchaseOptionsResponse);
        }
    }

    /**
     * Launches without a connectivity check; the extras list travels to the page inside
     * DetailsArguments.
     */
    public static void launchExtrasListing(List<ExtraAssetItem> extrasList, FragmentActivity activity){
        DetailsArguments detailsArguments = new DetailsArguments(extrasList);
        SynopsisActivity.launchExtrasListingPage(activity, detailsArguments);
    }

    public static void launchSettingPage(final Activity activity){
        if (!ConnectivityUtils.isConnected(activity)) {
            CustomDialog warningDialog = CustomDialogs.createNoInternetConnectivityDialog(activity);
            warningDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
                @Override
                public void onConfirm(CustomDialog dialog) {
                    NavigationUtils.launchSettingPage(activity);
                }
            });
            warningDialog.show();
        } else {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
            // The transition override comes right after startActivity, so it applies to this
            // launch.
            overridePendingActivityEnterTransition(activity);
        }
    }

    public static void overridePendingActivityEnterTransition(Activity activity){
        // An exit resource of 0 gives the outgoing activity no animation.
        activity.overridePendingTransition(R.anim.slide_in, 0);
    }

    public static void overridePendingActivityExitTransition(Activity activity) {
        // The current activity slides out while the incoming one shows no animation.
        activity.overridePendingTransition(0, R.anim.slide_out);
    }

    public static void overridePendingOverlayActivityEnterTransition(Activity activity){
        // Phones slide overlays in sideways; other devices slide them up.
        activity.overridePendingTransition(DeviceUtil.isPhone() ? R.anim.slide_in : R.anim.slide_up, 0);
    }

    public static void overridePendingOverlayActivityExitTransition(Activity activity) {
        // Mirrors the enter choice: slide out on phones, slide down elsewhere.
        activity.overridePendingTransition(0, DeviceUtil.isPhone() ? R.anim.slide_out : R.anim.slide_down);
    }
}
