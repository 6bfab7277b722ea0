package au.com.peltebex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.Executable;
import au.com.peltebex.navigation.NavigationUtils;

/**
 * Sign-in dialog shown inside the app (drawer, Settings, My Library, gated actions): sign in, or
 * create an account on its web page. It follows the login itself; the login flow broadcasts
 * LOGGED_IN so the pages behind refresh.
 */
public class QuickLoginCreateAccountFragment extends QuickLoginFragment implements UserManager.LogInListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View createAccountButton = view.findViewById(R.id.create_account_btn);
        createAccountButton.setVisibility(View.VISIBLE);
        createAccountButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.create_account_btn) {
            NavigationUtils.launchCreateAccountWebsite(getActivity());
        } else {
            super.onClick(clickedView);
        }
    }

    @Override
    protected UserManager.LogInListener getLogInListener() {
        return this;
    }

    @Override
    public void onLogInStatusUpdate(UserManager.LOGIN_STATUS status, String message) {
        if (!isAdded()) {
            return;
        }
        switch (status) {
            case REQUESTING_INIT_DATA:
                showProgressDialog(message);
                break;
            case LOGIN_FAILED:
                hideProgressDialog();
                showError(message);
                break;
            case SETTING_INCOMPLETE:
                hideProgressDialog();
                // as at a first sign-in, the host activity asks for the missing app settings
                showConfirmAppSetting(new Executable() {
                    @Override
                    public void execute() {
                    }
                });
                dismissAllowingStateLoss();
                break;
            case LOGIN_SUCCESS:
                hideProgressDialog();
                dismissAllowingStateLoss();
                break;
        }
    }
}
