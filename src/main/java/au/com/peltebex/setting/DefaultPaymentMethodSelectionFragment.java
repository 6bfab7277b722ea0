/*
 * Shows a dialog listing the user's payment methods so a default can be picked. Creating the view
 * binds the views, shows the loading indicator and queues a request for the methods. The response
 * hides the indicator, then either fills the list through a new adapter or shows a failure toast.
 * Each queued request is also added to a batch, which is cancelled and cleared when the view is
 * destroyed. Leaving the view other than for a configuration change pops the back stack and
 * broadcasts a profile refresh.
 */
package au.com.peltebex.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DefaultPaymentMethodSelectionFragment extends BaseDialogFragment {

    public static final String TAG = DefaultPaymentMethodSelectionFragment.class.getSimpleName();
    @Bind(R.id.default_payment_method_list)
    ListView mPaymentMethodListView;
    @Bind(R.id.loading_indicator)
    ProgressBar mLoadingIndicator;

    private DefaultPaymentMethodAdapter mAdapter;
    private PaymentMethods mPaymentMethods = null;
    /**
     * Collects every request this fragment queues, retries included, so onDestroyView can cancel
     * them together.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView doubles as a liveness flag: it is set here and nulled in onDestroyView, and the
        // retry path checks it before queuing again.
        mView = inflater.inflate(R.layout.fragment_defaultpaymentmethodselection, null);
        ButterKnife.bind(this, mView);

        // The indicator stays visible until handlePaymentMethodsResponse runs, either on success
        // or after the error path gives up.
        mLoadingIndicator.setVisibility(View.VISIBLE);

        requestPaymentMethods();
        AnalyticsManager.getInstance().trackPage("settings:%s", "Preferred Payment Method");
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is redone on each resume; the null checks skip it when there is no dialog or
        // window yet.
        setUpWindowLayout();
    }

    private void setUpWindowLayout() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window w = getDialog().getWindow();
            w.setLayout(getResources().getDimensionPixelSize(R.dimen.default_payment_method_selection_fragment_width), getResources().getDimensionPixelSize(R.dimen.default_payment_method_selection_fragment_height));
            w.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The error listener hands the error to pageHelper with two callbacks. The first queues this
     * request again, but only while an activity is attached and the view still exists. The second
     * reports failure through handlePaymentMethodsResponse(false, null).
     */
    private void requestPaymentMethods() {
        Request<?> request = requestFactory.getPaymentMethodsRequest(getUid(),
                (response, originalRequest) -> handlePaymentMethodsResponse(true, response),
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        pageHelper.handleError(error,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null && mView != null) {
                                            requestPaymentMethods();
                                        }
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        handlePaymentMethodsResponse(false, null);
                                    }
                                });
                    }
                });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
        volleyRequestsBatch.addRequest(request);
    }

    private void handlePaymentMethodsResponse(boolean isSuccess, PaymentMethods response) {
        // Responses that arrive after the fragment detaches are dropped, since the toast and
        // UserManager both need the activity.
        if (getActivity() != null) {
            mLoadingIndicator.setVisibility(View.GONE);
            if (!isSuccess) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_failure_load_payment_methods), Toast.LENGTH_LONG).show();
            } else {
                // On success the methods are stored in UserManager as well as in this fragment. A
                // fresh adapter is built on each success, so a retried load replaces the list
                // instead of adding to it.
                UserManager.getInstance(getActivity()).setPaymentMethods(response);
                mPaymentMethods = response;

                mAdapter = new DefaultPaymentMethodAdapter(this);
                mAdapter.setData(mPaymentMethods);
                mPaymentMethodListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The batch is cancelled before the configuration-change check below, so pending loads are
        // dropped even when the activity is only being recreated.
        volleyRequestsBatch.cancel();
        volleyRequestsBatch.clear();
        mView = null;
        // Destroying the view, other than for a configuration change, also removes this entry
        // from the back stack. It then broadcasts PROFILE_SHOULD_REFRESH so the profile can reload.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        getFragmentManager().popBackStack();
        broadcastHelper.broadcast(BroadcastAction.PROFILE_SHOULD_REFRESH, null);
    }
}
