/*
 * Displays one prescription received through intent extras: its date range, prescriber, and the
 * dose timings of its first medicine, grouped per date and ordered newest first. Tapping a timing
 * opens a dialog where a missed dose can be acknowledged with a comment, or where an existing
 * comment can be read. Saving sends the request through the inherited presenter and keeps the
 * timing and comment in fields until showResult reports success. On success the in-memory model is
 * marked acknowledged and the screen is redrawn from it. The content reloads on start, on retry
 * and when a network-restored event arrives.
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
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.MedicationDetailsAdapter;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequest;
import com.valmetra.chronic.patient.model.MedicationModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, network result receiver and adapter item callback, so the
 * adapter, presenter and views all report back to this one instance.
 */
public class MedicationDetailsActivity extends BaseActivity implements View.OnClickListener, IResultView, MedicationDetailsAdapter.IItemClickCallback {
    private final String TAG = MedicationDetailsActivity.class.getSimpleName();

    private ImageView mImgBack, mImgError;
    /**
     * mToolbarview is the banner shown while the network is down; the other text views hold
     * prescription details and the error panel text.
     */
    private TextView mTvToolbarTitle, mTvDuration, mTvPhysician, mTvFrequency, mToolbarview, mTvErrorMessage, mTvErrorDetails;
    private RecyclerView mRcyMedicationDetails;
    private MedicationDetailsAdapter medicationDetailsAdapter;
    private LinearLayout mLlToolbar, mLlContent, mLlError, mLlRetry;

    /**
     * Only source of displayed data; nothing is fetched here, so if the extra is absent the screen
     * shows only the empty state.
     */
    private MedicationModel.PayloadBean.PrescriptionsBean prescriptionDetails;
    private int patientId;
    private AlertDialog dialogAcknowledge;

