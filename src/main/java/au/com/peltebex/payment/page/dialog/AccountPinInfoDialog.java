/*
 * Shows an account PIN information dialog with two buttons: one opens a ResetAccountPINFragment
 * dialog and the other dismisses this one. onCreateView inflates the layout and binds the two
 * button fields, and onViewCreated then attaches one shared click listener to both. That order
 * matters, because the fields are null until binding has run. The listener routes each click by
 * view id.
 */
package au.com.peltebex.payment.page.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.ResetAccountPINFragment;
import au.com.peltebex.common.fragment.BaseDialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Account pin information dialog fragment
 */
public class AccountPinInfoDialog extends BaseDialogFragment {


    /**
     * TAG
     */
    public static final String TAG = "au.com.peltebex.payment.page.voucher.AccountPinInfoDialog";




    /**
     * Static constructor
     * @return AccountPinInfoDialog the Dialog fragment.
     */
    public static AccountPinInfoDialog newInstance() {
        return new AccountPinInfoDialog();
    }

    @Bind(R.id.reset_pin_btn)
    TextView resetPinBtn;

    @Bind(R.id.close_btn)
    TextView closeBtn;

    /**
     * One instance serves both buttons and tells them apart by id in onClick, so a new button
     * needs its own case there.
     */
    private OnClickListener onClickListener = new OnClickListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_pin_info, container, false);
        // Fills resetPinBtn and closeBtn through the generated view binder; onViewCreated depends
        // on this having happened.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Set the reset pin and close button click listeners
     * @param view view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetPinBtn.setOnClickListener(onClickListener);
        closeBtn.setOnClickListener(onClickListener);
    }


    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View viewClicked) {
            // Clicks from any view other than the two buttons fall through to the default case and
            // do nothing.
            switch(viewClicked.getId()) {
                case R.id.reset_pin_btn :
                    onResetPinBtnClick();

                    break;
                case R.id.close_btn :
                    dismiss();
                    break;
                default :
                    break;
            }
        }

    }

    /**
     * Opens the reset dialog on top and leaves this dialog showing, since nothing here dismisses
     * it.
     */
    private void onResetPinBtnClick() {

        ResetAccountPINFragment resetAccountPINFragment = new ResetAccountPINFragment();
        // Shown on this fragment's manager under a fixed tag string.
        resetAccountPINFragment.show(getFragmentManager(), "ResetAccountPINFragment");

    }



}
