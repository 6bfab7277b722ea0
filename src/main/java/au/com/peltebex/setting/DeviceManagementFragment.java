/*
 * Shows up to five of the user's registered devices in a dialog and lets one device at a time be
 * renamed. The view and its five fixed rows are built up front. A request then loads the device
 * list and fills the rows, hiding the rows past the device count, or shows an error when there are
 * no devices. Tapping a row's edit button switches that row to edit mode, seeded with the shown
 * name. Pressing Go in its input sends a nickname update, and a successful response switches the
 * row back and shows the new name. mIndexOfDeviceInEdit is the shared state that ties the click,
 * text and editor callbacks to one row.
 */
package au.com.peltebex.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.analytics.AnalyticsManager;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.view.FeedbackLayout;
import au.com.peltebex.data.RegisteredDevice;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceManagementFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    public static final String TAG = DeviceManagementFragment.class.getSimpleName();

    private ProgressBar mLoadingIndicator;
    private LinearLayout mRowContainer;
    FeedbackLayout mFeedbackLayout;


    /**
     * Set only by a successful device load; onEditorAction reads it to get the device id for the
     * row in edit.
     */
    private RegisteredDevice mRegisteredDeviceInfo;
    private View mView;
    private List<DeviceViewHolder> mViewHolder;
    /**
     * Index of the row in edit mode, -1 until the first edit tap. It is read from the edit
     * button's tag, so once set it ranges from 0 to 4.
     */
    private int mIndexOfDeviceInEdit = -1;
    /**
     * Kept so the success handler can show the name that was sent without reading the input again.
     */
    private String mNewNickname;
    /**
     * Only the nickname update is held here, so onDestroyView can cancel it.
     */
    private Request<?> currentRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_devicemanagement, null);

        mView.findViewById(R.id.up_navigation_button).setOnClickListener(this);
        mView.findViewById(R.id.chromecast_button).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.subfragment_toolbar_title)).setText("Devices");
        mView.findViewById(R.id.subfragment_toolbar_background).setBackgroundResource(R.drawable.bpm_toolbar_background);

        mLoadingIndicator = (ProgressBar) mView.findViewById(R.id.loading_indicator);
        mRowContainer = (LinearLayout) mView.findViewById(R.id.row_container);
        mFeedbackLayout = (FeedbackLayout) mView.findViewById(R.id.feedback_layout);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The rows are built right after the request is queued. handleRegisteredDevicesResponse
        // indexes mViewHolder, so the rows must exist before any response is handled.
        requestRegisteredDevices();
        setUpRows();
        AnalyticsManager.getInstance().trackPage("settings:%s", "Devices");
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            case R.id.up_navigation_button:
                getFragmentManager().popBackStack();
                break;
            case R.id.edit_button:
                onEditButtonClick(clickedView);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the Go action is handled. A name over 50 characters gets a toast and nothing is
        // sent: 51 characters is rejected, while exactly 50 is sent.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (v.getText().toString().length() > 50) {
                Toast.makeText(getActivity(), "Please keep the new nickname under 50 characters", Toast.LENGTH_LONG).show();
                return false;

            } else {
                //send request
                mNewNickname = v.getText().toString();
                requestChangeDeviceNickname(mRegisteredDeviceInfo.devices.get(mIndexOfDeviceInEdit).public_device_id, mNewNickname);
                // handleChangeNicknameResponse hides this progress dialog again, on success or on
                // failure.
                pageHelper.showProgressDialog("Updating device's nickname...");
            }
        }
        // Returning false in every case leaves the event to the default editor handling.
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All five input boxes share this watcher, so the count is written to the row in edit
        // whichever box changed. For example, "Phone" in that row shows 5/50.
        mViewHolder.get(mIndexOfDeviceInEdit).mCharCount.setText(String.valueOf(s.length()) + "/50");

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }


    private void requestRegisteredDevices() {
        Request<?> jsObjRequest = requestFactory.getRegisteredDevicesRequest(getUid(),
                new Response.Listener<RegisteredDevice>() {
                    @Override
                    public void onResponse(RegisteredDevice response, Request originalRequest) {
                        handleRegisteredDevicesResponse(true, response);
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        handleRegisteredDevicesResponse(false, null);
                    }
                });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    private void handleRegisteredDevicesResponse(boolean isSuccess, RegisteredDevice response) {
        mLoadingIndicator.setVisibility(View.GONE);
        if (!isSuccess) {
            mFeedbackLayout.showError("No devices to display");
            mRowContainer.setVisibility(View.GONE);
        } else {
            mRegisteredDeviceInfo = response;
            mRowContainer.setVisibility(View.VISIBLE);

            // Row i shows device i while i is below the device count, and the rest are hidden.
            // With two devices, rows 0 and 1 are filled and rows 2 to 4 are hidden. Devices past
            // the fifth are not shown.
            if (mRegisteredDeviceInfo.devices.size() > 0) {
                for (int i = 0; i < 5; i++) {
                    DeviceViewHolder viewHolder = mViewHolder.get(i);

                    if (i < mRegisteredDeviceInfo.getRegisteredDeviceCount()) {
                        // A missing or empty nickname falls back to the device's user agent as its
                        // name.
                        if (mRegisteredDeviceInfo.devices.get(i).nickname != null && !mRegisteredDeviceInfo.devices.get(i).nickname.isEmpty()) {
                            viewHolder.mDeviceName.setText(mRegisteredDeviceInfo.devices.get(i).nickname);
                        } else {
                            //show user agent as name
                            viewHolder.mDeviceName.setText(mRegisteredDeviceInfo.devices.get(i).user_agent);
                        }
                        // Only the first 20 characters of registration_time are shown, so the
                        // string must be at least that long.
                        viewHolder.mAddedTime.setText("Added : " + mRegisteredDeviceInfo.devices.get(i).registration_time.substring(0, 20));

                    } else { //should hide the row
                        viewHolder.mDisplayLayer.setVisibility(View.GONE);
                        viewHolder.mEditLayer.setVisibility(View.GONE);
                    }
                }

            } else {
                mFeedbackLayout.showError("No devices to display");
                mRowContainer.setVisibility(View.GONE);

            }

        }

    }

    private void requestChangeDeviceNickname(String public_device_id, String newNickname) {
        //construct params
        JSONObject object = new JSONObject();
        try {
            object.put("nickname", newNickname);
        } catch (Exception e) {
            return;
        }

        // The request is kept in currentRequest so that destroying the view cancels an update
        // still in flight.
        currentRequest = requestFactory.getUpdateDeviceNicknameRequest(getUid(), public_device_id, newNickname,
                new Response.Listener<RegisteredDevice>() {
                    @Override
                    public void onResponse(RegisteredDevice response, Request originalRequest) {
                        handleChangeNicknameResponse(true);
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        super.onErrorResponse(error, originalRequest);
                        handleChangeNicknameResponse(false);
                    }
                });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(currentRequest);
    }

    /**
     * On failure the row stays in edit mode with its typed text, so Go can be pressed again.
     */
    private void handleChangeNicknameResponse(boolean isSuccess) {
        pageHelper.hideProgressDialog();
        if (isSuccess) {
            mViewHolder.get(mIndexOfDeviceInEdit).mDisplayLayer.setVisibility(View.VISIBLE);
            mViewHolder.get(mIndexOfDeviceInEdit).mEditLayer.setVisibility(View.INVISIBLE);

            //update UI text
            mViewHolder.get(mIndexOfDeviceInEdit).mDeviceName.setText(mNewNickname);
        } else {
            Toast.makeText(getActivity(), "Failed to update device nickname", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each row's edit button carries its row index as a tag, which onEditButtonClick reads back.
     * This fragment listens to every button, input and text change. The index labels run from 1 to
     * 5.
     */
    private void setUpRows() {
        mViewHolder = new ArrayList<DeviceViewHolder>();

        for (int i = 0; i < 5; i++) {
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.fragment_devicemanagement_row, null);

            DeviceViewHolder viewHolder = this.new DeviceViewHolder();
            viewHolder.mView = rowView;
            viewHolder.mDeviceIndex = (TextView) rowView.findViewById(R.id.device_index_label);
            viewHolder.mDeviceIndex.setText(String.valueOf(i + 1));
            viewHolder.mDisplayLayer = (RelativeLayout) rowView.findViewById(R.id.display_layer);
            viewHolder.mEditLayer = (RelativeLayout) rowView.findViewById(R.id.edit_layer);
            viewHolder.mDeviceName = (TextView) rowView.findViewById(R.id.device_displayed_name);
            viewHolder.mAddedTime = (TextView) rowView.findViewById(R.id.device_added_time);
            viewHolder.mEditBtn = (ImageView) rowView.findViewById(R.id.edit_button);
            viewHolder.mEditBtn.setOnClickListener(this);
            viewHolder.mEditBtn.setTag(i);
            viewHolder.mInputBox = (EditText) rowView.findViewById(R.id.input_box);
            viewHolder.mInputBox.setOnEditorActionListener(this);
            viewHolder.mInputBox.addTextChangedListener(this);

            viewHolder.mCharCount = (TextView) rowView.findViewById(R.id.char_count_label);

            mViewHolder.add(viewHolder);
            mRowContainer.addView(rowView);
        }

    }

    private void onEditButtonClick(View clickedView) {
        //close the edit box that was in edit mode and get ready for the new edit box
        if (mIndexOfDeviceInEdit != -1) {
            mViewHolder.get(mIndexOfDeviceInEdit).mEditLayer.setVisibility(View.INVISIBLE);
            mViewHolder.get(mIndexOfDeviceInEdit).mDisplayLayer.setVisibility(View.VISIBLE);
        }

        //display layer -> edit layer
        mIndexOfDeviceInEdit = (int) clickedView.getTag();
        // The index is updated before the input text is set, so the watcher that setText fires
        // writes the count to this row.
        DeviceViewHolder viewHolder = mViewHolder.get(mIndexOfDeviceInEdit);
        viewHolder.mDisplayLayer.setVisibility(View.INVISIBLE);
        viewHolder.mEditLayer.setVisibility(View.VISIBLE);
        //initialize input text
        viewHolder.mInputBox.setText(viewHolder.mDeviceName.getText());

        //initialize the char count
        viewHolder.mCharCount.setText(String.valueOf(viewHolder.mInputBox.getText().length()) + "/50");

    }


    /**
     * Holds one row's views, looked up once in setUpRows. A row is toggled between display and
     * edit by swapping the visibility of its two layers.
     */
    private class DeviceViewHolder {

        int mPosition;
        TextView mDeviceName;
        TextView mAddedTime;
        ImageView mEditBtn;
        EditText mInputBox;
        TextView mDeviceIndex;
        RelativeLayout mDisplayLayer;
        RelativeLayout mEditLayer;
        TextView mCharCount;
        View mView;

    }

    @Override
    public void onDestroyView() {
        // Only a pending nickname update is cancelled here.
        super.onDestroyView();
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }
}
