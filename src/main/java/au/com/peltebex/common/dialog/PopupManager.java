/*
 * Shows one-off platform Dialogs from fixed layouts, with text set directly and buttons backed by
 * Callables, plus a logout Snackbar. showOkPopup and showYesNoPopup both delegate to showDialog,
 * and showResumeOptionDialog follows the same pattern with its own layout. Each button click runs
 * its Callable, prints any exception it throws, then dismisses the dialog. The window sits at the
 * top on phones and centered on other devices.
 */
package au.com.peltebex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.ui.UIUtil;

import java.util.concurrent.Callable;

public class PopupManager {

    public static void showOkPopup(FragmentActivity fragmentActivity, String title, String subtitle, String message) {

        // Both callbacks are null here, so a click's call() throws NullPointerException;
        // showDialog catches and prints it, then dismisses. The empty negative label leaves that
        // button with no text.
        showDialog(fragmentActivity, title, subtitle, message, "OK", null, "",  null);
    }

    public static void showYesNoPopup(FragmentActivity fragmentActivity, String title, String subtitle, String message,
                                      String positiveBtnText, final Callable<Void> positiveBtnFn,
                                      String negativeBtnText, final Callable<Void> negativeBtnFn) {

        showDialog(fragmentActivity, title, subtitle, message, positiveBtnText, positiveBtnFn, negativeBtnText, negativeBtnFn);
    }

    public static void showLoggedOutSnackBar(View fragmentView, FragmentActivity fragmentActivity) {

        // The view only anchors the Snackbar. Snackbar.make attaches it to a suitable parent found
        // from that view.
        Snackbar.make(fragmentView, R.string.logout_message, Snackbar.LENGTH_LONG).show();
    }

    public static void showDialog(Context context, String title, String subtitle, String message,
                                  String positiveBtnText, final Callable<Void> positiveBtnFn,
                                  String negativeBtnText, final Callable<Void> negativeBtnFn) {

        // A new Dialog is created on every call and no reference is kept, so repeated calls stack
        // separate dialogs.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        final TextView mTitle = (TextView) dialog.findViewById(R.id.title);
        final TextView mSubtitle = (TextView) dialog.findViewById(R.id.subtitle);
        final TextView mMessage = (TextView) dialog.findViewById(R.id.message);
        final TextView positiveBtn = (TextView) dialog.findViewById(R.id.positive_btn);
        final TextView negativeBtn = (TextView) dialog.findViewById(R.id.negative_btn);

        mTitle.setText(title);

        // The subtitle is made visible only when non-empty; otherwise it keeps the visibility the
        // layout gives it.
        if (!CommonUtils.isEmpty(subtitle)) {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(subtitle);
        }

        mMessage.setText(message);
        positiveBtn.setText(positiveBtnText);
        negativeBtn.setText(negativeBtnText);

        // dismiss runs after the Callable in every case, because any exception from call() is
        // caught first.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    positiveBtnFn.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    negativeBtnFn.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });

        // Gravity is applied before show. DeviceUtil.isPhone picks TOP for phones and CENTER for
        // anything else.
        UIUtil.setDialogWindowGravity(dialog.getWindow(), DeviceUtil.isPhone() ? Gravity.TOP : Gravity.CENTER);
        dialog.show();
    }

    /**
     * Two-choice dialog: each button runs its Callable and then dismisses, with exceptions printed
     * as in showDialog.
     */
    public static void showResumeOptionDialog(Context context, String message,
                                  final Callable<Void> playfromResumePointFn,
                                  final Callable<Void> playfromBeginningFn) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.resume_option_dialog);

        final TextView mMessage = (TextView) dialog.findViewById(R.id.message);
        // Looked up as a plain View because only its click listener is used.
        final View playFromResumePointBtn = dialog.findViewById(R.id.play_from_resumepoint_btn);
        final TextView playFromBeginningBtn = (TextView ) dialog.findViewById(R.id.play_from_beginning_btn);

        mMessage.setText(message);

        playFromResumePointBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    playfromResumePointFn.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });

        playFromBeginningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    playfromBeginningFn.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });

        UIUtil.setDialogWindowGravity(dialog.getWindow(), DeviceUtil.isPhone() ? Gravity.TOP : Gravity.CENTER);
        dialog.show();
    }
}
