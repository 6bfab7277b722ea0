/*
 * Shows the user's registered devices in a dialog and lets them delete one so that a pending video
 * can then be played locally. Once the activity is created it requests the device list. The
 * response either appends when the next change is allowed and hides the list, or fills the preset
 * rows and switches the action button to REPLACE. Tapping a row records its index; the action
 * button then sends a delete request for that device, and success launches the local player for
 * the video item given to newInstnace and closes the dialog. Requests are tracked in a batch that
 * is canceled when the view is destroyed.
 */
package au.com.peltebex.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.common.fragment.BaseDialogFragment;
import au.com.peltebex.common.utils.PlaybackUtils;
import au.com.peltebex.data.PlaybackVideoItem;
import au.com.peltebex.data.RegisteredDevice;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.VolleyRequestsBatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Dialog fragment for user to select one device to replace.
 */
public class ReplaceDeviceFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ReplaceDeviceFragment";

    /**
     * Read from the arguments in onCreate and handed to the local player after a successful
     * deletion.
     */
    private PlaybackVideoItem playbackVideoItem;

    /**
     * Last successful device-list response; requestDeleteDevice needs it non-null to look up the
     * selected device's id.
     */
    private RegisteredDevice mRegisteredDeviceInfo;
    private View mView;
    private TextView mCancelBtn;
    private TextView mActionBtn;

    private RelativeLayout mDeviceList;
    private ProgressBar mLoadingIndicator;

    /**
     * Index into mRegisteredDeviceInfo.devices taken from a row's tag. The value -1 means nothing
     * is selected, and requestDeleteDevice does nothing until a row is tapped.
     */
    private int mSelectedDeviceIndex = -1;

    /**
     * Created in onActivityCreated and replaced on each delete request; onDestroyView cancels
     * whichever batch is current.
     */
    private VolleyRequestsBatch volleyRequestsBatch;

    /**
     * Use this factory method to create ReplaceDeviceFragment object
     * @param videoItem VideoItem to be played after successful device replacement
     * @return Created ReplaceDeviceFragment object
     */
    public static ReplaceDeviceFragment newInstnace(PlaybackVideoItem videoItem) {
        ReplaceDeviceFragment fragment = new ReplaceDeviceFragment();

        Bundle bundle = new Bundle();
        // putSerializable requires the video item to be Serializable, and the arguments bundle is
        // kept by the framework when the fragment is re-created.
        bundle.putSerializable("au.com.peltebex.common.utilsVIDEO_ITEM_DATA", videoItem);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playbackVideoItem = PlaybackUtils.getPlaybackVideoItemFromBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_replacedevice, null);

        mCancelBtn = (TextView) mView.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);

        mActionBtn = (TextView) mView.findViewById(R.id.action_btn);
        mActionBtn.setOnClickListener(this);

        mDeviceList = (RelativeLayout) mView.findViewById(R.id.device_list);

        mLoadingIndicator = (ProgressBar) mView.findViewById(R.id.loading_indicator);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        volleyRequestsBatch = new VolleyRequestsBatch();

        // Loading starts here, after the batch exists, so the request can be registered with it.
        requestRegisteredDevices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.dismiss();
                break;
            case R.id.action_btn:
                onActionBtnClick();
                break;
            case R.id.device1:
            case R.id.device2:
            case R.id.device3:
            case R.id.device4:
            case R.id.device5:
            // The row and its radio button carry the same index tag, so a tap on either selects
            // the same device.
            case R.id.radio_button:
                onDeviceRowClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Called when action button is clicked.
     */
    private void onActionBtnClick() {
        // The button text decides the mode: "ok" in any letter case closes the dialog, and any
        // other text sends the delete. A device list with entries sets the text to REPLACE.
        if (mActionBtn.getText().toString().equalsIgnoreCase("ok")) {
            this.dismiss();
        } else {
            requestDeleteDevice();
        }
    }

    /**
     * Called when a device is tapped to make/unmake selection.
     * @param v The device row tapped
     */
    private void onDeviceRowClick(View v) {
        // The tag is the index set in handleRegisteredDevicesResponse, and the cast to int depends
        // on that tag having been set on the tapped view.
        mSelectedDeviceIndex = (int)v.getTag();

        // make the selections
        for (int i = 0; i < 5; i++) {
            View deviceRow = mDeviceList.getChildAt(i);
            RadioButton radioButton = (RadioButton) deviceRow.findViewById(R.id.radio_button);
            radioButton.setChecked(i == mSelectedDeviceIndex);
        }
    }

    /**
     * Send request to get registered devices for the user.
     */
    private void requestRegisteredDevices() {
        // Stays visible until the success callback or the error fallback hides it; a retry sets it
        // visible again.
        mLoadingIndicator.setVisibility(View.VISIBLE);

        Request<?> jsObjRequest = requestFactory.getRegisteredDevicesRequest(
                getUid(),
                new Response.Listener<RegisteredDevice>() {
                    @Override
                    public void onResponse(RegisteredDevice response, Request originalRequest) {
                        mLoadingIndicator.setVisibility(View.GONE);
                        handleRegisteredDevicesResponse(true, response);
                    }
                },
                new BpmErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, Request originalRequest) {
                        // The error goes first to the base listener, then to the page helper with
                        // two actions. One reissues this request, and the other hides the spinner
                        // and reports failure.
                        super.onErrorResponse(error, originalRequest);
                        pageHelper.handleError(error, new Runnable() {
                            @Override
                            public void run() {
                                requestRegisteredDevices();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                mLoadingIndicator.setVisibility(View.GONE);
                                handleRegisteredDevicesResponse(false, null);
                            }
                        });
                    }
                }
        );

        // Registering with the batch lets onDestroyView cancel the request.
        volleyRequestsBatch.addRequest(jsObjRequest);
        VolleyManager.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Handle registered devices response
     * @param isSuccess true means success, false means failure
     * @param response Registered devices returned
     */
    private void handleRegisteredDevicesResponse(boolean isSuccess, RegisteredDevice response) {
        // Skips all work once the fragment has no activity, since both the toast and the view
        // updates need one.
        if (getActivity() != null) {
            mLoadingIndicator.setVisibility(View.GONE);
            if (!isSuccess) {
                Toast.makeText(getActivity(), "Unable to load registered devices", Toast.LENGTH_LONG).show();
            } else {
                mRegisteredDeviceInfo = response;

                // A non-empty next_delete_time takes priority over the device list. The message is
                // extended with that time and the list is hidden, so no row can be selected and
                // the action button keeps its initial text.
                if (mRegisteredDeviceInfo.next_delete_time != null && !mRegisteredDeviceInfo.next_delete_time.isEmpty()) {
                    // next_delete_time is available, so no device can be replaced until then.
                    TextView replaceDeviceMessage = (TextView) mView.findViewById(R.id.replace_device_message);
                    if (replaceDeviceMessage != null) {
                        replaceDeviceMessage.setText(replaceDeviceMessage.getText() + " Your next device change can be made on " +
                                mRegisteredDeviceInfo.next_delete_time);
                    }
                    mDeviceList.setVisibility(View.GONE);
                } else if (mRegisteredDeviceInfo.devices != null  && !mRegisteredDeviceInfo.devices.isEmpty()) {
                    // render device data if available

                    for (int i = 0; i < Math.min(mDeviceList.getChildCount(), mRegisteredDeviceInfo.devices.size()); i++) {
                        View deviceRow = mDeviceList.getChildAt(i);
                        deviceRow.setVisibility(View.VISIBLE);
                        deviceRow.setOnClickListener(this);
                        deviceRow.setTag(i);

                        RadioButton radioButton = (RadioButton) deviceRow.findViewById(R.id.radio_button);
                        if (radioButton != null) {
                            radioButton.setOnClickListener(this);
                            radioButton.setTag(i);
                        }

                        TextView textViewNickname = (TextView) deviceRow.findViewById(R.id.device_nickname);
                        if (textViewNickname != null) {
                            // A missing nickname shows a placeholder text instead of null.
                            textViewNickname.setText(mRegisteredDeviceInfo.devices.get(i).nickname == null ? "device name n/a" : mRegisteredDeviceInfo.devices.get(i).nickname);
                        }
                    }

                    mCancelBtn.setVisibility(View.VISIBLE);
                    // With the text set to REPLACE, the action button sends the delete instead of
                    // closing the dialog.
                    mActionBtn.setText("REPLACE");
                }
            }
        }
    }

    /**
     * Send request to delete device
     */
    private void requestDeleteDevice() {
        // Requires a selected row and a loaded list; the selected index addresses the same devices
        // list the rows were filled from.
        if (mSelectedDeviceIndex >= 0 && mRegisteredDeviceInfo != null) {
            // A fresh batch is made for each call, including the calls made through the retry
            // action.
            volleyRequestsBatch = new VolleyRequestsBatch();

            Request<?> jsObjRequest = requestFactory.getDeleteDeviceRequest(
                    getUid(), mRegisteredDeviceInfo.devices.get(mSelectedDeviceIndex).public_device_id,
                    new Response.Listener<RegisteredDevice>() {
                        @Override
                        public void onResponse(RegisteredDevice response, Request originalRequest) {
                            handleDeleteDeviceResponse(true);
                        }
                    },
                    new BpmErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error, Request originalRequest) {
                            super.onErrorResponse(error, originalRequest);
                            pageHelper.handleError(error, new Runnable() {
                                @Override
                                public void run() {
                                    requestDeleteDevice();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    handleDeleteDeviceResponse(false);
                                }
                            });
                        }
                    }
            );

            volleyRequestsBatch.addRequest(jsObjRequest);
            VolleyManager.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

            // The progress dialog stays up until handleDeleteDeviceResponse hides it, either on
            // success or on final failure.
            pageHelper.showProgressDialog("Replacing device...");
        }
    }

    /**
     * Handle device deletion response
     * @param isSuccess true means success, false means failure
     */
    private void handleDeleteDeviceResponse(boolean isSuccess) {
        pageHelper.hideProgressDialog();
        if (!isSuccess) {
            Toast.makeText(getActivity(), "Unable to replace selected device", Toast.LENGTH_LONG).show();
        } else {
            // On success the player is launched with the item from newInstnace before the dialog
            // closes, and the response body is not used.
            PlaybackUtils.launchLocalPlayer(getActivity(), playbackVideoItem);
            this.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests registered in the current batch once the views are gone.
        volleyRequestsBatch.cancel();
    }
}
