package au.com.peltebex.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;
import au.com.peltebex.payment.page.dialog.RedeemVoucherFragment;
import au.com.peltebex.setting.CreditList;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings page "Account Credit": the credit balance, the vouchers with credit left, the voucher
 * history by year, and redeeming a voucher.
 */
public class AccountCreditFragment extends BaseDialogFragment implements View.OnClickListener,
        RedeemVoucherFragment.OnVoucherRedeemedListener {
    private TextView mCreditBalance;
    private CreditList mCreditList;
    private ListView mCreditHistoryList;
    private View mLoadingIndicator;

    private VolleyRequestsBatch volleyRequestsBatch = new VolleyRequestsBatch();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accountcredit, null);

        view.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.subfragment_toolbar_title)).setText("Account Credit");

        mCreditBalance = (TextView) view.findViewById(R.id.credit_balance);
        mCreditList = (CreditList) view.findViewById(R.id.credit_list);
        mCreditHistoryList = (ListView) view.findViewById(R.id.credit_history_list);
        mLoadingIndicator = view.findViewById(R.id.loading_indicator);
        view.findViewById(R.id.redeem_btn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestVouchers();
        AnalyticsManager.getInstance().trackPage("settings:%s", "Account Credit");
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.up_navigation_button:
                getFragmentManager().popBackStack();
                break;
            case R.id.redeem_btn:
                RedeemVoucherFragment fragment = RedeemVoucherFragment.newInstance();
                fragment.setVoucherRedeemedListener(this);
                fragment.show(getActivity().getSupportFragmentManager(), RedeemVoucherFragment.TAG);
                break;
        }
    }

    @Override
    public void onVoucherRedeemed() {
        requestVouchers();
    }

    private void requestVouchers() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        Request<?> request = requestFactory.getVouchersRequest(getUid(), new Response.Listener<VouchersCreditAndHistoryResponse>() {
            @Override
            public void onResponse(VouchersCreditAndHistoryResponse response, Request originalRequest) {
                handleVouchersResponse(response);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                pageHelper.handleError(error, new Runnable() {
                    @Override
                    public void run() {
                        requestVouchers();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        handleVouchersResponse(null);
                    }
                });
            }
        });
        volleyRequestsBatch.addRequest(request);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void handleVouchersResponse(VouchersCreditAndHistoryResponse response) {
        if (getActivity() == null) {
            return;
        }
        mLoadingIndicator.setVisibility(View.GONE);
        if (response == null) {
            showToast("Unable to load your account credit");
            return;
        }
        mCreditBalance.setText(getString(R.string.current_balance, response.getDefaultCredit() / 100f));

        // vouchers with credit left, each with its expiry
        List<VouchersCreditAndHistoryResponse.Voucher> creditVouchers = new ArrayList<>();
        if (response.vouchers != null) {
            for (VouchersCreditAndHistoryResponse.Voucher voucher : response.vouchers) {
                if (voucher.remainingAmount > 0) {
                    creditVouchers.add(voucher);
                }
            }
        }
        mCreditList.setCreditDetailsList(creditVouchers);

        CreditHistoryAdapter creditHistoryAdapter = new CreditHistoryAdapter(this);
        creditHistoryAdapter.setData(response.vouchers);
        mCreditHistoryList.setAdapter(creditHistoryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        volleyRequestsBatch.cancel();
    }
}
