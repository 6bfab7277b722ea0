/*
 * Builds preset CustomDialogs for common situations, each from fixed string resources and a choice
 * of whether back press or an outside touch may dismiss it. The factories only create the dialogs:
 * callers attach button listeners and call show. The one exception is the Wi-Fi settings link in
 * the mobile-data warning, which wires its own click.
 */
package au.com.peltebex.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;

public class CustomDialogs {

    private CustomDialogs() {
    }

    /**
     * Not cancelable, so the user must pick Cancel or Continue, and the dialog's button listeners
     * decide what happens next.
     */
    public static CustomDialog createNoInternetConnectivityDialog(Context context) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(R.string.no_internet_detected)
                .setMessages(R.string.no_internet_detected_message)
                .setCancelBtn(R.string.cancel)
                .setConfirmBtn(R.string.continueTxt)
                .build();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Either argument may be 0 to leave that line out, because setMessages skips zero ids.
     */
    public static CustomDialog createConfirmLeaveAppDialog(Context context, @StringRes int subtitle, @StringRes int message) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(R.string.leave_this_app)
                .setMessages(subtitle, message)
                .setCancelBtn(R.string.close)
                .setConfirmBtn(R.string.continueTxt)
                .build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * context is final because the adapter captures it, both for inflating the link and for
     * starting the settings screen.
     */
    public static CustomDialog create3g4gWarningDialog(final Context context) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(R.string.message_3g4g_warning_header)
                .setMessages(R.string.message_3g4g_warning)
                .setCancelBtn(R.string.close)
                .setConfirmBtn(R.string.continueTxt)
                .setExtraContentViewAdapter(new CustomDialog.ExtraContentViewAdapter() {
                    @Override
                    public View onCreateView(ViewGroup parent, final CustomDialog customDialog) {
                        // The cast requires dialog_data_warning's root to be a TextView.
                        // attachToRoot is false because CustomDialog adds the returned view to the
                        // container itself.
                        TextView wifiSettings = (TextView) LayoutInflater
                                .from(context)
                                .inflate(R.layout.dialog_data_warning, parent, false);
                        wifiSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the Wi-Fi settings screen without dismissing the dialog.
                                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                        return wifiSettings;
                    }
                })
                .build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * No cancel label is set, so the cancel button is hidden and Exit is the only choice. Back
     * press and outside touches are also blocked.
     */
    public static CustomDialog createRootDialog(Context context) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(R.string.rooted_device)
                .setMessages(R.string.rooted_device_message)
                .setConfirmBtn(R.string.exit)
                .build();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
