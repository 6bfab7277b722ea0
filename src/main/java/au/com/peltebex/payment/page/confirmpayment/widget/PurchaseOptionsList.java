/*
 * A radio group that rebuilds one radio button per purchase option and remembers which option is
 * chosen. setButtons removes the old buttons, records and checks a default, and each button's
 * listener updates the remembered option when that button becomes checked, so getSelectedButton
 * reflects the latest pick.
 */
package au.com.peltebex.payment.page.confirmpayment.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

public class PurchaseOptionsList extends RadioGroup {

    private PurchaseOptions.Button selectedButton;

    public PurchaseOptionsList(Context context) {
        super(context);
    }

    public PurchaseOptionsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtons(PurchaseOptions.Button[] buttons, int defaultSelectedIndex) {
        removeAllViews();
        RadioButton defaultSelectedButton = null;

        // Clamps the default to the last index. With 3 buttons, a default of 5 becomes 2; with an
        // empty array it becomes -1, and a negative default leaves nothing selected or checked.
        defaultSelectedIndex = Math.min(defaultSelectedIndex, buttons.length - 1);
        selectedButton = defaultSelectedIndex >= 0 ? buttons[defaultSelectedIndex] : null;

        for (int i = 0; i < buttons.length; i++) {
            PurchaseOptions.Button button = buttons[i];
            RadioButton radioButton = addButton(button);
            if(i==defaultSelectedIndex){
                defaultSelectedButton = radioButton;
            }
        }
        //check default option
        if(defaultSelectedButton!=null){
            // check() relies on the id that RadioGroup assigns to each child added without one.
            // Checking also fires that button's OnCheckListener, which sets the same option again.
            check(defaultSelectedButton.getId());
        }
    }

    public PurchaseOptions.Button getSelectedButton(){
        return selectedButton;
    }

    private RadioButton addButton(PurchaseOptions.Button button){
        RadioButton radioButton = null;
        // A null entry adds no view and returns null, so array indices and child positions stop
        // lining up after it.
        if (button != null) {
            radioButton = new AppCompatRadioButton(getContext());

            if(PaymentUtils.isThanksThursdayButton(button)){
                radioButton.setText("TH\u2606NKS' " + button.labelText);
            }else{
                radioButton.setText(button.labelText);
            }
            radioButton.setOnCheckedChangeListener(new OnCheckListener(button));

            addView(radioButton);
        }
        return radioButton;
    }

    private class OnCheckListener implements CompoundButton.OnCheckedChangeListener{

        private PurchaseOptions.Button button;

        public OnCheckListener(PurchaseOptions.Button button){
            this.button = button;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so when the group unchecks the previous button the remembered
            // option is not cleared.
            if(isChecked){
                selectedButton = button;
            }
        }
    }
}
