package au.com.peltebex.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.AccountPin;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Settings page "Change Account PIN": the current PIN is checked against the account's PIN
 * before the new 4-digit PIN is set.
 */
public class ChangeAccountPINFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText mCurrentPIN;
    private EditText mNewPIN;

    private VolleyRequestsBatch requestsBatch = new VolleyRequestsBatch();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changeaccountpin, null);

        view.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.subfragment_toolbar_title)).setText("Change Account PIN");

        mCurrentPIN = (EditText) view.findViewById(R.id.account_pin);
        mNewPIN = (EditText) view.findViewById(R.id.new_pin);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);

        AnalyticsManager.getInstance().trackPage("settings:%s", "Change Account PIN");

        return view;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.up_navigation_button:
            case R.id.cancel_btn:
                getFragmentManager().popBackStack();
                break;
            case R.id.confirm_btn:
                requestVerifyAccountPIN();
                break;
        }
    }

    private void requestVerifyAccountPIN() {
        final String currentPIN = mCurrentPIN.getText().toString();
        if (TextUtils.isEmpty(currentPIN)) {
            showToast(getString(R.string.pin_empty_alert));
        } else if (mNewPIN.getText().length() != 4) {
            showToast("Please use 4 digits as your new account PIN");
        } else {
            Request<?> request = requestFactory.getAccountPin(getUid(), new Response.Listener<AccountPin>() {
                @Override
                public void onResponse(AccountPin response, Request originalRequest) {
                    if (response != null && currentPIN.equals(response.getValue())) {
                        requestUpdateAccountPIN();
                    } else {
                        hideProgressDialog();
                        showToast(getString(R.string.incorrect_pin_message));
                    }
                }
            }, new BpmErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error, Request originalRequest) {
                    super.onErrorResponse(error, originalRequest);
                    pageHelper.handleError(error, new Runnable() {
                        @Override
                        public void run() {
                            requestVerifyAccountPIN();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            handleUpdateAccountPINResponse(false);
                        }
                    });
                }
            });
            addRequest(request);
            showProgressDialog("Verifying account PIN");
        }
    }

    private void requestUpdateAccountPIN() {
        final String newPIN = mNewPIN.getText().toString();
        Request<?> request = requestFactory.getUpdateAccountPINRequest(getUid(), newPIN, new Response.Listener<UserPreferences>() {
            @Override
            public void onResponse(UserPreferences response, Request originalRequest) {
                UserManager.getInstance(getActivity()).onAccountPINUpdate(newPIN);
                handleUpdateAccountPINResponse(true);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                pageHelper.handleError(error, new Runnable() {
                    @Override
                    public void run() {
                        requestUpdateAccountPIN();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        handleUpdateAccountPINResponse(false);
                    }
                });
            }
        });
        addRequest(request);
        showProgressDialog("Setting your account PIN");
    }

    private void addRequest(Request<?> request) {
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
        requestsBatch.addRequest(request);
    }

    private void handleUpdateAccountPINResponse(boolean isSuccess) {
        hideProgressDialog();
        if (isSuccess) {
            showToast("Your account PIN has been changed");
            UIUtil.hideKeyboard(mNewPIN);
            getFragmentManager().popBackStack();
        } else {
            showToast("Unable to change account PIN");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestsBatch.cancel();
    }
}
