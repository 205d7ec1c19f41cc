/*
 * Shows a patient's medication adherence score, taken and missed counts and prescription list for
 * a chosen period of 7, 30 or 90 days, and lets the user acknowledge all pending missed
 * medications with a reason. The field noOfDays links the tabs, the two presenter requests and the
 * cache lookups. Each refresh first redraws from cached transactions via loadUIContent, then
 * requests adherence and medication data. The IResultView callbacks redraw from the cache again,
 * not from the response object. An acknowledge-all success closes the dialog and starts a fresh
 * refresh.
 */
package com.valmetra.chronic.patient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.AcknowledgeMissedMedicationListAdapter;
import com.valmetra.chronic.patient.adapter.MedicationsAdapter;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequest;
import com.valmetra.chronic.patient.model.MedicationModel;
import com.valmetra.chronic.patient.model.MedicationStatisticsModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, network result sink and prescription-row callback, so clicks,
 * presenter results and adapter events all arrive at the methods below.
 */
public class MedicationsActivity extends BaseActivity implements View.OnClickListener, IResultView, MedicationsAdapter.IItemClickCallback {

    private final String TAG = MedicationsActivity.class.getSimpleName();
    /**
     * Comes from the "patientId" extra and stays 0 when the intent carries no extras; it keys both
     * requests and every cache lookup.
     */
    private int patientId;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle, mToolbarview;
    private LinearLayout mLlToolbar;
    private TabLayout mTabs;
    private ProgressBar mProgressBarAdherenceScore;
    private TextView mTvAdherenceScore, mTvTaken, mTvMissed;
    private MedicationsAdapter medicationsAdapter;
    private RecyclerView mRcyMedication;
    private LinearLayout mLlContent;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * Both models are replaced on each loadUIContent and stay null when nothing is cached, which
     * the error callbacks use to decide whether to show an error.
     */
    private MedicationStatisticsModel medicationStatisticsModel;
    private MedicationModel medicationModel;
    /**
     * Starts at 30, so the first load targets the middle tab; updateScore changes it and
     * setTabSelection maps it back to a tab.
     */
    private int noOfDays = 30;
    private TextView mTvAcknowledgeAll;
    /**
     * Kept as a field so showResult can dismiss it after a successful acknowledge-all request; it
     * holds the most recently built dialog.
     */
    private AlertDialog dialogAcknowledgeAll;

