/*
 * Shows a modal dialog described by serializable data (id, title, message strings, button labels)
 * plus an optional caller-supplied view. The Builder turns string resource ids into a
 * CustomDialogData, supplies a default confirm label and calls the protected constructor. The
 * constructor sets the window features and builds the whole view at once: it inflates the layout,
 * binds views and sizes, then fills them from the data. A button click records which button was
 * pressed, dismisses the dialog and only then calls the matching listener, so listeners can be set
 * at any time before the click.
 */
package au.com.peltebex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends Dialog {

    /**
     * Prefixed with the fully qualified class name so the key does not clash with keys from other
     * classes.
     */
    public static final String EXTRA_DIALOG_DATA = CustomDialog.class.getName() + ".EXTRA_DIALOG_DATA";

    @Bind(R.id.dialog_container)
    LinearLayout dialogContainer;

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.content_container)
    ViewGroup contentContainer;

    @Bind(R.id.cancel_btn)
    TextView cancelBtn;

    @Bind(R.id.confirm_btn)
    TextView confirmBtn;

    @BindDimen(R.dimen.gap_normal)
    int messageMarginBottom;

    @BindDimen(R.dimen.font_size_xnormal)
    int titleTextSize;

    @BindDimen(R.dimen.font_size_normal)
    int messageTextSize;

    private OnCancelButtonClickListener onCancelButtonClickListener;

    private OnConfirmButtonClickListener onConfirmButtonClickListener;

    private CustomDialogData data;

    private ExtraContentViewAdapter extraContentViewAdapter;

    /**
     * Set to true by the confirm button and back to false by the cancel button. Dismissing by back
     * press or an outside touch leaves the last value.
     */
    private boolean isConfirmed = false;

    /**
     * The adapter may be null, in which case no extra view is added. Because init runs here, the
     * content is built once, at construction, from the data as it stands then.
     */
    protected CustomDialog(@NonNull Context context, @NonNull CustomDialogData data, ExtraContentViewAdapter extraContentViewAdapter) {
        super(context);
        if (data == null || context == null) {
            throw new IllegalArgumentException("must not be null");
        }
        this.data = data;
        this.extraContentViewAdapter = extraContentViewAdapter;
        init();
    }

    private void init() {
        // Android accepts window feature requests only before content is added, so this must come
        // before setContentView in onCreateView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own container background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onCreateView();
    }

    public void setOnCancelButtonClickListener(OnCancelButtonClickListener onCancelButtonClickListener) {
        this.onCancelButtonClickListener = onCancelButtonClickListener;
    }

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener onConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener;
    }

    private void onCreateView() {
        setContentView(R.layout.custom_dialog);
        // Binding must follow setContentView because the views are found in the inflated layout.
        // It also fills the three @BindDimen sizes used below.
        ButterKnife.bind(this);

        // The sizes are already in pixels, so COMPLEX_UNIT_PX stops them being scaled again by
        // density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the title view.
        if (TextUtils.isEmpty(data.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.title);
        }

        // messages is null when setMessages was never called; an empty array adds nothing.
        if (data.messages != null) {
            for (String message : data.messages) {
                addMessage(message);
            }
        }

        // The extra view is added after all messages, so it appears below them in the container.
        if (extraContentViewAdapter != null) {
            contentContainer.addView(extraContentViewAdapter.onCreateView(contentContainer, this));
        }

        setButtons();
    }

    /**
     * Returns 0 when setId was never called, since that is the int default.
     */
    public int getId() {
        return data.id;
    }

    /**
     * A null label hides its button. Data built by the Builder always has a confirm label, so only
     * the cancel button is hidden on that path.
     */
    private void setButtons() {
        cancelBtn.setAllCaps(true);
        confirmBtn.setAllCaps(true);
        if (data.cancelBtnLabel == null) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(data.cancelBtnLabel);
        }

        if (data.confirmBtnLabel == null) {
            confirmBtn.setVisibility(View.GONE);
        } else {
            confirmBtn.setText(data.confirmBtnLabel);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set and the dialog dismissed before the listener runs, so the
                // listener sees a closed dialog and an up-to-date isConfirmed().
                isConfirmed = false;
                dismiss();
                if (onCancelButtonClickListener != null) {
                    onCancelButtonClickListener.onCancel(CustomDialog.this);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirmed = true;
                dismiss();
                if (onConfirmButtonClickListener != null) {
                    onConfirmButtonClickListener.onConfirm(CustomDialog.this);
                }
            }
        });
    }

    /**
     * Each message gets its own full-width TextView with black text and a bottom margin of
     * gap_normal. Messages are stacked in the order the array gives.
     */
    private void addMessage(String message) {
        TextView messageView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = messageMarginBottom;

        messageView.setLayoutParams(layoutParams);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        contentContainer.addView(messageView);

        messageView.setText(message);
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    /**
     * Called once, during construction, with contentContainer as the parent. The dialog adds the
     * returned view itself, so it must not already have a parent; for example, inflate it with
     * attachToRoot false.
     */
    public interface ExtraContentViewAdapter {
        View onCreateView(ViewGroup parent, CustomDialog customDialog);
    }

    public interface OnConfirmButtonClickListener {
        void onConfirm(CustomDialog customDialog);
    }

    public interface OnCancelButtonClickListener {
        void onCancel(CustomDialog customDialog);
    }

    /**
     * The fields are private, but CustomDialog and its Builder can still set and read them because
     * they are members of the same enclosing class.
     */
    public static class CustomDialogData implements Serializable {
        private static final long serialVersionUID = -3480737390386825493L;
        private int id;
        private String title;
        private String[] messages;
        private String confirmBtnLabel;
        private String cancelBtnLabel;
    }

    public static class Builder {
        /**
         * build passes this same object to the dialog without copying it, so calling setId on the
         * builder after build changes getId of the dialog already built.
         */
        private CustomDialogData customDialogData = new CustomDialogData();
        private Context context;
        private ExtraContentViewAdapter extraContentViewAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog.Builder setId(int id) {
            customDialogData.id = id;
            return this;
        }

        /**
         * Labels are resolved to strings here, so the id must be a valid string resource. An
         * invalid id such as 0 makes getString throw Resources.NotFoundException.
         */
        public CustomDialog.Builder setCancelBtn(@StringRes int cancelBtnLabel) {
            customDialogData.cancelBtnLabel = context.getString(cancelBtnLabel);
            return this;
        }

        public CustomDialog.Builder setConfirmBtn(@StringRes int confirmBtnLabel) {
            customDialogData.confirmBtnLabel = context.getString(confirmBtnLabel);
            return this;
        }

        /**
         * Zero ids are skipped and order is kept, so setMessages(0, A, B) yields two messages, A
         * then B. Each call replaces the messages from any earlier call.
         */
        public CustomDialog.Builder setMessages(@StringRes int message, @StringRes int... messages) {
            List<Integer> messagesList = new ArrayList<>();
            if (message != 0) {
                messagesList.add(message);
            }
            for (int id : messages) {
                if (id != 0) {
                    messagesList.add(id);
                }
            }
            customDialogData.messages = new String[messagesList.size()];
            for (int i = 0; i < messagesList.size(); i++) {
                customDialogData.messages[i] = context.getString(messagesList.get(i));
            }
            return this;
        }

        public CustomDialog.Builder setExtraContentViewAdapter(ExtraContentViewAdapter extraContentViewAdapter) {
            this.extraContentViewAdapter = extraContentViewAdapter;
            return this;
        }

        public CustomDialog.Builder setTitle(@StringRes int title) {
            customDialogData.title = context.getString(title);
            return this;
        }

        /**
         * Defaults the confirm label to R.string.ok. The dialog is created and laid out here but
         * not shown.
         */
        public CustomDialog build() {
            if (customDialogData.confirmBtnLabel == null) {
                customDialogData.confirmBtnLabel = context.getString(R.string.ok);
            }
            return new CustomDialog(context, customDialogData, extraContentViewAdapter);
        }
    }
}
