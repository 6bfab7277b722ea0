/*
 * A dialog fragment base that implements UserView by handing each display call to a BPMPageHelper
 * built in onAttach, where a BroadcastHelper is also created. onCreate asks for a title-less
 * dialog, and onActivityCreated then sizes and centres the dialog window. onDestroyView releases
 * the page helper. The delegating methods and getUid all dereference pageHelper, so they need
 * onAttach to have run first.
 */
package au.com.peltebex.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.mvp.view.UserView;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.network.request.RequestFactory;

/**
 * Base Fragment class.
 * Common method to be used globally should be added here.
 */
public class BaseDialogFragment extends DialogFragment implements UserView {
    /**
     * Assigned when the instance is constructed, from the ApigeeManager singleton, before any
     * lifecycle callback has run.
     */
    protected RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    protected BPMPageHelper pageHelper;
    protected BroadcastHelper broadcastHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Calling any UserView method before this assignment would throw a NullPointerException,
        // because each one dereferences pageHelper.
        pageHelper = new BPMPageHelper(getActivity());
        broadcastHelper = new BroadcastHelper(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing theme 0 lets DialogFragment choose a suitable theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() returns null when the fragment is embedded rather than shown as a dialog, so
        // sizing is skipped in that case.
        if (getDialog() != null) {
            int dialogWidth;
            if (DeviceUtil.isTablet()) {
                dialogWidth = getResources().getDimensionPixelOffset(R.dimen.content_details_window_width);
            } else {
                // On phones the dialog spans the screen minus one large gap on each side; for
                // example, a 1080 px screen with a 24 px gap gives 1080 - 48 = 1032 px.
                dialogWidth =
                        getResources().getDisplayMetrics().widthPixels
                                - 2 * getResources().getDimensionPixelOffset(R.dimen.gap_large);
            }
            // Width is fixed and height wraps the content; the window exists here because the
            // dialog is created before onActivityCreated runs.
            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageHelper.release();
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

    /**
     * Not part of UserView; it simply returns the page helper's uid.
     */
    public String getUid() {
        return pageHelper.getUid();
    }
}
