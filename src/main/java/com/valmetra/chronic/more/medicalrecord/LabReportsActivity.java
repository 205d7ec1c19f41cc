/*
 * Shows a patient's lab reports from a locally stored response and refreshes that store from the
 * server. Each refresh starts from onStart, the retry row or a restored network. It first draws
 * whatever is stored and then requests the 30-day window, and when the request succeeds,
 * loadUIContent reads the store again. labReportModel holds the last read and decides whether an
 * error may replace the list: errors cover the screen only when nothing was stored.
 */
package com.valmetra.chronic.more.medicalrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.LabReportsAdapter;
import com.valmetra.chronic.patient.model.LabReportModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the lab reports of the patient passed in the "patientId" extra (the health records tile
 * "Lab reports"). The stored copy is shown first, then the last 30 days of reports are fetched
 * (the same window as the tile's count) and the list is re-read from the store.
 */
public class LabReportsActivity extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = LabReportsActivity.class.getSimpleName();
    /**
     * Used twice: to move the start date back and as the day count sent with the request.
     */
    private static final int NO_OF_DAYS = 30;
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mToolbarview, mTvErrorMessage, mTvErrorDetails, mTvRetry;
    private RecyclerView mRcyLabReports;
    private LinearLayout mLlError, mLlRetry;
    private LabReportsAdapter labReportsAdapter;
    /**
     * Set on each loadUIContent call, and null when the store held nothing for this patient, which
     * is the case the error callbacks look for.
     */
    private LabReportModel labReportModel;
    /**
     * Defaults to 0 when the extra is absent, and serves both as the store key and as the
     * request's patient id.
     */
    private int patientId;

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkStatus) {
        try {
            // When the connection returns, the offline bar is hidden and a full refresh starts.
            if (networkStatus.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_reports);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt(Constants.PATIENT_ID, 0);
        }
        // No request is made here; onStart makes it, so the first one runs right after onCreate
        // and another runs each time the screen comes back.
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.title_lab_reports));
        mToolbarview = findViewById(R.id.toolbarview);

        mRcyLabReports = findViewById(R.id.rcyLabReports);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlError = findViewById(R.id.llError);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mTvRetry = findViewById(R.id.tvRetry);
        mTvRetry.setText(getString(R.string.try_again));

        mRcyLabReports.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyLabReports.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // Tapping a report does nothing, so no click callback is given.
        labReportsAdapter = new LabReportsAdapter(this, null, null);
        mRcyLabReports.setAdapter(labReportsAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * Shows the stored list, then asks for the reports from the start of the day 30 days ago to
     * the end of today, in the device's time zone.
     */
    private void getDataFromWebService() {
        try {
            // Drawing the stored data before the request keeps the list visible while the dialog
            // is up and when the request fails.
            loadUIContent();
            Calendar endTime = Calendar.getInstance();
            // Example: called at 14:20 on day D, the end is D at 23:59:59.999 and the start is
            // D−30 at 00:00:00.000, so the window covers 31 calendar days including today.
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 59);
            endTime.set(Calendar.SECOND, 59);
            endTime.set(Calendar.MILLISECOND, 999);
            Calendar startTime = Calendar.getInstance();
            // Calendar.add rolls the month and year over, so a date early in a month moves
            // correctly into the previous month.
            startTime.add(Calendar.DATE, -NO_OF_DAYS);
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);

            SessionManagement.showProgressDialog(this);
            // The presenter's first id is the client (path CLIENT_ID) and the third the patient
            // (path USER_ID); the time zone and day count go as query values.
            mNurseGlobalPresenter.getLabReports(Constants.ApiRequestCode.GET_LAB_REPORTS, disposable,
                    SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                    patientId, DateUtils.getSystemTimeZone(), NO_OF_DAYS,
                    startTime.getTimeInMillis(), endTime.getTimeInMillis());
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object object, int requestId) {
        SessionManagement.dismissProgressDialog();
        if (requestId == Constants.ApiRequestCode.GET_LAB_REPORTS) {
            // The response object itself is not read; the list and its empty or error state come
            // from the store again.
            loadUIContent();
        }
    }

    @Override
    public void showArrayResult(List response, int requestId) {
        // Array results carry nothing for this screen, so only the dialog is closed.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int requestId, int errStatus) {
        SessionManagement.dismissProgressDialog();
        // A failed refresh keeps a stored list on screen.
        if (requestId == Constants.ApiRequestCode.GET_LAB_REPORTS && labReportModel == null) {
            // With nothing stored, the server's message and status replace the list.
            setInfoView(errStatus, mRcyLabReports, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int errStatus, int requestId) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        if (labReportModel == null) {
            setInfoView(600, mRcyLabReports, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Reads the stored response for this patient: SUCCESS with reports fills the list, SUCCESS
     * without reports shows the empty view, and a stored exception shows its code and message.
     */
    private void loadUIContent() {
        try {
            // The stored JSON is keyed by the lab reports request code and patientId; if it comes
            // back null, Gson returns null and labReportModel becomes null.
            String transactionDetails = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.GET_LAB_REPORTS, patientId, 0, 0, 0);
            labReportModel = new Gson().fromJson(transactionDetails, LabReportModel.class);
            if (labReportModel != null && "SUCCESS".equalsIgnoreCase(labReportModel.getStatus())) {
                List<LabReportModel.PayloadBean.LabReportsBean> labReports = labReportModel.getPayload() != null ? labReportModel.getPayload().getLabReports() : null;
                // An empty list is treated the same as a missing one.
                if (labReports != null && labReports.size() > 0) {
                    setInfoViewSuccess(mRcyLabReports, mLlError);
                    labReportsAdapter.setData(labReports);
                    labReportsAdapter.notifyDataSetChanged();
                } else {
                    // The empty state uses the fixed code 902 and passes false as the last
                    // argument, unlike the error views, which pass true.
                    setInfoView(902, mRcyLabReports, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getString(R.string.no_lab_reports), "", false);
                }
            } else if (labReportModel != null && labReportModel.getException() != null) {
                // Reached when the status is not SUCCESS. A model with neither SUCCESS nor an
                // exception falls through both branches and leaves the current view as it was.
                setInfoView(labReportModel.getException().getCode(), mRcyLabReports, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, labReportModel.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            // A parse failure is only logged and leaves labReportModel at its previous value.
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }
}
