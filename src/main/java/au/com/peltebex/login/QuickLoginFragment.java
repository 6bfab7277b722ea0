package au.com.peltebex.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.common.utils.ui.UIUtil;

/**
 * Sign-in dialog of the welcome screen. The login status goes to the host activity, which must
 * be a UserManager.LogInListener (LaunchActivity).
 */
public class QuickLoginFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText mUsername;
    private EditText mPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quicklogin, null);

        mUsername = (EditText) view.findViewById(R.id.username);
        mPassword = (EditText) view.findViewById(R.id.password);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        UIUtil.setTextViewHTML(getActivity(), (TextView) view.findViewById(R.id.forgot_credentials),
                URLUtil.getForgottenYourUserNameOrPasswordHtml());
        return view;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.login_btn:
                requestLogin();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    private void requestLogin() {
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast("Please enter your username and password");
        } else {
            UIUtil.hideKeyboard(mPassword);
            UserManager.getInstance(getActivity()).login(username, password, getLogInListener());
        }
    }

    protected UserManager.LogInListener getLogInListener() {
        return (UserManager.LogInListener) getActivity();
    }
}
