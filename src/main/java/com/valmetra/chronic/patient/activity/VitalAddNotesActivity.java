/*
 * Lets the user write a note on one vitals reading taken from the launching Intent and post it to
 * the server. onCreate reads the reading and the device name, initView binds the views and fills
 * the header, and the Save click checks the text before addNote opens a progress dialog and passes
 * a request to the inherited presenter. The IResultView callbacks then close that dialog and
 * either finish the screen on success or show a toast. The header and the request both use the
 * reading field: without it the date stays blank and Save sends nothing.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.model.AddVitalNotesModel;
import com.valmetra.chronic.patient.model.DeviceReadingModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Writes a note on one vitals reading (the "vitalAddNotesDetails" extra) and sends it for that
 * reading's patient; on success it closes, and VitalViewNotesActivity reloads the notes on start.
 */
public class VitalAddNotesActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private final String TAG = VitalAddNotesActivity.class.getSimpleName();
    /**
     * Tag for the add request. Each callback compares against it, so results for other requests
     * only close the progress dialog.
     */
    private static final int REQUEST_ADD_VITAL_NOTES = Constants.ApiRequestCode.ADD_VITAL_NOTES;

    private View toolbarview, extra_layout;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle, mTvDeviceName, mTvVitalDateTime, mTvSave;
    private EditText mEtNote;
    private CheckBox mChkImportant;

    private DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX dataBeanX;
    private String deviceName;

    /**
     * A true status shows extra_layout and hides toolbarview, and false does the reverse. Both
     * views are bound in initView, so an event that arrives before that would throw on null, and
     * the catch only logs it.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vital_add_notes);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Casts the extra to the reading type. A missing key yields null, and the rest of the
            // class checks for that.
            dataBeanX = (DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX) bundle.getSerializable(Constants.VITAL_ADD_NOTES_DETAILS);
            deviceName = bundle.getString(Constants.DEVICE_NAME);
        }
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvDeviceName = findViewById(R.id.deviceName);
        mTvVitalDateTime = findViewById(R.id.vitalDateTime);
        mEtNote = findViewById(R.id.etNote);
        mChkImportant = findViewById(R.id.chkImportant);
        mTvSave = findViewById(R.id.tvSave);

        mImgBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        mChkImportant.setText(getString(R.string.mark_as_important));
        mTvDeviceName.setText(deviceName != null ? deviceName : "");
        if (dataBeanX != null) {
            // Reads modifiedDate as epoch milliseconds and shows it as MMM dd, yyyy hh:mm a, a
            // 12-hour clock with an AM/PM marker.
            mTvVitalDateTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(dataBeanX.getModifiedDate()), "MMM dd, yyyy hh:mm a"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.add_vital_note));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any progress dialog still open from addNote and hides the keyboard when the
            // screen leaves view. Failures are only logged.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvSave:
                // The text is trimmed first, so a note of only spaces or line breaks counts as
                // empty.
                String details = mEtNote.getText().toString().trim();
                if (details.equals("")) {
                    SessionManagement.showToast(this, getString(R.string.please_write_note_details));
                } else if (dataBeanX != null) {
                    addNote(details);
                }
                break;
        }
    }

    /**
     * Sends the note for the reading's device data id, with an empty title, the signed-in user's
     * name as creator, the important flag as 1 or 0 and the device time zone.
     */
    private void addNote(String details) {
        try {
            // The dialog opens before the request is built. If anything below throws, the catch
            // closes it again so the screen is not left blocked by a dialog that no callback will
            // close.
            SessionManagement.showProgressDialog(this);
            AddVitalNotesModel requestModel = new AddVitalNotesModel();
            requestModel.setDetails(details);
            requestModel.setTitle("");
            requestModel.setCreatedByName(SessionManagement.getUserData(this).getUserName());
            requestModel.setImportant(mChkImportant.isChecked() ? 1 : 0);
            requestModel.setDeviceDataID(dataBeanX.getDeviceDataID());
            // mNurseGlobalPresenter and disposable are inherited from BaseActivity. The signed-in
            // user's client and user ids are sent together with the reading's own userID, so the
            // note follows the reading's owner rather than the caller.
            mNurseGlobalPresenter.addVitalNotes(REQUEST_ADD_VITAL_NOTES, disposable,
                    SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                    dataBeanX.getUserID(), DateUtils.getSystemTimeZone(), requestModel);
        } catch (Exception e) {
            SessionManagement.dismissProgressDialog();
            ELog.e(TAG, "Exception in addNote", e);
        }
    }

    @Override
    public void showResult(Object response, int requestCode) {
        // The dialog is closed before the request-code check, so it never stays open, whichever
        // request answered.
        SessionManagement.dismissProgressDialog();
        if (requestCode != REQUEST_ADD_VITAL_NOTES) {
            return;
        }
        try {
            // A response that is not a JsonObject throws here and is only logged, so no toast
            // appears.
            JsonObject jsonObject = (JsonObject) response;
            // Success needs status equal to SUCCESS in any letter case, and only then does the
            // screen finish. Otherwise exception.message is shown when exception is an object
            // holding one. A generic server error text covers every other case, including a null
            // response.
            if (jsonObject != null && jsonObject.has("status") && "SUCCESS".equalsIgnoreCase(jsonObject.get("status").getAsString())) {
                SessionManagement.showToast(this, getString(R.string.note_added_successfully));
                finish();
            } else if (jsonObject != null && jsonObject.has("exception") && jsonObject.get("exception").isJsonObject()
                    && jsonObject.getAsJsonObject("exception").has("message")) {
                SessionManagement.showToast(this, jsonObject.getAsJsonObject("exception").get("message").getAsString());
            } else {
                SessionManagement.showToast(this, getString(R.string.server_error));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_ADD_VITAL_NOTES) {
            SessionManagement.showToast(this, message);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        // The message passed in is replaced by the app's own no-internet text.
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_ADD_VITAL_NOTES) {
            SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        // A list result is neither shown nor checked against the request code.
        SessionManagement.dismissProgressDialog();
    }
}
