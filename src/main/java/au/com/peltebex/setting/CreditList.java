/*
 * Renders a vertical list of voucher credits, with one inflated row per voucher. Every constructor
 * calls init, which inflates the container layout into this view and binds creditDetailsList.
 * setCreditDetailsList then clears and rebuilds the rows. Each CreditViewHolder writes its
 * voucher's remaining amount and expiry time into one line of text.
 */
package au.com.peltebex.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Displays a list of credit details.
 */
public class CreditList extends LinearLayout {
    /**
     * Holds the rows; it is assigned by ButterKnife.bind in init, so it is ready once any
     * constructor returns.
     */
    @Bind(R.id.credit_details_list) LinearLayout creditDetailsList;

    private List<VouchersCreditAndHistoryResponse.Voucher> mData;

    public CreditList(Context context) {
        super(context);
        init();
    }

    public CreditList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CreditList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        UIUtil.inflate(this, R.layout.layout_credit_list, true);
        ButterKnife.bind(this);
    }

    public void setCreditDetailsList(List<VouchersCreditAndHistoryResponse.Voucher> data){
        mData = data;

        // Rows are cleared first, so repeated calls replace the list instead of appending to it.
        // The data list must not be null, because size() is called on it.
        creditDetailsList.removeAllViews();

        for (int i = 0; i < mData.size(); i++) {
            View creditDetailsView = UIUtil.inflate(creditDetailsList, R.layout.acc_credit_details_cell);
            CreditViewHolder holder = new CreditViewHolder(creditDetailsView);
            holder.setData(mData.get(i));
            creditDetailsList.addView(creditDetailsView);
        }

    }

    private String getRentalExpiryMessage(long expiresTime) {

        // Formats the expiry as time then date, i.e. "08:49 AM,  4 Jun 2015"
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(expiresTime);

        String formatString = " d MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);

        String secondFormatString = "hh:mm a";
        SimpleDateFormat stf = new SimpleDateFormat(secondFormatString);
        // hh gives a 12-hour clock together with the AM/PM marker from a. Both formatters use the
        // default locale. The leading space in the date pattern produces the double space after
        // the comma.
        return String.format("%s, %s", stf.format(expiresTime), sdf.format(expiresTime));
    }

    class CreditViewHolder {
        @Bind(R.id.textview_credit_details) TextView textViewCreditDetails;

        public CreditViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * For example, remainingAmount 1250 gives 12.50, shown as "$12.50 expires ...";
         * Locale.ROOT keeps the dot as the decimal separator.
         */
        public void setData (VouchersCreditAndHistoryResponse.Voucher data) {
            // Amounts are in cents
            textViewCreditDetails.setText(String.format(Locale.ROOT,"$%.2f expires %s",data.remainingAmount/100.0,getRentalExpiryMessage(data.expiresTime)));
        }
    }
}
