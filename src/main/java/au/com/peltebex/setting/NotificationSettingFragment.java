/*
 * Shows three switches that mirror the notification flags stored in UserManager and writes each
 * change straight back. Each switch is set from its stored flag when the view is created, and only
 * then gets this fragment as its listener. onCheckedChanged maps the switch id to the matching
 * UserManager setter. The up button closes the screen by popping the back stack.
 */
package au.com.peltebex.setting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.account.UserManager;

public class NotificationSettingFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = NotificationSettingFragment.class.getSimpleName();

    private View mView;


    private SwitchCompat mThanksNotificationSwitch;
    private SwitchCompat mMovieExpireNotificationSwitch;
    private SwitchCompat mTVExpireNotificationSwitch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_notificationsetting, null);

        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.subfragment_toolbar_title)).setText("Notifications");
        mView.findViewById(R.id.subfragment_toolbar_background).setBackgroundResource(R.drawable.bpm_toolbar_background);

        mThanksNotificationSwitch = (SwitchCompat) mView.findViewById(R.id.thanks_thursday_switch);
        // The listener is attached after setChecked, so seeding the initial state does not write
        // the same value back through onCheckedChanged.
        mThanksNotificationSwitch.setChecked(UserManager.getInstance(getActivity()).getEnableThanksNotification());
        mThanksNotificationSwitch.setOnCheckedChangeListener(this);

        mMovieExpireNotificationSwitch = (SwitchCompat) mView.findViewById(R.id.movie_expire_notification_switch);
        mMovieExpireNotificationSwitch.setChecked(UserManager.getInstance(getActivity()).getEnableMovieExpireNotification());
        mMovieExpireNotificationSwitch.setOnCheckedChangeListener(this);

        mTVExpireNotificationSwitch = (SwitchCompat) mView.findViewById(R.id.tv_expire_notification_switch);
        mTVExpireNotificationSwitch.setChecked(UserManager.getInstance(getActivity()).getEnableTVExpireNotification());
        mTVExpireNotificationSwitch.setOnCheckedChangeListener(this);

        return mView;
    }

    /**
     * Only the up button is routed here.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            case R.id.up_navigation_button:
                getFragmentManager().popBackStack();
                break;

        }

    }

    /**
     * Each toggle is saved at once, with no separate save step. Flipping a switch off and then on
     * writes false and then true.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.thanks_thursday_switch:
                UserManager.getInstance(getActivity()).setEnableThanksNotification(isChecked);
                break;
            case R.id.movie_expire_notification_switch:
                UserManager.getInstance(getActivity()).setEnableMovieExpireNotification(isChecked);
                break;
            case R.id.tv_expire_notification_switch:
                UserManager.getInstance(getActivity()).setEnableTVExpireNotification(isChecked);
                break;
        }
    }


}
