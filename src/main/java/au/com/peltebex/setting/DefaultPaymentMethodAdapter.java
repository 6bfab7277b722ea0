/*
 * Backs a list in DefaultPaymentMethodSelectionFragment: one radio row per saved payment method,
 * followed by two action rows for adding a Telstra bill and a credit card. Tapping an action row
 * opens an add-method URL in a browser and dismisses the fragment. Tapping a method row sends
 * either a create or an update request for the default method, depending on whether a default is
 * already set. A non-cancelable progress dialog shows until handleSetDefaultPaymentMethodResponse
 * hides it and toasts the outcome. This adapter is the click listener for every row and tells the
 * kinds apart by view class.
 */
package au.com.peltebex.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.dialog.BPMProgressDialog;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.UserPreferences;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.RequestFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

/**
 * This adapter provides available payment methods to choose from.
 */
public class DefaultPaymentMethodAdapter extends BaseAdapter implements View.OnClickListener {

    private DefaultPaymentMethodSelectionFragment mFragment;
    private PaymentMethods mData;
    /**
     * Taken from the ApigeeManager singleton when the adapter is created.
     */
    private RequestFactory requestFactory = ApigeeManager.getInstance().getRequestFactory();
    private BPMProgressDialog mProgressDialog = null;
    /**
     * Holds the method row tapped last; onClick sets it before sending any request.
     */
    private PaymentMethods.PaymentMethod mClickedPaymentMethod;

    public DefaultPaymentMethodAdapter(DefaultPaymentMethodSelectionFragment fragment) {
        mFragment = fragment;
        // Needs the fragment's activity, so the fragment must be attached when the adapter is
        // built. Because the dialog cannot be canceled, the user waits for the response.
        mProgressDialog = new BPMProgressDialog(mFragment.getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private static final int VIEWTYPE_PAYMENT_METHOD_ITEM = 0;
    private static final int VIEWTYPE_ADD_PAYMENT_METHOD_BUTTON = 1;

    /**
     * Only stores the reference; the list shows the new data after the adapter's observers are
     * notified.
     */
    public void setData(PaymentMethods data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Add "Add Credit Card" and "Add Telstra Bill" buttons.
        int count = 2;
        // With no data the count is 2, meaning only the add rows. For example, three methods give
        // 5 rows: positions 0 to 2 are methods, 3 is the Telstra bill row and 4 is the credit card
        // row.
        if (mData != null && mData.paymentMethods != null) {
            // Add payment methods.
            count += mData.paymentMethods.size();
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last two positions are buttons. For example, with a count of 5, positions 3 and 4
        // return VIEWTYPE_ADD_PAYMENT_METHOD_BUTTON.
        return position < getCount() - 2 ? VIEWTYPE_PAYMENT_METHOD_ITEM : VIEWTYPE_ADD_PAYMENT_METHOD_BUTTON;
    }

    @Override
    public Object getItem(int position) {
        // Rows are looked up by position through mData, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == VIEWTYPE_ADD_PAYMENT_METHOD_BUTTON) {
            if (convertView == null) {
                convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_default_payment_method_addpaymentmethod, null);
                // The listener is set only on new views; recycled views already carry it.
                convertView.setOnClickListener(this);
            }

            // The label is set on every bind because a recycled button view can move between the
            // two positions. onClick later reads this label to pick the flow.
            if (position == getCount() - 2) {
                ((TextView)convertView).setText("+ " + parent.getResources().getString(R.string.add_telstra_bill));
            } else {
                ((TextView)convertView).setText("+ " + parent.getResources().getString(R.string.add_credit_card));
            }

        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_default_payment_method_paymentmethoditem, null);
                holder = new ViewHolder();
                holder.mRadioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
                holder.paymentMethodTitle = (TextView) convertView.findViewById(R.id.payment_method_type);
                holder.paymentMethodDetails = (TextView) convertView.findViewById(R.id.payment_method_details);
                // The radio button and the row both carry the same holder as their tag, so a tap
                // on either reaches this holder in onClick.
                holder.mRadioButton.setTag(holder);
                holder.mRadioButton.setOnClickListener(this);
                convertView.setTag(holder);
                convertView.setOnClickListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mData instanceof PaymentMethods) {
                // The position indexes paymentMethods directly; this works because method rows
                // take the first size() positions.
                PaymentMethods.PaymentMethod current = mData.paymentMethods.get(position);

                // Compared case-insensitively with the profile's default. The check is set both
                // ways because a recycled row may still hold the old state.
                if (current.paymentMethodId.equalsIgnoreCase(UserManager.getInstance(mFragment.getActivity()).getDefaultPaymentMethodFromProfile())) {
                    holder.mRadioButton.setChecked(true);
                } else {
                    holder.mRadioButton.setChecked(false);
                }
                holder.paymentMethodTitle.setText(UIUtil.toCamelCase(current.type));
                // A CREDIT_CARD row shows the card type in bold and the last four digits. A
                // BILLPAY row changes the title to "Credit Card" and shows the display form of the
                // card number. Any other type shows accountId.
                if (current.type.equalsIgnoreCase("CREDIT_CARD")) {
                    holder.paymentMethodDetails.setText(Html.fromHtml("<b>" + current.creditCard.type + "</b>" + " ending in " + current.creditCard.getCreditCardNumberLast4Digits()));
                } else if (current.type.equalsIgnoreCase("BILLPAY")){
                    holder.paymentMethodTitle.setText("Credit Card");
                    holder.paymentMethodDetails.setText(UIUtil.getDisplayedCreditCardNo(current.creditCard.getCreditCardNumber()));
                } else {
                    holder.paymentMethodDetails.setText(current.accountId);
                }
            }
            // Updated on every bind because a recycled holder moves to new positions; onClick uses
            // it to find the tapped method.
            holder.mIndex = position;
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Add rows are plain TextViews. RadioButton extends TextView, so it is excluded here,
        // which sends radio taps to the else branch along with the method rows.
        if (v instanceof TextView && !(v instanceof RadioButton)) {
            String redirectUrl = mFragment.getString(R.string.app_scheme) + "://" + mFragment.getString(R.string.app_host) + mFragment.getString(R.string.settingsactivity_pathprefix);
            String url;
            // A label containing "credit" in any case means the credit card row; any other label
            // is the Telstra bill row.
            if (((TextView) v).getText().toString().toLowerCase().contains("credit")) {
                url = URLUtil.getAddCreditCardUrl(UserManager.getInstance(mFragment.getActivity()).getRAAToken(), redirectUrl);
            } else {
                url = URLUtil.getAddTelstraBillUrl(UserManager.getInstance(mFragment.getActivity()).getRAAToken(), redirectUrl, UserManager.getInstance(mFragment.getActivity()).userHasTBillLinked(mData));
            }

            // A failed launch, such as no app being able to handle the URL, is only logged. The
            // fragment is dismissed either way.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mFragment.startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFragment.dismiss();
        } else {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            mClickedPaymentMethod = mData.paymentMethods.get(viewHolder.mIndex);

            // If no default exists yet, a create request is sent. Tapping the current default
            // (compared case-insensitively) just closes the fragment. Any other method sends an
            // update.
            if (UserManager.getInstance(mFragment.getActivity()).getDefaultPaymentMethod() == null) {
                requestCreateDefaultPaymentMethod(mClickedPaymentMethod.paymentMethodId);
            } else if (UserManager.getInstance(mFragment.getActivity()).getDefaultPaymentMethod().equalsIgnoreCase(mClickedPaymentMethod.paymentMethodId)) {
                mFragment.dismiss();
            } else {
                requestChangeDefaultPaymentMethod(mClickedPaymentMethod.paymentMethodId);
            }
        }
    }