    /**
     * timingsBeanTemp and commentTemp hold the pending acknowledgement between the save click and
     * the server reply, so updateAcknowledgeStatus knows which timing to mark.
     */
    private MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBeanTemp;
    private String commentTemp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_details);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults to 0 when absent, and that 0 is sent as the request's user ID.
            patientId = extras.getInt("patientId", 0);
            if (extras.getSerializable("PrescriptionDetails") != null) {
                prescriptionDetails = (MedicationModel.PayloadBean.PrescriptionsBean) extras.getSerializable("PrescriptionDetails");
                // Removes the prescription from the local Bundle once it has been read into the
                // field.
                extras.remove("PrescriptionDetails");
            }
        }
        // Views must be bound here before onStart, because onStart and loadUIContent use them
        // without null checks.
        initView();
    }

    //get network status
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // A true status hides the offline banner and redraws, so details appear after
            // connectivity returns; a false status only shows the banner.
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                loadUIContent();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /*Method for initializing views*/
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);

        mTvDuration = findViewById(R.id.tvDuration);
        mTvPhysician = findViewById(R.id.tvPhysician);
        mTvFrequency = findViewById(R.id.tvFrequency);

        mRcyMedicationDetails = findViewById(R.id.rcyMedicationDetails);
        mRcyMedicationDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyMedicationDetails.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // Starts with no data; loadUIContent supplies the date list later.
        medicationDetailsAdapter = new MedicationDetailsAdapter(this, null, this);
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
        // Sets a default title that loadUIContent replaces with the medicine name when at least
        // one medicine exists.
        mTvToolbarTitle.setText(getString(R.string.medications));
        // Runs on every start, including on return from another screen, so the views reflect the
        // current in-memory prescription.
        loadUIContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Hides any progress dialog still open from a request when the activity leaves the
            // foreground.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // Retry only re-renders from the prescription already in memory; it makes no network
            // call.
            case R.id.llRetry:
                loadUIContent();
                break;
        }
    }

    @Override
    public void showResult(Object data, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // Only the acknowledge request is handled; other request codes just close the progress
        // dialog.
        if (requestCode == Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION) {
            try {
                BaseResponse baseResponse = (BaseResponse) data;
                if (baseResponse.getStatus() != null && baseResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (dialogAcknowledge != null)
                        dialogAcknowledge.dismiss();
                    // The local model must be updated before loadUIContent, because the adapter is
                    // refilled from prescriptionDetails and would otherwise still show the dose as
                    // unacknowledged.
                    updateAcknowledgeStatus();
                    loadUIContent();
                } else {
                    // Uses the server's own error code and message when present, otherwise a
                    // generic server error with code 901.
                    if (baseResponse != null && baseResponse.getException() != null && baseResponse.getException().getMessage() != null)
                        new ErrorHandlerCode(mContext, baseResponse.getException().getCode(), baseResponse.getException().getMessage());
                    else
                        new ErrorHandlerCode(mContext, 901, getString(R.string.server_error));
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in showResult ACKNOWLEDGE_MISSED_MEDICATION", e);
            }
        }
    }

    /**
     * Searches every date of the first medicine for the timing whose positive log ID equals the
     * pending one, then marks it acknowledged with the saved comment. For example, a pending ID of
     * 57 that matches timing 1 on date 2 updates only that entry. Log IDs of 0 or below never
     * match.
     */
    private void updateAcknowledgeStatus() {
        if (prescriptionDetails != null) {
            if (timingsBeanTemp != null) {
                if (prescriptionDetails.getMedicines() != null && prescriptionDetails.getMedicines().size() > 0) {
                    if (prescriptionDetails.getMedicines().get(0).getDateWiseData() != null && prescriptionDetails.getMedicines().get(0).getDateWiseData().size() > 0) {
                        for (int i = 0; i < prescriptionDetails.getMedicines().get(0).getDateWiseData().size(); i++) {
                            MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean dateWiseDataBean = prescriptionDetails.getMedicines().get(0).getDateWiseData().get(i);
                            if (dateWiseDataBean != null && dateWiseDataBean.getTimings() != null && dateWiseDataBean.getTimings().size() > 0) {
                                for (int k = 0; k < dateWiseDataBean.getTimings().size(); k++) {
                                    if (timingsBeanTemp.getMedicationLogID() > 0 && dateWiseDataBean.getTimings().get(k).getMedicationLogID() > 0 && timingsBeanTemp.getMedicationLogID() == dateWiseDataBean.getTimings().get(k).getMedicationLogID()) {
                                        prescriptionDetails.getMedicines().get(0).getDateWiseData().get(i).getTimings().get(k).setAcknowledged(true);
                                        prescriptionDetails.getMedicines().get(0).getDateWiseData().get(i).getTimings().get(k).setRemarks(commentTemp);
                                        // Exits only the timing loop, so the remaining dates are
                                        // still scanned and an equal log ID on another date would
                                        // be updated too.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The pending state is cleared even when no match was found, so a later reply cannot reuse
        // it.
        timingsBeanTemp = null;
        commentTemp = "";

    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Errors are shown only for the acknowledge request; any other code just closes the
        // progress dialog.
        switch (requestCode) {
            case Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION:
                new ErrorHandlerCode(this, errorCode, message);
                break;
        }
    }

    @Override
    public void showArrayResult(List mArrayResultSet, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        // Same handling as onDisplayMessage, with the message supplied by the no-connection path.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION:
                new ErrorHandlerCode(this, errorCode, message);
                break;
        }
    }

    /**
     * Fills the header and list from prescriptionDetails, or shows the no-data panel when the
     * prescription or its medicine list is missing or empty. Any exception, such as a date string
     * that is not numeric, is logged, and views already set stay as they are.
     */
    private void loadUIContent() {
        try {
            if (prescriptionDetails != null) {
                setInfoViewSuccess(mLlContent, mLlError);
                // Dates are stored as millisecond strings and shown as "MMM dd, yyyy"; a null or
                // empty value becomes "", so a missing start date gives " - " followed by the end
                // date.
                String startDate = prescriptionDetails.getPrescriptionStartDate() != null && !prescriptionDetails.getPrescriptionStartDate().equals("") ? DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionDetails.getPrescriptionStartDate())), "MMM dd, yyyy") : "";
                String endDate = prescriptionDetails.getPrescriptionEndDate() != null && !prescriptionDetails.getPrescriptionEndDate().equals("") ? DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionDetails.getPrescriptionEndDate())), "MMM dd, yyyy") : "";
                mTvDuration.setText(String.format("%s - %s", startDate, endDate));
                mTvPhysician.setText(mContext.getString(R.string.initial_Dr) + " " + prescriptionDetails.getPrescribedBy());

                if (prescriptionDetails.getMedicines() != null && prescriptionDetails.getMedicines().size() > 0) {
                    MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean medicinesBean = prescriptionDetails.getMedicines().get(0);
                    mTvToolbarTitle.setText(medicinesBean.getMedicineName());
                    // With frequency "Daily" and needToTake 3, this shows "Daily (3 " then the
                    // times_a_day string and ")".
                    mTvFrequency.setText(medicinesBean.getFrequency() + " (" + medicinesBean.getNeedToTake() + " " + getString(R.string.times_a_day) + ")");
                    setInfoViewSuccess(mRcyMedicationDetails, mLlError);
                    // Sorting happens in place on each date's timing list, so the adapter, which
                    // gets the same list objects, shows timings newest first.
                    getDescendingOrderData(medicinesBean.getDateWiseData());
                    medicationDetailsAdapter.setData(medicinesBean.getDateWiseData());
                    medicationDetailsAdapter.notifyDataSetChanged();
                } else {
                    // The retry button flag is false here because reloading the same data would
                    // give the same empty result.
                    setInfoView(902, mRcyMedicationDetails, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_medication, getString(R.string.no_data_available), "", false);
                }
            } else {
                setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_medication, getString(R.string.no_data_available), "", false);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    @Override
    public void onItemClick(int action, long date, MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean) {
        // Action 1 opens the editable dialog and action 2 the read-only one; any other action is
        // ignored.
        switch (action) {
            case 1://Acknowledge
                confirmAcknowledgeMissedMedication(action, date, timingsBean);
                break;
            case 2://Acknowledged
                confirmAcknowledgeMissedMedication(action, date, timingsBean);
                break;
        }
    }


    /**
     * Builds a fresh dialog on each call and stores it in dialogAcknowledge, so showResult
     * dismisses the dialog opened most recently.
     */
    private void confirmAcknowledgeMissedMedication(int action, long date, MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_medication_acknowledge, null);
            dialogBuilder.setView(dialogLayout);
            dialogAcknowledge = dialogBuilder.create();
            dialogAcknowledge.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvSave = dialogLayout.findViewById(R.id.tvSave);
            TextView tvCancel = dialogLayout.findViewById(R.id.tvCancel);
            TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
            TextView tvLabelComment = dialogLayout.findViewById(R.id.tvLabelComment);
            EditText etReason = dialogLayout.findViewById(R.id.etReason);
            TextView tvReason = dialogLayout.findViewById(R.id.tvReason);
            TextView tvMedicineName = dialogLayout.findViewById(R.id.tvMedicineName);
            TextView tvMedicineTime = dialogLayout.findViewById(R.id.tvMedicineTime);

            // Action 1 shows the comment input and Save; any other action shows the stored remarks
            // as read-only text without Save.
            if (action == 1) {
                tvTitle.setText(getString(R.string.acknowledge));
                tvLabelComment.setText(getString(R.string.comment_asterisk));
                tvReason.setVisibility(View.GONE);
                etReason.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText(getString(R.string.acknowledged));
                tvLabelComment.setText(getString(R.string.comment));
                tvReason.setVisibility(View.VISIBLE);
                etReason.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
            }
            if (timingsBean != null) {
                if (prescriptionDetails != null && prescriptionDetails.getMedicines() != null && prescriptionDetails.getMedicines().size() > 0) {
                    tvMedicineName.setText(prescriptionDetails.getMedicines().get(0).getMedicineName());
                }
                // Combines the date-row value with the timing's own start time, for example "MMM
                // dd, yyyy" followed by "hh:mm a".
                tvMedicineTime.setText(DateUtils.getDate(date, "MMM dd, yyyy") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBean.getStartTime()), "hh:mm a"));
                tvReason.setText(timingsBean.getRemarks());
            }

            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String reason = etReason.getText().toString().trim();

                        // A comment that is empty after trimming only shows a toast, and nothing
                        // is sent.
                        if (!reason.equals("")) {
                            if (SessionManagement.checkConnection(MedicationDetailsActivity.this)) {
                                // Stored before the request is sent so that
                                // updateAcknowledgeStatus can find this timing when the success
                                // reply arrives.
                                timingsBeanTemp = timingsBean;
                                commentTemp = reason;
                                SessionManagement.showProgressDialog(MedicationDetailsActivity.this);
                                AcknowledgeAllMedicationRequest acknowledgeAllMedicationRequest = new AcknowledgeAllMedicationRequest();
                                acknowledgeAllMedicationRequest.setClientID(SessionManagement.getUserData(MedicationDetailsActivity.this).getClientID());
                                // The logged-in user's ID goes in DocID, while the patient ID from
                                // the extras goes in UserID.
                                acknowledgeAllMedicationRequest.setDocID(SessionManagement.getUserData(MedicationDetailsActivity.this).getUserID());
                                acknowledgeAllMedicationRequest.setModifiedByUserName(SessionManagement.getUserData(MedicationDetailsActivity.this).getUserName());
                                acknowledgeAllMedicationRequest.setUserID(patientId);
                                acknowledgeAllMedicationRequest.setMedicationInputLogID(timingsBean.getMedicationLogID());
                                acknowledgeAllMedicationRequest.setRemarks(reason);
                                // The result comes back asynchronously through showResult,
                                // onDisplayMessage or onNoInternet with this request code.
                                mNurseGlobalPresenter.acknowledgeMissedMedication(Constants.ApiRequestCode.ACKNOWLEDGE_MISSED_MEDICATION, disposable, SessionManagement.getUserData(MedicationDetailsActivity.this).getClientID(), SessionManagement.getUserData(MedicationDetailsActivity.this).getUserID(), acknowledgeAllMedicationRequest);
                            } else {
                                // Offline saves show error code 600 and leave the dialog open with
                                // the comment still entered.
                                new ErrorHandlerCode(MedicationDetailsActivity.this, 600, getString(R.string.no_internet_connection_message));
                            }
                        } else {
                            SessionManagement.showToast(MedicationDetailsActivity.this, getString(R.string.please_enter_reason));
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in confirmAcknowledgeAll positive.", e);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves the pending fields untouched, since no request was sent.
                    dialogAcknowledge.dismiss();
                }
            });
            dialogAcknowledge.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in confirmAcknowledgeAll", e);
        }
    }

    /**
     * Copies the date entries into a new list and sorts each entry's timings by start time, newest
     * first, in place. The date entries themselves keep their original order. Timings are changed
     * on the shared objects, so the original list is reordered as well.
     */
    private List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> getDescendingOrderData(List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> dateWiseDataBeanList) {
        List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> sortedList = new ArrayList<>();
        if (dateWiseDataBeanList != null && dateWiseDataBeanList.size() > 0) {
            for (int i = 0; i < dateWiseDataBeanList.size(); i++) {
                sortedList.add(dateWiseDataBeanList.get(i));
                Collections.sort(sortedList.get(i).getTimings(), new SortByMedicationTime());
            }
        }
        return sortedList;
    }

    class SortByMedicationTime implements Comparator<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> {
        @Override
        public int compare(MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean o1, MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean o2) {
            // Arguments are compared in reverse to get descending order; start times 9000 and 5000
            // put 9000 first.
            return Long.compare(o2.getStartTime(), o1.getStartTime());
        }
    }
}
