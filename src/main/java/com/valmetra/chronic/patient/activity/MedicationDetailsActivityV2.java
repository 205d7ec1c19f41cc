/*
 * Shows one prescription's details and its dated medication entries, and lets the user acknowledge
 * a missed dose with a comment. The prescription comes from the launching intent or from a bus
 * event. loadUIContent renders the header fields and passes a newest-first copy of the entries to
 * the adapter. An adapter item click records the dose's log id and opens a dialog; saving sends an
 * acknowledge request through the presenter, whose reply reaches showResult. On success showResult
 * closes the dialog, posts the stored log id with the medication id, and re-renders.
 */
package com.valmetra.chronic.patient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.MedicationDetailsAdapterV2;
import com.valmetra.chronic.patient.model.AcknowledgeMedicationRequestV1;
import com.valmetra.chronic.patient.model.MedicationList;
import com.valmetra.chronic.patient.model.MedicationTimings;
import com.valmetra.chronic.patient.model.PrescriptionList;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MedicationDetailsActivityV2 extends BaseActivity implements View.OnClickListener, IResultView, MedicationDetailsAdapterV2.IItemClickCallback {

    private final String TAG = MedicationDetailsActivityV2.class.getSimpleName();
    private ImageView mImgBack,
            mImgError;
    private TextView mTvToolbarTitle,
            mTvDuration,
            mTvPhysician,
            mTvFrequency,
            mTvErrorMessage,
            mTvErrorDetails,
            mToolbarview;
    private RecyclerView mRcyMedicationDetails;
    private MedicationDetailsAdapterV2 medicationDetailsAdapter;
    /**
     * The only data source for the screen, set in onCreate or by the PrescriptionListObject event;
     * while it is null, loadUIContent shows the no-data view.
     */
    private PrescriptionList prescriptionDetails;
    /**
     * Set to the submitted comment when a request is sent, and reset to empty by
     * updateAcknowledgeStatus after a successful reply.
     */
    private String commentTemp;
    private LinearLayout mLlToolbar,
            mLlContent,
            mLlError,
            mLlRetry;
    /**
     * Holds the most recently built dialog; each click replaces it, and showResult dismisses
     * whichever one is current on success.
     */
    private AlertDialog dialogAcknowledge;
    /**
     * patientId defaults to 0 when the extra is absent and is sent as the request's UserID;
     * medicationInputLogID is set by onItemClick or the bus event and later read by showResult.
     */
    private int patientId,
            medicationInputLogID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_details);
        // Without extras, patientId stays 0 and prescriptionDetails stays null, so the screen
        // falls back to the no-data view.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
            if (bundle.getSerializable("PrescriptionDetails") != null) {
                prescriptionDetails = (PrescriptionList) bundle.getSerializable("PrescriptionDetails");
                bundle.remove("PrescriptionDetails");
            }
        }
        // Must run here, before onStart, because onStart and loadUIContent use the views and
        // adapter that init binds.
        init();
    }

    @Subscribe
    public void PrescriptionListObject(Events.PrescriptionListObject prescriptionListObj) {
        try {
            prescriptionDetails = prescriptionListObj.getPrescriptionList();
            medicationInputLogID = prescriptionListObj.getMedicationLogID();
            medicationDetailsAdapter.setData(getDescendingOrderData(prescriptionDetails.getMedicationList()));
            medicationDetailsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                loadUIContent();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /**
     * The adapter starts with null data; loadUIContent or the bus event fills it later.
     */
    private void init() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mTvDuration = findViewById(R.id.tvDuration);
        mTvPhysician = findViewById(R.id.tvPhysician);
        mTvFrequency = findViewById(R.id.tvFrequency);
        mRcyMedicationDetails = findViewById(R.id.rcyMedicationDetails);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the order as given, so
        // the newest entry sorted first appears at the top.
        mRcyMedicationDetails.setLayoutManager(new LinearLayoutManager(this, 1, false));
        mRcyMedicationDetails.addItemDecoration(new VerticalSpaceItemDecoration(this));
        medicationDetailsAdapter = new MedicationDetailsAdapterV2(this, null, this);
        mRcyMedicationDetails.setAdapter(medicationDetailsAdapter);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.medications));
        loadUIContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog left open by an unanswered request, so it does not outlast
        // the screen; exceptions from these helpers are only logged.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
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
                onBackPressed();
                break;
            case R.id.llRetry:
                loadUIContent();
                break;
            default:
                break;
        }
    }

    @Override
    public void showResult(Object response, int requestCode) {
        // The progress dialog is closed for every request code, before the switch chooses a
        // handler.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION:
                try {
                    // A response of another type throws ClassCastException, which the catch below
                    // logs.
                    BaseResponse acknowledgeMedicationResponse = (BaseResponse) response;
                    // The status is compared without case, so "success" and "Success" both count
                    // as success.
                    if (acknowledgeMedicationResponse.getStatus() != null &&
                            acknowledgeMedicationResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (dialogAcknowledge != null)
                            dialogAcknowledge.dismiss();
                        if (acknowledgeMedicationResponse.getPayload() != null &&
                                acknowledgeMedicationResponse.getPayload().getMessage() != null)
                            SessionManagement.showToast(this, acknowledgeMedicationResponse.getPayload().getMessage());
                        // Carries the log id of the dose last clicked (or from the last bus
                        // event), together with this prescription's medication id.
                        Events.MedicationInputLogID medicationInputLogIDObj = new Events.MedicationInputLogID(medicationInputLogID,
                                prescriptionDetails.getMedicationID()
                        );
                        GlobalBus.getBus().post(medicationInputLogIDObj);
                        updateAcknowledgeStatus();
                        // Re-renders from the held prescriptionDetails, which this reply does not
                        // change.
                        loadUIContent();
                    } else if (acknowledgeMedicationResponse.getException() != null &&
                            acknowledgeMedicationResponse.getException().getMessage() != null) {
                        // A server exception with a message is shown with the server's own code
                        // and text.
                        new ErrorHandlerCode(mContext,
                                acknowledgeMedicationResponse.getException().getCode(),
                                acknowledgeMedicationResponse.getException().getMessage());
                    } else {
                        // When neither a success status nor a server message is present, a fixed
                        // code 901 and a generic server-error string are shown.
                        new ErrorHandlerCode(mContext, 901,
                                getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult ACKNOWLEDGE_MISSED_MEDICATION", e);
                }
                break;
        }
    }

    /**
     * Called only after a successful acknowledge, so the stored comment does not carry over to the
     * next dialog.
     */
    private void updateAcknowledgeStatus() {
        commentTemp = "";
    }

    @Override
    public void onDisplayMessage(String failureResponse, int requestCode, int resultCode) {
        // Only acknowledge failures are shown; other request codes just close the progress dialog.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION:
                new ErrorHandlerCode(this, resultCode, failureResponse);
                break;
        }
    }

    @Override
    public void showArrayResult(List arrayList, int requestCode) {
        // No list reply is handled on this screen, so it only closes the progress dialog.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onNoInternet(String message, int requestCode, int resultCode) {
        // Handled like a failure reply: the acknowledge request code routes the message to
        // ErrorHandlerCode.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION:
                new ErrorHandlerCode(this, resultCode, message);
                break;
        }
    }

    //Load the UI from the Data
    private void loadUIContent() {
        // There are two fallbacks: with no prescription, the whole content block is swapped for
        // the no-data view; with a prescription but no entries, the header stays and only the list
        // is swapped.
        try {
            if (prescriptionDetails != null) {
                setInfoViewSuccess(mLlContent, mLlError);
                String startDate = "";
                if (prescriptionDetails.getStartDate() != null &&
                        !prescriptionDetails.getStartDate().equals("")) {
                    // Parses the server's timestamp pattern and reformats it to a month-day-year
                    // label; a missing or empty date leaves its side blank.
                    Date date = DateUtils.getDate(prescriptionDetails.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                    startDate = DateUtils.getDateString(date, "MMM dd, yyyy");
                }
                String endDate = "";
                if (prescriptionDetails.getEndDate() != null &&
                        !prescriptionDetails.getEndDate().equals("")) {
                    Date date = DateUtils.getDate(prescriptionDetails.getEndDate(), "yyyy-MM-dd HH:mm:ss");
                    endDate = DateUtils.getDateString(date, "MMM dd, yyyy");
                }
                // With both dates missing the text is just " - ", and with only a start date it
                // reads as that date followed by " - ".
                mTvDuration.setText(String.format("%s - %s", startDate, endDate));
                if (prescriptionDetails.getPrescribedBy() != null) {
                    mTvPhysician.setText(getString(R.string.initial_Dr) + " " + prescriptionDetails.getPrescribedBy().trim());
                }
                mTvToolbarTitle.setText(prescriptionDetails.getMedicationName());
                String freq = "";
                // A time unit value of 3 gives every_n_days filled with "3", and 1 gives
                // every_day; 0 or a negative value leaves the frequency empty.
                if (prescriptionDetails.getTimeUnitValue() > 1) {
                    freq = String.format(getString(R.string.every_n_days), prescriptionDetails.getTimeUnitValue() + "");
                } else if (prescriptionDetails.getTimeUnitValue() == 1) {
                    freq = getString(R.string.every_day);
                }
                // "YES" in any case overrides the frequency worked out above, whatever the time
                // unit value.
                if (prescriptionDetails.getTakeAsNeeded() != null && prescriptionDetails.getTakeAsNeeded().equalsIgnoreCase("YES")) {
                    freq = getString(R.string.take_as_needed);
                }
                mTvFrequency.setText(freq);
                if (prescriptionDetails.getMedicationList() != null && prescriptionDetails.getMedicationList().size() > 0) {
                    // This time the recycler, not the whole content block, is the view toggled
                    // against the error layout.
                    setInfoViewSuccess(mRcyMedicationDetails, mLlError);
                    medicationDetailsAdapter.setData(getDescendingOrderData(prescriptionDetails.getMedicationList()));
                    medicationDetailsAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRcyMedicationDetails, mLlError,
                            mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_medication,  getString(R.string.no_data_available), "", false);
                }
            } else {
                setInfoView(902, mLlContent, mLlError,
                        mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_medication, getString(R.string.no_data_available), "", false);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    @Override
    public void onItemClick(int acknowledgeType, MedicationTimings medicationTime) {
        // Stored before the dialog opens, so a later successful reply posts this dose's log id.
        medicationInputLogID = medicationTime.getUserMedicationInputLogID();
        // Types 1 and 2 both open the dialog, passing the type through to choose its mode; any
        // other value is ignored.
        switch (acknowledgeType) {
            case 1:
                confirmAcknowledgeMissedMedication(acknowledgeType, medicationTime);
                break;
            case 2:
                confirmAcknowledgeMissedMedication(acknowledgeType, medicationTime);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 shows an editable comment field and a save button; any other mode is read-only,
     * showing the remarks already saved for the dose.
     */
    private void confirmAcknowledgeMissedMedication(final int isAckAll, final MedicationTimings timingsBean) {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(MedicationDetailsActivityV2.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = inflater.inflate(R.layout.dialog_medication_acknowledge, null);
            mBuilder.setView(dialoglayout);
            dialogAcknowledge = mBuilder.create();
            // The transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            dialogAcknowledge.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvSave = dialoglayout.findViewById(R.id.tvSave);
            TextView tvCancel = dialoglayout.findViewById(R.id.tvCancel);
            TextView tvTitle = dialoglayout.findViewById(R.id.tvTitle);
            TextView mTvLabelComment = dialoglayout.findViewById(R.id.tvLabelComment);
            EditText etReason = dialoglayout.findViewById(R.id.etReason);
            TextView tvReason = dialoglayout.findViewById(R.id.tvReason);
            TextView tvMedicineName = dialoglayout.findViewById(R.id.tvMedicineName);
            TextView tvMedicineTime = dialoglayout.findViewById(R.id.tvMedicineTime);
            if (isAckAll == 1) {
                tvTitle.setText(getString(R.string.acknowledge));
                mTvLabelComment.setText(getString(R.string.comment_asterisk));
                tvReason.setVisibility(View.GONE);
                etReason.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText(getString(R.string.acknowledged));
                mTvLabelComment.setText(getString(R.string.comment));
                tvReason.setVisibility(View.VISIBLE);
                etReason.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
            }
            // With a null timing the name, time and remarks fields keep their layout defaults, but
            // the save handler below would still read the timing.
            if (timingsBean != null) {
                if (prescriptionDetails != null) {
                    tvMedicineName.setText(prescriptionDetails.getMedicationName());
                }
                // The slot start is reformatted with a 12-hour clock and AM/PM marker.
                Date date = DateUtils.getDate(timingsBean.getSlotStartTime(), "yyyy-MM-dd HH:mm:ss");
                String startDate = DateUtils.getDateString(date, "MMM dd, yyyy hh:mm a");
                tvMedicineTime.setText(startDate);
                tvReason.setText(timingsBean.getAckRemarks());
            }
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The text is trimmed, so a comment of only spaces counts as empty and
                        // triggers the please-enter-reason toast.
                        String commentReason = etReason.getText().toString().trim();
                        if (!commentReason.equals("")) {
                            // Connectivity is checked before the progress dialog appears; when
                            // offline, error code 600 is shown and nothing is sent.
                            if (SessionManagement.checkConnection(MedicationDetailsActivityV2.this)) {
                                commentTemp = commentReason;
                                SessionManagement.showProgressDialog(MedicationDetailsActivityV2.this);
                                AcknowledgeMedicationRequestV1 acknowledgeMedicationRequest = new AcknowledgeMedicationRequestV1();
                                acknowledgeMedicationRequest.setRemarks(commentReason);
                                // The signed-in user's id goes in as DocID, while UserID is the
                                // patient from the intent.
                                acknowledgeMedicationRequest.setDocID(SessionManagement.getUserData(MedicationDetailsActivityV2.this).getUserID());
                                acknowledgeMedicationRequest.setUserID(patientId);
                                acknowledgeMedicationRequest.setClientID(SessionManagement.getUserData(MedicationDetailsActivityV2.this).getClientID());
                                acknowledgeMedicationRequest.setModifiedByUserName(SessionManagement.getUserData(MedicationDetailsActivityV2.this).getUserName());
                                acknowledgeMedicationRequest.setAckSrcSystem("MOBILEANDROID");
                                // The request always holds one update entry, pairing this dose's
                                // prescription id with its log id.
                                List<AcknowledgeMedicationRequestV1.UpdateLogsBean> updateLogs = new ArrayList<>();
                                updateLogs.add(new AcknowledgeMedicationRequestV1.UpdateLogsBean(
                                        timingsBean.getUserPrescriptionID(),
                                        timingsBean.getUserMedicationInputLogID()
                                ));
                                acknowledgeMedicationRequest.setUpdateLogs(updateLogs);
                                // ACKNOWLEDGE_MISSED_MEDICATION is the code that showResult,
                                // onDisplayMessage and onNoInternet switch on in this class.
                                mNurseGlobalPresenter.acknowledgeMissedMedicationV1(
                                        Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION,
                                        disposable,
                                        SessionManagement.getUserData(MedicationDetailsActivityV2.this).getClientID(),
                                        SessionManagement.getUserData(MedicationDetailsActivityV2.this).getUserID(),
                                        acknowledgeMedicationRequest);
                            } else {
                                new ErrorHandlerCode(MedicationDetailsActivityV2.this, 600,
                                        getString(R.string.no_internet_connection_message));
                            }
                        } else {
                            SessionManagement.showToast(MedicationDetailsActivityV2.this, getString(R.string.please_enter_reason));
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in confirmAcknowledgeAll positive.", e);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; medicationInputLogID keeps the value from the
                    // click.
                    dialogAcknowledge.dismiss();
                }
            });
            dialogAcknowledge.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in confirmAcknowledgeAll", e);
        }
    }

    /**
     * Sorts the caller's list in place, newest date first, then copies it into a new list; each
     * entry's timings are also sorted in place, newest slot first. Entries dated A earlier than B
     * come out as B, A. A null or empty input returns an empty list, and null timings make
     * Collections.sort throw, which the callers' try blocks log.
     */
    private List<MedicationList> getDescendingOrderData(List<MedicationList> medicationListV2) {
        List<MedicationList> medicationList = new ArrayList<>();
        if (medicationListV2 != null && medicationListV2.size() > 0) {
            Collections.sort(medicationListV2, new SortByMedicationDate());
            for (int i = 0; i < medicationListV2.size(); i++) {
                medicationList.add(medicationListV2.get(i));
                Collections.sort(medicationList.get(i).getMedicationTimings(), new SortByMedicationTime());
            }
        }
        return medicationList;
    }

    /**
     * Orders timings newest first by comparing b before a; Long.compare avoids the overflow that
     * subtracting two timestamps could cause. An unparseable slot time makes getDate's result fail
     * here, and the failure propagates to the caller.
     */
    class SortByMedicationTime implements Comparator<MedicationTimings> {
        @Override
        public int compare(MedicationTimings a, MedicationTimings b) {
            long aTimestamp = DateUtils.getDate(a.getSlotStartTime(), "yyyy-MM-dd HH:mm:ss").getTime();
            long bTimestamp = DateUtils.getDate(b.getSlotStartTime(), "yyyy-MM-dd HH:mm:ss").getTime();
            return Long.compare(bTimestamp, aTimestamp);
        }
    }

    /**
     * Orders medication entries newest first by medication date, using the same timestamp pattern
     * and descending comparison as SortByMedicationTime.
     */
    class SortByMedicationDate implements Comparator<MedicationList> {
        @Override
        public int compare(MedicationList a, MedicationList b) {
            long aTimestamp = DateUtils.getDate(a.getMedicationDate(), "yyyy-MM-dd HH:mm:ss").getTime();
            long bTimestamp = DateUtils.getDate(b.getMedicationDate(), "yyyy-MM-dd HH:mm:ss").getTime();
            return Long.compare(bTimestamp, aTimestamp);
        }
    }

}
