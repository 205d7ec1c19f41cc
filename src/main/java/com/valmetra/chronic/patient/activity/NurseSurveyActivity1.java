/*
 * Shows a nurse one patient's pending or completed surveys in two tabs that share one content area
 * and one error area. Every start, retry or tab change runs getDataFromWebService. That first
 * draws the selected tab from the local store through loadUIContent, then asks the presenter for
 * fresh data. showResult ignores the response object and calls loadUIContent again, so what
 * appears is always whatever the store holds for this patient and request code. selectedTab is the
 * state that decides which list, which request and which error check every method uses. Tapping a
 * completed survey opens its answers in another screen.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.SurveyCompletedAdapter;
import com.valmetra.chronic.patient.adapter.SurveyPendingAdapter;
import com.valmetra.chronic.patient.model.PatientCompletedSurveyModel;
import com.valmetra.chronic.patient.model.PatientSurveyModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * A patient's surveys for the nurse, in two tabs: pending surveys, and completed surveys whose
 * answers (and alerts to acknowledge) open in PatientSurveyAlertsActivity. Each list is shown from
 * the local store first and refreshed from the server on every start and tab change.
 */
public class NurseSurveyActivity1 extends BaseActivity implements View.OnClickListener, IResultView,
        SurveyPendingAdapter.IItemClickCallback, SurveyCompletedAdapter.IItemClickCallback {
    private final String TAG = NurseSurveyActivity1.class.getSimpleName();
    private static final int REQUEST_PENDING = Constants.ApiRequestCode.SURVEY_PENDING_LIST;
    private static final int REQUEST_COMPLETED = Constants.ApiRequestCode.SURVEY_COMPLETED_LIST;
    /**
     * Tab positions match the order the tabs are added in initView: pending first, then completed.
     */
    private static final int TAB_PENDING = 0, TAB_COMPLETED = 1;
    /**
     * User type sent with the pending list request: the surveys are the patient's, and 4 is the
     * patient role id.
     */
    private static final int USER_TYPE_PATIENT = Constants.UserType.ROLE_PATIENT;
    /**
     * The completed list covers the last 30 days, like the other patient-hub lists.
     */
    private static final int NUMBER_OF_DAYS = 30;

    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mTvPatientName, mTvErrorMessage, mTvErrorDetails;
    private TabLayout mTabs;
    private LinearLayout mLlContent, mLlError, mLlRetry;
    private RecyclerView mRcySurveyPending, mRcySurveyCompleted;

    private SurveyPendingAdapter mSurveyPendingAdapter;
    private SurveyCompletedAdapter mSurveyCompletedAdapter;
    /**
     * Set each time loadUIContent reads the store, including to null when nothing is stored.
     * hasSelectedTabData reads them to decide whether an error may replace the screen.
     */
    private PatientSurveyModel pendingModel;
    private PatientCompletedSurveyModel completedModel;
    /**
     * The lists currently in each adapter, kept so a click position can be mapped back to its
     * survey.
     */
    private List<PatientSurveyModel.PayloadBean.SurveyListBean> pendingList;
    private List<PatientCompletedSurveyModel.PayloadBean.SurveysListBean> completedList;

    /**
     * clientId comes from the intent when given. A missing or 0 value falls back to the signed-in
     * user's client in onCreate, while patientId stays 0.
     */
    private int patientId, clientId;
    private String patientFirstName = "", patientLastName = "";
    /**
     * Starts on pending, which matches the first tab TabLayout selects.
     */
    private int selectedTab = TAB_PENDING;

    /**
     * When the network returns, this shows extra_layout in place of the toolbar and triggers the
     * retry click, which reloads the selected tab.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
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
        setContentView(R.layout.activity_nurse_survey);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt(Constants.PATIENT_ID, 0);
            clientId = bundle.getInt(Constants.CLIENT_ID, 0);
            patientFirstName = bundle.getString(Constants.PATIENT_FIRST_NAME, "");
            patientLastName = bundle.getString(Constants.PATIENT_LAST_NAME, "");
        }
        // Falls back to the signed-in user's client so the requests never go out with client 0.
        if (clientId == 0) {
            clientId = SessionManagement.getUserData(this).getClientID();
        }
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvPatientName = findViewById(R.id.tvPatientName);
        mTabs = findViewById(R.id.tabs);
        mLlContent = findViewById(R.id.llContent);
        mRcySurveyPending = findViewById(R.id.rcySurveyPending);
        mRcySurveyCompleted = findViewById(R.id.rcySurveyCompleted);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mImgBack.setOnClickListener(this);
        mLlRetry.setOnClickListener(this);
        // The trim removes the joining space when either name part is empty; with both empty the
        // header is blank.
        mTvPatientName.setText((patientFirstName + " " + patientLastName).trim());

        mRcySurveyPending.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcySurveyPending.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // Both adapters start with null lists and get rows only through setData in loadUIContent.
        mSurveyPendingAdapter = new SurveyPendingAdapter(this, pendingList, this);
        mRcySurveyPending.setAdapter(mSurveyPendingAdapter);

        mRcySurveyCompleted.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcySurveyCompleted.addItemDecoration(new VerticalSpaceItemDecoration(this));
        mSurveyCompletedAdapter = new SurveyCompletedAdapter(this, completedList, this);
        mRcySurveyCompleted.setAdapter(mSurveyCompletedAdapter);

        mTabs.addTab(mTabs.newTab().setText(getString(R.string.pending)));
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.completed)));
        // Each real tab change reloads. Reselecting a tab does nothing, and any position other
        // than completed counts as pending.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition() == TAB_COMPLETED ? TAB_COMPLETED : TAB_PENDING;
                getDataFromWebService();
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
     * Reloads on every start, so alert counts are fresh after acknowledging in the answers screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.surveys));
        getDataFromWebService();
    }

    /**
     * Closes a progress dialog left open by a request that is still running when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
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
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * Runs on start, retry and tab change. Stored data is shown before the dialog and the request,
     * so cached rows are visible while the refresh runs.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            SessionManagement.showProgressDialog(this);
            if (selectedTab == TAB_COMPLETED) {
                // The completed request covers NUMBER_OF_DAYS and needs no date of its own.
                mNurseGlobalPresenter.getPatientCompletedSurveyList(REQUEST_COMPLETED, disposable, clientId, patientId, NUMBER_OF_DAYS, null);
            } else {
                // The pending request is dated at today's local midnight. A call at 15:42:10.500
                // sends the millis for 00:00:00.000 of the same day, so every call during one day
                // sends the same value.
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                // The presenter's parameters are (clientid header, user, user type, status, date):
                // the user is the patient whose pending surveys are listed.
                mNurseGlobalPresenter.getPatientPendingSurveyList(REQUEST_PENDING, disposable, clientId, patientId, USER_TYPE_PATIENT,
                        Constants.SurveyStatus.PENDING, today.getTimeInMillis());
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Any other request code is ignored apart from closing the dialog.
     */
    @Override
    public void showResult(Object response, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_PENDING || requestCode == REQUEST_COMPLETED) {
            loadUIContent();
        }
    }

    /**
     * Shows the list of the selected tab as stored for this patient (request 929 pending, 928
     * completed), or its empty or error state.
     */
    private void loadUIContent() {
        try {
            // Visibility is switched before reading, so the selected tab's list shows even when
            // the store has nothing for it.
            Gson gson = new Gson();
            if (selectedTab == TAB_COMPLETED) {
                mRcySurveyPending.setVisibility(View.GONE);
                mRcySurveyCompleted.setVisibility(View.VISIBLE);
                // Gson returns null for a null stored string. The early return then leaves
                // whatever content or state was already on screen.
                completedModel = gson.fromJson(databaseHelper.getTransactionDetails(mContext, REQUEST_COMPLETED, patientId, 0, 0, 0), PatientCompletedSurveyModel.class);
                if (completedModel == null) {
                    return;
                }
                if ("SUCCESS".equalsIgnoreCase(completedModel.getStatus())) {
                    if (completedModel.getPayload() != null && completedModel.getPayload().getSurveysList() != null
                            && completedModel.getPayload().getSurveysList().size() > 0) {
                        // A non-empty list replaces any earlier error or empty state; an empty or
                        // missing list shows the no-completed state instead.
                        setInfoViewSuccess(mLlContent, mLlError);
                        completedList = completedModel.getPayload().getSurveysList();
                        mSurveyCompletedAdapter.setData(completedList);
                        mSurveyCompletedAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_data, getString(R.string.no_completed_survey), "", false);
                    }
                } else if (completedModel.getException() != null) {
                    setInfoView(completedModel.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, completedModel.getException().getMessage(), "", true);
                }
            } else {
                // The pending branch mirrors the completed one, using the other request code,
                // model, adapter and empty message.
                mRcySurveyPending.setVisibility(View.VISIBLE);
                mRcySurveyCompleted.setVisibility(View.GONE);
                pendingModel = gson.fromJson(databaseHelper.getTransactionDetails(mContext, REQUEST_PENDING, patientId, 0, 0, 0), PatientSurveyModel.class);
                if (pendingModel == null) {
                    return;
                }
                if ("SUCCESS".equalsIgnoreCase(pendingModel.getStatus())) {
                    if (pendingModel.getPayload() != null && pendingModel.getPayload().getSurveyList() != null
                            && pendingModel.getPayload().getSurveyList().size() > 0) {
                        setInfoViewSuccess(mLlContent, mLlError);
                        pendingList = pendingModel.getPayload().getSurveyList();
                        mSurveyPendingAdapter.setData(pendingList);
                        mSurveyPendingAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_data, getString(R.string.no_pending_survey), "", false);
                    }
                } else if (pendingModel.getException() != null) {
                    setInfoView(pendingModel.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, pendingModel.getException().getMessage(), "", true);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    /**
     * True once loadUIContent has read something stored for the selected tab, even a failed
     * response. Error callbacks then leave the shown content in place.
     */
    private boolean hasSelectedTabData() {
        return selectedTab == TAB_COMPLETED ? completedModel != null : pendingModel != null;
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // A failed refresh replaces the screen with an error only when nothing stored could be
        // shown for the current tab.
        if ((requestCode == REQUEST_PENDING || requestCode == REQUEST_COMPLETED) && !hasSelectedTabData()) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // The same rule applies offline: a cached list stays visible, and the full-screen offline
        // state appears only when the tab has no stored data.
        if ((requestCode == REQUEST_PENDING || requestCode == REQUEST_COMPLETED) && !hasSelectedTabData()) {
            setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Nothing is done with an array result beyond closing the progress dialog.
     */
    @Override
    public void showArrayResult(List result, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * A pending survey has no answers yet, so there is nothing to open for it.
     */
    @Override
    public void onSurveyPendingItemClick(int position, int type) {
    }

    /**
     * Opens the answers of a completed survey. "View alerts" opens them with the acknowledge
     * actions; a row tap or "view details" opens them read-only.
     */
    @Override
    public void onSurveyCompletedItemClick(int position, int type) {
        // Ignores clicks before the completed list has loaded, and positions beyond it after a
        // reload has shortened the list.
        if (completedList == null || position >= completedList.size()) {
            return;
        }
        Intent intent = new Intent(this, PatientSurveyAlertsActivity.class);
        intent.putExtra(Constants.SURVEY_DATA, completedList.get(position));
        // Only the view-alerts action passes YES; every other click type, including a row tap,
        // passes NO.
        intent.putExtra(Constants.IS_SHOW_ACTION, type == SurveyCompletedAdapter.CLICK_VIEW_ALERTS
                ? Constants.ActionType.YES : Constants.ActionType.NO);
        startActivity(intent);
    }
}
