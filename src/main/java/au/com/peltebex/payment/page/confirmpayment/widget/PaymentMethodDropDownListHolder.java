/*
 * Shows the user's payment methods as a drop-down. setPaymentMethods stores the data, wires the
 * button and labels it, and the first click builds a popup on the anchor view that reuses the same
 * adapter. The adapter lists every stored method followed by two fixed add entries, so its count
 * is always the method count plus two. A pick in the popup either fires one of the two add
 * callbacks, or records the index, relabels the button and passes the chosen method to the
 * listener given at construction. setPaymentMethods uses dropDownButton directly, so the bound
 * views must be set before it runs.
 */
package au.com.peltebex.payment.page.confirmpayment.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.SelectableListPopupWindow;
import au.com.peltebex.common.viewholder.SubPageHolder;
import au.com.peltebex.data.PaymentMethods;

import butterknife.Bind;

public class PaymentMethodDropDownListHolder extends SubPageHolder{

    public interface OnPaymentItemSelectedListener{
        void onSelectPaymentMethod(PaymentMethods.PaymentMethod selectedMethod);

        void onAddCreditCard();

        void onAddTelstraBill();
    }

    @Bind(R.id.select_payment_method_btn)
    TextView dropDownButton;

    @Bind(R.id.anchor)
    View anchor;

    private PaymentMethods paymentMethods;
    private OnPaymentItemSelectedListener onPaymentItemSelectedListener;

    private SelectableListPopupWindow paymentMethodList;
    private ListAdapter listAdapter = new ListAdapter();
    /**
     * Position highlighted when the popup opens. Only picking a real method changes it, and each
     * inflate resets it to 0.
     */
    private int selectedIndex = 0;

    Context context;

    public PaymentMethodDropDownListHolder(OnPaymentItemSelectedListener onPaymentItemSelectedListener,  Context context){
        super(0);
        this.context=context;
        this.onPaymentItemSelectedListener = onPaymentItemSelectedListener;
    }

    @Override
    public void onInflate() {
        super.onInflate();
        // Reset so the next click builds a fresh popup and starts on the first item, instead of
        // reusing a popup built on earlier views.
        selectedIndex = 0;
        paymentMethodList = null;
    }

