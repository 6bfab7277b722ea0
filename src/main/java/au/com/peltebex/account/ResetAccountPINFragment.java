/*
 * Lets a signed-in user set a new four-digit account PIN after re-entering their password. Confirm
 * first checks the PIN length and the credentials locally, then sends a credential check using the
 * saved username. Only if that check succeeds does it send a create or an update PIN request,
 * chosen by whether the user already has a PIN. Each request is queued through Volley and recorded
 * in a batch that is cancelled when the view is destroyed. A progress dialog is shown during the
 * requests, and the final handler hides it. The fragment runs either as a dialog, stretched to the
 * full screen on resume, or as a back-stack page, and closes itself in the matching way.
 */
package au.com.peltebex.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.RAAAuthResponse;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

public class ResetAccountPINFragment extends BaseDialogFragment implements View.OnClickListener{
    public static final String TAG = ResetAccountPINFragment.class.getSimpleName();

    private View mView;
    private TextView mUsername;
    private EditText mPassword;
    private EditText mNewPIN;

    /**
     * Fetched once, when the fragment is constructed, from the Apigee manager singleton.
     */
    private final RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    /**
     * Tracks the verification request and the PIN requests, so that onDestroyView can cancel
     * whichever are still pending.
     */
    private VolleyRequestsBatch requestsBatch = new VolleyRequestsBatch();

