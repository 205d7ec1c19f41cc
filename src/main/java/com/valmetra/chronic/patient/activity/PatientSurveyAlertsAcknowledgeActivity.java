/*
 * Shows one answered survey question and lets the user attach an acknowledgement note, or shows
 * the note already saved when any of its choices is marked acknowledged. onCreate reads the survey
 * and the question from intent extras, then initView binds the views and initData fills in the
 * title, date, question and joined answers and chooses between the note editor and the read-only
 * saved note. For acknowledged questions, getDataFromWebService first renders details from the
 * local transaction store through loadUIContent and then requests fresh details from the
 * presenter. showResult ignores the returned object and calls loadUIContent again to re-read that
 * store. Saving posts the trimmed note and closes the screen only when the response status is
 * SUCCESS.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.patient.model.AddSurveyAcknowledgeResponse;
import com.valmetra.chronic.patient.model.PatientSurveyAcknowledgeDetailsResponse;
import com.valmetra.chronic.patient.model.PatientSurveyAnswerModel;
import com.valmetra.chronic.patient.model.SurveyAcknowledgeRequest;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientSurveyAlertsAcknowledgeActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PatientSurveyAlertsAcknowledgeActivity.class.getSimpleName();
    private TextView mToolbarview;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private LinearLayout mLlToolbar;
    private LinearLayout mLlData;
    private TextView mTvSurveyTitle;
    private TextView mTvModifiedDate;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * Survey header from the "surveydata" extra; it stays null when the extra is absent, and
     * initData then leaves the title and date untouched.
     */
    private PatientSurveyAnswerModel.PayloadBean surveyDetails;
    private TextView mTvQuestion;
    private TextView mTvAnswer;
    private TextView mTvAcknowledgeNote;
    private EditText mEtAcknowledgeNote;
    private LinearLayout mLlAcknowledgeNote;
    private TextView mTvAcknowledge;
    private LinearLayout mLlParent;

    /**
     * Question from the "surveyAcknowledgeData" extra; the fetch, cache-read and save paths read
     * its IDs directly, so they rely on this being set.
     */
    private PatientSurveyAnswerModel.PayloadBean.QuestionsBean surveyQuestionDetails;
    /**
     * Replaced on every loadUIContent call with whatever the cached JSON parses to, which may be
     * null.
     */
    private PatientSurveyAcknowledgeDetailsResponse patientSurveyAcknowledgeDetailsResponse;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else
                mToolbarview.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_survey_alerts_acknowledge);

        // Both extras are optional; each field is only assigned when its key is present.
        if (getIntent().hasExtra("surveydata")) {
            surveyDetails = (PatientSurveyAnswerModel.PayloadBean) getIntent().getSerializableExtra("surveydata");
        }
        if (getIntent().hasExtra("surveyAcknowledgeData")) {
            surveyQuestionDetails = (PatientSurveyAnswerModel.PayloadBean.QuestionsBean) getIntent().getSerializableExtra("surveyAcknowledgeData");
        }
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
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
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mTvQuestion = findViewById(R.id.tvQuestion);
        mTvAnswer = findViewById(R.id.tvAnswer);
        mTvAcknowledgeNote = findViewById(R.id.tvAcknowledgeNote);
        mEtAcknowledgeNote = findViewById(R.id.etAcknowledgeNote);
        mLlAcknowledgeNote = findViewById(R.id.llAcknowledgeNote);
        mTvAcknowledge = findViewById(R.id.tvAcknowledge);
        mTvAcknowledge.setOnClickListener(this);
        mLlParent = findViewById(R.id.llParent);
    }

    private void initData() {
        if (surveyDetails != null) {
            mTvSurveyTitle.setText(surveyDetails.getName());
            // The modified date is an epoch-milliseconds string, formatted as abbreviated month,
            // day, year and 12-hour time with AM/PM; a null or empty value clears the label.
            if (surveyDetails.getModifiedDate() != null && !surveyDetails.getModifiedDate().equals(""))
                mTvModifiedDate.setText(DateUtils.getDateString(
                        DateUtils.millisecondsToDate(Long.parseLong(surveyDetails.getModifiedDate())),
                        "MMM dd, yyyy hh:mm a"));
            else
                mTvModifiedDate.setText("");
        }

        if (surveyQuestionDetails != null) {
            mTvQuestion.setText(surveyQuestionDetails.getName());

            // Becomes true if at least one choice reports "YES" for acknowledgement, compared
            // without regard to case.
            boolean isAcknowledged = false;
            String surveyAnswers = "";
            if (surveyQuestionDetails.getChoices() != null) {
                for (int i = 0; i < surveyQuestionDetails.getChoices().size(); i++) {
                    if (surveyQuestionDetails.getChoices().get(i).getUserChoiceResponse() != null && !surveyQuestionDetails.getChoices().get(i).getUserChoiceResponse().equals("")) {
                        // The separator is only added once something has already been collected,
                        // so choice responses "Low", "" and "Dizzy" become "Low, Dizzy".
                        surveyAnswers += (surveyAnswers.equals("") ? "" : ", ") + surveyQuestionDetails.getChoices().get(i).getUserChoiceResponse();
                    }

                    if (surveyQuestionDetails.getChoices().get(i).getIsAcknowledged() != null && surveyQuestionDetails.getChoices().get(i).getIsAcknowledged().equalsIgnoreCase("YES")) {
                        isAcknowledged = true;
                    }
                }
            }
            // Fall back to the free-text comment when no choice was answered
            if (surveyAnswers.equals("") && surveyQuestionDetails.getUserCommentResponse() != null && !surveyQuestionDetails.getUserCommentResponse().equals("")) {
                surveyAnswers = surveyQuestionDetails.getUserCommentResponse();
            }

            mTvAnswer.setText(surveyAnswers);

            // An acknowledged question gets the saved note read-only, with no button or editor;
            // otherwise the editor and the Acknowledge button are shown.
            if (isAcknowledged) {
                getDataFromWebService();
                mTvAcknowledge.setVisibility(View.GONE);
                mTvAcknowledgeNote.setVisibility(View.VISIBLE);
                mEtAcknowledgeNote.setVisibility(View.GONE);
            } else {
                mTvAcknowledge.setVisibility(View.VISIBLE);
                mTvAcknowledgeNote.setVisibility(View.GONE);
                mEtAcknowledgeNote.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, so the title is applied again each time the screen becomes visible.
        mTvToolbarTitle.setText(mContext.getString(R.string.acknowledge_survey_response));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any open progress dialog when the screen leaves view, so a pending request
            // does not leave it showing.
            SessionManagement.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.llRetry) {
            getDataFromWebService();
        } else if (id == R.id.tvAcknowledge) {
            // A note that is empty or only whitespace sends no request and shows a toast instead.
            if (!mEtAcknowledgeNote.getText().toString().trim().equals(""))
                saveAcknowledgeNote();
            else
                SessionManagement.showToast(this, getString(R.string.please_enter_acknowledge_note));
        }
    }

    @Override
    public void showResult(Object result, int level) {
        // The dialog is dismissed for every request code before the result is handled.
        SessionManagement.dismissProgressDialog();
        if (level == Constants.ApiRequestCode.GET_PATIENT_SURVEY_ACKNOWLEDGE_DETAILS) {
            // The result object is not read here; the details are loaded again from the local
            // store by loadUIContent.
            loadUIContent();
        } else if (level == Constants.ApiRequestCode.ADD_SURVEY_ACKNOWLEDGE) {
            try {
                AddSurveyAcknowledgeResponse addSurveyAcknowledgeResponse = (AddSurveyAcknowledgeResponse) result;
                if (addSurveyAcknowledgeResponse != null && addSurveyAcknowledgeResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (addSurveyAcknowledgeResponse.getPayload() != null && addSurveyAcknowledgeResponse.getPayload().getMessage() != null)
                        SessionManagement.showToast(this, addSurveyAcknowledgeResponse.getPayload().getMessage());

                    // The screen only closes on SUCCESS; on any other status it stays open so the
                    // note can be sent again.
                    finish();
                } else if (addSurveyAcknowledgeResponse != null && addSurveyAcknowledgeResponse.getException() != null)
                    new ErrorHandlerCode(this, 901, addSurveyAcknowledgeResponse.getException().getMessage());
            } catch (Exception e) {
                ELog.e(TAG, "Exception in parse ADD_SURVEY_ACKNOWLEDGE response", e);
            }
        }
    }

    @Override
    public void onDisplayMessage(String msg, int level, int errorType) {
        SessionManagement.dismissProgressDialog();
        if (level == Constants.ApiRequestCode.GET_PATIENT_SURVEY_ACKNOWLEDGE_DETAILS) {
            // Both request codes are handled the same way, passing the error type and message on
            // to ErrorHandlerCode.
            new ErrorHandlerCode(this, errorType, msg);
        } else if (level == Constants.ApiRequestCode.ADD_SURVEY_ACKNOWLEDGE) {
            new ErrorHandlerCode(this, errorType, msg);
        }
    }

    @Override
    public void showArrayResult(List array, int level) {
        // No list requests are made from this screen, so this only closes the dialog.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {
            // Cached details are shown before the request goes out, so a previously fetched note
            // appears even when offline.
            loadUIContent();

            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.getPatientSurveyAcknowledgeDetails(Constants.ApiRequestCode.GET_PATIENT_SURVEY_ACKNOWLEDGE_DETAILS, disposable,
                        SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(),
                        surveyQuestionDetails.getSurveyID(),
                        surveyQuestionDetails.getUserSurveyLogID(),
                        surveyQuestionDetails.getSurveyQuestionID(),
                        DateUtils.getSystemTimeZone(),
                        "30");
            } else
                new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String msg, int level, int errorType) {
        // Only closes the dialog; no message is shown from here.
        SessionManagement.dismissProgressDialog();
    }

    private void loadUIContent() {
        try {
            Gson gson = new Gson();
            // The cache entry is looked up by the details request code, the survey ID and the user
            // survey log ID, with zeros for the last two arguments.
            String response = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.GET_PATIENT_SURVEY_ACKNOWLEDGE_DETAILS, surveyQuestionDetails.getSurveyID(), surveyQuestionDetails.getUserSurveyLogID(), 0, 0);

            // Gson returns null for null or empty input, so a missing cache entry leaves the
            // response null and nothing below runs.
            patientSurveyAcknowledgeDetailsResponse = gson.fromJson(response, PatientSurveyAcknowledgeDetailsResponse.class);

            if (patientSurveyAcknowledgeDetailsResponse != null && patientSurveyAcknowledgeDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (patientSurveyAcknowledgeDetailsResponse.getPayload() != null
                        && patientSurveyAcknowledgeDetailsResponse.getPayload().getAcknowledgedSurveyQuestionDetail() != null
                        && patientSurveyAcknowledgeDetailsResponse.getPayload().getAcknowledgedSurveyQuestionDetail().size() > 0) {

                    // Reached only when the response is SUCCESS and has at least one acknowledged
                    // entry; only the first entry's note is displayed.
                    setInfoViewSuccess(mLlData, mLlError);

                    mTvAcknowledgeNote.setText(patientSurveyAcknowledgeDetailsResponse.getPayload().getAcknowledgedSurveyQuestionDetail().get(0).getAcknowledgedNote());
                }
            } else if (patientSurveyAcknowledgeDetailsResponse != null && patientSurveyAcknowledgeDetailsResponse.getException() != null)
                new ErrorHandlerCode(this, 901, patientSurveyAcknowledgeDetailsResponse.getException().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAcknowledgeNote() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);

                // The note is tied to this answer through its user survey response ID and sent
                // with the fixed note type "usersurveyresponsenote".
                SurveyAcknowledgeRequest request = new SurveyAcknowledgeRequest();
                request.setCreatedByUserName(SessionManagement.getUserData(this).getUserName());
                // Uses the same trimmed text that onClick checked for being non-empty.
                request.setDetails(mEtAcknowledgeNote.getText().toString().trim());
                request.setNoteType("usersurveyresponsenote");
                request.setUserSurveyResponseID(surveyQuestionDetails.getUserSurveyResponseID());

                // The outcome arrives in showResult or onDisplayMessage under the
                // ADD_SURVEY_ACKNOWLEDGE request code.
                mNurseGlobalPresenter.addSurveyAcknowledge(Constants.ApiRequestCode.ADD_SURVEY_ACKNOWLEDGE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), request);
            } else
                new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
        } catch (Exception e) {
            ELog.e(TAG, "Exception in saveAcknowledgeNote", e);
        }
    }
}
