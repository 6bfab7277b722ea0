/*
 * Runs the settings screen: a signed-out user sees a quick login or create-account fragment, while
 * a signed-in user gets a payment-methods fetch chained to a profile fetch, after which the top
 * settings list is bound and made clickable. A local login broadcast rebuilds the list and
 * refetches, and a profile-refresh broadcast recomputes the default payment method subtitle and
 * refetches the profile. List clicks map row positions to fragments, a dialog fragment or direct
 * actions such as clearing search history, opening the account page in a browser, or logging out.
 * It also shows the app-settings confirmation fragment and holds a pending callback that is run or
 * dropped when that fragment finishes.
 */
package au.com.peltebex.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.AccountCreditFragment;
import au.com.peltebex.account.ChangeAccountPINFragment;
import au.com.peltebex.account.PaymentHistoryFragment;
import au.com.peltebex.account.ResetAccountPINFragment;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.BPActivity;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.Executable;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.constants.Consts;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.CustomDialogs;
import au.com.peltebex.common.dialog.NoInternetDialogHolder;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.common.view.DefaultPurchaseOptionPickerWindow;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.UserProfile;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.login.QuickLoginCreateAccountFragment;
import au.com.peltebex.navigation.NavigationUtils;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Serves as the click listener for the up button and the list rows, and as the listener for both
 * the confirmation fragment and the page helper.
 */
public class SettingsActivity extends BPActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ConfirmAppSettingsFragment.OnLoadNextPageListener, BPMPageHelper.OnShowConfirmAppSettingListener {

    /**
     * Adapter of the top settings list.
     */
    private TopSettingsListAdapter mAdapter;
    /**
     * Gets its adapter and item-click listener only after both fetches succeed or a login
     * broadcast arrives, so rows can't be clicked before then.
     */
    private ListView mTopSettingsList;
    /**
     * Created on the first log out and reused for later ones.
     */
    private BPMProgressDialog mProgressDialog = null;
    /**
     * Built once on first use and reused, with the adapter set as its change listener at creation.
     */
    private DefaultPurchaseOptionPickerWindow mDefaultPurchaseOptionPickerWindow;
    /**
     * Switches between a progress state while requests run and the content once they finish or
     * fail.
     */
    FeedbackLayout mFeedbackLayout;
    /**
     * Holds the subscription to the profile-refresh broadcast set up in onCreate.
     */
    private BroadcastHelper broadcastHelper;

    /**
     * Batch of requests sent by this page.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();

    /**
     * Log in broadcast receiver.
     */
    private BroadcastReceiver mLogInReceiver;
    /**
     * Supplies the uid for every request and decides how request errors are shown; it must exist
     * before any request is built.
     */
    protected BPMPageHelper pageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setDeviceOrientation(this);
        setContentView(R.layout.activity_settings);
        // Created before the login check below, because requestPaymentMethods reads its uid.
        pageHelper = new BPMPageHelper(this);
        // wire up
        mTopSettingsList = (ListView) findViewById(R.id.top_settings_list);
        mFeedbackLayout = (FeedbackLayout) findViewById(R.id.feedback_layout);
        findViewById(R.id.up_button).setOnClickListener(this);

