/*
 * Shows one patient's compliance schedule and goal schedule as two list sections, each with its
 * own content panel and error panel. onCreate reads the patient id from the launching intent and
 * wires the views. Each onStart asks the presenter for both schedules. Each result reaching
 * showResult is stored in its own field, and then loadUIContent redraws both sections from the
 * stored fields. A failure reported through onDisplayMessage switches only the matching section to
 * its error panel.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.ComplianceScheduleAdapter;
import com.valmetra.chronic.patient.adapter.GoalScheduleAdapter;
import com.valmetra.chronic.patient.model.ComplianceScheduleResponse;
import com.valmetra.chronic.patient.model.GoalsScheduleResponse;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

/**
 * Serves as the result view for the presenter calls and as the row-click callback for both
 * schedule adapters.
 */
public class ComplianceAndGoalsActivity extends BaseActivity implements View.OnClickListener, IResultView, ComplianceScheduleAdapter.IItemClickCallback, GoalScheduleAdapter.IItemClickCallback {

    private final String TAG = ComplianceAndGoalsActivity.class.getSimpleName();

    /**
     * Stays 0 when the intent has no extras or no "patientId" key, and is sent unchanged with both
     * schedule requests.
     */
    private int patientId;
    /**
     * Kept across onStart calls, so when one new response arrives the other section is redrawn
     * from the last stored value of its field.
     */
    private ComplianceScheduleResponse complianceScheduleResponse;
    private GoalsScheduleResponse goalsScheduleResponse;

    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private LinearLayout mLlContent, mLlError, mLlRetry;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlToolbar;
    private TextView mToolbarview;

    private RecyclerView mRcyComplianceSchedule;
    private ComplianceScheduleAdapter complianceScheduleAdapter;
    private LinearLayout mLlContentComplianceSchedule;
    private LinearLayout mLlComplianceSchedule, mLlErrorComplianceSchedule;
    private ImageView mImgErrorComplianceSchedule;
    private TextView mTvErrorMessageComplianceSchedule;

