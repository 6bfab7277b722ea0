/*
 * Base for pages shown over the main screen. onCreate broadcasts OVERLAY_PAGE_CREATED and
 * onDestroy broadcasts OVERLAY_PAGE_DESTROYED, which MainActivity counts on tablets to fade its
 * dimmed backdrop. Subclasses supply the root view, whose tap finishes the page, and the content
 * container, which tablets narrow to a fixed width. The confirm-app-settings flow matches
 * MainActivity's, except the stored action runs only when the user's app settings are complete.
 */
package au.com.peltebex.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.setting.ConfirmAppSettingsFragment;

public abstract class OverlayActivity
        extends BPActivity
        implements ConfirmAppSettingsFragment.OnLoadNextPageListener,
        BPMPageHelper.OnShowConfirmAppSettingListener {
    protected BroadcastHelper broadcastHelper;
    protected NoInternetDialogHolder noInternetDialogHolder;
    protected ConfirmAppSettingsFragment.OnLoadNextPageListener onConfirmedAppSettingListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        broadcastHelper = new BroadcastHelper(this);
        // Paired with the destroy broadcast in onDestroy, which keeps the tablet overlay counter
        // balanced.
        broadcastHelper.broadcast(BroadcastAction.OVERLAY_PAGE_CREATED);
        noInternetDialogHolder = onCreateNoInternetDialogHolder();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, after the subclass onCreate has set its content, so getRoot
        // and getContainer can return real views.
        getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyWindowsWidth();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onShowCaseView() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // The overlay exit transition is applied only when the page is closing, not when it is
            // merely paused behind another screen.
            NavigationUtils.overridePendingOverlayActivityExitTransition(this);
        }
    }

    protected void applyWindowsWidth() {
        if (DeviceUtil.isTablet()) {
            ViewGroup.LayoutParams lp = getContainer().getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.content_details_window_width);
            getContainer().setLayoutParams(lp);
        }
    }

    @Override
    public void onLoadNextPage() {
        getSupportFragmentManager().popBackStackImmediate();

        if (onConfirmedAppSettingListener != null) {
            onConfirmedAppSettingListener.onLoadNextPage();
            onConfirmedAppSettingListener = null;
        }
    }

    @Override
    public void onShowConfirmAppSetting(final Executable onConfirmedAppSetting) {
        onConfirmedAppSettingListener = new ConfirmAppSettingsFragment.OnLoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                // Confirmation without completed settings just pops the page and drops the action.
                if (UserManager.getInstance(OverlayActivity.this).isAppSettingComplete()) {
                    onConfirmedAppSetting.execute();
                }
            }
        };

        FragmentUtil.addFragment(this, new ConfirmAppSettingsFragment(), "ConfirmAppSettingsFragment", R.id.container, true);
    }

    @Override
    protected void onDestroy() {
        // Announced before super.onDestroy so the main screen's counter drops for every overlay
        // closed.
        broadcastHelper.broadcast(BroadcastAction.OVERLAY_PAGE_DESTROYED);

        super.onDestroy();
    }

    /**
     * get content container
     */
    protected abstract View getContainer();

    /**
     * get root view
     */
    protected abstract View getRoot();

    protected abstract NoInternetDialogHolder onCreateNoInternetDialogHolder();
}