    public static ResetAccountPINFragment newInstance() {
        ResetAccountPINFragment fragment = new ResetAccountPINFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_resetaccountpin, null);

        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);

        ((TextView)mView.findViewById(R.id.subfragment_toolbar_title)).setText("Forgotten Account PIN");
        mView.findViewById(R.id.subfragment_toolbar_background).setBackgroundResource(R.drawable.bpm_toolbar_background);

        mUsername = (TextView)mView.findViewById(R.id.username);
        // The username is only displayed. The same saved value is read again when the verification
        // request is built, so the password field is the only credential the user types.
        mUsername.setText(UserManager.getInstance(getActivity()).getSavedUsername());
        mPassword = (EditText)mView.findViewById(R.id.password);
        mNewPIN = (EditText)mView.findViewById(R.id.new_pin);

        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.confirm_btn).setOnClickListener(this);

        TextView forgotCredentialText = (TextView)mView.findViewById(R.id.forgot_credentials);
        UIUtil.setTextViewHTML(getActivity(), forgotCredentialText ,URLUtil.getForgottenYourUserNameOrPasswordHtml());

        AnalyticsManager.getInstance().trackPage("settings:%s", "Forgotten Account PIN");

        return mView;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            // As a dialog, the up button dismisses it. Otherwise there is no break, so control
            // falls through to the cancel case, which pops the back stack.
            case R.id.up_navigation_button:
                if (getDialog() != null) {
                    dismiss();
                    break;
                }
            case R.id.cancel_btn:
                if (getDialog() != null)
                    dismiss();
                else
                    getFragmentManager().popBackStack();
                break;
            case R.id.confirm_btn:
                handleConfirmBtnClick();
                break;
            case R.id.forgot_credentials:
                handleForgotCredentialsBtnClick();
                break;
        }
    }

    private void handleConfirmBtnClick() {
        requestUserCredentialVerification();
    }

    private void handleForgotCredentialsBtnClick() {
        URLUtil.openURL(getActivity(), URLUtil.getForgotPasswordUrl());
    }

    private void requestUserCredentialVerification() {
        // Only the length is checked here; a PIN shorter or longer than four characters shows a
        // toast and sends nothing.
        if (mNewPIN.getText().toString().length() != 4) {
            Toast.makeText(getActivity(), "Please use 4 digits as your new account PIN", Toast.LENGTH_LONG).show();
        }
        else {
            String mUsr = UserManager.getInstance(getActivity()).getSavedUsername();
            String mPwd = mPassword.getText().toString();

            // Both username and password must be non-empty; otherwise a toast asks for them and no
            // request is sent.
            if (mUsr != null && !mUsr.isEmpty() && mPwd != null && !mPwd.isEmpty()) {
                String hashStr = "bW92aWVzX2FuZHJvaWQ6cDlhajJWWGFqamp3QU5Odg==";
                // The success and error listeners both lead to
                // handleUserCredentialVerificationResponse, which decides the next step.
                Request<?> request = requestFactory.getRaaRequest(mUsr, mPwd, hashStr,
                        new Response.Listener<RAAAuthResponse>() {
                            @Override
                            public void onResponse(RAAAuthResponse response, Request originalRequest) {
                                handleUserCredentialVerificationResponse(true, response);
                            }
                        }, new BpmErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error, Request originalRequest) {
                                super.onErrorResponse(error, originalRequest);
                                handleUserCredentialVerificationResponse(false, null);
                            }
                        });
                requestsBatch.addRequest(request);
                VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
                // This progress dialog stays up through the follow-up PIN request. It is hidden
                // only when verification fails or in handleSetAccountPINResponse.
                pageHelper.showProgressDialog("Verifying user credentials...");
            }
            else
                Toast.makeText(getActivity(), "Please input user credentials to reset account PIN", Toast.LENGTH_LONG).show();
        }
    }

    private void handleUserCredentialVerificationResponse(boolean isSuccess, RAAAuthResponse response) {
        // A success with a null body counts as verified, as does a response whose code is 0. Any
        // other code, or an error, hides the progress dialog and shows a failure toast.
        if (isSuccess && (response == null || response.responseCode == 0)) {
            // Users without a PIN get a create request keyed by the UserManager UID; users who
            // already have one get an update request.
            if (!UserManager.getInstance(getActivity()).hasAccountPINSetUp())
                requestCreateAccountPIN();
            else
                requestUpdateAccountPIN();
        }
        else {
            pageHelper.hideProgressDialog();
            Toast.makeText(getActivity(), "User verification failed", Toast.LENGTH_LONG).show();
        }
    }

    private void requestCreateAccountPIN() {
        Request<?> request = requestFactory.getCreateAccountPinRequest(UserManager.getInstance(getActivity()).getUID(), mNewPIN.getText().toString(),
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response, Request originalRequest) {
                        handleSetAccountPINResponse(true);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        // The retry runnable re-issues only the create request, using the current
                        // text of the PIN field, without repeating verification. The other
                        // runnable reports failure.
                        pageHelper.handleError(error, new Runnable() {
                                    @Override
                                    public void run() {
                                        requestCreateAccountPIN();
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        handleSetAccountPINResponse(false);
                                    }
                                });
                    }
                });
        requestsBatch.addRequest(request);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
        // The progress dialog is shown again here, so a retry started by the error handler, which
        // skips verification, also has one on screen.
        pageHelper.showProgressDialog("Setting your account PIN");
    }

    private void requestUpdateAccountPIN() {
        Request<?> request = requestFactory.getUpdateAccountPINRequest(getUid(), mNewPIN.getText().toString(),
                new Response.Listener<UserPreferences>() {
                    @Override
                    public void onResponse(UserPreferences response, Request originalRequest) {
                        handleSetAccountPINResponse(true);
                    }
                }, new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        // Errors from the update request report failure straight away, with no
                        // retry offered, unlike the create request.
                        handleSetAccountPINResponse(false);
                    }
                });
        requestsBatch.addRequest(request);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
        pageHelper.showProgressDialog("Setting your account PIN");
    }

    private void handleSetAccountPINResponse(boolean isSuccess) {
        // Hidden first on both outcomes, which ends the progress dialog that has been showing
        // since verification began.
        pageHelper.hideProgressDialog();

        if (isSuccess) {
            Toast.makeText(getActivity(), "Your new account PIN is created", Toast.LENGTH_LONG).show();
            // Closes in the same way as the cancel button: dismiss when shown as a dialog, pop the
            // back stack otherwise.
            if (getDialog() != null)
                dismiss();
            else
                getFragmentManager().popBackStack();
        }
        else {
            Toast.makeText(getActivity(), "Unable to set new account PIN", Toast.LENGTH_LONG).show();
        }
        // The keyboard is hidden on both outcomes, after the toast. On success, the fragment has
        // already started closing by this point.
        InputMethodManager inputMethodManager = (InputMethodManager)(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mNewPIN != null)
            inputMethodManager.hideSoftInputFromWindow(mNewPIN.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the verification and PIN requests still pending, so their callbacks are dropped
        // once the views are gone.
        requestsBatch.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applied each time the fragment resumes, so the dialog window is sized again after
        // returning to it.
        setUpWindowLayout();
    }

    private void setUpWindowLayout() {
        // This is how we get this view to take up the entire width and height of the screen when there's a dialog in a fragment.
        Dialog dialog = getDialog();
        // When the fragment is used as a back-stack page there is no dialog, so the layout is left
        // unchanged.
        if (dialog != null && dialog.getWindow() != null) {
            Window w = dialog.getWindow();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Uses the full display size in pixels; on a 1080 by 1920 display, the window is set
            // to 1080 by 1920 and centred.
            int dialogWidth = metrics.widthPixels;
            int dialogHeight = metrics.heightPixels;
            w.setLayout(dialogWidth, dialogHeight);
            w.setGravity(Gravity.CENTER);
        }
    }
}
