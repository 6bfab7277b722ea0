/*
 * Drives a fixed settings screen as a ListView adapter: each of 19 hard-coded positions is either
 * a section header or a selectable row, with switches for purchase PIN confirmation and push
 * notifications. getView chooses a layout through getItemViewType and fills it from two parallel
 * title and subtitle arrays. For the preferred payment row it also copies the profile's default
 * payment method into UserManager and shows its display name. Switch changes return through
 * onCheckedChanged. Turning the PIN switch off waits for EnterAccountPINFragment to report back
 * through onAccountPINEntered, which uses the switch saved in compoundButton.
 */
package au.com.peltebex.setting;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.account.EnterAccountPINFragment;
import au.com.peltebex.account.UserManager;
import au.com.peltebex.common.appboy.AppboyManager;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.view.DefaultPurchaseOptionPickerWindow;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.data.UserProfile;

import java.util.List;

public class TopSettingsListAdapter extends BaseAdapter
        implements DefaultPurchaseOptionPickerWindow.DefaultPurchaseOptionChangedListener,
        CompoundButton.OnCheckedChangeListener, EnterAccountPINFragment.AccountPINStateListener {

    /**
     * The two view type values must stay within 0..getViewTypeCount()-1, because ListView uses
     * them to index its recycle bins.
     */
    private static final int VIEWTYPE_SECTIONHEADER = 0;
    private static final int VIEWTYPE_SELECTABLEITEM = 1;

    private Activity mActivity;
    private PaymentMethods mPaymentMethods;
    /**
     * Holds the PIN switch the user tried to turn off, so onAccountPINEntered can uncheck it after
     * a correct PIN; it is null until that happens.
     */
    CompoundButton compoundButton;

    private static final String[] topSettingListTitles = {
            "THIS DEVICE",
            "Parental Controls",
            "Use Account PIN to confirm purchases",
            "Notifications",
            "ACCOUNT",
            "Change Account PIN",
            "Forgotten Account PIN",
            "Devices",
            "Manage Account and Password",
            "PAYMENT",
            "Account Credit",
            "Preferred Payment Method",
            "Transaction History",
            "OTHER",
            "Clear Search History",
            "Terms and Conditions",
            "Help and Support",
            "Log Out",
            "v2.2.6 (1807)"};

    /**
     * Parallel to the titles by index and changed at runtime (entry 11 and
     * updateListSubtitleAtPosition); an empty entry hides the subtitle view, and getCount uses
     * this array's length, so both arrays must stay the same length.
     */
    private final String[] topSettingListSubTitles = {
            "",
            "",
            "",
            "",
            "",
            "",
            "Use your password to reset PIN",
            "",
            "",
            "",
            "Enter vouchers and check account balance",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""};

    public TopSettingsListAdapter(Activity hostActivity) {
        mActivity = hostActivity;
    }

    /**
     * Only stores the list used by getView to look up the preferred method's display name; it does
     * not refresh the list, and null skips that lookup.
     */
    public void setData(PaymentMethods paymentMethods) {
        mPaymentMethods = paymentMethods;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; every method identifies a row by its position alone.
        return null;
    }

    @Override
    public int getCount() {
        return topSettingListSubTitles.length;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 4, 9 and 13 are the upper-case section titles; adding or moving a row means
        // shifting these and the other hard-coded positions (2, 3, 11, 14, 17, 18) together.
        int viewType = VIEWTYPE_SELECTABLEITEM;
        switch (position) {
            case 0:
            case 4:
            case 9:
            case 13:
                viewType = VIEWTYPE_SECTIONHEADER;
                break;
            default:
                break;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEWTYPE_SECTIONHEADER:
                if (convertView == null) {
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    convertView =
                            inflater.inflate(R.layout.listviewcell_topsettingslist_sectionheader, null);
                }

                // On tablets the header layout wraps a TextView with id sectionHeader; on phones
                // the inflated root itself is cast to TextView.
                if (DeviceUtil.isTablet()) {
                    ((TextView) convertView.findViewById(R.id.sectionHeader)).
                            setText(topSettingListTitles[position]);
                } else {
                    ((TextView) convertView).setText(topSettingListTitles[position]);
                }
                break;

            case VIEWTYPE_SELECTABLEITEM:
                TopSettingsItemViewHolder viewHolder;
                // Holder pattern: views are looked up once per inflated row and reused through the
                // tag when ListView passes back a recycled view.
                if (convertView == null) {
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    convertView =
                            inflater.inflate(
                                    R.layout.listviewcell_topsettingslist_selectableitem, null);
                    viewHolder = new TopSettingsItemViewHolder();
                    convertView.setTag(viewHolder);

                    viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.mSubTitle = (TextView) convertView.findViewById(R.id.subtitle);
                    viewHolder.mSwitch = (SwitchCompat) convertView.findViewById(R.id.item_switch);

                    viewHolder.mDivider = convertView.findViewById(R.id.divider);
                } else {
                    viewHolder = (TopSettingsItemViewHolder) convertView.getTag();
                }

                viewHolder.mTitle
                        .setText(topSettingListTitles[position]);
                // clear search history
                if (position == 14 && UserManager.getInstance(mActivity).isSearchHistoryEmpty()) {
                    viewHolder.mTitle
                            .setTextColor(mActivity.getResources()
                                    .getColor(android.R.color.darker_gray));
                } else {
                    viewHolder.mTitle
                            .setTextColor(mActivity.getResources()
                                    .getColor(android.R.color.white));
                }

                // Subtitles are set before the payment lookup below, so a changed payment name
                // only appears on the redraw that notifyDataSetChanged triggers.
                if (topSettingListSubTitles[position].length() > 0) {
                    viewHolder.mSubTitle
                            .setText(topSettingListSubTitles[position]);
                    viewHolder.mSubTitle.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mSubTitle.setVisibility(View.GONE);
                }

                // Read default payment method from user profile
                if (viewHolder.mTitle.getText().toString()
                        .equalsIgnoreCase("Preferred Payment Method")) {
                    String defaultPaymentMethodId = "";
                    List<UserProfile.Attribute> attributes =
                            UserManager.getInstance(mActivity).getUserProfile().attributes;
                    // The loop does not break, so if several attributes match the name
                    // case-insensitively the last one wins; if none match, the id keeps its
                    // initial value.
                    for (int i = 0; i < attributes.size(); i++) {
                        if (attributes.get(i).name
                                .equalsIgnoreCase("defaultPaymentMethod")) {
                            defaultPaymentMethodId = attributes.get(i).value;
                            UserManager.getInstance(mActivity)
                                    .setDefaultPaymentMethod(defaultPaymentMethodId);
                            if (UserManager.getInstance(mActivity).getPaymentMethods() != null) {
                                UserManager.getInstance(mActivity).getPaymentMethods().defaultPaymentMethod = defaultPaymentMethodId;
                            }
                        }
                    }

                    // Example: if the matched method's display name differs from subtitle 11, it
                    // is stored and notifyDataSetChanged redraws; on that second pass the names
                    // are equal, so the refresh does not repeat.
                    if (mPaymentMethods != null) {
                        for (int i = 0; i < mPaymentMethods.paymentMethods.size(); i++) {
                            if (mPaymentMethods.paymentMethods
                                    .get(i).paymentMethodId
                                    .equalsIgnoreCase(defaultPaymentMethodId)) {
                                String displayName = mPaymentMethods.paymentMethods
                                        .get(i).typeDisplayName;
                                if (!TextUtils.equals(displayName, topSettingListSubTitles[11])) {
                                    topSettingListSubTitles[11] = displayName;
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                // use account pin and notifications
                if (position == 2 || position == 3) { // show switch
                    viewHolder.mSwitch.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mSwitch.setVisibility(View.GONE);
                }

                // Detaching the listener first stops setChecked, which only restores saved state
                // on a recycled switch, from firing onCheckedChanged and changing a setting; the
                // position tag is read back there.
                viewHolder.mSwitch.setOnCheckedChangeListener(null);
                viewHolder.mSwitch.setTag(position);
                if (position == 2) {
                    viewHolder.mSwitch.setChecked(UserManager
                            .getInstance(mActivity).useAccountPIN4Purchase());
                }

                if (position == 3) {
                    viewHolder.mSwitch.setChecked(AppboyManager
                            .getInstance().getAppboyPushNotificationSubscription(mActivity));
                }
                viewHolder.mSwitch.setOnCheckedChangeListener(this);
                // Only the Log Out row at 17 has no divider below it.
                viewHolder.mDivider.setVisibility(position == 17 ? View.GONE : View.VISIBLE);
                // Position 18 is the version row, shown grey and right-aligned. This overrides the
                // title colour set earlier for that row.
                if (position == 18) {
                    viewHolder.mTitle
                            .setTextColor(mActivity.getResources()
                                    .getColor(android.R.color.darker_gray));
                    viewHolder.mTitle.setGravity(Gravity.END);
                } else {
                    // Recycled views may come from the version row, so every other row must reset
                    // gravity as well as colour.
                    viewHolder.mTitle.setGravity(Gravity.START);
                }
                viewHolder.mIndex = position;
                break;

            default:
                break;
        }

        return convertView;
    }

    @Override
    public void onDefaultPurchaseOptionChanged(int newDefaultPurchaseOption) {
        notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The tag was set to the row position in getView before the listener was attached.
        int position = (Integer) buttonView.getTag();

        if (position == 2) { // use account pin
            if (buttonView.getId() == R.id.item_switch && !isChecked) {
                // reset to pin switch
                // To disable account pin, There is a need verify PIN first
                this.compoundButton = buttonView;
                // setChecked(true) re-enters onCheckedChanged with isChecked true, which takes the
                // next branch and keeps setUseAccountPIN4Purchase(true) while the PIN screen is
                // shown.
                this.compoundButton.setChecked(true);
                EnterAccountPINFragment fragment = EnterAccountPINFragment
                        .newInstance(null, 2);
                // The fragment reports back to this adapter, which then finishes or abandons the
                // change.
                fragment.setPINStateListener(this);
                FragmentUtil.addFragment(mActivity, fragment,
                        "EnterAccountPINFragment", 0, false);

                return;
            } else if (buttonView.getId() == R.id.item_switch && isChecked) {
                UserManager.getInstance(mActivity)
                        .setUseAccountPIN4Purchase(true);
                return;
            }
        } else if (position == 3) { //notification
            if (buttonView.getId() == R.id.item_switch) {
                // Notification changes take effect at once with no confirmation step.
                AppboyManager.getInstance().pushNotificationSubscription(mActivity, isChecked);
                return;
            }
        }
    }

    @Override
    public void onAccountPINEntered(boolean correctPIN,
            int usageType) {
        // Requires compoundButton to have been set by onCheckedChanged before the fragment was
        // opened.
        if (correctPIN) {
            UserManager.getInstance(mActivity)
                    .setUseAccountPIN4Purchase(false);

            // The listener is detached so unchecking does not re-enter onCheckedChanged and open
            // another PIN prompt.
            compoundButton.setOnCheckedChangeListener(null);
            compoundButton.setChecked(false);
            compoundButton.setOnCheckedChangeListener(this);

        } else {
            // The switch stays checked because it was set back on before the PIN screen opened.
            Toast.makeText(mActivity, "Incorrect account PIN", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAccountPINEnterCanceled() {

    }

    /**
     * Holds the child views of one selectable row; mIndex records the position the row was last
     * bound to.
     */
    private static class TopSettingsItemViewHolder {

        int mIndex;
        TextView mTitle;
        TextView mSubTitle;
        SwitchCompat mSwitch;
        View mDivider;
    }

    /**
     * Update item subtitle at position
     *
     * @param index    list position
     * @param subtitle new subtitle text
     */
    public void updateListSubtitleAtPosition(int index, String subtitle) {
        // The index must be within 0..18, or the array write throws
        // ArrayIndexOutOfBoundsException; the caller must call notifyDataSetChanged to show the
        // new text.
        topSettingListSubTitles[index] = subtitle;
    }
}
