/*
 * Presents a no-title dialog where the user types a voucher code and then cancels or redeems it.
 * Redeeming builds a request from the inherited requestFactory using getUid() and the code. It
 * records the request in a VolleyRequestsBatch, queues it through VolleyManager and shows a
 * progress dialog. Both the success and the error callbacks end in handleRedeemVoucherResponse,
 * which hides the progress dialog and then either shows an error toast or notifies the optional
 * OnVoucherRedeemedListener and dismisses. The batch is created in onViewCreated and cancelled in
 * onDestroyView.
 */
package au.com.peltebex.payment.page.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.data.RedeemVoucherResponse;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * RedeemVoucherFragment
 */


public class RedeemVoucherFragment extends BaseDialogFragment {

    /**
     * TAG
     */
    public static final String TAG = "au.com.peltebex.payment.page.voucher.RedeemVoucherFragment";

    @Bind(R.id.cancel_btn)
    TextView cancelBtn;

    @Bind(R.id.redeem_btn)
    TextView redeemBtn;

    @Bind(R.id.voucher_input)
    TextView voucherInput;

    private OnClickListener onClickListener = new OnClickListener();
    private VolleyRequestsBatch volleyRequestsBatch;

    /**
     * Optional; when it is null a successful redemption just dismisses the dialog.
     */
    private OnVoucherRedeemedListener mListener;


    /**
     * Static constructor
     * @return RedeemVoucherFragment the Dialog fragment.
     */
    public static RedeemVoucherFragment newInstance() {
        return new RedeemVoucherFragment();
    }

    public void setVoucherRedeemedListener(OnVoucherRedeemedListener listener){
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title area; a theme of 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout attributes are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_redeemvoucher, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Focus the voucher input, show the keyboard and set the button click listeners
     * @param view view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus has to land on the input before showSoftInput, which targets that view;
        // SHOW_IMPLICIT marks the keyboard request as not explicitly asked for by the user.
        voucherInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(voucherInput, InputMethodManager.SHOW_IMPLICIT);


        cancelBtn.setOnClickListener(onClickListener);
        redeemBtn.setOnClickListener(onClickListener);

        // A fresh batch is made each time the view is created, matching the cancel in
        // onDestroyView; requestRedeemVoucher needs it to exist.
        volleyRequestsBatch = new VolleyRequestsBatch();
    }


    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View viewClicked) {
            switch(viewClicked.getId()) {
                case R.id.cancel_btn :
                    dismiss();
                    break;

                case R.id.redeem_btn :
                    onRedeemButtonClick();
                    break;
                default :

                    break;
            }
        }

    }

    private void onRedeemButtonClick() {

        // Checks the raw length without trimming: "" shows the toast, while " " has length 1 and
        // is sent as a request.
        if (voucherInput.getText().length() > 0)
            requestRedeemVoucher(voucherInput.getText().toString());
        else
            Toast.makeText(getActivity(), getString(R.string.please_input_voucher), Toast.LENGTH_LONG).show();
    }


    private void requestRedeemVoucher(String voucherNumber) {

        // Null or empty codes return before any request is built or any progress dialog is shown.
        if (voucherNumber == null || voucherNumber.isEmpty())
            return;

        Request<?> getPINRequest = requestFactory.getRedeemVoucherRequest(
                getUid(),
                voucherNumber,
                new Response.Listener<RedeemVoucherResponse>() {
                    @Override
                    public void onResponse(RedeemVoucherResponse response, Request originalRequest) {
                        // Passing null selects the success branch of handleRedeemVoucherResponse,
                        // whatever the response contains.
                        handleRedeemVoucherResponse(null);
                    }
                },
                new BpmErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        // BpmErrorListener's own handling runs first, then the shared handler
                        // hides progress and shows the toast.
                        super.onErrorResponse(error, originalRequest);
                        handleRedeemVoucherResponse(error);
                    }
                });

        // add request into queue
        volleyRequestsBatch.addRequest(getPINRequest);
        // The request is already in the batch, so the cancel in onDestroyView reaches it; here it
        // is queued for sending.
        VolleyManager volleyManager = VolleyManager.getInstance(getActivity());
        volleyManager.addToRequestQueue(getPINRequest);
        // Hidden again only in handleRedeemVoucherResponse, on either outcome.
        showProgressDialog("Redeeming voucher...");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests recorded in this view's batch as the view is torn down.
        volleyRequestsBatch.cancel();
    }

    private void handleRedeemVoucherResponse(VolleyError error) {

        // Runs before both branches, so progress never outlives a response.
        hideProgressDialog();
        if (error != null){

            // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
            // generic invalid-code message.
            if (TextUtils.isEmpty(error.getMessage())){
                pageHelper.showToast("The voucher code you entered was invalid/incorrect. Please check the code and try again.");
            } else {
                pageHelper.showToast(error.getMessage());
            }

        } else {
            // The listener is notified before dismiss, while the fragment is still attached.
            if (mListener != null)
                mListener.onVoucherRedeemed();
            dismiss();

        }

    }

    /**
     * Called only after a successful redemption; errors are reported by toast and never reach it.
     */
    public interface OnVoucherRedeemedListener{
        void onVoucherRedeemed();
    }

}
