package au.com.peltebex.account;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.data.VouchersCreditAndHistoryResponse.Voucher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreditHistoryAdapter extends BaseAdapter {

    private static final int VIEWTYPE_SECTIONHEADER = 0;
    private static final int VIEWTYPE_REDEEMDETAILS = 1;

    private static class ViewHolder {
        TextView redeemDate;
        TextView voucherType;
        TextView voucherAmount;
    }

    private List<Voucher> mData;
    private HashMap<String, List<Voucher>> mDataTable;
    private List<String> mRedeemYearList;
    private Fragment mFragment;

    public CreditHistoryAdapter(final Fragment fragment)
    {
        mFragment = fragment;
    }

    public void setData(final List<Voucher> data)
    {
        mData = data;

        if(mData != null)
        {
            Collections.sort(mData, new Comparator<Voucher>() {
                @Override
                public int compare(final Voucher lhs, final Voucher rhs) {
                    return (rhs.registeredTime < lhs.registeredTime)?-1:((rhs.registeredTime == lhs.registeredTime)?0:1);
                }
            });

            mDataTable = new HashMap<String, List<Voucher>>();
            mRedeemYearList = new ArrayList<String>();

            for(final Voucher cursorItem : mData)
            {
                final String paymentYear = (new SimpleDateFormat("yyyy")).format(new Date(cursorItem.registeredTime));

                if(mDataTable.containsKey(paymentYear))
                {
                    final List<Voucher> yearlyPaymentList = mDataTable.get(paymentYear);
                    yearlyPaymentList.add(cursorItem);
                }
                else
                {
                    final List<Voucher> yearlyPaymentList = new ArrayList<Voucher>();
                    yearlyPaymentList.add(cursorItem);
                    mDataTable.put(paymentYear, yearlyPaymentList);
                    mRedeemYearList.add(paymentYear);

                }
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;

        try
        {
            count = mData.size() + mRedeemYearList.size();
        }
        catch(Exception ex)
        {}

        return count;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        int sectionStartIndex = 0;
        int sectionEndIndex = 0;

        for(final String cursorYear : mRedeemYearList)
        {
            if(mDataTable.get(cursorYear) == null)
            {
            	Log.w("CreditHistoryAdapter", "No data found for year: " + cursorYear);
            }
            else
            {
            	sectionEndIndex = sectionStartIndex + mDataTable.get(cursorYear).size();

                if(position == sectionStartIndex)
                {
                    return VIEWTYPE_SECTIONHEADER;
                }
                else if(position > sectionStartIndex && position <= sectionEndIndex)
                {
                    return VIEWTYPE_REDEEMDETAILS;
                }

                sectionStartIndex = sectionEndIndex + 1;
            }
        }

        return VIEWTYPE_REDEEMDETAILS;
    }

    public int getSectionForPosition(final int position)
    {
        int sectionIndex = 0;
        int currentSectionStartPos = 0;
        int currentSectionEndPos;

        for(final String cursorYear : mRedeemYearList)
        {
            if(mDataTable.get(cursorYear) == null)
            {
            	Log.w("CreditHistoryAdapter", "getSectionForPosition(), No data found for year: " + cursorYear);
            }
            else
            {
            	currentSectionEndPos = currentSectionStartPos + mDataTable.get(cursorYear).size();

                if(position >= currentSectionStartPos && position <= currentSectionEndPos)
                {
                    break;
                }
                else
                {
                    currentSectionStartPos = currentSectionEndPos + 1;
                    sectionIndex++;
                }
            }
        }

        return sectionIndex;
    }

    public int getPositionForSection(final int sectionIndex)
    {
        int sectionStartPos = 0;

        for(int index = 0;index < sectionIndex;index++)
        {
            sectionStartPos += mDataTable.get(mRedeemYearList.get(index)).size() + 1;
        }

        return sectionStartPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);

        if(itemViewType == VIEWTYPE_SECTIONHEADER)
        {
            if(convertView == null)
            {
                convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_credithistorylist_sectionheader, null);
            }

            TextView textView = (TextView)convertView;
            int sectionIndex = getSectionForPosition(position);

            textView.setText(mRedeemYearList.get(sectionIndex));
        }
        else
        {
            ViewHolder viewHolder;

            if(convertView == null)
            {
                convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_credithistorylist_creditdetails, null);
                viewHolder = new ViewHolder();
                viewHolder.redeemDate = (TextView)convertView.findViewById(R.id.credit_redeem_date);
                viewHolder.voucherType = (TextView)convertView.findViewById(R.id.voucher_type);
                viewHolder.voucherAmount = (TextView)convertView.findViewById(R.id.voucher_amount);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            int sectionIndex = getSectionForPosition(position);
            int positionInSection = position - getPositionForSection(sectionIndex) - 1;

            Voucher item = mDataTable.get(mRedeemYearList.get(sectionIndex)).get(positionInSection);

            viewHolder.redeemDate.setText((new SimpleDateFormat("dd' 'MMM")).format(item.registeredTime));

            if(item.isCreditVoucher()){
            	viewHolder.voucherType.setText("Credit voucher");
            }else if(item.isThanksVoucher()){
            	viewHolder.voucherType.setText("Thanks voucher");
            }else{
            	viewHolder.voucherType.setText("");
            }
            
            viewHolder.voucherAmount.setText("$" + String.format("%.2f",((float)item.totalAmount / 100.0f)));
        }

        return convertView;
    }
}