        // A login from any screen in the app swaps in a fresh adapter and reloads data here.
        mLogInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUserLoggedIn();
            }
        };

        // Registered here and unregistered only in onDestroy, so login broadcasts are received
        // even while the activity is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogInReceiver,
                new IntentFilter(Consts.kUserLoggedIn));

        AnalyticsManager.getInstance().trackPage("settings");

        // When signed out, mAdapter stays null until onUserLoggedIn runs; the profile-refresh
        // handler below checks for that.
        if (!UserManager.getInstance(this).isLoggedIn()) {
            FragmentUtil.addFragment(this, new QuickLoginCreateAccountFragment(),
                    "QuickLoginCreateAccountFragment",
                    0, false);
        } else {
            mAdapter = new TopSettingsListAdapter(this);
            requestPaymentMethods();
        }

        broadcastHelper = new BroadcastHelper(this);
        // Works out the display name of the default payment method. The ID from the profile is
        // used unless a locally set default exists. It is then matched against the cached payment
        // methods, and the row subtitle is updated before the profile is fetched again.
        broadcastHelper.subscribe(BroadcastAction.PROFILE_SHOULD_REFRESH, new BroadcastHelper.OnActionListener() {
            @Override
            public void onAction(BroadcastAction action, Intent intent) {
                // No list has been built yet while signed out, so there is nothing to update.
                if (mAdapter == null) {
                    return;
                }

                // Stays empty when no method matches, which clears the subtitle.
                String defaultPaymentMethodName = "";
                String defaultPaymentMethodID = UserManager.getInstance(SettingsActivity.this).getDefaultPaymentMethodFromProfile();


                // A default chosen locally takes precedence over the one stored in the profile.
                if (UserManager.getInstance(SettingsActivity.this).getDefaultPaymentMethod()!=null) {
                    defaultPaymentMethodID = UserManager.getInstance(SettingsActivity.this).getDefaultPaymentMethod();
                }

                if ((UserManager.getInstance(SettingsActivity.this).getPaymentMethods()!=null) && UserManager.getInstance(SettingsActivity.this).getPaymentMethods().paymentMethods != null) {
                    for (int i=0; i< UserManager.getInstance(SettingsActivity.this).getPaymentMethods().paymentMethods.size(); i++) {
                        // The match ignores case, and the loop has no break, so if two methods
                        // matched, the later one's name would win; for example, IDs "ab" and "AB"
                        // against default "Ab" give the second name.
                        if (UserManager.getInstance(SettingsActivity.this).getPaymentMethods().paymentMethods.get(i).paymentMethodId.equalsIgnoreCase(defaultPaymentMethodID)) {
                            defaultPaymentMethodName = UserManager.getInstance(SettingsActivity.this).getPaymentMethods().paymentMethods.get(i).typeDisplayName;
                        }
                    }
                }
                // The index 11 is tied to the row layout of TopSettingsListAdapter, as are the
                // case values in onItemClick; changing the adapter's row order means updating
                // both.
                mAdapter.updateListSubtitleAtPosition(11, defaultPaymentMethodName);
                mAdapter.notifyDataSetChanged();
                // Passes the cached methods with success set to true, so a successful profile load
                // binds the list with them again.
                requestProfileInfo(false, true, UserManager.getInstance(SettingsActivity.this).getPaymentMethods());
            }
        });

        // Retrying from the no-internet dialog closes this screen and opens a new settings page,
        // while cancelling just closes it.
        new NoInternetDialogHolder(this, connectivityObserver, new Runnable() {
            @Override
            public void run() {
                finish();
                NavigationUtils.launchSettingPage(SettingsActivity.this);
            }
        }, new CustomDialog.OnCancelButtonClickListener() {
            @Override
            public void onCancel(CustomDialog dialog) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes payment methods each time the screen returns to the foreground for a signed-in
        // user.
        if (UserManager.getInstance(this).isLoggedIn()) {
            requestPaymentMethods();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit transition applies only when the activity is really closing, not when another
        // screen merely covers it.
        if (isFinishing()) {
            NavigationUtils.overridePendingActivityExitTransition(this);
        }
    }

    @Override
    public void onClick(View viewClicked) {
        // The up button is the only view registered with this listener.
        switch (viewClicked.getId()) {
            case R.id.up_button:
                finish();
                break;
        }
    }

    /**
     * Row positions are fixed to the adapter's row order. Positions not listed here, such as 0,
     * 2–4, 9 and 13, do nothing. Positions 8, 14 and 17 run actions directly instead of opening a
     * fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Fragment dstFragment = null;
        String dstFragmentTag = "";
        boolean isPopup = false;

        switch (position) {
            case 1:
                dstFragment = new ParentalControlFragment();
                dstFragmentTag = "ParentalControlFragment";
                break;
            case 5:
                dstFragment = new ChangeAccountPINFragment();
                dstFragmentTag = "ChangeAccountPINFragment";
                break;
            case 6:
                dstFragment = new ResetAccountPINFragment();
                dstFragmentTag = "ResetAccountPINFragment";
                break;
            case 7:
                dstFragment = new DeviceManagementFragment();
                dstFragmentTag = "DeviceManagementFragment";
                break;

            case 8:
                onManageAccountAndPassword();
                break;
            case 10:
                dstFragment = new AccountCreditFragment();
                dstFragmentTag = "AccountCreditFragment";
                break;
            // Only this row opens as a dialog, so its fragment must be a DialogFragment for the
            // cast below.
            case 11:
                dstFragment = new DefaultPaymentMethodSelectionFragment();
                dstFragmentTag = "DefaultPaymentMethodSelectionFragment";
                isPopup = true;
                break;
            case 12:
                dstFragment = new PaymentHistoryFragment();
                dstFragmentTag = "PaymentHistoryFragment";
                break;
            case 14:
                onClearSearchHistoryClick();
                break;
            case 15:
                dstFragment = BPMWebviewFragment.newInstance(getResources()
                        .getString(R.string.text_terms_and_conditions), URLUtil.getTermsAndConditionsUrl());
                dstFragmentTag = "BPMWebviewFragment";
                break;
            case 16:
                dstFragment = BPMWebviewFragment.newInstance(getResources()
                        .getString(R.string.text_help_and_support), URLUtil.getHelpAndSupportPage());
                dstFragmentTag = "BPMWebviewFragment";
                break;
            case 17:
                requestLogOut();
                break;

        }

        // add fragment
        if (dstFragment != null) {
            // isPopup is true only for position 11. Any fragment marked as a popup has to extend
            // DialogFragment, or the cast fails at run time.
            if (isPopup) {
                ((DialogFragment) dstFragment).show(getSupportFragmentManager(), dstFragmentTag);
            } else {
                // Other destinations are added into the fragment container on top of the list.
                FragmentUtil.addFragment(this, dstFragment, dstFragmentTag, R.id.fragment_container, true);
            }
        }
    }

    /**
     * Returns null while the user is signed out and no adapter has been built yet.
     */
    public TopSettingsListAdapter getTopSettingsListAdapter() {
        return mAdapter;
    }

    // Fetch user's payment method
    private void requestPaymentMethods() {
        // Shows progress and fetches payment methods. On success it chains to the profile request,
        // passing the methods along, so the list is bound only after both requests succeed.
        mFeedbackLayout.showProgress();

        Request request = requestFactory.getPaymentMethodsRequest(pageHelper.getUid(),
        		new Response.Listener<PaymentMethods>() {
					@Override
					public void onResponse(PaymentMethods response, Request originalRequest) {
						requestProfileInfo(true, true, response);
					}
				},

        		new BpmErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, Request originalRequest) {
						super.onErrorResponse(error, originalRequest);
                        // The page helper gets two callbacks for the error: one only restores the
                        // content view, the other reports a failure through
                        // handlePaymentMethodsResponse, which shows a toast.
                        pageHelper.handleError(error, new Runnable() {
                            @Override
                            public void run() {
                                mFeedbackLayout.showContent();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                handlePaymentMethodsResponse(false, false, null);
                            }
                        });
					}
				});

        VolleyManager.getInstance(this).addToRequestQueue(request);
        // Each request is also added to this page's batch, next to the shared queue.
        volleyRequestsBatch.addRequest(request);
    }

    /**
     * On failure, shows a toast and leaves the list as it was. On success, loads the methods into
     * the adapter, then sets the adapter and click listener again, which redraws the list from its
     * first row.
     */
    private void handlePaymentMethodsResponse(boolean updateAdapter, boolean isSuccess, PaymentMethods response) {
        if (!isSuccess) {
            Toast.makeText(SettingsActivity.this, getResources().getString(R.string.message_failure_load_payment_methods), Toast.LENGTH_LONG).show();
        } else {

            mAdapter.setData(response);

            mTopSettingsList.setAdapter(mAdapter);
            mTopSettingsList.setOnItemClickListener(SettingsActivity.this);
        }
    }

    /**
     * Shows progress and fetches the profile. On success, stores it in UserManager before binding
     * the list, so the profile is saved before the payment-method rows are filled. On error,
     * restores the content view and shows a toast, and the list is not rebound.
     */
    private void requestProfileInfo(final boolean shouldShowProgress, final boolean isSuccess, final PaymentMethods paymentMethods) {
        mFeedbackLayout.showProgress();
        Request request = requestFactory.getRetrieveProfileRequest(pageHelper.getUid(),
                new Response.Listener<UserProfile>() {
                    @Override
                    public void onResponse(UserProfile response, Request originalRequest) {
                        mFeedbackLayout.showContent();
                        UserManager.getInstance(SettingsActivity.this).setmUserProfile(response);
                        handlePaymentMethodsResponse(shouldShowProgress, isSuccess, paymentMethods);
                    }
                },

                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        mFeedbackLayout.showContent();
                        Toast.makeText(SettingsActivity.this, getResources().getString(R.string.message_failure_load_default_payment_method), Toast.LENGTH_LONG).show();
                    }
                });

        VolleyManager.getInstance(this).addToRequestQueue(request);
        volleyRequestsBatch.addRequest(request);
    }

    /**
     * Later calls reuse the first window, which keeps the anchor view it was created with.
     */
    private void showDefaultPurchaseOptionPickerWindow(View view) {
        if (mDefaultPurchaseOptionPickerWindow == null) {
            mDefaultPurchaseOptionPickerWindow =
                    new DefaultPurchaseOptionPickerWindow(this, view);
            mDefaultPurchaseOptionPickerWindow.setDefaultPurchaseOptionChangedListener(mAdapter);
        }
        mDefaultPurchaseOptionPickerWindow.show();
    }

    /**
     * Does nothing when the history is already empty. Otherwise it clears the history and notifies
     * the adapter so the row redraws.
     */
    private void onClearSearchHistoryClick() {
        if (!UserManager.getInstance(this).isSearchHistoryEmpty()) {
            UserManager.getInstance(this).clearSearchHistory();
            mAdapter.notifyDataSetChanged();
        }
    }

    // Opens the account management page in the browser, passing the token and the return link
    private void onManageAccountAndPassword() {
        String postAction = getString(R.string.app_scheme) +
                "://" +
                getString(R.string.app_host) +
                getString(R.string.settingsactivity_pathprefix);
        final String url = URLUtil.getManageAccountAndPwdUrl(UserManager.getInstance(this).getTokenID(), postAction);
        // The browser opens only if the user confirms leaving the app; cancelling leaves the
        // screen unchanged.
        CustomDialog customDialog = CustomDialogs.createConfirmLeaveAppDialog(this, R.string.manage_acc_message, 0);
        customDialog.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
            @Override
            public void onConfirm(CustomDialog dialog) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        customDialog.show();
    }

    /**
     * Update page after user is logged in.
     */
    private void onUserLoggedIn() {
        // Replaces any earlier adapter and binds it at once, so rows become clickable before the
        // fetch below returns.
        mAdapter = new TopSettingsListAdapter(this);

        mTopSettingsList.setAdapter(mAdapter);
        mTopSettingsList.setOnItemClickListener(this);
        requestPaymentMethods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver no longer calls back into this
        // activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogInReceiver);
    }

    private void requestLogOut() {
        // With a token, sends a log-out request and shows a blocking progress dialog. Without one,
        // it logs out locally at once. The request's success and failure both lead to the same
        // local log out.
        String accessToken = UserManager.getInstance(SettingsActivity.this).getTokenID();

        if (accessToken != null) {
            Request jsObjRequest = requestFactory.getLogOutRequest(accessToken,
            		new Response.Listener<JsonObject>() {
						@Override
						public void onResponse(JsonObject response, Request originalRequest) {
							handleLogOutResponse(true);
						}
					},
					new BpmErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error, Request originalRequest) {
							super.onErrorResponse(error, originalRequest);
							handleLogOutResponse(false);
						}
					});

            VolleyManager.getInstance(SettingsActivity.this).addToRequestQueue(jsObjRequest);

            // Cancel is turned off so the dialog can't be dismissed while the request is still
            // running.
            if (mProgressDialog == null) {
                mProgressDialog = new BPMProgressDialog(this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage("Logging Out...");
            mProgressDialog.show();
        } else {
            handleLogOutResponse(false);
        }
    }

    /**
     * Dismisses any progress dialog, clears the user's local state, tells other screens the user
     * has logged out, and closes this screen. It does this whether or not the server request
     * succeeded.
     */
    private void handleLogOutResponse(boolean isSuccess) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        UserManager.getInstance(SettingsActivity.this).onUserLogOut();
        Intent intent = new Intent(Consts.kUserLoggedOut);
        LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(intent);
        finish();
    }

    /**
     * Pending callback set by onShowConfirmAppSetting and used up by onLoadNextPage; null when no
     * confirmation is open.
     */
    protected ConfirmAppSettingsFragment.OnLoadNextPageListener onConfirmedAppSettingListener;

    @Override
    public void onLoadNextPage() {
        // Pops the confirmation fragment first. The pending callback runs only if app settings are
        // now complete, and it is cleared either way, so it runs at most once.
        getSupportFragmentManager().popBackStackImmediate();
        if (onConfirmedAppSettingListener != null) {
            if (UserManager.getInstance(this).isAppSettingComplete()) {
                onConfirmedAppSettingListener.onLoadNextPage();
            }
            onConfirmedAppSettingListener = null;
        }
    }

    @Override
    public void onShowConfirmAppSetting(final Executable onConfirmedAppSetting) {
        // Wraps the Executable so onLoadNextPage can run it. Calling this again before the first
        // confirmation finishes replaces the earlier pending callback.
        onConfirmedAppSettingListener = new ConfirmAppSettingsFragment.OnLoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                onConfirmedAppSetting.execute();
            }
        };
        FragmentUtil.addFragment(this, new ConfirmAppSettingsFragment(), "ConfirmAppSettingsFragment", R.id.fragment_container, true);
    }

    /**
     * Response received when user logs out.
     */
    public static class LogOutResponse implements Serializable {
    }
}
