package au.com.peltebex.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.mvp.view.UserView;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.network.request.RequestFactory;

/**
 * Base Fragment class.
 * Common method to be used globally should be added here.
 */
public class BaseFragment extends Fragment implements UserView {
    protected RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    protected BPMPageHelper pageHelper;
    protected BroadcastHelper broadcastHelper;

    /**
     * pageHelper is created here, so the show methods need the fragment to be attached first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageHelper = new BPMPageHelper(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // broadcastHelper stays null until this callback runs, so it cannot be used between
        // onAttach and here.
        broadcastHelper = new BroadcastHelper(getActivity());
    }

    /**
     * allow fragment to be inserted as overlay to the given parent activity,
     * if the activity need to response the fragment onBack flow, it can check the fragment type and respond accordingly
     *
     * @return true if this fragment is an overlay
     */
    protected boolean isOverlay() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This relies on onActivityCreated having run earlier, otherwise broadcastHelper is still
        // null.
        broadcastHelper.release();
        pageHelper.release();
    }

    /**
     * Defaults to false; subclasses override it to opt in.
     */
    public boolean shouldApplyWindowsWidth() {
        return false;
    }

    @Override
    public void showQuickLogin() {
        pageHelper.showQuickLogin();
    }

    @Override
    public void showConfirmAppSetting(Executable onConfirmedAppSetting) {
        pageHelper.showConfirmAppSetting(onConfirmedAppSetting);
    }

    @Override
    public void showError(String errorMessage) {
        pageHelper.showError(errorMessage);
    }

    @Override
    public void showToast(String message) {
        pageHelper.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        pageHelper.showProgressDialog(message);
    }

    @Override
    public void hideProgressDialog() {
        pageHelper.hideProgressDialog();
    }
}