    public void setPaymentMethods(final PaymentMethods paymentMethods){
        this.paymentMethods = paymentMethods;
        dropDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDropDownButtonClick();
            }
        });

        listAdapter.setPaymentMethods(paymentMethods);

        // A count above 2 means at least one real method besides the two add entries. For example,
        // one stored method gives 3, so the button shows the default method's name; with no
        // methods, or a null list, the count is 2 and the button text is left unchanged.
        if(listAdapter.getCount()>2){
            try {
                dropDownButton.setText(UserManager.getInstance(context).getDefaultPaymentDisplayName());
            }catch (Exception e){
                // Reached when reading the default name throws. The user manager is first given
                // these methods and their default, then the name is read again; a second failure
                // here is not caught.
                UserManager.getInstance(context).setPaymentMethods(paymentMethods);//set the payment if isn't already set
                UserManager.getInstance(context).setDefaultPaymentMethod(paymentMethods.defaultPaymentMethod);
                dropDownButton.setText(UserManager.getInstance(context).getDefaultPaymentDisplayName());
            }
        }
    }

    private void onDropDownButtonClick(){
        // The popup is built lazily on the first click. selectedIndex is applied again on every
        // click so the popup highlights the last real pick.
        if(paymentMethodList==null){
            paymentMethodList = new SelectableListPopupWindow(anchor);
            paymentMethodList.setAdapter(listAdapter);
            paymentMethodList.setOnItemSelectedListener(onItemSelectedListener);
        }
        paymentMethodList.setSelectedIndex(selectedIndex);
        paymentMethodList.show();
    }

    private class ListAdapter extends BaseAdapter {

        private PaymentMethods paymentMethods;

        public void setPaymentMethods(PaymentMethods paymentMethods) {
            this.paymentMethods = paymentMethods;
        }

        @Override
        public int getCount() {
            // Two rows follow the methods: the add-bill entry at count-2 and add-card at count-1.
            // For example, 3 methods give 5 rows, and indices 3 and 4 are the add entries.
            return (paymentMethods != null && paymentMethods.paymentMethods != null)? paymentMethods.paymentMethods.size() + 2 : 2;
        }

        @Override
        public Object getItem(int position) {
            // Indexes the method list directly, so it only serves positions below count-2.
            return paymentMethods.paymentMethods.get(position);
        }

        public CharSequence getItemLabel(int position) {
            CharSequence text = null;

            // The two trailing add rows are checked first, so only positions below count-2 reach
            // the method list.
            if (position == getCount() - 1) {
                text = "+ " + getString(R.string.add_credit_card);
            } else if (position == getCount() - 2) {
                text = "+ " + getString(R.string.add_telstra_bill);
            }
            else {
                PaymentMethods.PaymentMethod method = paymentMethods.paymentMethods.get(position);
                // Type matching ignores case. Credit cards show the card type in bold and the last
                // four digits; BILLPAY entries show a formatted number taken from the method's
                // creditCard; any other type shows UIUtil.toCamelCase of the type plus the account
                // id.
                text = method.type.equalsIgnoreCase("CREDIT_CARD")
                        ? Html.fromHtml("<b>" + method.creditCard.type + "</b> ending in " + method.creditCard.getCreditCardNumberLast4Digits())
                        : (method.type.equalsIgnoreCase("BILLPAY")
                        ? "Credit Card: " + UIUtil.getDisplayedCreditCardNo(method.creditCard.getCreditCardNumber()) : UIUtil.toCamelCase(method.type) + ": " + method.accountId);
            }
            return text;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and tagged with its holder only when no recycled view is
            // offered, so later calls reuse the cached label.
            if(convertView==null){
                convertView = UIUtil.inflate(parent, R.layout.payment_methods_popup_listitem);
                ItemViewHolder holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            }

            ItemViewHolder holder = (ItemViewHolder)convertView.getTag();
            TextView label = holder.label;
            label.setText(getItemLabel(position));

            // The two add rows get the green-button colour and method rows get the menu text
            // colour. Both branches set a colour because a recycled row may still carry the other
            // one.
            if(position >= getCount() - 2){
                label.setTextColor(convertView.getResources().getColor(R.color.movie_details_green_button));
            }else{
                label.setTextColor(convertView.getResources().getColor(R.color.nav_menuitem_textcolor));
            }

            return convertView;
        }
    }

    /**
     * Caches the row's label lookup so findViewById runs once per inflated row.
     */
    static class ItemViewHolder{

        TextView label;

        public ItemViewHolder(View convertView){
            label = (TextView)convertView.findViewById(R.id.payment_type);
        }
    }

    private SelectableListPopupWindow.OnItemSelectedListener onItemSelectedListener = new SelectableListPopupWindow.OnItemSelectedListener() {
        @Override
        public void onItemSelected(SelectableListPopupWindow popupWindow, ViewGroup list, int position) {
            //the last two entries are 1) add Telstra bill 2) add credit card
            if( position == listAdapter.getCount() - 1){
                onPaymentItemSelectedListener.onAddCreditCard();
            }else if(position == listAdapter.getCount() - 2){
                onPaymentItemSelectedListener.onAddTelstraBill();
            }else{
                // Only a real method changes the remembered index and the button label; the add
                // entries leave the current choice as it was.
                selectedIndex = position;
                dropDownButton.setText(listAdapter.getItemLabel(position));
                // Reads the outer paymentMethods, the same object handed to the adapter, so the
                // popup positions match this list.
                onPaymentItemSelectedListener.onSelectPaymentMethod(paymentMethods.paymentMethods.get(position));
            }
        }
    };
}
