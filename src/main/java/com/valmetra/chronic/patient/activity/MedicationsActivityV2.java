/*
 * Shows one patient's medication adherence for a chosen window of 7, 30 or 90 days: a
 * colour-banded score, taken and missed totals, and the prescription list, with a dialog to
 * acknowledge all missed doses with a reason. Every refresh goes through getDataFromWebService,
 * which first draws from the record databaseHelper returns and then asks the presenter for fresh
 * data. The presenter answers through the IResultView callbacks, which redraw the screen.
 * Refreshes come from onStart, tab changes, retry, regained connectivity, clock ticks and the
 * medication-log event. The shared noOfDays value drives the request, the local lookup and the
 * selected tab.
 */
package com.valmetra.chronic.patient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.AcknowledgeMissedMedicationListAdapter;
import com.valmetra.chronic.patient.adapter.MedicationsAdapterV2;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequestV1;
import com.valmetra.chronic.patient.model.MedicationModelV2;
import com.valmetra.chronic.patient.model.PrescriptionList;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, presenter result view and adapter item callback, so every user
 * action and network answer ends up in one of the methods below.
 */
public class MedicationsActivityV2 extends BaseActivity implements View.OnClickListener, IResultView, MedicationsAdapterV2.IItemClickCallback {
    private final String TAG = MedicationsActivityV2.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle, mToolbarview;
    private LinearLayout mLlToolbar;
    private TabLayout mTabs;
    private ProgressBar mProgressBarAdherenceScore;
    private TextView mTvAdherenceScore, mTvTaken, mTvMissed, mTvAcknowledgeAll;
    private MedicationsAdapterV2 medicationsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRcyMedication;
    private int patientId;
    private AlertDialog dialogAcknowledgeAll;
    private LinearLayout mLlContent, mLlError, mLlRetry;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails, mTextClock;
    /**
     * Starts at 30 to match the second tab; it must stay 7, 30 or 90, the only values
     * setTabSelection maps back to a tab and the values updateScore produces.
     */
    private int noOfDays = 30;
    /**
     * Holds the last model parsed from the local record; when it is null, the error callbacks show
     * a full-screen error instead of a dialog over existing content.
     */
    private MedicationModelV2 medicationModel;
    /**
     * Filled by the MedicationInputLogID event; until one arrives medicationID is 0, so
     * loadUIContent posts only for a prescription whose ID is 0.
     */
    private int medicationInputLogID = 0, medicationID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medications);

        // A missing extras bundle or missing key leaves patientId at 0, and that 0 is then used
        // for both the request and the local lookup.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    /**
     * Regaining connectivity hides the offline banner and reloads with the progress dialog; losing
     * it only shows the banner and leaves the current content on screen.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                /*If the connectivity is available after no internet connection, Recall the getData Method*/
                mToolbarview.setVisibility(View.GONE);
                getDataFromWebService(false);
            } else {
                /*If the connectivity is lost, show the offline toolbar view*/
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /**
     * Stores the IDs and reloads, so the next loadUIContent can find the matching prescription and
     * post it as a sticky event together with this log ID.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void MedicationInputLogID(Events.MedicationInputLogID event) {
        try {
            medicationInputLogID = event.getMedicationInputLogID();
            medicationID = event.getMedicationID();
            ELog.d(TAG, "MedicationInoutLogID-" + event.getMedicationInputLogID() +
                    "\n Medication ID-" + event.getMedicationID());
            getDataFromWebService(false);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }


    /**
     * Looks up all views and wires listeners. The adapter starts with no data and is filled later
     * by loadUIContent.
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mTabs = findViewById(R.id.tabs);
        mProgressBarAdherenceScore = findViewById(R.id.progressBarAdherenceScore);
        mTvAdherenceScore = findViewById(R.id.tvAdherenceScore);
        mTvTaken = findViewById(R.id.tvTaken);
        mTvMissed = findViewById(R.id.tvMissed);
        mRcyMedication = findViewById(R.id.rcyMedication);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRcyMedication.setLayoutManager(linearLayoutManager);
        mRcyMedication.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // The adapter receives this activity as its item callback, so row taps arrive in
        // onItemClick.
        medicationsAdapter = new MedicationsAdapterV2(this, null, this);
        mRcyMedication.setAdapter(medicationsAdapter);

        mLlContent = findViewById(R.id.llContent);

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);

        mTvAcknowledgeAll = findViewById(R.id.tvAcknowledgeAll);
        mTvAcknowledgeAll.setOnClickListener(this);

        // Tabs are added in the order week, one month, three months, so positions 0, 1 and 2 match
        // the 7, 30 and 90 day cases in updateScore and setTabSelection.
        if (mTabs != null) {
            mTabs.removeAllTabs();
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.week)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.month_1)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.months_3)));
        }

        Infrastructure.setFontStyle(this, mTabs);

        // The first tab is selected when it is added, before this listener exists. On the first
        // load, setTabSelection then selects tab 1 for 30 days, which fires onTabSelected and
        // starts one more load with the same 30 days. Later reselection of the current tab reaches
        // the empty onTabReselected and starts no further load.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateScore(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each change of the clock text triggers a refresh with true, which skips the progress
        // dialog so periodic refreshes do not block the screen.
        mTextClock = findViewById(R.id.textClock);
        // Refresh silently each time the clock text changes
        mTextClock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    getDataFromWebService(true);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in afterTextChanged", e);
                }
            }
        });
    }

    /**
     * Maps a tab position to a day window, for example position 2 gives 90. Any other position
     * leaves noOfDays unchanged, and the data is reloaded with the progress dialog in either case.
     */
    private void updateScore(int position) {
        switch (position) {
            case 0:
                noOfDays = 7;
                break;
            case 1:
                noOfDays = 30;
                break;
            case 2:
                noOfDays = 90;
                break;
        }
        getDataFromWebService(false);
    }

    /**
     * Moves the tab strip to match noOfDays; any value other than 7, 30 or 90 leaves the selection
     * as it is.
     */
    private void setTabSelection() {
        switch (noOfDays) {
            case 7:
                mTabs.selectTab(mTabs.getTabAt(0));
                break;
            case 30:
                mTabs.selectTab(mTabs.getTabAt(1));
                break;
            case 90:
                mTabs.selectTab(mTabs.getTabAt(2));
                break;
        }
    }

    /**
     * Runs on every return to the foreground, so the screen is redrawn from the local record and
     * refreshed from the server each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.medications));
        getDataFromWebService(false);
    }

    /**
     * Dismisses a progress dialog left by a load that had not finished when the screen was left.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(MedicationsActivityV2.this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen, retry reloads with the progress dialog, and the acknowledge-all
     * label opens the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.llRetry:
                getDataFromWebService(false);
                break;
            case R.id.tvAcknowledgeAll:
                confirmAcknowledgeAllMissedMedication();
                break;
        }
    }

    /**
     * For the medication request the returned object is not read; the screen is redrawn by
     * loadUIContent from the local record for the current patient and window.
     */
    @Override
    public void showResult(Object object, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.CHRONIC_MEDICATION_V2) {
            loadUIContent();
        } else if (requestCode == Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION) {
            // The status must equal SUCCESS, ignoring case. The toast and hiding the button need a
            // payload, but the reload runs on any success, so the button's visibility is then
            // recomputed from fresh data. Other outcomes show the server's error code and message,
            // or 901 with a generic server error; any exception, including a null response, is
            // caught and logged.
            try {
                BaseResponse mBaseResponse = (BaseResponse) object;
                if (mBaseResponse.getStatus() != null && mBaseResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (dialogAcknowledgeAll != null) {
                        dialogAcknowledgeAll.dismiss();
                    }
                    if (mBaseResponse.getPayload() != null) {
                        SessionManagement.showToast(this, mBaseResponse.getPayload().getMessage());
                        mTvAcknowledgeAll.setVisibility(View.GONE);
                    }
                    getDataFromWebService(false);
                } else if (mBaseResponse != null && mBaseResponse.getException() != null && mBaseResponse.getException().getMessage() != null) {
                    new ErrorHandlerCode(MedicationsActivityV2.this, mBaseResponse.getException().getCode(), mBaseResponse.getException().getMessage());
                } else {
                    new ErrorHandlerCode(MedicationsActivityV2.this, 901, getString(R.string.server_error));
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in showResult ACKNOWLEDGE_ALL_MISSED_MEDICATION", e);
            }
        }
    }

    /**
     * No list result is expected here, so it only dismisses the progress dialog.
     */
    @Override
    public void showArrayResult(List mArrayList, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * A failed first load, with nothing parsed yet, replaces the list with a 901 server-error view
     * that has a retry action; once data is shown, the error appears through ErrorHandlerCode and
     * the list stays.
     */
    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.CHRONIC_MEDICATION_V2) {
            if (medicationModel == null) {
                setInfoView(901, mRcyMedication, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
            } else {
                new ErrorHandlerCode(MedicationsActivityV2.this, errorCode, message);
            }
        } else if (requestCode == Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION) {
            new ErrorHandlerCode(MedicationsActivityV2.this, errorCode, message);
        }
    }

    /**
     * Redraws from the local record first, so medicationModel reflects what is stored before
     * choosing between the 600 no-internet view with retry and an ErrorHandlerCode message.
     */
    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        if (requestCode == Constants.ApiRequestCode.CHRONIC_MEDICATION_V2) {
            if (medicationModel == null) {
                setInfoView(600, mRcyMedication, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), "", true);
            } else {
                new ErrorHandlerCode(MedicationsActivityV2.this, errorCode, message);
            }
        } else if (requestCode == Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION) {
            new ErrorHandlerCode(MedicationsActivityV2.this, errorCode, message);
        }
    }

    /**
     * Draws from the local record before starting the request, so stored data appears at once; the
     * flag passes unchanged to getMedicationV2.
     */
    private void getDataFromWebService(boolean showLoader) {
        try {
            loadUIContent();
            getMedicationV2(showLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog is shown only when showLoader is false; true gives a silent refresh.
     * Client and user IDs come from the stored session user, and noOfDays sets the window of the
     * request.
     */
    private void getMedicationV2(boolean showLoader) {
        try {
            if (!showLoader) {
                SessionManagement.showProgressDialog(MedicationsActivityV2.this);
            }
            mNurseGlobalPresenter.getMedicationV2(Constants.ApiRequestCode.CHRONIC_MEDICATION_V2,
                    disposable,
                    SessionManagement.getUserData(this).getClientID(),
                    SessionManagement.getUserData(this).getUserID(),
                    patientId,
                    "YES",
                    noOfDays);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first dose timing whose ack flag is null and whose status is exactly
     * "Missed" or "MISSED_NO_DATA" (case-sensitive). Returns true otherwise, including for an
     * empty list. For example, a timing with status "Missed" and ack flag "Y" is skipped, while
     * the same status with a null flag returns false. A null list or status throws, which ends
     * loadUIContent early through its catch.
     */
    private boolean isAlreadyAcknowledge(List<PrescriptionList> prescriptionList) {
        for (int i = 0; i < prescriptionList.size(); i++) {
            for (int j = 0; j < prescriptionList.get(i).getMedicationList().size(); j++) {
                for (int k = 0; k < prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().size(); k++) {
                    if (prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getAckFlag() == null) {
                        if (prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getStatus().equals("Missed")
                                || prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getStatus().equals("MISSED_NO_DATA")) {
                            Log.d(TAG, "Status-> " + prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getStatus() + "   AckFlag-> " + prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getAckFlag());
                            return false;
                        }
                    }
                    Log.d(TAG, "Status-> " + prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getStatus() + "   AckFlag-> " + prescriptionList.get(i).getMedicationList().get(j).getMedicationTimings().get(k).getAckFlag());
                }
            }
        }
        return true;
    }

    /**
     * Parses the local record stored under the medication request code, patientId and noOfDays
     * into medicationModel. A null result or a missing payload shows the no-medication view.
     */
    private void loadUIContent() {
        try {
            setTabSelection();
            medicationModel = new Gson().fromJson(databaseHelper.getTransactionDetails(MedicationsActivityV2.this, Constants.ApiRequestCode.CHRONIC_MEDICATION_V2, patientId, 0, 0, noOfDays), MedicationModelV2.class);
            if (medicationModel != null && medicationModel.getPayload() != null) {
                setAdherenceScore(medicationModel.getPayload().getAvgSearchMedicationScore());
                // The "0.#" pattern shows at most one decimal and drops a zero fraction, so 12.0
                // is shown as "12" and 6.5 as "6.5".
                DecimalFormat df = new DecimalFormat("0.#");
                mTvTaken.setText(df.format(medicationModel.getPayload().getSearchTakenQty()));
                // The missed total adds three counts, for example 2 missed-with-no-data, 3 missed
                // and 1.5 no-data, giving 6.5.
                double missedVal = medicationModel.getPayload().getSearchMissedNoDataQty() + medicationModel.getPayload().getSearchMissedQty() + medicationModel.getPayload().getSearchNoDataQty();
                mTvMissed.setText(df.format(missedVal));
                // The acknowledge-all button is shown only while some missed dose timing has no
                // ack flag.
                boolean isAlreadyAck = isAlreadyAcknowledge(medicationModel.getPayload().getPrescriptionList());
                if (!isAlreadyAck) {
                    mTvAcknowledgeAll.setVisibility(View.VISIBLE);
                } else {
                    mTvAcknowledgeAll.setVisibility(View.GONE);
                }

                // A payload with an empty or null prescription list shows the 902 no-medication
                // view without a retry action.
                if (medicationModel.getPayload().getPrescriptionList() != null && medicationModel.getPayload().getPrescriptionList().size() > 0) {
                    setInfoViewSuccess(mRcyMedication, mLlError);
                    medicationsAdapter.setData(medicationModel.getPayload().getPrescriptionList());
                    medicationsAdapter.notifyDataSetChanged();

                    // Posts the first prescription whose ID matches medicationID as a sticky
                    // event, so a subscriber that registers later still receives it along with
                    // medicationInputLogID.
                    for (int i = 0; i < medicationModel.getPayload().getPrescriptionList().size(); i++) {
                        if (medicationModel.getPayload().getPrescriptionList().get(i).getMedicationID() == medicationID) {
                            PrescriptionList prescriptionList;
                            prescriptionList = medicationModel.getPayload().getPrescriptionList().get(i);
                            Events.PrescriptionListObject mPrescriptionListObject = new Events.PrescriptionListObject(prescriptionList, medicationInputLogID);
                            GlobalBus.getBus().postSticky(mPrescriptionListObject);
                            break;
                        }
                    }
                } else {
                    setInfoView(902, mRcyMedication, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_medication, getString(R.string.nurse_no_medication_available_message), "", false);
                }
            } else {
                setInfoView(902, mRcyMedication, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_medication, getString(R.string.nurse_no_medication_available_message), "", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the score text and rounds it, so "84.6" becomes 85, the 85 to 94 band. The bands are
     * 95 and up, 85 to 94, 75 to 84, 60 to 74 and below 60, each with its own theme colour. Text
     * that does not parse, or a null score, throws before anything is drawn; loadUIContent catches
     * it and skips the rest of that redraw.
     */
    private void setAdherenceScore(String score) {
        int adherenceScore = Math.round(Float.parseFloat(score));

        if (adherenceScore >= 95) {
            // Progress tint lists exist only from Lollipop on; older devices tint the progress
            // drawable with a colour filter instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textExcellent)));
            } else {
                mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(
                        Constants.setTextColorFromAttribute(this, R.attr.textExcellent), android.graphics.PorterDuff.Mode.SRC_IN);
            }

        } else if (adherenceScore >= 85 && adherenceScore < 95) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood)));
            } else {
                mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(
                        Constants.setTextColorFromAttribute(this, R.attr.textVeryGood), android.graphics.PorterDuff.Mode.SRC_IN);
            }

        } else if (adherenceScore >= 75 && adherenceScore < 85) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textGood)));
            } else {
                mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(
                        Constants.setTextColorFromAttribute(this, R.attr.textGood), android.graphics.PorterDuff.Mode.SRC_IN);
            }

        } else if (adherenceScore >= 60 && adherenceScore < 75) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textFair)));
            } else {
                mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(
                        Constants.setTextColorFromAttribute(this, R.attr.textFair), android.graphics.PorterDuff.Mode.SRC_IN);
            }

        } else if (adherenceScore < 60) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textPoor)));
            } else {
                mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(
                        Constants.setTextColorFromAttribute(this, R.attr.textPoor), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }

        // The bar and the label both show the rounded integer, so 84.6 appears as 85 in both.
        mProgressBarAdherenceScore.setProgress(adherenceScore);
        mTvAdherenceScore.setText(adherenceScore + "");
    }


    /**
     * Builds a new dialog each time it is opened and keeps it in dialogAcknowledgeAll, so
     * showResult can close it after a successful acknowledgement.
     */
    private void confirmAcknowledgeAllMissedMedication() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MedicationsActivityV2.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_medication_acknowledge_all,
                    null);
            builder.setView(dialogView);
            dialogAcknowledgeAll = builder.create();
            dialogAcknowledgeAll.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));

            RecyclerView rcyMedications = dialogView.findViewById(R.id.rcyMedications);
            rcyMedications.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rcyMedications.addItemDecoration(new VerticalSpaceItemDecoration(this));

            // The missed-medication names come from the adapter; the list is hidden when the
            // adapter gives no names, and the dialog then shows only the reason field.
            if (medicationsAdapter != null && medicationsAdapter.getAcknowledgeMedicationList() != null && medicationsAdapter.getAcknowledgeMedicationList().size() > 0) {
                rcyMedications.setVisibility(View.VISIBLE);
                List<String> acknowledgeMedicationList = medicationsAdapter.getAcknowledgeMedicationList();
                rcyMedications.setAdapter(new AcknowledgeMissedMedicationListAdapter(this, acknowledgeMedicationList));
            } else {
                rcyMedications.setVisibility(View.GONE);
            }

            TextView tvSave = dialogView.findViewById(R.id.tvSave);
            TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.acknowledge_all_missed_medications));

            EditText etReason = dialogView.findViewById(R.id.etReason);

            // Save needs a reason that is not blank after trimming and a working connection;
            // otherwise a toast or a 600 message appears and the dialog stays open. The request
            // carries the session client ID, the session user ID as doc ID, the user name,
            // patientId as user ID, the reason and a fixed source label. The dialog closes only on
            // a successful reply in showResult.
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String reason = etReason.getText().toString().trim();
                        if (!reason.equals("")) {
                            if (SessionManagement.checkConnection(MedicationsActivityV2.this)) {
                                SessionManagement.showProgressDialog(MedicationsActivityV2.this);

                                AcknowledgeAllMedicationRequestV1 acknowledgeAllMedicationRequestV1 = new AcknowledgeAllMedicationRequestV1();
                                acknowledgeAllMedicationRequestV1.setClientID(SessionManagement.getUserData(MedicationsActivityV2.this).getClientID());
                                acknowledgeAllMedicationRequestV1.setDocID(SessionManagement.getUserData(MedicationsActivityV2.this).getUserID());
                                acknowledgeAllMedicationRequestV1.setModifiedByUserName(SessionManagement.getUserData(MedicationsActivityV2.this).getUserName());
                                acknowledgeAllMedicationRequestV1.setUserID(patientId);
                                acknowledgeAllMedicationRequestV1.setRemarks(reason);
                                acknowledgeAllMedicationRequestV1.setAckSrcSystem("MOBILEANDROID");
                                mNurseGlobalPresenter.acknowledgeAllMissedMedicationsV1(Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION,
                                        disposable,
                                        SessionManagement.getUserData(MedicationsActivityV2.this).getClientID(),
                                        SessionManagement.getUserData(MedicationsActivityV2.this).getUserID(),
                                        acknowledgeAllMedicationRequestV1);
                            } else {
                                new ErrorHandlerCode(MedicationsActivityV2.this, 600, getString(R.string.no_internet_connection_message));
                            }
                        } else {
                            SessionManagement.showToast(MedicationsActivityV2.this, getString(R.string.please_enter_reason));
                        }
                    } catch (Exception ex) {
                        ELog.e(TAG, "Exception in confirmAcknowledgeAll positive.", ex);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogAcknowledgeAll.dismiss();
                }
            });
            dialogAcknowledgeAll.show();
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in confirmAcknowledgeAll", ex);
        }
    }

    /**
     * Only type 1 is handled: it opens the details screen with patientId and the tapped
     * prescription as a Serializable extra. Other types do nothing.
     */
    @Override
    public void onItemClick(int pos, int type, PrescriptionList prescriptionList) {
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                try {
                    Intent intent = new Intent(MedicationsActivityV2.this, MedicationDetailsActivityV2.class);
                    bundle.putInt("patientId", patientId);
                    bundle.putSerializable("PrescriptionDetails", prescriptionList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onItemClick CLICK_LIST_ITEM");
                }
                break;
        }
    }


}
