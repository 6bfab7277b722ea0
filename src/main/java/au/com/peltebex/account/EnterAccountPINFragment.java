package au.com.peltebex.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.data.AccountPin;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;
import au.com.peltebex.payment.page.dialog.AccountPinInfoDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EnterAccountPINFragment extends BaseDialogFragment implements View.OnClickListener {

    public static interface AccountPINStateListener{
        void onAccountPINEntered(boolean isSuccess, final int usageType);
        void onAccountPINEnterCanceled();;
    }

    public static final String ARGUMENT_KEY_PINENTEREDLISTENER = "pin_entered_listener";

    private static final String ARGUMENT_KEY_USAGE_TYPE = "usage_type";

    private EditText mEnteredAccountPIN;
    private View mView;
    private String maturityRating;
    private AccountPINStateListener mListener;
    private int mUsageType;
    private boolean mPinAccepted;
    private VolleyRequestsBatch requestsBatch = new VolleyRequestsBatch();

    //need to get content rating value to change draw/string by content rating
    private static final String ARG_MATURITY_RATING = "au.com.peltebex.fragment.EnterAccountPINFragment.ARG_MATURITY_RATING";

    public static final int ENTER_ACCOUNT_PIN_TO_PLAYBACK = 0;
    public static final int ENTER_ACCOUNT_PIN_TO_PURCHASE = 1;
    public static final int ENTER_ACCOUNT_PIN_TO_CHANGE_PARENTAL_CONTROL_SETTING = 2;

    public static final String TAG = "EnterAccountPINFragment";

    @SuppressWarnings("ucd")
    public static EnterAccountPINFragment newInstance(final String maturityRating, final int usage) {
        Bundle args = new Bundle();
        args.putString(ARG_MATURITY_RATING, maturityRating);
        args.putInt(ARGUMENT_KEY_USAGE_TYPE, usage);

        EnterAccountPINFragment fragment = new EnterAccountPINFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setPINStateListener(AccountPINStateListener listener){
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        maturityRating = getArguments().getString(ARG_MATURITY_RATING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mUsageType = getArguments().getInt(ARGUMENT_KEY_USAGE_TYPE);
        if (mUsageType == ENTER_ACCOUNT_PIN_TO_CHANGE_PARENTAL_CONTROL_SETTING)
            mView = inflater.inflate(R.layout.fragment_enteraccountpin2changesetting, null);
        else if (mUsageType == ENTER_ACCOUNT_PIN_TO_PLAYBACK || mUsageType == ENTER_ACCOUNT_PIN_TO_PURCHASE) {
            mView = inflater.inflate(R.layout.fragment_enteraccountpin2viewcontent, null);
            View closeButton = mView.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(this);

            TextView reason = ((TextView) mView.findViewById(R.id.enter_pin_reason));
            reason.setText(mUsageType == ENTER_ACCOUNT_PIN_TO_PLAYBACK ? "Please enter your account PIN to begin watching" :
                    "Please enter your account PIN to purchase");
        }

        View view;
        view = mView.findViewById(R.id.cancel_btn);
        view.setOnClickListener(this);
        view = mView.findViewById(R.id.confirm_btn);
        view.setOnClickListener(this);
        view = mView.findViewById(R.id.info_btn);
        view.setOnClickListener(this);

        mEnteredAccountPIN = (EditText)mView.findViewById(R.id.account_pin);

        if (mUsageType == ENTER_ACCOUNT_PIN_TO_PLAYBACK
            || mUsageType == ENTER_ACCOUNT_PIN_TO_PURCHASE) {
            ImageView maturityRatingIcon = (ImageView) mView.findViewById(R.id.maturity_ratings_icon);
            maturityRatingIcon.setImageResource(ParentalRatingUtils.getMaturityRatingResId(maturityRating));

            TextView maturityRatingTitle = (TextView) mView.findViewById(R.id.maturity_ratings_title);
            maturityRatingTitle.setText(ParentalRatingUtils.getMaturityRatingString(maturityRating));
        }

        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setUpWindowLayout();
    }

    private void setUpWindowLayout()
    {
        if((getDialog() != null) && (getDialog().getWindow() != null))
        {
            final Window w = getDialog().getWindow();
            final int width = getResources().getDimensionPixelSize(R.dimen.enter_account_pin_fragment_window_width);
            final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            w.setLayout(width, height);
            w.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if(mListener != null && !mPinAccepted)
        {
            mListener.onAccountPINEnterCanceled();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
            case R.id.close_btn:
                this.dismiss();
                break;
            case R.id.confirm_btn:
                requestVerifyAccountPIN();
                break;

            case R.id.info_btn:
                onInfoButtonClick();
                break;
        }
    }

    private void onInfoButtonClick()
    {
        final AccountPinInfoDialog dialog = AccountPinInfoDialog.newInstance();
        dialog.show(getActivity().getSupportFragmentManager(), "au.com.peltebex.payment.page.voucher.AccountPinInfoDialog");
    }

    private void requestVerifyAccountPIN(){
        final String enteredAccountPin = this.mEnteredAccountPIN.getText().toString();
        if (TextUtils.isEmpty(enteredAccountPin)) {
            this.showToast(this.getString(R.string.pin_empty_alert));
        } else {
            Request<?> lastEntry = requestFactory.getAccountPin(getUid(), new Response.Listener<AccountPin>() {
                @Override
                public void onResponse(AccountPin response, Request request) {
                    if (response != null && !TextUtils.isEmpty(enteredAccountPin) && enteredAccountPin.equalsIgnoreCase(response.getValue())) {
                        handleVerifyAccountPINResponse(true);
                    } else {
                        handleVerifyAccountPINResponse(false);
                    }
                }
            }, new BpmErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError, Request request) {
                    super.onErrorResponse(volleyError, request);

                    pageHelper.handleError(volleyError, new Runnable() {
                        @Override
                        public void run() {
                            requestVerifyAccountPIN();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                        	handleVerifyAccountPINResponse(false);
                        }
                    });
                }
            });
            VolleyManager.getInstance(getActivity()).addToRequestQueue(lastEntry);
            requestsBatch.addRequest(lastEntry);
            pageHelper.showProgressDialog("Verifying account PIN");
        }
    }

    private void handleVerifyAccountPINResponse(boolean isSuccess){
        pageHelper.hideProgressDialog();
        if(isSuccess) {
            if (mListener != null) mListener.onAccountPINEntered(true, mUsageType);
            mPinAccepted = true;
            this.dismiss();
        } else {
            if (mListener != null) mListener.onAccountPINEntered(false, mUsageType);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        requestsBatch.cancel();
    }
}
