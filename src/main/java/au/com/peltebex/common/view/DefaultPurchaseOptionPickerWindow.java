/*
 * Shows a popup under an anchor view that lets the user pick one of four default purchase options,
 * and stores the choice through UserManager. The constructor inflates the option rows once and
 * sends their clicks to this object. show builds the PopupWindow on its first call, marks the row
 * that matches the stored option, and drops the popup down from the anchor. A click maps the row
 * to its option number, saves it, tells the optional listener, and then dismisses the popup.
 */
package au.com.peltebex.common.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;

public class DefaultPurchaseOptionPickerWindow implements View.OnClickListener {

    /**
     * Receives the option number after UserManager has already stored it.
     */
    public interface DefaultPurchaseOptionChangedListener {
        void onDefaultPurchaseOptionChanged(int purchaseOption);
    }

    private Activity mActivity;
    private View mAnchorView;
    private View mView;
    private PopupWindow mPopUpWindow;
    private DefaultPurchaseOptionChangedListener mListener;
    private View mOptionRent;
    private View mOptionRentHD;
    private View mOptionBuy;
    private View mOptionBuyHD;

    public DefaultPurchaseOptionPickerWindow(Activity activity, View anchorView){
        mActivity = activity;
        mAnchorView = anchorView;
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // PopupWindow sizes the view with WRAP_CONTENT instead.
        mView = activity.getLayoutInflater().inflate(R.layout.default_purchase_option_picker_window,null);
        mOptionRent = mView.findViewById(R.id.option_rent);
        mOptionRentHD = mView.findViewById(R.id.option_rent_hd);
        mOptionBuy = mView.findViewById(R.id.option_buy);
        mOptionBuyHD = mView.findViewById(R.id.option_buy_hd);
        mOptionRent.setOnClickListener(this);
        mOptionRentHD.setOnClickListener(this);
        mOptionBuy.setOnClickListener(this);
        mOptionBuyHD.setOnClickListener(this);
    }

    public void setDefaultPurchaseOptionChangedListener(DefaultPurchaseOptionChangedListener listener ){
        mListener = listener;
    }

    public void show(){

        // Built once and reused on later shows. The window is focusable, touches outside it are
        // allowed, and it has a background, so a tap outside the popup closes it.
        if (mPopUpWindow == null ){
            mPopUpWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Drawable background = mActivity.getResources().getDrawable(R.drawable.offerpicker_window_bg);
            mPopUpWindow.setBackgroundDrawable(background);
            mPopUpWindow.setOutsideTouchable(true);
        }

        // purchase options: 1 = rent, 2 = rent HD, 3 = buy, 4 = buy HD
        mOptionRent.setSelected(UserManager.getInstance(mActivity).getDefaultPurchaseOption() == 1);
        // Selection is read from UserManager again on every show, so a value changed since the
        // last show is reflected; with a stored value of 1 to 4, exactly one row ends up selected.
        mOptionRentHD.setSelected(UserManager.getInstance(mActivity).getDefaultPurchaseOption() == 2);
        mOptionBuy.setSelected(UserManager.getInstance(mActivity).getDefaultPurchaseOption() == 3);
        mOptionBuyHD.setSelected(UserManager.getInstance(mActivity).getDefaultPurchaseOption() == 4);

        // Shifts the popup right by the settings padding and up by two row heights; for example,
        // with a 48px row its top sits 96px above the anchor's bottom edge, so it overlaps the
        // anchor.
        mPopUpWindow.showAsDropDown(mAnchorView,
                mActivity.getResources().getDimensionPixelSize(R.dimen.settings_horizontal_padding),
                0 - mActivity.getResources().getDimensionPixelSize(R.dimen.default_purchase_option_picker_window_row_height)*2);
    }

    public void dismiss(){
        if (mPopUpWindow != null ){
            mPopUpWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int newDefaultOption = 0;
        switch (v.getId()){
            case R.id.option_rent:
                newDefaultOption = 1;
                break;
            case R.id.option_rent_hd:
                newDefaultOption = 2;
                break;
            case R.id.option_buy:
                newDefaultOption = 3;
                break;
            case R.id.option_buy_hd:
                newDefaultOption = 4;
                break;
        }
        // Saved before the listener runs, so a listener that reads UserManager sees the new value.
        UserManager.getInstance(mActivity).setDefaultPurchaseOption(newDefaultOption);
        if ( mListener != null ){
            mListener.onDefaultPurchaseOptionChanged(newDefaultOption);
        }
        dismiss();
    }
}