    /**
     * The request is queued and then the progress dialog is shown. The stored default changes only
     * in the success listener.
     */
    private void requestChangeDefaultPaymentMethod(final String paymentMethodId) {
        Request<?> jsObjRequest = this.requestFactory.getUpdateDefaultPaymentMethodRequest(UserManager.getInstance(mFragment.getActivity()).getUID(), paymentMethodId, new Response.Listener<UserPreferences>() {
            @Override
            public void onResponse(UserPreferences response, Request originalRequest) {
                UserManager.getInstance(mFragment.getActivity()).setDefaultPaymentMethod(paymentMethodId);
                handleSetDefaultPaymentMethodResponse(true);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                // The base listener's handling runs first; then the dialog is hidden and an error
                // toast is shown.
                super.onErrorResponse(error, originalRequest);
                handleSetDefaultPaymentMethodResponse(false);
            }
        });

        VolleyManager.getInstance(mFragment.getActivity()).addToRequestQueue(jsObjRequest);
        mProgressDialog.setMessage(mFragment.getActivity().getResources().getString(R.string.progress_update_default_payment));
        mProgressDialog.show();
    }

    private void requestCreateDefaultPaymentMethod(final String paymentMethodId) {

        String uid = UserManager.getInstance(mFragment.getActivity()).getUID();

        Request<?> r = this.requestFactory.getCreatePaymentPreferencesRequest(paymentMethodId, uid, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response, Request originalRequest) {
                UserManager.getInstance(mFragment.getActivity()).setDefaultPaymentMethod(paymentMethodId);
                // Unlike the update path, success also writes the new id into the PaymentMethods
                // object returned by UserManager.getPaymentMethods.
                UserManager.getInstance(mFragment.getActivity()).getPaymentMethods().defaultPaymentMethod = paymentMethodId;
                handleSetDefaultPaymentMethodResponse(true);
            }
        }, new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                handleSetDefaultPaymentMethodResponse(false);
            }
        });

        VolleyManager.getInstance(mFragment.getActivity()).addToRequestQueue(r);
        mProgressDialog.setMessage(mFragment.getActivity().getString(R.string.progress_create_default_payment));
        mProgressDialog.show();
    }

    /**
     * This is the shared end point for both requests and always hides the dialog. On failure it
     * shows a toast and keeps the fragment open, so another method can be picked. On success it
     * shows a toast and dismisses the fragment.
     */
    private void handleSetDefaultPaymentMethodResponse(boolean isSuccess) {
        mProgressDialog.dismiss();
        if (!isSuccess) {
            Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.message_error_set_default_payment), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.message_success_set_default_payment), Toast.LENGTH_LONG).show();
            mFragment.dismiss();
        }
    }

    private static class ViewHolder {
        RadioButton mRadioButton;
        /**
         * The list position this holder was last bound to.
         */
        int mIndex;
        TextView paymentMethodTitle;
        TextView paymentMethodDetails;
    }

}
