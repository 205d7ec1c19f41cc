/*
 * Shows a patient's answers to one survey, chosen by the serialized "surveydata" extra of the
 * launching intent. On each start the list adapter is rebuilt, and getDataFromWebService first
 * paints any answer JSON already stored for the survey ID, then asks the presenter for fresh
 * answers. The presenter callbacks (showResult, onDisplayMessage, onNoInternet) close the progress
 * dialog. They then either re-run loadUIContent, which re-reads the stored JSON rather than using
 * the object passed to the callback, or swap in an error view. Tapping a question row opens the
 * acknowledgement screen, and a regained network connection triggers the fetch again through the
 * retry button.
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

import com.google.gson.Gson;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.SurveyAlertsAdapter;
import com.valmetra.chronic.patient.model.PatientCompletedSurveyModel;
import com.valmetra.chronic.patient.model.PatientSurveyAnswerModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, presenter result view and adapter row callback, so every click,
 * network reply and row tap lands in a method of this class.
 */
public class PatientSurveyAlertsActivity extends BaseActivity implements View.OnClickListener, IResultView, SurveyAlertsAdapter.IItemClickCallback {

    private final String TAG = PatientSurveyAlertsActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private LinearLayout mLlToolbar;
    private TextView mToolbarview;
    private LinearLayout mLlData;
    private TextView mTvSurveyTitle;
    private TextView mTvModifiedDate;
    private RecyclerView mRcySurveyDetails;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * The survey picked on the previous screen. Its survey ID keys both the network request and
     * the stored-answer lookup, and its encoded log ID goes into the request. The intent must
     * carry "surveydata"; otherwise those calls throw and are swallowed by their catch blocks.
     */
    private PatientCompletedSurveyModel.PayloadBean.SurveysListBean mSurveyData;
    /**
     * The last parsed answer model. Null means nothing is stored yet, and that is what decides
     * whether the offline views replace the screen.
     */
    private PatientSurveyAnswerModel patientSurveyAnswerModel;
    private SurveyAlertsAdapter surveyAlertsAdapter;
    /**
     * Untyped list handed to the adapter. It starts as null, so the adapter built in onStart has
     * no rows until loadUIContent supplies data.
     */
    private List surveyQuestionList;
    /**
     * Passed to the adapter with each new data set. It stays "YES" unless the intent supplies
     * "isShowAction".
     */
    private String isShowAction="YES";


    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
       // Reacts to network change events. On reconnect it hides the offline banner and clicks
       // retry programmatically, which goes through onClick to getDataFromWebService.
       try {
           if (networkSubscriber.getNetworkStatus()) {
               mToolbarview.setVisibility(View.GONE);
               mLlRetry.performClick();
           } else {
               mToolbarview.setVisibility(View.VISIBLE);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_patient_survey_alerts);

        // Extras are read once here, but loading is started from onStart, so each return to this
        // screen reloads the answers.
        if (getIntent().hasExtra("surveydata"))
        {
            mSurveyData = (PatientCompletedSurveyModel.PayloadBean.SurveysListBean) getIntent().getSerializableExtra("surveydata");
        }
        if (getIntent().hasExtra("isShowAction"))
        {
            isShowAction= getIntent().getStringExtra("isShowAction");
        }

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
        mTvToolbarTitle.setText(mContext.getString(R.string.survey_details));

         // A new adapter is built on every start, including a return from the acknowledgement
         // screen, so the list is repainted and refetched each time.
         surveyAlertsAdapter = new SurveyAlertsAdapter(this,surveyQuestionList,this);
         mRcySurveyDetails.setAdapter(surveyAlertsAdapter);

        getDataFromWebService();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the progress dialog when the screen leaves view, so it is not left showing while
        // a request is still pending.
        try {
            SessionManagement.dismissProgressDialog();
        }catch (Exception e){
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
                onBackPressed();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void showResult(Object o, int requestCode) {
        // Ignores the returned object and repaints from the stored JSON; any other request code
        // only closes the dialog.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER:
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String s, int i, int statusCode) {
        SessionManagement.dismissProgressDialog();
        // Server errors for the answers call show the error view with retry enabled; any other
        // code only closes the dialog.
        switch (i) {

            case Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER:
                setInfoView(statusCode, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, s, "", true);
                break;
        }
    }

    @Override
    public void showArrayResult(List list, int i) {
        SessionManagement.dismissProgressDialog();
    }

    // <editor-fold desc="Service">
    private void getDataFromWebService() {
        try {
            // Painting from storage before the request makes cached answers appear at once; the
            // progress dialog then covers the network call.
            loadUIContent();
            SessionManagement.showProgressDialog(this);
            if (SessionManagement.checkConnection(this)) {

                // 930 is the request code for the survey answers call
                mNurseGlobalPresenter.getPatientSurveyAnswers(Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),mSurveyData.getSurveyID(),"TRUE","PENDING",mSurveyData.getEncUserSurveyLogID());

            } else {
                SessionManagement.dismissProgressDialog();
                // Status 600 is used for the no-connection view; here retry is hidden, whereas
                // onNoInternet shows it. Cached answers stay on screen.
                if (patientSurveyAnswerModel == null)
                    setInfoView(600, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getResources().getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String s, int i, int statusCode) {
        // Unlike the offline branch in getDataFromWebService, this path repaints from storage
        // first and shows retry when nothing is stored.
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        if (patientSurveyAnswerModel == null)
            setInfoView(600, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);

    }


    private void loadUIContent() {
        try {
        // Stored JSON is looked up by request code and survey ID. If nothing is stored, the parse
        // gives null and the current views stay unchanged.
        patientSurveyAnswerModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext,Constants.ApiRequestCode.GET_PATIENT_SURVEY_ANSWER,mSurveyData.getSurveyID(),0,0,0), PatientSurveyAnswerModel.class);
        if (patientSurveyAnswerModel != null) {
            // The status match ignores case, so "success" also counts. A null status throws and is
            // swallowed by the catch.
            if (patientSurveyAnswerModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (patientSurveyAnswerModel.getPayload() != null && patientSurveyAnswerModel.getPayload().getQuestions() != null && patientSurveyAnswerModel.getPayload().getQuestions().size() > 0) {
                    setInfoViewSuccess(mLlData, mLlError);

                    mTvSurveyTitle.setText(patientSurveyAnswerModel.getPayload().getName());
                    if(patientSurveyAnswerModel.getPayload().getModifiedDate()!=null && !patientSurveyAnswerModel.getPayload().getModifiedDate().equals("")){
                        // ModifiedDate holds epoch milliseconds as text and is formatted as month,
                        // day, year and 12-hour time. A non-numeric value throws here, so the
                        // catch skips the list update below.
                        mTvModifiedDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(patientSurveyAnswerModel.getPayload().getModifiedDate())),"MMM dd, yyyy hh:mm a"));
                    }else {
                        mTvModifiedDate.setText("");
                    }


                     surveyQuestionList = patientSurveyAnswerModel.getPayload().getQuestions();
                     surveyAlertsAdapter.setData(surveyQuestionList,isShowAction);
                    surveyAlertsAdapter.notifyDataSetChanged();

                } else {
                    // A successful response with no questions shows the no-data view (status 902)
                    // without retry.
                    setInfoView(902, mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_diagnoses), "", false);
                }
            } else {
                // A failure status shows the server's own exception code and message with retry
                // enabled; a failure without an exception object leaves the screen as it was.
                if (patientSurveyAnswerModel != null && patientSurveyAnswerModel.getException() != null) {
                    setInfoView(patientSurveyAnswerModel.getException().getCode(), mLlData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, patientSurveyAnswerModel.getException().getMessage(), "", true);

                }
            }
        }} catch (Exception e) {
            e.printStackTrace();
        }
    }



    // </editor-fold>


    @Override
    public void onSurveyCompletedItemClick(int pos,int item_position) {

           // pos is checked against the question list size before that question is used.
           if (patientSurveyAnswerModel.getPayload().getQuestions() != null && pos < patientSurveyAnswerModel.getPayload().getQuestions().size()) {
               PatientSurveyAnswerModel.PayloadBean.QuestionsBean surveyAcknowledgeData = patientSurveyAnswerModel.getPayload().getQuestions().get(pos);
                       // Item positions 1, 2 and 3 all open the same acknowledgement screen with
                       // the whole payload and the tapped question; any other value does nothing.
                       if (item_position==1)
                       {
                           startActivity(new Intent(this, PatientSurveyAlertsAcknowledgeActivity.class).putExtra("surveydata", patientSurveyAnswerModel.getPayload()).putExtra("surveyAcknowledgeData",surveyAcknowledgeData));

                       }else if(item_position==2){
                           startActivity(new Intent(this, PatientSurveyAlertsAcknowledgeActivity.class).putExtra("surveydata", patientSurveyAnswerModel.getPayload()).putExtra("surveyAcknowledgeData",surveyAcknowledgeData));

                       }else if(item_position==3) {
                           startActivity(new Intent(this, PatientSurveyAlertsAcknowledgeActivity.class).putExtra("surveydata", patientSurveyAnswerModel.getPayload()).putExtra("surveyAcknowledgeData",surveyAcknowledgeData));

                       }
           }
    }
}
