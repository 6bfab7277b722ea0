/*
 * Shows a settings confirmation screen where the user enters or confirms an account PIN, sets the
 * parental control and purchase PIN switches and, if not done yet, accepts the terms and picks
 * marketing opt-in. onCreateView binds the views and hides sections that UserManager reports as
 * done. Continue validates the form, then creates the PIN or checks it against the server. On
 * success it creates any missing preferences, saves the switches locally and asks the host
 * activity to move on. Failures pass through handleError, which may renew the token and retry the
 * request.
 */
package au.com.peltebex.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.view.BPMParentalControlView;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;
import au.com.peltebex.data.AccountPin;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.data.UserProfile;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.login.RenewTokenExecutor;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as its own click, classification and checked-change listener; onClick and
 * onCheckedChanged tell sources apart by view id.
 */
public class ConfirmAppSettingsFragment extends BaseDialogFragment implements View.OnClickListener, BPMParentalControlView.ClassificationSelectedListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = ConfirmAppSettingsFragment.class.getSimpleName();

    @Bind(R.id.subfragment_toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.parental_control_view)
    BPMParentalControlView mParentalControlView;

    @Bind(R.id.parental_control_switch)
    SwitchCompat mParentalControlSwitch;

    @Bind(R.id.description_message)
    TextView mTopDescriptionMessage;

    @Bind(R.id.use_accountpin_4_purchase_switch)
    SwitchCompat mUseAccountPin4PurchaseSwitch;

    @Bind(R.id.account_pin)
    EditText mEnteredPin;

    @Bind(R.id.visibility_on_off)
    ImageButton mVisibilityOnOff;

    @Bind(R.id.over18_checkbox)
    CheckBox mOver18Checkbox;

    @Bind(R.id.over18_text)
    TextView mOver18Text;

    @Bind(R.id.acceptads_checkbox)
    CheckBox mMarketingOptIncheckbox;

    @Bind(R.id.account_pin_error_message)
    TextView mAccountPINErrMessage;

    @Bind(R.id.t_and_c_error_message)
    TextView mTandCErrMessage;

    @Bind(R.id.accountpin_section_label)
    TextView mAccountPINSectionLabel;

    @Bind(R.id.TandC_section_label)
    TextView mTandCSectionLabel;

    @Bind(R.id.t_and_c_row)
    LinearLayout mTandCRow;

    @Bind(R.id.marketing_opt_in_row)
    LinearLayout mMarketingOptInRow;


    /**
     * Whether the PIN is currently shown as clear digits; only pinVisibilityOnOffButtonClicked
     * changes it.
     */
    private boolean isPinVisible = false;

    @Bind(R.id.main_container)
    SystemInsetsRelativeLayout windowContainer;

    private View mView;

    /**
     * Set in onAttach from the host activity; loadNextPage calls it to leave this screen.
     */
    private OnLoadNextPageListener onLoadNextPageListener;

    /**
     * Host activity kept from onAttach and used for resource lookups, including inside network
     * callbacks.
     */
    Activity mActivity;

    /**
     * Fetched once when the fragment is constructed and reused to build every request below.
     */
    private RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    /**
     * Created in onCreateView and shared by the whole request chain: each request step shows it,
     * and whichever handler ends the chain dismisses it.
     */
    BPMProgressDialog mProgressDialog = null;

    int pinFieldWidth = 0;

    /**
     * The host activity implements this to advance past the screen once settings are saved or
     * skipped.
     */
    public interface OnLoadNextPageListener {
        void onLoadNextPage();
    }

    public ConfirmAppSettingsFragment() {
        // Required empty public constructor
    }

    public static ConfirmAppSettingsFragment newInstance() {
        ConfirmAppSettingsFragment fragment = new ConfirmAppSettingsFragment();
        return fragment;
    }

    /**
     * Throws IllegalArgumentException when the activity lacks OnLoadNextPageListener, so
     * loadNextPage can later call the listener without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;

        if (!(activity instanceof OnLoadNextPageListener)) {
            throw new IllegalArgumentException("you forgot to implement OnLoadNextPageListener in your Activity!");
        }

        onLoadNextPageListener = (OnLoadNextPageListener) activity;
    }

    /**
     * Create the dialog view hierarchy.
     *
     * @param inflater           Inflater, used to inflate the view hierarchy.
     * @param container          Container.
     * @param savedInstanceState Saved instance state.
     * @return The inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the container supplies no layout parameters; mView is kept
        // for later lookups of the scroll view and buttons.
        mView =  inflater.inflate(R.layout.fragment_confirmappsettings, null);

        mView.findViewById(R.id.up_navigation_button).setVisibility(View.GONE);
        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);
        mView.findViewById(R.id.subfragment_toolbar_background).setBackgroundResource(R.drawable.bpm_toolbar_background);


        // Binding must follow inflation and precede any use of the bound fields; the views above
        // are looked up directly because they are not bound fields.
        ButterKnife.bind(this, mView);

        toolbarTitle.setText(mActivity.getResources().getString(R.string.text_confirm_app_settings));

        toolbarTitle.setGravity(Gravity.CENTER);

        mParentalControlView.setClassificationSelectedListener(this);
        mParentalControlSwitch.setOnCheckedChangeListener(this);

        mUseAccountPin4PurchaseSwitch.setOnCheckedChangeListener(this);


        // The text holds an HTML link, and LinkMovementMethod makes it tappable instead of just
        // styled.
        mOver18Text.setText(Html.fromHtml("I am over 18, and have read and agree to the <a href=http://movies.example/Help/Terms>Terms and Conditions</a> "));
        mOver18Text.setMovementMethod(LinkMovementMethod.getInstance());


        // Set the listeners.
        mView.findViewById(R.id.continue_btn).setOnClickListener(this);
        mView.findViewById(R.id.askmelater_btn).setOnClickListener(this);

        // Set the handler on inset change.
        windowContainer.setOnFitSystemWindowsListener(new SystemInsetsRelativeLayout.OnFitSystemWindowsListener() {
            @Override
            public void onFitSystemWindows(int left, int top, int right, int bottom) {
                // Only devices with on-screen navigation keys get padding: the left, right and
                // bottom insets are applied, and the top stays at zero.
                if (CommonUtils.deviceHasSoftKeys(getActivity()))
                    mView.setPadding(left, 0, right, bottom);
            }
        });


        // A user who already has a PIN sees no PIN section heading and the first-login
        // description; Continue then verifies the PIN instead of creating it.
        if (UserManager.getInstance(getActivity()).hasAccountPINSetUp()) {
            mAccountPINSectionLabel.setVisibility(View.GONE);
            mTopDescriptionMessage.setText(getResources().getString(R.string.message_first_login));
        }

        // The terms row is shown, and its analytics page tracked, only while the terms are not yet
        // accepted.
        if (UserManager.getInstance(getActivity()).hasAcceptedTermsAndConditions()) {
            mTandCRow.setVisibility(View.GONE);
        } else {
            AnalyticsManager.getInstance().trackPage("my account:create account:t&c");
        }


        if (UserManager.getInstance(getActivity()).hasSetUpMarketingOptOption()) {
            mMarketingOptInRow.setVisibility(View.GONE);
        }


        // The shared section label is hidden only when both rows under it are hidden; for example,
        // terms accepted but marketing not set keeps the label visible.
        if (mTandCRow.getVisibility() == View.GONE && mMarketingOptInRow.getVisibility() == View.GONE) {
            mTandCSectionLabel.setVisibility(View.GONE);
        }


        // Cannot be cancelled by back or outside taps, so it stays up until a response handler
        // dismisses it.
        mProgressDialog = new BPMProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);


        mVisibilityOnOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Taps are ignored while the field is empty, so visibility only toggles once at
                // least one digit is entered.
                int passLen = mEnteredPin.getText().length();
                if (passLen > 0) {
                    pinVisibilityOnOffButtonClicked();
                }
            }

        });

        return mView;
    }

/// Event Handlers

    @Override
    public void onClick(View viewClicked) {
        switch (viewClicked.getId()) {
            case R.id.continue_btn:
                handleContinueBtnClicked();
                break;
            case R.id.askmelater_btn:
                handleAskMeLaterBtnClicked();
                break;
        }
    }

    @Override
    public void onClassificationSelected(int selectedLevel) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switches register this listener in onCreateView; each is routed by its id.
        switch (buttonView.getId()) {
            case R.id.parental_control_switch:
                handleParentalControlSwitchClicked(isChecked);
                break;
            case R.id.use_accountpin_4_purchase_switch:
                handleUseAccountPin4PurchaseSwitchClicked(isChecked);
                break;
        }
    }


    /**
     * Switches between plain number input and numeric password input, swapping the button's icon
     * each time; the flag and the input type always change together.
     */
    private void pinVisibilityOnOffButtonClicked() {
        if (!isPinVisible) {
            isPinVisible = true;
            mVisibilityOnOff.setBackgroundResource(R.drawable.ic_visibility_off_black);
            mEnteredPin.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            isPinVisible = false;
            mVisibilityOnOff.setBackgroundResource(R.drawable.ic_visibility_black);
            mEnteredPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

    private void handleParentalControlSwitchClicked(boolean isChecked) {
        // The level picker shows only while the switch is on, and saveLocalSettingData reads the
        // level only in that case.
        mParentalControlView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void handleUseAccountPin4PurchaseSwitchClicked(boolean isChecked) {
    }

    /**
     * Leaves the screen with no validation and no requests, so nothing entered here is saved.
     */
    private void handleAskMeLaterBtnClicked() {
        loadNextPage();
    }

    /**
     * An empty PIN ends here with a toast. Otherwise every check runs, so all errors show at once.
     * With no PIN set up the entry must be exactly four characters: "123" marks the field red and
     * scrolls to the top. With a PIN already set, any length passes here and the server checks it.
     * While the terms are unaccepted, the over-18 box must be ticked. The PIN is created or
     * verified only when every check passes.
     */
    private void handleContinueBtnClicked() {

        boolean areMandatoryFieldsPassed = true;
        String enteredPin = mEnteredPin.getText().toString();

        if (!TextUtils.isEmpty(enteredPin)) {

            if (!UserManager.getInstance(getActivity()).hasAccountPINSetUp() && enteredPin.length() != 4) {
                mEnteredPin.setBackgroundResource(R.drawable.input_box_underline_err);
                mAccountPINErrMessage.setVisibility(View.VISIBLE);
                ((ScrollView) mView.findViewById(R.id.scrollview)).scrollTo(0, 0);
                areMandatoryFieldsPassed = false;
            } else {
                mEnteredPin.setBackgroundResource(R.drawable.selector_input_box_blue_bg);
                // INVISIBLE, not GONE, keeps the message's space, so clearing the error does not
                // shift the layout.
                mAccountPINErrMessage.setVisibility(View.INVISIBLE);
            }
            if (!UserManager.getInstance(getActivity()).hasAcceptedTermsAndConditions()) {
                if (!mOver18Checkbox.isChecked()) {

                    mOver18Checkbox.setButtonDrawable(R.drawable.selector_checkbox_termsandconditions_err);
                    mTandCErrMessage.setVisibility(View.VISIBLE);

                    mOver18Text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    areMandatoryFieldsPassed = false;
                }
            }

            if (areMandatoryFieldsPassed) {
                if (!UserManager.getInstance(getActivity()).hasAccountPINSetUp()) {
                    AnalyticsManager.getInstance().trackPage("my account:create account:create pin");
                    requestCreateAccountPIN();

                } else {
                    AnalyticsManager.getInstance().trackPage("my account:create account:verify account");
                    requestVerifyAccountPIN();
                }
            }


        } else {
            Toast.makeText(getActivity(), mActivity.getResources().getString(R.string.pin_empty_alert), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends both status flags, the opt-in box state and the user id in one request; success and
     * failure both reach handleCreateUserPreferences, which dismisses the dialog. Setting the
     * message after queuing reuses the dialog already shown by the PIN step.
     */
    private void requestCreateUserPreferences() {

        VolleyManager.getInstance(getActivity()).addToRequestQueue(requestFactory.getCreatePreferencesRequest(
                UserManager.getInstance(getActivity()).hasAcceptedTermsAndConditions(),
                UserManager.getInstance(getActivity()).hasSetUpMarketingOptOption(),
                mMarketingOptIncheckbox.isChecked(),
                UserManager.getInstance(getActivity()).getUID(), new Response.Listener<UserPreferences>() {

            @Override
            public void onResponse(UserPreferences response, final Request originalRequest) {
                handleCreateUserPreferences(true);

            }
        }, new BpmErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error, final Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                handleCreateUserPreferences(false);
            }
        }));

        mProgressDialog.setMessage(mActivity.getResources().getString(R.string.message_creating_user_preferences));
        mProgressDialog.show();

    }


    /**
     * On failure only a toast appears and the user stays on this screen. On success, for each of
     * the terms and the marketing choice that was still missing, an entry is appended to the
     * cached user preferences. Then the switches are saved and the next page loads.
     */
    private void handleCreateUserPreferences(boolean isSuccess) {
        mProgressDialog.dismiss();

        if (!isSuccess) {
            Toast.makeText(getActivity(), mActivity.getResources().getString(R.string.message_failed_update_app_settings), Toast.LENGTH_LONG).show();
        } else {
            if (!UserManager.getInstance(getActivity()).hasAcceptedTermsAndConditions()) {

                // The cached list can be null, so it is created before the first entry is added.
                if (UserManager.getInstance(getActivity()).getUserPreferences().preferences == null) {
                    UserManager.getInstance(getActivity()).getUserPreferences().preferences = new ArrayList<UserPreferences.Preference>();
                }

                UserPreferences.Preference TandCPreerence = new UserPreferences.Preference();
                TandCPreerence.name = "TERMS_AND_CONDITIONS_ACCEPTED_VERSION";
                // A fixed version string is recorded as the accepted terms version.
                TandCPreerence.value = "1.3";

                UserManager.getInstance(getActivity()).getUserPreferences().preferences.add(TandCPreerence);

            }

            if (!UserManager.getInstance(getActivity()).hasSetUpMarketingOptOption()) {

                if (UserManager.getInstance(getActivity()).getUserPreferences().preferences == null) {
                    UserManager.getInstance(getActivity()).getUserPreferences().preferences = new ArrayList<UserPreferences.Preference>();
                }

                UserPreferences.Preference marketingOptPreerence = new UserPreferences.Preference();
                marketingOptPreerence.name = "MARKETING_OPT_IN";
                // Stored as the text "true" or "false", taken from the opt-in checkbox.
                marketingOptPreerence.value = mMarketingOptIncheckbox.isChecked() ? "true" : "false";

                UserManager.getInstance(getActivity()).getUserPreferences().preferences.add(marketingOptPreerence);

            }

            saveLocalSettingData();
            loadNextPage();
        }
    }

    /**
     * Chooses a create or an update request by whether a PIN is already set up; both report to
     * handleCreateAccountPINResponse, with null on success or with the error.
     */
    private void requestCreateAccountPIN() {

        JSONObject newAttribsObject = new JSONObject();
        JSONArray attributes = new JSONArray();

        if (!UserManager.getInstance(getActivity()).hasAccountPINSetUp()) {
            VolleyManager.getInstance(getActivity()).addToRequestQueue(requestFactory.getCreateAccountPinRequest(UserManager.getInstance(getActivity()).getUID(), mEnteredPin.getText().toString(),
                    new Response.Listener<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response, final Request originalRequest) {
                            handleCreateAccountPINResponse(null);
                        }
                    }, new BpmErrorListener() {

                @Override
                public void onErrorResponse(final VolleyError error, final Request originalRequest) {
                    super.onErrorResponse(error, originalRequest);
                    handleCreateAccountPINResponse(error);
                }
            }));
        } else {
            VolleyManager.getInstance(getActivity()).addToRequestQueue(requestFactory.getUpdateAccountPINRequest(UserManager.getInstance(getActivity()).getUID(), mEnteredPin.getText().toString(),
                    new Response.Listener<UserPreferences>() {
                        @Override
                        public void onResponse(UserPreferences response, final Request originalRequest) {
                            handleCreateAccountPINResponse(null);
                        }
                    }, new BpmErrorListener() {

                @Override
                public void onErrorResponse(final VolleyError error, final Request originalRequest) {
                    super.onErrorResponse(error, originalRequest);
                    handleCreateAccountPINResponse(error);
                }
            }));
        }

        mProgressDialog.setMessage(mActivity.getResources().getString(R.string.message_creating_account_pin));

        mProgressDialog.show();

    }


    /**
     * If the error calls for token renewal, the token is renewed and onSuccess runs, which
     * re-sends the original request; the dialog stays up and shows renewal progress. When renewal
     * fails, or the error is of any other kind, the dialog is dismissed and onFailure runs.
     */
    private void handleError(VolleyError volleyError, final Runnable onSuccess, final Runnable onFailure) {
        if (RenewTokenExecutor.shouldRenewToken(volleyError)) {
            RenewTokenExecutor.renewTokenAndExecute(new RenewTokenExecutor.Adapter() {
                @Override
                public void onRenewTokenProgress(String progressMessage) {
                    mProgressDialog.setMessage(progressMessage);
                }

                @Override
                public void onTokenRenewed() {
                    onSuccess.run();
                }

                @Override
                public void onFailure() {
                    mProgressDialog.dismiss();
                    onFailure.run();
                }

                @Override
                public void onSeamlessLogin(UserManager.LogInListener logInListener) {
                    // Seamless login refreshes the token through UserManager, passing along the
                    // given listener.
                    UserManager.getInstance(getContext()).refreshToken(logInListener);
                }
            });
        } else {
            mProgressDialog.dismiss();
            onFailure.run();
        }
    }

    /**
     * On error, a renewable token leads to a fresh create request, and any other error shows a
     * toast. On success, the entered PIN is first added to the cached profile attributes. Then
     * either the missing preferences are requested, or, if none are missing, the settings are
     * saved and the next page loads.
     */
    private void handleCreateAccountPINResponse(final VolleyError volleyError) {
        if (volleyError != null) {
            handleError(volleyError, new Runnable() {
                        @Override
                        public void run() {
                            requestCreateAccountPIN();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), mActivity.getResources().getString(R.string.message_error_creating_account_pin), Toast.LENGTH_LONG).show();
                        }
                    }
            );
        } else {

            UserProfile.Attribute accountPINAttribute = new UserProfile.Attribute();
            accountPINAttribute.name = "accountPin";
            accountPINAttribute.value = mEnteredPin.getText().toString();

            UserManager.getInstance(getActivity()).getUserProfile().attributes.add(accountPINAttribute);


            if (shouldRequestToCreatePreferences()) {
                requestCreateUserPreferences();
            } else {
                mProgressDialog.dismiss();

                saveLocalSettingData();
                loadNextPage();
            }
        }
    }

    private void requestVerifyAccountPIN() {
        // Fetches the stored PIN so that the comparison with the entry happens on the device, not
        // the server.
        final Request<?> jsObjRequest = requestFactory.getAccountPin(getUid(), new Response.Listener<AccountPin>() {
            @Override
            public void onResponse(final AccountPin response, final Request originalRequest) {
                String enteredPin = mEnteredPin.getText().toString();
                // The match ignores case; for example, stored "1234" with entry "1234" succeeds. A
                // null response or entry "1243" becomes an empty VolleyError, so a mismatch takes
                // the same path as a failed request.
                if (response != null && !TextUtils.isEmpty(enteredPin) && enteredPin.equalsIgnoreCase(response.getValue())) {
                    handleVerifyAccountPINResponse(null);
                } else {
                    handleVerifyAccountPINResponse(new VolleyError());
                }
            }
        }, new BpmErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error, final Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                handleVerifyAccountPINResponse(error);
            }
        });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

        mProgressDialog.setMessage(mActivity.getResources().getString(R.string.message_verifying_account_pin));
        mProgressDialog.show();

    }

    /**
     * A mismatch also passes through handleError; unless that error calls for token renewal, the
     * incorrect-PIN message appears, the field is marked and the view scrolls to the top. On
     * success the settings are saved before preferences are requested, whereas the create path
     * saves them only after preferences succeed.
     */
    private void handleVerifyAccountPINResponse(final VolleyError volleyError) {
        if (volleyError != null) {
            handleError(volleyError, new Runnable() {
                        @Override
                        public void run() {
                            requestVerifyAccountPIN();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            mAccountPINErrMessage.setVisibility(View.VISIBLE);
                            mAccountPINErrMessage.setText(mActivity.getResources().getString(R.string.message_incorrect_account_pin));
                            mEnteredPin.setBackgroundResource(R.drawable.input_box_underline_err);
                            ((ScrollView) mView.findViewById(R.id.scrollview)).scrollTo(0, 0);
                        }
                    }
            );
        } else {
            saveLocalSettingData();

            if (shouldRequestToCreatePreferences()) {
                requestCreateUserPreferences();
            } else {
                mProgressDialog.dismiss();
                loadNextPage();
            }

        }
    }

    /**
     * True while either the terms or the marketing choice is still outstanding; for example, terms
     * accepted but marketing unset gives true.
     */
    private boolean shouldRequestToCreatePreferences() {
        return (!UserManager.getInstance(getActivity()).hasAcceptedTermsAndConditions()
                || !UserManager.getInstance(getActivity()).hasSetUpMarketingOptOption());
    }

    /**
     * Stores both switch states; the parental level is written only when parental control is on,
     * and no level is written when it is off.
     */
    private void saveLocalSettingData() {
        UserManager.getInstance(getActivity()).setUseAccountPIN4Purchase(mUseAccountPin4PurchaseSwitch.isChecked());
        UserManager.getInstance(getActivity()).setParentalControlEnabled(mParentalControlSwitch.isChecked());
        if (mParentalControlSwitch.isChecked()) {
            UserManager.getInstance(getActivity()).setParentalControlLevel(mParentalControlView.getSelectedLevel());
        }
    }

    /**
     * Hands control to the host activity captured in onAttach.
     */
    private void loadNextPage() {
        onLoadNextPageListener.onLoadNextPage();
    }
}
