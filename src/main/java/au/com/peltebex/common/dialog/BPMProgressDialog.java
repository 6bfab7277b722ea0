package au.com.peltebex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner beside a message. showError shows the message alone.
 */
public class BPMProgressDialog extends Dialog {

    private ProgressBar mProgressBar;

    private TextView mMessage;

    public BPMProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setPadding(padding, 0, 0, 0);
        layout.addView(mProgressBar);
        layout.addView(mMessage);
        setContentView(layout);
    }

    public void setMessage(String message) {
        mProgressBar.setVisibility(View.VISIBLE);
        mMessage.setText(message);
    }

    public void showError(String message) {
        setMessage(message);
        mProgressBar.setVisibility(View.GONE);
        show();
    }
}