    private RecyclerView mRcyGoalSchedule;
    private GoalScheduleAdapter goalScheduleAdapter;
    private LinearLayout mLlContentGoalSchedule;
    private LinearLayout mLlGoalSchedule, mLlErrorGoalSchedule;
    private ImageView mImgErrorGoalSchedule;
    private TextView mTvErrorMessageGoalSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since the findViewById lookups there search this layout.
        setContentView(R.layout.activity_compliance_and_goals);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            patientId = extras.getInt("patientId", 0);
        }

        initView();
    }

    private void initView() {

        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.title_compliance_and_goals));

        mRcyComplianceSchedule = findViewById(R.id.rcyComplianceSchedule);
        mRcyComplianceSchedule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyComplianceSchedule.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // The adapter starts with null data; its list is supplied later through setData in
        // loadUIContent.
        complianceScheduleAdapter = new ComplianceScheduleAdapter(this, null, this);
        mRcyComplianceSchedule.setAdapter(complianceScheduleAdapter);

        mLlContentComplianceSchedule = findViewById(R.id.llContentComplianceSchedule);
        mImgErrorComplianceSchedule = findViewById(R.id.imgErrorComplianceSchedule);
        mTvErrorMessageComplianceSchedule = findViewById(R.id.tvErrorMessageComplianceSchedule);
        mLlErrorComplianceSchedule = findViewById(R.id.llErrorComplianceSchedule);
        mLlComplianceSchedule = findViewById(R.id.llComplianceSchedule);

        mRcyGoalSchedule = findViewById(R.id.rcyGoalSchedule);
        mRcyGoalSchedule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyGoalSchedule.addItemDecoration(new VerticalSpaceItemDecoration(this));
        goalScheduleAdapter = new GoalScheduleAdapter(this, null, this);
        mRcyGoalSchedule.setAdapter(goalScheduleAdapter);

        mLlContentGoalSchedule = findViewById(R.id.llContentGoalSchedule);
        mImgErrorGoalSchedule = findViewById(R.id.imgErrorGoalSchedule);
        mTvErrorMessageGoalSchedule = findViewById(R.id.tvErrorMessageGoalSchedule);
        mLlErrorGoalSchedule = findViewById(R.id.llErrorGoalSchedule);
        mLlGoalSchedule = findViewById(R.id.llGoalSchedule);

        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so both schedules are
        // fetched again each time the activity becomes visible.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }

    }

    @Override
    public void showResult(Object obj, int mRequestCode) {
        // Both responses dismiss the dialog, so it closes when the first of the two requests
        // completes while the other may still be pending.
        SessionManagement.dismissProgressDialog();
        if (mRequestCode == Constants.ApiRequestCode.GET_COMPLIANCE_SCHEDULE_LIST) {
            // The request code decides which response type obj is cast to and which field stores
            // it.
            complianceScheduleResponse = (ComplianceScheduleResponse) obj;
            loadUIContent();
        } else if (mRequestCode == Constants.ApiRequestCode.GET_GOALS_SCHEDULE_LIST) {
            goalsScheduleResponse = (GoalsScheduleResponse) obj;
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String errorVal, int mRequestCode, int responseCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        SessionManagement.dismissProgressDialog();
        if (mRequestCode == Constants.ApiRequestCode.GET_COMPLIANCE_SCHEDULE_LIST) {
            // Only the section whose request failed changes, using the response code and error
            // text from the callback; the other section keeps its current state.
            setInfoView(responseCode, mLlContentComplianceSchedule, mLlErrorComplianceSchedule, mImgErrorComplianceSchedule, mTvErrorMessageComplianceSchedule, null, null, R.drawable.ic_server_error, errorVal, "", true);
        } else if (mRequestCode == Constants.ApiRequestCode.GET_GOALS_SCHEDULE_LIST) {
            setInfoView(responseCode, mLlContentGoalSchedule, mLlErrorGoalSchedule, mImgErrorGoalSchedule, mTvErrorMessageGoalSchedule, null, null, R.drawable.ic_server_error, errorVal, "", true);
        }
    }

    @Override
    public void showArrayResult(List obj, int mRequestCode) {
        // Neither request code is handled here; the call only dismisses the progress dialog.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {

        try {
            // When offline, only a toast is shown: no dialog opens, no request is sent, and both
            // sections keep what they showed before.
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);

                // Both requests start back to back without waiting for each other and share the
                // inherited disposable. Their responses can arrive in either order, which is why
                // each arrival re-evaluates both sections.
                mPresenter.getComplianceSchedule(Constants.ApiRequestCode.GET_COMPLIANCE_SCHEDULE_LIST, disposable, SessionManagement.getUserData(this).getClientID(), patientId);
                mPresenter.getGoalsSchedule(Constants.ApiRequestCode.GET_GOALS_SCHEDULE_LIST, disposable, SessionManagement.getUserData(this).getClientID(), patientId);
            } else {
                SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadUIContent() {
        try {
            // Per section, a status equal to "SUCCESS" in any letter case leads to the list or
            // no-data branch. A response carrying an exception shows that exception's code and
            // message. Anything else shows code 901 with the generic server error. For example,
            // status "success" with an empty list gives the 902 no-data panel.
            if (complianceScheduleResponse != null && complianceScheduleResponse.getStatus() != null && complianceScheduleResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (complianceScheduleResponse.getPayload() != null && complianceScheduleResponse.getPayload().getComplianceScheduleList() != null && complianceScheduleResponse.getPayload().getComplianceScheduleList().size() > 0) {
                    setInfoViewSuccess(mLlContentComplianceSchedule, mLlErrorComplianceSchedule);
                    complianceScheduleAdapter.setData(complianceScheduleResponse.getPayload().getComplianceScheduleList());
                    // The whole list is redrawn after its data is replaced.
                    complianceScheduleAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mLlContentComplianceSchedule, mLlErrorComplianceSchedule, mImgErrorComplianceSchedule, mTvErrorMessageComplianceSchedule, null, null, R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                }
            } else if (complianceScheduleResponse != null && complianceScheduleResponse.getException() != null) {
                setInfoView(complianceScheduleResponse.getException().getCode(), mLlContentComplianceSchedule, mLlErrorComplianceSchedule, mImgErrorComplianceSchedule, mTvErrorMessageComplianceSchedule, null, null, R.drawable.ic_server_error, complianceScheduleResponse.getException().getMessage(), "", true);
            } else {
                // Also covers a section whose response has not arrived yet, because its field is
                // still null.
                setInfoView(901, mLlContentComplianceSchedule, mLlErrorComplianceSchedule, mImgErrorComplianceSchedule, mTvErrorMessageComplianceSchedule, null, null, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }

            // The goals section follows the same three-way rules, independently of the compliance
            // outcome above.
            if (goalsScheduleResponse != null && goalsScheduleResponse.getStatus() != null && goalsScheduleResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (goalsScheduleResponse.getPayload() != null && goalsScheduleResponse.getPayload().getComplianceScheduleList() != null && goalsScheduleResponse.getPayload().getComplianceScheduleList().size() > 0) {
                    setInfoViewSuccess(mLlContentGoalSchedule, mLlErrorGoalSchedule);
                    goalScheduleAdapter.setData(goalsScheduleResponse.getPayload().getComplianceScheduleList());
                    goalScheduleAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mLlContentGoalSchedule, mLlErrorGoalSchedule, mImgErrorGoalSchedule, mTvErrorMessageGoalSchedule, null, null, R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                }
            } else if (goalsScheduleResponse != null && goalsScheduleResponse.getException() != null) {
                setInfoView(goalsScheduleResponse.getException().getCode(), mLlContentGoalSchedule, mLlErrorGoalSchedule, mImgErrorGoalSchedule, mTvErrorMessageGoalSchedule, null, null, R.drawable.ic_server_error, goalsScheduleResponse.getException().getMessage(), "", true);
            } else {
                setInfoView(901, mLlContentGoalSchedule, mLlErrorGoalSchedule, mImgErrorGoalSchedule, mTvErrorMessageGoalSchedule, null, null, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    @Override
    public void onListViewItemClickCompliance(int actionID, int position) {

    }

    @Override
    public void onListViewItemClickGoal(int actionID, int position) {

    }
}
