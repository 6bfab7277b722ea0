/*
 * Shows the user's payment history in a list. Once the activity exists, one request is queued
 * through Volley and recorded in a batch. Its success callback installs a fresh adapter over the
 * returned items. A failure goes to the page helper, which can re-run the request or end with only
 * the loading spinner hidden. Destroying the view cancels the batch, and the response handler
 * checks that an activity is still attached before it touches any view.
 */
package au.com.peltebex.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.data.PaymentHistoryItem;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PaymentHistoryFragment extends BaseDialogFragment implements View.OnClickListener{
    public static final String TAG = PaymentHistoryFragment.class.getSimpleName();

    private View mView;
    private ListView mPaymentHistoryList;

    private PaymentHistoryAdapter mPaymentHistoryAdapter;

    /**
     * Collects every request this fragment issues, including each retry, so that onDestroyView can
     * cancel them together.
     */
    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();
    private ProgressBar mLoadingIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_paymenthistory, null);

        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);

        ((TextView)mView.findViewById(R.id.subfragment_toolbar_title)).setText("Transaction History");
        mView.findViewById(R.id.subfragment_toolbar_background).setBackgroundResource(R.drawable.bpm_toolbar_background);

        mPaymentHistoryList = (ListView)mView.findViewById(R.id.payment_history_list);
        mLoadingIndicator = (ProgressBar)mView.findViewById(R.id.loading_indicator);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Issued here rather than in onCreateView so that the list and spinner the handler updates
        // already exist when a response arrives.
        requestPaymentHistory();
        AnalyticsManager.getInstance().trackPage("settings:%s", "Transaction History");
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.up_navigation_button:
                getFragmentManager().popBackStack();
                break;
        }
    }

    private void requestPaymentHistory() {
        Request<?> request = requestFactory.getPaymentHistoryRequest(getUid(), new Response.Listener<PaymentHistoryItem[]>() {
            @Override
            public void onResponse(PaymentHistoryItem[] response, Request originalRequest) {
                handlePaymentHistoryResponse(true, response);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                // The first runnable retries by building and queuing a brand-new request, which is
                // added to the batch again. The second reports failure, which only hides the
                // spinner and leaves the list in its initial state.
                pageHelper.handleError(error, new Runnable() {
                    @Override
                    public void run() {
                        requestPaymentHistory();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        handlePaymentHistoryResponse(false, null);
                    }
                });
            }
        });
        volleyRequestsBatch.addRequest(request);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void handlePaymentHistoryResponse(boolean isSuccess, PaymentHistoryItem[] response) {
        // Callbacks can arrive after the fragment is detached; with no activity, nothing is
        // updated.
        if (getActivity() != null) {
            // Hidden on both success and failure, so the spinner never stays up once a final
            // outcome is reported.
            mLoadingIndicator.setVisibility(View.INVISIBLE);

            if (isSuccess) {
                mPaymentHistoryList.setVisibility(View.VISIBLE);
                // A new adapter is built on each success, so data from a later response replaces
                // earlier data rather than being appended to it.
                mPaymentHistoryAdapter = new PaymentHistoryAdapter(this);
                mPaymentHistoryAdapter.setData(response);

                mPaymentHistoryList.setAdapter(mPaymentHistoryAdapter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any requests still pending in the batch once the views they would update are
        // gone.
        volleyRequestsBatch.cancel();
    }
}
