/*
 * Lets the user change a parental-control maturity level and turn parental control on or off, with
 * changes guarded by an account PIN. Both paths go through verifyAppSettingAndExecute, which runs
 * the action at once when app setup is complete and otherwise hands it to the page helper's
 * confirmation flow. A level picked in the view is held in selectedLevel until the PIN result
 * arrives. A correct PIN commits it to UserManager and currentLevel, while a wrong PIN or a cancel
 * snaps the view back to currentLevel. Switch changes are wrapped in an Executable that the PIN
 * check runs only on success.
 */
package au.com.peltebex.setting;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.EnterAccountPINFragment;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.common.view.BPMParentalControlView;

/**
 * This class represents the fragment that shows different rating groups.
 */
public class ParentalControlFragment extends BaseDialogFragment implements View.OnClickListener, BPMParentalControlView.ClassificationSelectedListener, CompoundButton.OnCheckedChangeListener, EnterAccountPINFragment.AccountPINStateListener {
    public static final String TAG = "ParentalControlFragment";
    /**
     * Level chosen in the view but not yet confirmed; it is copied into currentLevel only when the
     * PIN is correct.
     */
    private int selectedLevel;
    /**
     * Last confirmed level, used to restore the view when the PIN is wrong or entry is canceled.
     */
    private int currentLevel;
    private SwitchCompat mParentalControlSwitch;
    private BPMParentalControlView mParentalControlView;
    private View mView;
    /**
     * Created in onActivityCreated, so verifyAppSettingAndExecute must not reach its
     * incomplete-setup branch before then.
     */
    private BPMPageHelper pageHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_parentalcontrol, null);
        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);
        TextView textView = (TextView) mView.findViewById(R.id.subfragment_toolbar_title);
        textView.setText("Parental Controls");
        mView.findViewById(R.id.subfragment_toolbar_background).setBackgroundResource(R.drawable.bpm_toolbar_background);
        mParentalControlView = (BPMParentalControlView)mView.findViewById(R.id.parental_control_view);
        mParentalControlView.setClassificationSelectedListener(this);
        // get current parental control level
        currentLevel = UserManager.getInstance(getActivity()).getParentalControlLevel();
        mParentalControlView.setSelectedLevel(currentLevel);
        mParentalControlView.setEnabled(UserManager.getInstance(getActivity()).isParentalControlEnabled());
        mParentalControlSwitch = (SwitchCompat)mView.findViewById(R.id.parental_control_switch);
        // The view and the switch both start from the stored enabled flag, and the listener is
        // attached only after setChecked, so this initial state does not start a PIN prompt.
        mParentalControlSwitch.setChecked(UserManager.getInstance(getActivity()).isParentalControlEnabled());
        mParentalControlSwitch.setOnCheckedChangeListener(this);
        AnalyticsManager.getInstance().trackPage("settings:%s", "Parental Controls");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageHelper = new BPMPageHelper(getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.up_navigation_button:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClassificationSelected(final int rating) {
        // The selection is stored and the PIN screen opened only after app setup is confirmed, and
        // this fragment itself receives the PIN result through onAccountPINEntered.
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                selectedLevel = rating;
                final EnterAccountPINFragment enterAccountPINFragment = EnterAccountPINFragment.newInstance(null, 2);
                enterAccountPINFragment.setPINStateListener(ParentalControlFragment.this);
                // launch PIN fragment
                FragmentUtil.addFragment(getActivity(), enterAccountPINFragment,
                        "EnterAccountPINFragment", 0, false);
            }
        });
    }

    /**
     * Runs the action immediately when app setup is complete; otherwise it passes the action to
     * showConfirmAppSetting instead of running it here.
     */
    private void verifyAppSettingAndExecute(Executable executable) {
        if (UserManager.getInstance(getContext()).isAppSettingComplete()) {
            executable.execute();
        } else {
            pageHelper.showConfirmAppSetting(executable);
        }
    }

    @Override
    public void onAccountPINEntered(boolean isCorrectPIN, int usageType) {
        // Example: with currentLevel 2 and the user picking 4, a correct PIN stores 4 in both
        // currentLevel and UserManager. A wrong PIN resets the view to 2, and selectedLevel stays
        // 4 until the next selection.
        if (isCorrectPIN) {
            currentLevel = selectedLevel;
            UserManager.getInstance(getActivity()).setParentalControlLevel(selectedLevel);
            Toast.makeText(getActivity(), "Parental control level changed to : "
                    + ParentalRatingUtils.getMaturityRatingString(selectedLevel), Toast.LENGTH_LONG).show();
        } else {
            // reset parental control view to current level
            mParentalControlView.setSelectedLevel(currentLevel);
            Toast.makeText(getActivity(), "Sorry, the PIN entered is incorrect", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAccountPINEnterCanceled() {
        // reset parental control view to current level
        mParentalControlView.setSelectedLevel(currentLevel);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Applies isChecked to the view and to the stored flag, then sets the switch with the
        // listener detached so the visual change does not re-enter onCheckedChanged.
        final Executable executable = new Executable() {
            @Override
            public void execute() {
                switch (buttonView.getId()) {
                    case R.id.parental_control_switch:
                        mParentalControlView.setEnabled(isChecked);
                        UserManager.getInstance(getActivity()).setParentalControlEnabled(isChecked);
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(isChecked);
                        buttonView.setOnCheckedChangeListener(ParentalControlFragment.this);
                        break;
                    default:
                        break;
                }
            }
        };
        if (!UserManager.getInstance(getContext()).isAppSettingComplete()) {
            if (isChecked) {
                // Unchecking here re-enters this listener with false, which runs the else branch
                // below and stores parental control as disabled before the setup and PIN flow
                // starts. Only a later correct PIN turns it back on.
                buttonView.setChecked(false);
                verifyAppSettingAndExecute(new Executable() {
                    @Override
                    public void execute() {
                        checkPinAndExecute(executable);
                    }
                });
            } else {
                // Turning the switch off before setup is complete takes effect at once, with no
                // PIN.
                executable.execute();
            }
        } else {
            // With setup complete, the switch is flipped back silently so it shows the old state
            // until the PIN is accepted; a wrong PIN or a cancel leaves it there.
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!isChecked);
            buttonView.setOnCheckedChangeListener(this);
            checkPinAndExecute(executable);
        }
    }

    /**
     * Checks setup again, then opens the PIN screen with its own listener, so a correct PIN runs
     * the given action without touching the level callbacks. Cancel does nothing.
     */
    private void checkPinAndExecute(final Executable executable) {
        verifyAppSettingAndExecute(new Executable() {
            @Override
            public void execute() {
                final EnterAccountPINFragment enterAccountPINFragment = EnterAccountPINFragment.newInstance(null, 2);
                enterAccountPINFragment.setPINStateListener(new EnterAccountPINFragment.AccountPINStateListener() {
                    @Override
                    public void onAccountPINEntered(boolean isCorrectPIN, int usageType) {
                        if (isCorrectPIN) {
                            executable.execute();
                        } else {
                            Toast.makeText(getActivity(), "Sorry, the PIN entered is incorrect", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAccountPINEnterCanceled() {
                    }
                });
                // launch PIN fragment
                FragmentUtil.addFragment(getActivity(), enterAccountPINFragment,
                        "EnterAccountPINFragment", 0, false);
            }
        });
    }
}