    /**
     * Reads the patient id before initView so the adapter and listeners are wired before onStart
     * triggers the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medications);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            patientId = extras.getInt("patientId", 0);
        }
        initView();
    }

    /**
     * Event-bus handler: when connectivity returns it hides mToolbarview and refreshes; while
     * offline it shows that view and leaves the current content in place.
     */
    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else
                mToolbarview.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getNetworkStatus", ex);
        }
    }

    /**
     * Binds views, sets up the prescription list with an empty adapter that loadUIContent fills
     * later, and builds the three period tabs in the order week, one month, three months, which
     * updateScore and setTabSelection rely on.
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
        mRcyMedication.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyMedication.addItemDecoration(new VerticalSpaceItemDecoration(this));
        medicationsAdapter = new MedicationsAdapter(this, null, this);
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

        // Adding the first tab makes it selected, so after this block tab 0 is selected while
        // noOfDays is still 30.
        if (mTabs != null) {
            mTabs.removeAllTabs();
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.week)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.month_1)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.months_3)));
        }
        Infrastructure.setFontStyle(this, mTabs);

        // Only a new selection reloads data; unselect and reselect are ignored.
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
    }

    /**
     * Maps tab position to a period, 0 to 7 days, 1 to 30 and 2 to 90, then reloads. An unknown
     * position keeps the previous period but still reloads.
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
        getDataFromWebService();
    }

    /**
     * Syncs the tabs to noOfDays. Selecting a different tab fires onTabSelected, which calls
     * updateScore and starts another load. Selecting the current tab only fires the reselect
     * callback, so the chain stops. On the first load tab 0 is selected and noOfDays is 30, so
     * this step moves to tab 1 and triggers one extra round of requests.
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
                mTabs.selectTab((mTabs.getTabAt(2)));
                break;
        }
    }

    /**
     * Sets the title and refreshes each time the screen becomes visible, including on return from
     * the details screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.medications));

        getDataFromWebService();
    }

    /**
     * Clears the shared progress dialog and keyboard so they do not outlive the visible screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in onStop", ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Retry repeats the full refresh. Acknowledge-all opens the reason dialog, which sends its own
     * request.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.llRetry) {
            getDataFromWebService();
        } else if (id == R.id.tvAcknowledgeAll) {
            confirmAcknowledgeAllMissedMedication();
        }
    }

    /**
     * The two fetch results both redraw from the cache through loadUIContent. An acknowledge-all
     * result is checked for a "SUCCESS" status, compared case-insensitively.
     */
    @Override
    public void showResult(Object response, int requestType) {
        SessionManagement.dismissProgressDialog();
        if (requestType == Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE) {
            loadUIContent();
        } else if (requestType == Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION) {
            loadUIContent();
        } else if (requestType == Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION) {
            try {
                BaseResponse baseResponse = (BaseResponse) response;
                // On success the dialog is closed and both lists reloaded, so the missed count and
                // the acknowledge-all button reflect the server state.
                if (baseResponse.getStatus() != null && baseResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                    if (dialogAcknowledgeAll != null) {
                        dialogAcknowledgeAll.dismiss();
                    }
                    getDataFromWebService();
                } else {
                    // The ErrorHandlerCode instance is created only for its constructor's handling
                    // of the code and message. The server's own code and message are used when
                    // both are present; otherwise a generic server error string is used.
                    if (baseResponse != null) {
                        if (baseResponse.getException() != null && baseResponse.getException().getMessage() != null) {
                            new ErrorHandlerCode(this, baseResponse.getException().getCode(), baseResponse.getException().getMessage());
                        } else {
                            new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                        }
                    } else {
                        new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                    }
                }
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in showResult ACKNOWLEDGE_ALL_MISSED_MEDICATION", ex);
            }
        }
    }

    /**
     * Fetch errors are reported only when no cached model exists for that request, so cached
     * content is not covered by an error once loaded. Acknowledge-all errors are always reported.
     */
    @Override
    public void onDisplayMessage(String msg, int requestType, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestType == Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE) {
            if (medicationStatisticsModel == null)
                new ErrorHandlerCode(this, errorCode, msg);
        } else if (requestType == Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION) {
            if (medicationModel == null)
                new ErrorHandlerCode(this, errorCode, msg);
        } else if (requestType == Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION) {
            new ErrorHandlerCode(this, errorCode, msg);
        }
    }

    /**
     * No request here expects an array result, so it only clears the progress dialog.
     */
    @Override
    public void showArrayResult(List response, int requestType) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Redraws from the cache first, then applies the same rule as onDisplayMessage: fetch errors
     * show only when nothing is cached.
     */
    @Override
    public void onNoInternet(String msg, int requestType, int errorCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        if (requestType == Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE) {
            if (medicationStatisticsModel == null)
                new ErrorHandlerCode(this, errorCode, msg);
        } else if (requestType == Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION) {
            if (medicationModel == null)
                new ErrorHandlerCode(this, errorCode, msg);
        } else if (requestType == Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION) {
            new ErrorHandlerCode(this, errorCode, msg);
        }
    }

    /**
     * The cache-first redraw gives immediate content before the two requests, which run
     * independently and each report back through the callbacks above.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            getStatistics();
            getMedication();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends client and user ids from the session plus patientId and noOfDays, so a tab change must
     * update noOfDays before this call.
     */
    private void getStatistics() {
        try {
            SessionManagement.showProgressDialog(this);
            mNurseGlobalPresenter.getAdherence(Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE, disposable,
                    SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, noOfDays);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also sends the device time zone from the shared library.
     */
    private void getMedication() {
        try {
            SessionManagement.showProgressDialog(this);
            String timeZone = com.brareren.hicarelibrary.utilities.DateUtils.getSystemTimeZone();
            mNurseGlobalPresenter.getMedication(Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION, disposable,
                    SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, timeZone, noOfDays);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the whole screen from cached JSON for the current patient and noOfDays. Missing
     * statistics leave the score views unchanged. A missing or empty prescription list shows the
     * no-medication info view in place of the list. Any exception, for example malformed cached
     * JSON, is printed and stops the rest of the redraw.
     */
    private void loadUIContent() {
        try {
            // Runs before the cache reads, so it can start a tab-triggered reload that changes
            // noOfDays during this pass.
            setTabSelection();
            Gson gson = new Gson();
            // The lookup key is the request code, patient id and period; the two zero arguments
            // are passed as they stand.
            medicationStatisticsModel = gson.fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE, patientId, 0, 0, noOfDays), MedicationStatisticsModel.class);
            if (medicationStatisticsModel != null && medicationStatisticsModel.getPayload() != null) {
                // Rounds the score to a whole percent. For example, 94.6 becomes 95 and 84.5
                // becomes 85, because Math.round rounds halves up.
                int progress = Integer.parseInt(String.valueOf(Math.round(medicationStatisticsModel.getPayload().getMedicationScore())));
                // Picks the bar color from theme attributes by band: 95 and above, 85 to 94, 75 to
                // 84, 60 to 74, below 60. A score of 95 from 94.6 lands in the top band. Lollipop
                // and later use a tint list; older versions apply a color filter to the progress
                // drawable.
                if (progress >= 95) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textExcellent)));
                    else
                        mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(this, R.attr.textExcellent), PorterDuff.Mode.SRC_IN);
                } else if (progress >= 85 && progress < 95) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood)));
                    else
                        mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);
                } else if (progress >= 75 && progress < 85) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textGood)));
                    else
                        mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(this, R.attr.textGood), PorterDuff.Mode.SRC_IN);
                } else if (progress >= 60 && progress < 75) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textFair)));
                    else
                        mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(this, R.attr.textFair), PorterDuff.Mode.SRC_IN);
                } else if (progress < 60) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        mProgressBarAdherenceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(this, R.attr.textPoor)));
                    else
                        mProgressBarAdherenceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(this, R.attr.textPoor), PorterDuff.Mode.SRC_IN);
                }
                mProgressBarAdherenceScore.setProgress(progress);
                mTvAdherenceScore.setText("" + progress);

                // Omits a trailing zero fraction and keeps at most one decimal digit, so 12.0
                // shows as "12".
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                mTvTaken.setText(decimalFormat.format(medicationStatisticsModel.getPayload().getTakenCount()));
                mTvMissed.setText(decimalFormat.format(medicationStatisticsModel.getPayload().getPendingMissedAckCount()));

                // Acknowledge-all is offered only while pending missed acknowledgements exist.
                if (medicationStatisticsModel.getPayload().getPendingMissedAckCount() > 0)
                    mTvAcknowledgeAll.setVisibility(View.VISIBLE);
                else
                    mTvAcknowledgeAll.setVisibility(View.GONE);
            }
            // An empty prescription list counts the same as no cached data.
            medicationModel = gson.fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION, patientId, 0, 0, noOfDays), MedicationModel.class);
            if (medicationModel != null && medicationModel.getPayload() != null && medicationModel.getPayload().getPrescriptions() != null && medicationModel.getPayload().getPrescriptions().size() > 0) {
                setInfoViewSuccess(mRcyMedication, mLlError);
                medicationsAdapter.setData(medicationModel.getPayload().getPrescriptions());
                medicationsAdapter.notifyDataSetChanged();
            } else {
                setInfoView(902, mRcyMedication, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_medication, getString(R.string.nurse_no_medication_available_message), "", false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Only click type 1 opens the details screen, passing the patient id and the selected
     * prescription as a Serializable extra; other click types are ignored.
     */
    @Override
    public void onItemClick(int position, int click, MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean) {
        Bundle bundle = new Bundle();
        if (click == 1) {
            try {
                Intent intent = new Intent(this, MedicationDetailsActivity.class);
                bundle.putInt("patientId", patientId);
                bundle.putSerializable("PrescriptionDetails", prescriptionsBean);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in onItemClick CLICK_LIST_ITEM");
            }
        }
    }

    /**
     * Builds a fresh dialog on every tap. It lists the medication names the adapter collected for
     * acknowledgement, hiding the list when there are none, and requires a non-blank reason before
     * sending.
     */
    private void confirmAcknowledgeAllMissedMedication() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MedicationsActivity.this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.dialog_medication_acknowledge_all, null);
            alertDialogBuilder.setView(dialogView);
            dialogAcknowledgeAll = alertDialogBuilder.create();
            // The transparent window background lets the dialog layout's own shape show.
            dialogAcknowledgeAll.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RecyclerView rcyAcknowledge = dialogView.findViewById(R.id.rcyMedications);
            rcyAcknowledge.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rcyAcknowledge.addItemDecoration(new VerticalSpaceItemDecoration(this));
            if (medicationsAdapter != null && medicationsAdapter.getAcknowledgeMedicationList() != null && medicationsAdapter.getAcknowledgeMedicationList().size() > 0) {
                rcyAcknowledge.setVisibility(View.VISIBLE);
                List<String> medicationAckList = medicationsAdapter.getAcknowledgeMedicationList();
                AcknowledgeMissedMedicationListAdapter acknowledgeMissedMedicationListAdapter = new AcknowledgeMissedMedicationListAdapter(this, medicationAckList);
                rcyAcknowledge.setAdapter(acknowledgeMissedMedicationListAdapter);
            } else {
                rcyAcknowledge.setVisibility(View.GONE);
            }
            TextView tvSave = dialogView.findViewById(R.id.tvSave);
            TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.acknowledge_all_missed_medications));
            EditText etReason = dialogView.findViewById(R.id.etReason);

            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The reason is trimmed, so whitespace alone counts as empty and triggers
                        // the toast instead of a request.
                        String strReason = etReason.getText().toString().trim();
                        if (!strReason.equals("")) {
                            // Connectivity is checked before sending. The request carries the
                            // session's client and user ids, the user name as modifier, the
                            // patient id and the reason. The dialog stays open until showResult
                            // sees success.
                            if (SessionManagement.checkConnection(MedicationsActivity.this)) {
                                SessionManagement.showProgressDialog(MedicationsActivity.this);
                                AcknowledgeAllMedicationRequest acknowledgeAllMedicationRequest = new AcknowledgeAllMedicationRequest();
                                acknowledgeAllMedicationRequest.setClientID(SessionManagement.getUserData(MedicationsActivity.this).getClientID());
                                acknowledgeAllMedicationRequest.setDocID(SessionManagement.getUserData(MedicationsActivity.this).getUserID());
                                acknowledgeAllMedicationRequest.setModifiedByUserName(SessionManagement.getUserData(MedicationsActivity.this).getUserName());
                                acknowledgeAllMedicationRequest.setUserID(patientId);
                                acknowledgeAllMedicationRequest.setRemarks(strReason);
                                mNurseGlobalPresenter.acknowledgeAllMissedMedications(Constants.ApiRequestCode.ACKNOWLEDGE_ALL_MISSED_MEDICATION,
                                        disposable, SessionManagement.getUserData(MedicationsActivity.this).getClientID(),
                                        SessionManagement.getUserData(MedicationsActivity.this).getUserID(), acknowledgeAllMedicationRequest);
                            } else
                                new ErrorHandlerCode(MedicationsActivity.this, 600, getString(R.string.no_internet_connection_message));
                        } else {
                            SessionManagement.showToast(MedicationsActivity.this, getString(R.string.please_enter_reason));
                        }
                    } catch (Exception ex) {
                        ELog.e(TAG, "Exception in confirmAcknowledgeAll positive.", ex);
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog; nothing is sent and no data is reloaded.
                    dialogAcknowledgeAll.dismiss();
                }
            });
            dialogAcknowledgeAll.show();
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in confirmAcknowledgeAll", ex);
        }
    }
}
