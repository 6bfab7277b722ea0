package au.com.peltebex.account;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.data.PaymentHistoryItem;
import au.com.peltebex.data.PaymentHistoryMetadata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaymentHistoryAdapter extends BaseAdapter {
	
	private static final int VIEWTYPE_SECTIONHEADER = 0;
    private static final int VIEWTYPE_PAYMENTDETAILS = 1;
	
    private static class ViewHolder {
        TextView paymentDate;
        TextView paymentTitle;
        TextView paymentStatus;
        TextView paymentDescription;
        TextView paidAmount;
    }
	
	private List<PaymentHistoryItem> mData;
	private HashMap<String, List<PaymentHistoryItem>> mDataTable;
	private List<String> mPaymentYearList;
	private Fragment mFragment;

    public PaymentHistoryAdapter(final Fragment fragment)
    {
        mFragment = fragment;
    }
    
    public void setData(final PaymentHistoryItem[] data)
    {
        mData = new ArrayList<PaymentHistoryItem>();
        
        for(final PaymentHistoryItem cursorItem : data)
        {
            mData.add(cursorItem);
        }

        Collections.sort(mData, new Comparator<PaymentHistoryItem>() {
            @Override
            public int compare(PaymentHistoryItem lhs, PaymentHistoryItem rhs) {
                return (rhs.timestamp < lhs.timestamp)?-1:((rhs.timestamp == lhs.timestamp)?0:1);
            }
        });
        
        mDataTable = new HashMap<String, List<PaymentHistoryItem>>();
        mPaymentYearList = new ArrayList<String>();

        for(final PaymentHistoryItem cursorItem : mData)
        {
            final String paymentYear = (new SimpleDateFormat("yyyy")).format(new Date(cursorItem.timestamp));

            if(mDataTable.containsKey(paymentYear))
            {
                final List<PaymentHistoryItem> yearlyPaymentList = mDataTable.get(paymentYear);
                yearlyPaymentList.add(cursorItem);
            }
            else
            {
                final List<PaymentHistoryItem> yearlyPaymentList = new ArrayList<PaymentHistoryItem>();
                yearlyPaymentList.add(cursorItem);
                mDataTable.put(paymentYear, yearlyPaymentList);
                mPaymentYearList.add(paymentYear);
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
            count = mData.size() + mPaymentYearList.size();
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

        for(final String cursorYear : mPaymentYearList)
        {
            if(mDataTable.get(cursorYear) == null)
            {
            	Log.w("PaymentHistoryAdapter", "No data found for year: " + cursorYear);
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
                    return VIEWTYPE_PAYMENTDETAILS;
                }

                sectionStartIndex = sectionEndIndex + 1;
            }
        }

        return VIEWTYPE_PAYMENTDETAILS;
    }

    public int getSectionForPosition(final int position)
    {
        int sectionIndex = 0;
        int currentSectionStartPos = 0;
        int currentSectionEndPos;

        for(final String cursorYear : mPaymentYearList)
        {
            if(mDataTable.get(cursorYear) == null)
            {
            	Log.w("PaymentHistoryAdapter", "getSectionForPosition(), No data found for year: " + cursorYear);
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
            sectionStartPos += mDataTable.get(mPaymentYearList.get(index)).size() + 1;
        }

        return sectionStartPos;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int itemViewType = getItemViewType(position);

    	//The section header showing the year of a group
        if(itemViewType == VIEWTYPE_SECTIONHEADER)
        {
            if(convertView == null)
            {
                convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_paymenthistorylist_sectionheader, null);
            }

            TextView textView = (TextView)convertView;
            int sectionIndex = getSectionForPosition(position);

            textView.setText(mPaymentYearList.get(sectionIndex));
        }
        else
        {
            ViewHolder viewHolder;

            if(convertView == null)
            {
                convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.listviewcell_paymenthistorylist_paymentdetails, null);
                viewHolder = new ViewHolder();
                viewHolder.paymentDate = (TextView)convertView.findViewById(R.id.payment_date);
                viewHolder.paymentTitle = (TextView)convertView.findViewById(R.id.item_title);
                viewHolder.paymentStatus = (TextView)convertView.findViewById(R.id.item_status);
                viewHolder.paymentDescription = (TextView)convertView.findViewById(R.id.item_description);
                viewHolder.paidAmount = (TextView)convertView.findViewById(R.id.paid_amount);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            int sectionIndex = getSectionForPosition(position);
            int positionInSection = position - getPositionForSection(sectionIndex) - 1;
            PaymentHistoryItem item = mDataTable.get(mPaymentYearList.get(sectionIndex)).get(positionInSection);

            viewHolder.paymentDate.setText((new SimpleDateFormat("dd' 'MMM")).format(item.timestamp));
            viewHolder.paymentTitle.setText(item.getItemTitle());
            viewHolder.paymentStatus.setText(item.getDisplayedStatus());
            viewHolder.paidAmount.setText("$" + String.valueOf(item.amount));
            
            float voucherAmountPaid = 0f;
            float totalAmountPaid = item.amount;
            String paymentDescription = "";
            
            //the metadata contains the voucher values
            if(item.metadata != null && item.metadata.size() > 0 ){
            	
            	for(int index =0; index<item.metadata.size();index++){
            		PaymentHistoryMetadata metadata = item.metadata.get(index);
            		String name = metadata.getName();
            		if (name.equals("VOUCHER_USAGE")){
            			
            			String value = metadata.getValue();
            			//multiple vouchers are separated by '|'
            			String[] voucherValue = value.split("\\|");
            		
            			for (int i =0;i< voucherValue.length;i++){
            				String values = voucherValue[i].split("\\$")[1];
            				float singleVoucherAmount = Float.valueOf(values)/100;
            				voucherAmountPaid += singleVoucherAmount;
            				
            				paymentDescription += "Voucher - $" + singleVoucherAmount;
            				
            				if(totalAmountPaid > voucherAmountPaid){
            					paymentDescription += "\n";
            				}
            			}
            		}
            	}
            }
            
            //append the payment method if amount paid is more than voucher amount
            if(totalAmountPaid > voucherAmountPaid){
            	if (item.paymentMethodType.equalsIgnoreCase("credit_card")) {
                    paymentDescription = paymentDescription + "Credit card ending in " +
                            item.getCreditCardNumber();
                } else if (item.paymentMethodType.equalsIgnoreCase("BILLPAY")){
                    paymentDescription = paymentDescription + "Credit Card";
                } else if (!(item.paymentMethodType.equalsIgnoreCase("VOUCHER"))) {
                    paymentDescription = paymentDescription + UIUtil.toCamelCase(item.paymentMethodType);
                } else if(item.campaign!=null &&
                		item.campaign.merchantCampaignId!=null &&
                		item.campaign.merchantCampaignId.contains("Thanks") &&
                		item.campaign.merchantCampaignId.contains("Thursday")){                	
                	paymentDescription = "Thanks Thursday - $" + CommonUtils.correctFloatToDecimalPlaces(totalAmountPaid - voucherAmountPaid, 2);
                } else if(item.campaign!=null &&
                		item.campaign.merchantCampaignId!=null &&
                		item.campaign.merchantCampaignId.contains("Voucher") &&
                		item.campaign.merchantCampaignId.contains("Thanks")){                	
                	paymentDescription = "Thanks Voucher - $" + CommonUtils.correctFloatToDecimalPlaces(totalAmountPaid - voucherAmountPaid, 2);
                } else if (item.paymentMethodType.equalsIgnoreCase("VOUCHER")) {
                	//the description is replaced to show the amount left after the voucher values
                	paymentDescription = "Voucher - $" + CommonUtils.correctFloatToDecimalPlaces(totalAmountPaid - voucherAmountPaid, 2);
                }
            	
            	//Attach the amount paid by a payment method other than a voucher
            	if(!item.paymentMethodType.equalsIgnoreCase("VOUCHER")){
            		paymentDescription += " - $" + CommonUtils.correctFloatToDecimalPlaces(totalAmountPaid - voucherAmountPaid, 2);
            	}
            }
            viewHolder.paymentDescription.setText(paymentDescription);
            
        }

        return convertView;
    }
}
