/*
 * Shows the notes attached to one vital-sign reading passed in through the launching intent, with
 * a header giving the reading's device name, time and formatted values. onCreate reads the reading
 * and fills the header. onStart, the retry button and a restored network connection all go through
 * setData, which shows a progress dialog and asks the presenter for the notes. The reply comes
 * back through the IResultView callbacks, which close the dialog and show the notes list, a
 * no-data view or an error view. The add-note button opens VitalAddNotesActivity with the same
 * reading and device name.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.ViewVitalNotesAdapter;
import com.valmetra.chronic.patient.model.DeviceReadingModel;
import com.valmetra.chronic.patient.model.VitalAddNoteResponse;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for back, add-note and retry, and as the result view for the
 * notes request.
 */
public class VitalViewNotesActivity extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = VitalAddNotesActivity.class.getSimpleName();

    private ImageView mImgBack, mImgError, mImgFabAddNote;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails, vitalDateTime, deviceName, readings;
    private LinearLayout mLlRetry, mLlError;
    private View toolbarview;
    private View extra_layout;

    private EditText etNote;
    private RecyclerView mRcyNotes;
    /**
     * Reading whose notes are shown. It is read once in onCreate from the "vitalAddNotesDetails"
     * extra and passed unchanged to the add-note screen. When it is null, setData shows the
     * no-data view instead of sending a request.
     */
    private DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX dataBeanX;

    private String dvName;
    private LinearLayoutManager linearLayoutManager;
    private ViewVitalNotesAdapter notesAdapter;

    /**
     * Last parsed notes response, replaced on each successful reply and read by loadUIContent.
     */
    private VitalAddNoteResponse list;

    /**
     * When the event reports a connection, the other layout replaces the toolbar view and a
     * simulated retry click runs setData again, so the notes reload without user action. When
     * offline, the toolbar view comes back. Any exception here is printed and then ignored.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {

        try {
            if (networkSubscriber.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vital_notes);

        initView();

        // requireNonNull makes a missing extras bundle fail here with a NullPointerException. A
        // bundle without this key still gives a null reading, which the checks below handle.
        dataBeanX = (DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX) Objects.requireNonNull(getIntent().getExtras()).get("vitalAddNotesDetails");

        dvName = getIntent().getExtras().getString("deviceName");
        deviceName.setText(dvName);
        // The date text stays null, leaving the field blank, when no reading came in. Otherwise
        // the reading's modified time in milliseconds is formatted as abbreviated month, day, year
        // and 12-hour time with AM/PM.
        String strDate = null;
        if (dataBeanX != null) {
            Date date = DateUtils.millisecondsToDate(dataBeanX.getModifiedDate());
            strDate = DateUtils.getDateString(date, "MMM dd, yyyy hh:mm a");
        }
        vitalDateTime.setText(strDate);

        if (dataBeanX != null) {
            String getReading = getReadings(dataBeanX);
            readings.setText(getReading);
        }

    }

    /**
     * Starts the notes request for the current reading. It is called from onStart, the retry click
     * and, through that click, the network event. Exceptions, such as ones from missing session
     * data, are printed and leave the screen as it was.
     */
    private void setData() {
        try {
            if (dataBeanX == null) {
                setInfoView(902, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                return;
            }
            SessionManagement.showProgressDialog(this);
            String timeZone = DateUtils.getSystemTimeZone();
            // Request id 33 must match the id checked in showResult and onNoInternet, or the
            // response is dropped. Without a reading, the no-data view is shown above instead
            // of a request.
            mNurseGlobalPresenter.viewVitalNotes(Constants.ApiRequestCode.VIEW_VITAl_CODE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), dataBeanX.getUserID(), dataBeanX.getDeviceDataID(), timeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the notes request is handled here, with the no-internet image and messages; other
     * request ids are ignored.
     */
    @Override
    public void onNoInternet(String message, int reqID, int responseCode) {
        switch (reqID) {
            case Constants.ApiRequestCode.VIEW_VITAl_CODE:
                setInfoView(600, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                break;

        }
    }

    private void initView() {

        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        vitalDateTime = findViewById(R.id.vitalDateTime);
        deviceName = findViewById(R.id.deviceName);
        readings = findViewById(R.id.readings);
        etNote = findViewById(R.id.etNote);
        mRcyNotes = findViewById(R.id.rcyNotes);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mImgFabAddNote = findViewById(R.id.imgFabAddNote);
        mImgFabAddNote.setOnClickListener(this);


    }


    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.view_notes));
        // Because this runs on every onStart, coming back from the add-note screen reloads the
        // list and shows any note just added.
        setData();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closing the dialog here keeps it from outliving the screen if the screen is left
            // while the request is still running.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // The reading and device name go under the same extra keys that this screen reads in
            // onCreate.
            case R.id.imgFabAddNote:
                Intent intent = new Intent(this, VitalAddNotesActivity.class);
                intent.putExtra("vitalAddNotesDetails", dataBeanX);
                intent.putExtra("deviceName", dvName);
                startActivity(intent);
                break;
            case R.id.llRetry:

                setData();

                break;

        }
    }

    /**
     * The dialog is closed before the switch, so any reply ends the loading state, even for
     * request ids not handled here.
     */
    @Override
    public void showResult(Object mData, int reqID) {
        SessionManagement.dismissProgressDialog();
        JsonObject jsonObject;
        switch (reqID) {

            case Constants.ApiRequestCode.VIEW_VITAl_CODE:
                // The JSON object is turned back into text and parsed by Gson into the response
                // model. A payload that is not a JsonObject throws ClassCastException here, and
                // this method does not catch it.
                jsonObject = (JsonObject) mData;
                Gson gson = new Gson();
                list = gson.fromJson(jsonObject.toString(), VitalAddNoteResponse.class);
                loadUIContent();
                break;

        }
    }

    /**
     * Chooses one of three views from the stored response: the notes list, the no-data view or the
     * server-error view. A response whose status is not SUCCESS and that carries no exception
     * changes nothing on screen.
     */
    private void loadUIContent() {
        try {
            // Status is compared ignoring case, so "success" also counts. A null status throws, is
            // caught below and leaves the screen unchanged.
            if (list != null && list.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (list.getPayload() != null && list.getPayload().getNotesList() != null && list.getPayload().getNotesList().size() > 0) {
                    setInfoViewSuccess(mRcyNotes, mLlError);
                    // A new layout manager and adapter are built on each load, so the list always
                    // shows the latest response rather than updating an earlier adapter.
                    linearLayoutManager = new LinearLayoutManager(VitalViewNotesActivity.this, LinearLayoutManager.VERTICAL, false);
                    mRcyNotes.setLayoutManager(linearLayoutManager);
                    mRcyNotes.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
                    notesAdapter = new ViewVitalNotesAdapter(VitalViewNotesActivity.this, list.getPayload().getNotesList());
                    mRcyNotes.setAdapter(notesAdapter);
                    notesAdapter.notifyDataSetChanged();
                } else {
                    // A successful reply with a null payload, a null list or an empty list all
                    // lead to the same no-data view used when no reading was passed.
                    setInfoView(902, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }

            } else if (list != null && list.getException() != null) {
                // The server's own exception code and message are shown in place of the fixed
                // texts.
                setInfoView(list.getException().getCode(), mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, list.getException().getMessage(), "", true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request ids 916 and 917 both show the given message and response code in the server-error
     * view. Other ids only close the dialog.
     */
    @Override
    public void onDisplayMessage(String message, int reqID, int responseCode) {
        SessionManagement.dismissProgressDialog();
        switch (reqID) {
            case 916:

                setInfoView(responseCode, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);

                break;

            case 917:

                setInfoView(responseCode, mRcyNotes, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);

                break;
        }
    }

    /**
     * No array-shaped reply is used on this screen, so the callback only ends the loading state.
     */
    @Override
    public void showArrayResult(List mList, int reqID) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Builds the header text from the reading's device type and formats each value with one
     * decimal place in the default locale. For type 4 with values 120, 80 and 72 the result is
     * "Systolic : 120.0 | Diastolic : 80.0 | Pulse Rate : 72.0". Any type not listed returns the
     * empty string.
     */
    private String getReadings(DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX dataBeanX) {
        String readings = "";
        switch (dataBeanX.getDeviceTypeID()) {

            // Twelve values joined by " | ", with the "Temperature : " label only in front of the
            // first.
            case 11:
                readings = "Temperature : " + String.format("%.1f", dataBeanX.getVal1());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal2());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal3());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal4());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal5());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal6());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal7());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal8());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal9());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal10());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal11());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal12());
                break;

            case 1:
                readings = "Temperature : " + String.format("%.1f", dataBeanX.getVal1());
                break;

            case 2:
                readings = "Oxygen Saturation : " + String.format("%.1f", dataBeanX.getVal1());
                readings = readings + " | Pulse Rate : " + String.format("%.1f", dataBeanX.getVal2());
                break;


            case 3:
                readings = "Glucose : " + String.format("%.1f", dataBeanX.getVal1());

                break;

            case 4:
                readings = "Systolic : " + String.format("%.1f", dataBeanX.getVal1());
                readings = readings + " | Diastolic : " + String.format("%.1f", dataBeanX.getVal2());
                readings = readings + " | Pulse Rate : " + String.format("%.1f", dataBeanX.getVal3());

                break;

            case 5:
                readings = "Weight : " + String.format("%.1f", dataBeanX.getVal1());

                break;

            // Types 6, 7 and 8 carry no label. Types 7 and 8 join eight values with " | ", so
            // values 1 to 8 give "1.0 | 2.0 | 3.0 | 4.0 | 5.0 | 6.0 | 7.0 | 8.0".
            case 6:
                readings = String.format("%.1f", dataBeanX.getVal1());

                break;

            case 7:
                readings = String.format("%.1f", dataBeanX.getVal1());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal2());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal3());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal4());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal5());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal6());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal7());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal8());

                break;

            case 8:
                readings = String.format("%.1f", dataBeanX.getVal1());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal2());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal3());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal4());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal5());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal6());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal7());
                readings = readings + " | " + String.format("%.1f", dataBeanX.getVal8());

                break;

        }
        // Empty unless one of the cases above matched.
        return readings;
    }

}
