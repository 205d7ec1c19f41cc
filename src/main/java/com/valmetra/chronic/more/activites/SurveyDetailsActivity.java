/*
 * Shows the answered questions of one survey, whose bean arrives in the "surveydata" intent extra,
 * with an error and retry panel in place of the list when there is nothing to show. onStart builds
 * the adapter and calls getDataFromWebService, which first renders whatever is already stored
 * locally through loadUIContent and then asks the presenter for fresh answers. The presenter
 * callbacks close the progress dialog and either re-render from the local store or show an error
 * panel. Network-status events toggle the offline bar and, on reconnect, rerun the request through
 * the retry view's click handler.
 */
package com.valmetra.chronic.more.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.activity.PatientSurveyAlertsAcknowledgeActivity;
import com.valmetra.chronic.patient.adapter.SurveyAlertsAdapter;
import com.valmetra.chronic.patient.model.PatientSurveyAnswerModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SurveyDetailsActivity extends BaseActivity implements View.OnClickListener, IResultView, SurveyAlertsAdapter.IItemClickCallback {
    private final String TAG = SurveyDetailsActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mToolbarview;
    private TextView mTvToolbarTitle;
    private LinearLayout mLlToolbar;
    private LinearLayout mLlData;
    private TextView mTvSurveyTitle;
    private TextView mTvModifiedDate;

    private RecyclerView mRcySurveyDetails;

    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private SurveyListModel.PayloadBean.SurveyListBean mSurveyData;
    private PatientSurveyAnswerModel patientSurveyAnswerModel;
    /**
     * Raw list that stays null until loadUIContent finds a non-empty question list in the stored
     * response.
     */
    private List surveyQuestionList;
    private SurveyAlertsAdapter surveyAlertsAdapter;
    /**
     * Stays "NO" unless the launching intent supplies "isShowAction"; it is handed to the adapter
     * with every data update.
     */
    private String isShowAction = "NO";

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // On reconnect the offline bar is hidden and performClick on the retry view reaches
            // the llRetry case in onClick, so a fresh request is sent.
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_survey_alerts);
        // This bean supplies the survey ID for both the local lookup and the request, and the
        // user-survey log ID for the request, so the screen depends on it.
        if (getIntent().hasExtra("surveydata"))
            mSurveyData = (SurveyListModel.PayloadBean.SurveyListBean) getIntent().getSerializableExtra("surveydata");
        if (getIntent().hasExtra("isShowAction"))
            isShowAction = getIntent().getStringExtra("isShowAction");
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mLlToolbar = findViewById(R.id.llToolbar);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlData = findViewById(R.id.llData);
        mTvSurveyTitle = findViewById(R.id.tvSurveyTitle);
        mTvModifiedDate = findViewById(R.id.tvModifiedDate);

        mRcySurveyDetails = findViewById(R.id.rcySurveyDetails);
        mRcySurveyDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcySurveyDetails.addItemDecoration(new VerticalSpaceItemDecoration(this));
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
        mTvToolbarTitle.setText(getString(R.string.survey_details));
        // The adapter is rebuilt on every start, holding null on the first start and the last
        // loaded list afterwards; getDataFromWebService then refills it.
        surveyAlertsAdapter = new SurveyAlertsAdapter(this, surveyQuestionList, this);
        mRcySurveyDetails.setAdapter(surveyAlertsAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any dialog still open from a pending request once the screen is no longer
            // visible.
            SessionManagement.dismissProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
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
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void showResult(Object data, int apiType) {
        SessionManagement.dismissProgressDialog();
        // The data argument is not used; the screen re-reads the stored response for this request
        // code and survey, and other request codes are ignored.
        if (apiType == Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER) {
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String message, int apiType, int responseCode) {
        SessionManagement.dismissProgressDialog();
        // A failed answers request shows the server message with the server-error icon, and the
        // retry view stays available.
        if (apiType == Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER)
            setInfoView(responseCode, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    @Override
    public void showArrayResult(List data, int apiType) {
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {
            // Cached content is drawn before the request, so stored answers appear at once and
            // patientSurveyAnswerModel tells the offline branch below whether anything is already
            // on screen.
            loadUIContent();
            SessionManagement.showProgressDialog(this);
            if (SessionManagement.checkConnection(this)) {
                // The client and user IDs come from the session, and "TRUE" and "PENDING" are
                // passed as given.
                mNurseGlobalPresenter.getPatientSurveyAnswers(Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                        mSurveyData.getSurveyID(), "TRUE", "PENDING", mSurveyData.getEncUserSurveyLogID());

            } else {
                SessionManagement.dismissProgressDialog();
                // The no-internet panel appears only when nothing was loaded from the store;
                // stored answers otherwise stay visible.
                if (patientSurveyAnswerModel == null)
                    setInfoView(600, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String msg, int apitype, int errorCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        // Re-renders from the store first, then falls back to the no-internet panel only if no
        // stored response could be parsed.
        if (patientSurveyAnswerModel == null)
            setInfoView(600, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
    }

    private void loadUIContent() {
        try {
            // The stored JSON is looked up by request code and survey ID; Gson returns null for a
            // null or empty string, which leads to the generic server-error panel with code 901.
            String response = databaseHelper.getTransactionDetails(SurveyDetailsActivity.this, Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER, mSurveyData.getSurveyID(), 0, 0, 0);
            Gson gson = new Gson();
            patientSurveyAnswerModel = gson.fromJson(response, PatientSurveyAnswerModel.class);
            if (patientSurveyAnswerModel != null && patientSurveyAnswerModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                // A success status with no questions, or an empty list, shows the no-data panel
                // with code 902 rather than an empty list.
                if (patientSurveyAnswerModel.getPayload() != null && patientSurveyAnswerModel.getPayload().getQuestions() != null && patientSurveyAnswerModel.getPayload().getQuestions().size() > 0) {
                    setInfoViewSuccess(mLlData, mLlError);
                    mTvSurveyTitle.setText(patientSurveyAnswerModel.getPayload().getName());
                    if (patientSurveyAnswerModel.getPayload().getCreatedDate() != null && !patientSurveyAnswerModel.getPayload().getCreatedDate().equals("")) {
                        // The created date is held as epoch milliseconds in a string; a
                        // non-numeric value makes Long.parseLong throw into the catch below,
                        // skipping the list update.
                        mTvModifiedDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(patientSurveyAnswerModel.getPayload().getCreatedDate())), "MMM dd, yyyy hh:mm a"));
                    } else mTvModifiedDate.setText("");
                    surveyQuestionList = patientSurveyAnswerModel.getPayload().getQuestions();
                    surveyAlertsAdapter.setData(surveyQuestionList, isShowAction);
                    surveyAlertsAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                }
            } else if (patientSurveyAnswerModel != null && patientSurveyAnswerModel.getException() != null) {
                // The code and message from the response's exception object drive the error panel.
                setInfoView(patientSurveyAnswerModel.getException().getCode(), mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, patientSurveyAnswerModel.getException().getMessage(), "", true);
            } else {
                setInfoView(901, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSurveyCompletedItemClick(int itemPosition, int clickActionId) {
        // Positions past the end of the loaded question list are ignored.
        if (patientSurveyAnswerModel.getPayload().getQuestions() != null && itemPosition < patientSurveyAnswerModel.getPayload().getQuestions().size()) {
            PatientSurveyAnswerModel.PayloadBean.QuestionsBean surveyData = patientSurveyAnswerModel.getPayload().getQuestions().get(itemPosition);
            switch (clickActionId) {
                // Actions 1, 2 and 3 all open the acknowledge screen with the whole payload and
                // the tapped question; any other action ID does nothing.
                case 1:
                case 2:
                    startActivity(new Intent(this, PatientSurveyAlertsAcknowledgeActivity.class).putExtra("surveydata", patientSurveyAnswerModel.getPayload()).putExtra("surveyAcknowledgeData", surveyData));
                    break;
                case 3:
                    startActivity(new Intent(this, PatientSurveyAlertsAcknowledgeActivity.class).putExtra("surveydata", patientSurveyAnswerModel.getPayload()).putExtra("surveyAcknowledgeData", surveyData));
                    break;
            }
        }

    }
}
