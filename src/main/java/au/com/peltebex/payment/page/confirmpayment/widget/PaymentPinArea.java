/*
 * A horizontal row that inflates the PIN layout into itself, binds the PIN field and info button,
 * and exposes the typed PIN plus an optional info-click callback. All three constructors run the
 * same init, so the view works whether it is built in code or from XML.
 */
package au.com.peltebex.payment.page.confirmpayment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.ui.UIUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

public class PaymentPinArea extends LinearLayout {

    @Bind(R.id.account_pin)
    TextView pinField;

    @Bind(R.id.info_btn)
    ImageView infoBtn;

    private OnInfoBtnClickListener onInfoBtnClickListener;

    public PaymentPinArea(Context context){
        super(context);
        init();
    }

    public PaymentPinArea(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public PaymentPinArea(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
        UIUtil.inflate(this, R.layout.layout_pin, true);
        // Binding must come after the inflate, since the bound views exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
        pinField.setFocusable(true);
        pinField.setEnabled(true);
        pinField.setClickable(true);
        pinField.setFocusableInTouchMode(true);
        infoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set at any time or never; clicks before it is set do
                // nothing.
                if(onInfoBtnClickListener != null){
                    onInfoBtnClickListener.onInfoClick(v);
                }
            }
        });
    }

    public interface OnInfoBtnClickListener{
        void onInfoClick(View view);
    }

    public void setOnInfoBtnClickListener(OnInfoBtnClickListener onInfoBtnClickListener) {
        this.onInfoBtnClickListener = onInfoBtnClickListener;
    }

    /**
     * Returns the field's current text with no trimming or checks.
     */
    public String getPin(){
        return pinField.getText().toString();
    }
}
