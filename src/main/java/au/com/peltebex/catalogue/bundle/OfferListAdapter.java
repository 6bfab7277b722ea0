/*
 * Adapts a list of UserOffer objects to rows that show each offer's description and a
 * dollar-prefixed price. Rows are recycled through a view holder that stores the bound position. A
 * tap looks up the offer at that position and passes it to the registered OfferSelectedListener,
 * if there is one.
 */
package au.com.peltebex.catalogue.bundle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.data.UserOffer;

import java.util.Arrays;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
    private Object mData;
    private Activity mActivity;

    /**
     * Stays null until setOfferSelectedListener is called; while it is null, row taps do nothing.
     */
    private OfferSelectedListener listener = null;

    public OfferListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData (Object inData) {
        this.mData = inData;
    }

    public void setOfferSelectedListener(OfferSelectedListener handler)
    {
        this.listener = handler;
    }

    @Override
    public int getCount() {
        // A null reference fails instanceof, so null and non-List data both count as zero rows.
        if (mData instanceof List) {
            return ((List) mData).size();
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null, so callers cannot fetch offers through the adapter
        // interface.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // One click listener is attached when a row is created; recycled rows reuse it and rely on
        // mIndex being refreshed below.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listviewcell_offer_list, null);
            viewHolder = new ViewHolder();

            viewHolder.offerType = (TextView) convertView.findViewById(R.id.offer_type);
            viewHolder.offerPrice = (TextView) convertView.findViewById(R.id.offer_price);

            convertView.setTag(viewHolder);
            convertView.setOnClickListener(mItemClickListener);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserOffer item = ((List<UserOffer>) mData).get(position);
        viewHolder.offerType.setText(item.getDescription());
        // The dollar sign is added to whatever text getPrice produces.
        viewHolder.offerPrice.setText("$" + item.getPrice());
        viewHolder.mIndex = position;

        return convertView;
    }

    /**
     * Receives the UserOffer whose row was tapped.
     */
    public interface OfferSelectedListener {
        public void onOfferSelected(UserOffer selectedOffer);
    }

    private void handleItemClick (View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The offer is read from the current data by the row's last-bound position.
        if (listener != null) {
            listener.onOfferSelected(((List<UserOffer>) mData).get(holder.mIndex));
        }
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleItemClick(view);
        }
    };

    private static class ViewHolder {
        TextView offerType;
        TextView offerPrice;
        int mIndex;
    }

    /**
     * Eight strings that alternate an offer label with its price text, giving four label-price
     * pairs.
     */
    public List<String> TestData = Arrays.asList("Rent", "$3.99", "Rent HD", "$4.99", "Buy", "$7.99", "Buy HD", "$9.99");



}
