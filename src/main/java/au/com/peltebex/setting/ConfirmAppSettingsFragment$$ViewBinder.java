/*
 * Connects the settings-confirmation fragment's fields to the views in its inflated layout, and
 * releases them again. bind looks up each of seventeen views by resource id in the given source,
 * casts each one to its field's declared type and stores it on the target. unbind sets the same
 * seventeen fields back to null. The fragment must call bind after inflating its layout and before
 * it touches any of these fields, and it must not use them after unbind until the next bind.
 */
package au.com.peltebex.setting;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.BPMParentalControlView;
import au.com.peltebex.common.view.systeminsets.SystemInsetsRelativeLayout;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ConfirmAppSettingsFragment$$ViewBinder<T extends ConfirmAppSettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout that lacks any of these ids makes
   * binding fail with a message naming the field; the string argument exists only for that
   * message. One local view variable is reused for every lookup, and castView converts it to the
   * field's type, failing if the view in the layout has a different class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parental_control_view, "field 'mParentalControlView'");
    target.mParentalControlView = finder.castView(view, R.id.parental_control_view, "field 'mParentalControlView'");
    view = finder.findRequiredView(source, R.id.parental_control_switch, "field 'mParentalControlSwitch'");
    target.mParentalControlSwitch = finder.castView(view, R.id.parental_control_switch, "field 'mParentalControlSwitch'");
    view = finder.findRequiredView(source, R.id.use_accountpin_4_purchase_switch, "field 'mUseAccountPin4PurchaseSwitch'");
    target.mUseAccountPin4PurchaseSwitch = finder.castView(view, R.id.use_accountpin_4_purchase_switch, "field 'mUseAccountPin4PurchaseSwitch'");
    // The PIN field is bound as an EditText because the fragment later switches its input type
    // between clear digits and password digits.
    view = finder.findRequiredView(source, R.id.account_pin, "field 'mEnteredPin'");
    target.mEnteredPin = finder.castView(view, R.id.account_pin, "field 'mEnteredPin'");
    view = finder.findRequiredView(source, R.id.visibility_on_off, "field 'mVisibilityOnOff'");
    target.mVisibilityOnOff = finder.castView(view, R.id.visibility_on_off, "field 'mVisibilityOnOff'");
    view = finder.findRequiredView(source, R.id.subfragment_toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.subfragment_toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.account_pin_error_message, "field 'mAccountPINErrMessage'");
    target.mAccountPINErrMessage = finder.castView(view, R.id.account_pin_error_message, "field 'mAccountPINErrMessage'");
    view = finder.findRequiredView(source, R.id.t_and_c_error_message, "field 'mTandCErrMessage'");
    target.mTandCErrMessage = finder.castView(view, R.id.t_and_c_error_message, "field 'mTandCErrMessage'");
    view = finder.findRequiredView(source, R.id.over18_text, "field 'mOver18Text'");
    target.mOver18Text = finder.castView(view, R.id.over18_text, "field 'mOver18Text'");
    view = finder.findRequiredView(source, R.id.accountpin_section_label, "field 'mAccountPINSectionLabel'");
    target.mAccountPINSectionLabel = finder.castView(view, R.id.accountpin_section_label, "field 'mAccountPINSectionLabel'");
    view = finder.findRequiredView(source, R.id.TandC_section_label, "field 'mTandCSectionLabel'");
    target.mTandCSectionLabel = finder.castView(view, R.id.TandC_section_label, "field 'mTandCSectionLabel'");
    view = finder.findRequiredView(source, R.id.description_message, "field 'mTopDescriptionMessage'");
    target.mTopDescriptionMessage = finder.castView(view, R.id.description_message, "field 'mTopDescriptionMessage'");
    view = finder.findRequiredView(source, R.id.over18_checkbox, "field 'mOver18Checkbox'");
    target.mOver18Checkbox = finder.castView(view, R.id.over18_checkbox, "field 'mOver18Checkbox'");
    view = finder.findRequiredView(source, R.id.acceptads_checkbox, "field 'mMarketingOptIncheckbox'");
    target.mMarketingOptIncheckbox = finder.castView(view, R.id.acceptads_checkbox, "field 'mMarketingOptIncheckbox'");
    view = finder.findRequiredView(source, R.id.t_and_c_row, "field 'mTandCRow'");
    target.mTandCRow = finder.castView(view, R.id.t_and_c_row, "field 'mTandCRow'");
    view = finder.findRequiredView(source, R.id.marketing_opt_in_row, "field 'mMarketingOptInRow'");
    target.mMarketingOptInRow = finder.castView(view, R.id.marketing_opt_in_row, "field 'mMarketingOptInRow'");
    // The main container must be bound before the fragment attaches its system-insets listener to
    // it in onCreateView.
    view = finder.findRequiredView(source, R.id.main_container, "field 'windowContainer'");
    target.windowContainer = finder.castView(view, R.id.main_container, "field 'windowContainer'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target holds no references to the
   * old view hierarchy; the views and their listeners are left as they are.
   */
  @Override public void unbind(T target) {
    target.mParentalControlView = null;
    target.mParentalControlSwitch = null;
    target.mUseAccountPin4PurchaseSwitch = null;
    target.mEnteredPin = null;
    target.mVisibilityOnOff = null;
    target.toolbarTitle = null;
    target.mAccountPINErrMessage = null;
    target.mTandCErrMessage = null;
    target.mOver18Text = null;
    target.mAccountPINSectionLabel = null;
    target.mTandCSectionLabel = null;
    target.mTopDescriptionMessage = null;
    target.mOver18Checkbox = null;
    target.mMarketingOptIncheckbox = null;
    target.mTandCRow = null;
    target.mMarketingOptInRow = null;
    target.windowContainer = null;
  }
}
