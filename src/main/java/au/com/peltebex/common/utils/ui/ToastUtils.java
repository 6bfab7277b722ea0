/*
 * Shows short toasts. The View variant needs a non-null view and context but accepts any message,
 * while the Context variant skips null or empty messages.
 */
package au.com.peltebex.common.utils.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(View v, String message){
        if ((v != null) && (v.getContext() != null)){
            Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String message){
        if (!TextUtils.isEmpty(message)){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
