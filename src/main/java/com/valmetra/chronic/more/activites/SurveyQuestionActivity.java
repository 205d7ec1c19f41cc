/*
 * Drives one survey from loading to submission. onCreate reads the survey from the intent, fills
 * the header and asks the inherited presenter for the questions; the presenter answers through the
 * IResultView callbacks, which tell the two requests apart by request code. A successful question
 * list is kept in questionListModel and rendered by showQuestions, which builds one QuestionInput
 * per question into questionInputs. submitSurvey then walks questionInputs in display order and
 * turns each input into JSON answers through collectAnswers. questionListModel also serves as the
 * loaded flag: while it is null, submitting does nothing and a regained connection triggers a
 * reload.
 */
package com.valmetra.chronic.more.activites;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.more.model.SubmitSurveyModel;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.more.model.SurveyQuestionListModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lets the patient take one pending survey (the "surveydata" extra): loads its questions, shows an
 * input for each by its input type, checks the required ones and submits the answers. After a
 * submit the server accepted it posts RemovedSurvey and UpdateSurveyList and closes; a refused one
 * shows the server's reason and stays.
 */
public class SurveyQuestionActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private final String TAG = SurveyQuestionActivity.class.getSimpleName();
    /**
     * Every callback is routed by these two codes; they come from Constants and must differ, or a
     * submit result would be read as a question list.
     */
    private static final int REQUEST_QUESTION_LIST = Constants.REQUEST_SURVEY_QUESTION_LIST;
    private static final int REQUEST_SUBMIT = Constants.REQUEST_SUBMIT_SURVEY;
    /**
     * Values offered by a rating question that comes without choices.
     */
    private static final int RATING_STARS = 5;

    /**
     * getNetworkStatus swaps these two: online shows extra_layout and hides toolbarview, and
     * offline does the reverse.
     */
    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mTvSurveyName, mTvSurveyDescription, mTvSubmit, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlContent, mLlQuestions, mLlError, mLlRetry;

    /**
     * Set only when the intent carries SURVEY_DATA; the load, submit and offline paths all read
     * its ids.
     */
    private SurveyListModel.PayloadBean.SurveyListBean mSurveyData;
    /**
     * Set only by showQuestions after a successful, non-empty list; a later failed or empty load
     * leaves the previous value in place.
     */
    private SurveyQuestionListModel questionListModel;
    /**
     * One entry per rendered question, in display order; showQuestions clears and refills it
     * together with the views in mLlQuestions.
     */
    private final List<QuestionInput> questionInputs = new ArrayList<>();

    /**
     * One question on screen and the input that holds its answer; only the input matching the
     * question's type is set.
     */
    private static class QuestionInput {
        SurveyQuestionListModel.PayloadBean.QuestionsBean question;
        /**
         * A rating question with choices also uses radioGroup, which is why collectAnswers checks
         * radioGroup first and never confuses it with ratingBar.
         */
        RadioGroup radioGroup;
        List<CheckBox> checkBoxes;
        Spinner spinner;
        EditText editText;
        RatingBar ratingBar;
    }

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                // Reloads only while no question list has been accepted, so a reconnect never
                // wipes answers already entered in a shown survey.
                if (questionListModel == null) {
                    // performClick runs onClick with the retry view, which calls
                    // getDataFromWebService, the same path as a user tap.
                    mLlRetry.performClick();
                }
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
        setContentView(R.layout.activity_survey_question);
        // Without the extra, mSurveyData stays null, the header keeps its layout defaults and the
        // load below fails inside its own try.
        if (getIntent().hasExtra(Constants.SURVEY_DATA)) {
            mSurveyData = (SurveyListModel.PayloadBean.SurveyListBean) getIntent().getSerializableExtra(Constants.SURVEY_DATA);
        }
        // initView runs first because the results of getDataFromWebService fill views that
        // initView binds.
        initView();
        getDataFromWebService();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mLlContent = findViewById(R.id.llContent);
        mTvSurveyName = findViewById(R.id.tvSurveyName);
        mTvSurveyDescription = findViewById(R.id.tvSurveyDescription);
        mLlQuestions = findViewById(R.id.llQuestions);
        mTvSubmit = findViewById(R.id.tvSubmit);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mImgBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mLlRetry.setOnClickListener(this);

        mTvToolbarTitle.setText(getString(R.string.surveys));
        if (mSurveyData != null) {
            mTvSurveyName.setText(mSurveyData.getName() != null ? mSurveyData.getName().trim() : "");
            // A missing or empty description hides its view so no blank line remains; a null name
            // above shows as empty text.
            if (mSurveyData.getDescription() != null && !mSurveyData.getDescription().equals("")) {
                mTvSurveyDescription.setVisibility(View.VISIBLE);
                mTvSurveyDescription.setText(mSurveyData.getDescription());
            } else {
                mTvSurveyDescription.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The progress dialog and the keyboard are dropped when the screen leaves view; a
            // failure here is only logged, so onStop always completes.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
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
            case R.id.tvSubmit:
                submitSurvey();
                break;
        }
    }

    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            mPresenter.getSurveyQuestionList(REQUEST_QUESTION_LIST, disposable,
                    SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                    mSurveyData.getSurveyID(), "TRUE", Constants.SurveyStatus.PENDING, mSurveyData.getEncUserSurveyLogID());
        } catch (Exception e) {
            // Reached when building the request throws, for example on a null mSurveyData or null
            // session data; the dialog shown above is dismissed so no spinner stays.
            SessionManagement.dismissProgressDialog();
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object response, int requestCode) {
        // Dismissed before the request code is examined, so every result ends the spinner, even
        // one that then throws.
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == REQUEST_QUESTION_LIST) {
                showQuestions((SurveyQuestionListModel) response);
            } else if (requestCode == REQUEST_SUBMIT) {
                SubmitSurveyModel submitted = (SubmitSurveyModel) response;
                // A null response or a status other than SUCCESS (in any letter case) shows the
                // server's exception message if there is one, else the generic server error.
                // Returning keeps the screen and its answers as they are, so the user can submit
                // again.
                if (submitted == null || !"SUCCESS".equalsIgnoreCase(submitted.getStatus())) {
                    SessionManagement.showToast(this, submitted != null && submitted.getException() != null
                            ? submitted.getException().getMessage() : getString(R.string.server_error));
                    return;
                }
                SessionManagement.showToast(this, getString(R.string.survey_submitted_successfully));
                // Both events are posted before finish, and RemovedSurvey carries this survey's
                // id, so mSurveyData must still be set here.
                GlobalBus.getBus().post(new Events.RemovedSurvey(mSurveyData.getSurveyID()));
                GlobalBus.getBus().post(new Events.UpdateSurveyList());
                finish();
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    /**
     * Builds one input per question of a successful response, ordered by sequence number; any
     * other response shows the error view with retry.
     */
    private void showQuestions(SurveyQuestionListModel model) {
        // Null, non-SUCCESS or payload-less responses show the server-error view with code 901;
        // this also applies to stored responses passed in from onNoInternet.
        if (model == null || !"SUCCESS".equalsIgnoreCase(model.getStatus()) || model.getPayload() == null) {
            setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            return;
        }
        List<SurveyQuestionListModel.PayloadBean.QuestionsBean> questions = model.getPayload().getQuestions();
        if (questions == null || questions.isEmpty()) {
            // An empty list shows the no-data view with code 902 and false as the last argument,
            // where the error case passes true; questionListModel is not set, so submit stays
            // inert.
            setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_data, getString(R.string.no_questions_list_found), "", false);
            return;
        }
        questionListModel = model;
        setInfoViewSuccess(mLlContent, mLlError);
        // Sorting a copy leaves the model's own list in server order. Shown numbers come from
        // position, not from sequence numbers: sequences 5, 2 and 9 display as 1 (seq 2), 2 (seq
        // 5) and 3 (seq 9).
        List<SurveyQuestionListModel.PayloadBean.QuestionsBean> ordered = new ArrayList<>(questions);
        Collections.sort(ordered, new Comparator<SurveyQuestionListModel.PayloadBean.QuestionsBean>() {
            @Override
            public int compare(SurveyQuestionListModel.PayloadBean.QuestionsBean a, SurveyQuestionListModel.PayloadBean.QuestionsBean b) {
                // Integer.compare cannot overflow the way a subtraction could, and
                // Collections.sort is stable, so questions with equal sequence numbers keep their
                // response order.
                return Integer.compare(a.getSequenceNumber(), b.getSequenceNumber());
            }
        });
        // Views and inputs are cleared together, so a reload, or a stored list shown before a live
        // one, never leaves duplicate questions or inputs that point at removed views.
        mLlQuestions.removeAllViews();
        questionInputs.clear();
        for (int i = 0; i < ordered.size(); i++) {
            addQuestionView(i + 1, ordered.get(i));
        }
    }

    private void addQuestionView(int number, SurveyQuestionListModel.PayloadBean.QuestionsBean question) {
        QuestionInput input = new QuestionInput();
        input.question = question;

        TextView title = new TextView(this);
        // For example, a required question 2 named "Sleep quality" shows as "2. Sleep quality *";
        // a null name leaves only the number and the marker.
        title.setText(number + ". " + (question.getName() != null ? question.getName() : "") + (isRequired(question) ? " *" : ""));
        // setPadding takes raw pixels, so the gap above and below each title does not scale with
        // screen density.
        title.setPadding(0, 24, 0, 8);
        mLlQuestions.addView(title);

        // Null choices become an empty list, so every choice loop below simply adds nothing.
        List<SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean> choices =
                question.getChoices() != null ? question.getChoices() : new ArrayList<SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean>();
        // A missing input type is treated as TEXT_INPUT, and any unknown type falls to the default
        // case, so every question gets some input.
        String inputType = question.getInputType() != null ? question.getInputType() : Constants.SurveyInputType.TEXT_INPUT;
        switch (inputType) {
            case Constants.SurveyInputType.RADIO_GROUP:
                input.radioGroup = choiceGroup(choices, RadioGroup.VERTICAL);
                mLlQuestions.addView(input.radioGroup);
                break;
            case Constants.SurveyInputType.RATING:
                // Without choices, a rating uses a 5-star bar with whole steps; with choices, it
                // becomes a horizontal radio row whose answers carry choice ids.
                if (choices.isEmpty()) {
                    input.ratingBar = new RatingBar(this);
                    input.ratingBar.setNumStars(RATING_STARS);
                    input.ratingBar.setStepSize(1f);
                    // A new LinearLayout is horizontal, so it gives the bar wrap_content width and
                    // keeps it at the width of its stars instead of stretching it.
                    LinearLayout wrapper = new LinearLayout(this);
                    wrapper.addView(input.ratingBar);
                    mLlQuestions.addView(wrapper);
                } else {
                    input.radioGroup = choiceGroup(choices, RadioGroup.HORIZONTAL);
                    mLlQuestions.addView(input.radioGroup);
                }
                // The scale label appears when either end has a description; with only a minimum
                // of "Poor" it reads "Poor - ".
                if (question.getMinRateDescription() != null || question.getMaxRateDescription() != null) {
                    TextView scale = new TextView(this);
                    scale.setText((question.getMinRateDescription() != null ? question.getMinRateDescription().toString() : "")
                            + " - " + (question.getMaxRateDescription() != null ? question.getMaxRateDescription().toString() : ""));
                    mLlQuestions.addView(scale);
                }
                break;
            case Constants.SurveyInputType.CHECK_BOX:
                input.checkBoxes = new ArrayList<>();
                for (SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean choice : choices) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(choice.getText());
                    // The choice is stored as the tag so collectAnswers can recover it from the
                    // checked box.
                    checkBox.setTag(choice);
                    input.checkBoxes.add(checkBox);
                    mLlQuestions.addView(checkBox);
                }
                break;
            case Constants.SurveyInputType.DROP_DOWN:
                List<String> items = new ArrayList<>();
                // Item 0 is always the caption, so spinner position p maps to choices.get(p - 1);
                // with choices A and B, picking B is position 2 and sends choices.get(1).
                items.add(question.getOptionsCaption() != null ? question.getOptionsCaption().toString() : getString(R.string.select_an_option));
                for (SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean choice : choices) {
                    items.add(choice.getText());
                }
                input.spinner = new Spinner(this);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                input.spinner.setAdapter(adapter);
                mLlQuestions.addView(input.spinner);
                break;
            case Constants.SurveyInputType.COMMENT_BOX:
                input.editText = new EditText(this);
                // Multi-line text with at least three visible lines; unlike the default case, it
                // is not limited to a single line.
                input.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                input.editText.setMinLines(3);
                setHint(input.editText, question);
                mLlQuestions.addView(input.editText);
                break;
            default:
                input.editText = new EditText(this);
                input.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                input.editText.setSingleLine(true);
                setHint(input.editText, question);
                mLlQuestions.addView(input.editText);
                break;
        }
        questionInputs.add(input);
    }

    private RadioGroup choiceGroup(List<SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean> choices, int orientation) {
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(orientation);
        for (SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean choice : choices) {
            RadioButton button = new RadioButton(this);
            // Each button gets a unique id, which getCheckedRadioButtonId returns and
            // collectAnswers resolves back to the button and its tagged choice.
            button.setId(View.generateViewId());
            button.setText(choice.getText());
            button.setTag(choice);
            group.addView(button);
        }
        return group;
    }

    private void setHint(EditText editText, SurveyQuestionListModel.PayloadBean.QuestionsBean question) {
        if (question.getPlaceHolder() != null) {
            editText.setHint(question.getPlaceHolder().toString());
        }
    }

    /**
     * The isRequested flag arrives as a boolean, a number or a text such as "true"/"YES".
     */
    private boolean isRequired(SurveyQuestionListModel.PayloadBean.QuestionsBean question) {
        Object flag = question.getIsRequested();
        // Boolean true, the numbers 1 or 1.9 (intValue truncates) and the texts "TRUE", "Yes" or
        // "1" all count as required; 2, "Y", "no" and null do not.
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        if (flag instanceof Number) {
            return ((Number) flag).intValue() == 1;
        }
        return flag != null && (flag.toString().equalsIgnoreCase("true") || flag.toString().equalsIgnoreCase("yes") || flag.toString().equals("1"));
    }

    /**
     * Adds the answers of one question to the response list: one entry per chosen choice, or one
     * entry with the typed text or the rating. Returns false when nothing was answered.
     */
    private boolean collectAnswers(QuestionInput input, JsonArray responses) {
        int questionId = input.question.getSurveyQuestionID();
        // Answers are counted by comparing the array size before and after, so no separate flag is
        // needed, and a check-box question with two ticks still returns true.
        int before = responses.size();
        if (input.radioGroup != null) {
            int checkedId = input.radioGroup.getCheckedRadioButtonId();
            if (checkedId != View.NO_ID) {
                // findViewById on the group returns the checked button, whose tag is the
                // ChoicesBean set in choiceGroup.
                responses.add(choiceResponse(questionId, (SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean) input.radioGroup.findViewById(checkedId).getTag()));
            }
        } else if (input.checkBoxes != null) {
            for (CheckBox checkBox : input.checkBoxes) {
                if (checkBox.isChecked()) {
                    responses.add(choiceResponse(questionId, (SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean) checkBox.getTag()));
                }
            }
        } else if (input.spinner != null) {
            int position = input.spinner.getSelectedItemPosition();
            if (position > 0) {
                // Position 0 is the caption and counts as no answer. This line indexes the
                // question's own choices list, the same list addQuestionView placed after the
                // caption, so the offset of one lines them up; with null choices only the caption
                // exists and this line is never reached.
                responses.add(choiceResponse(questionId, input.question.getChoices().get(position - 1)));
            }
        } else if (input.ratingBar != null) {
            // The rating is rounded and sent as text with no choice id, so 4 stars becomes "4"; a
            // rating of 0 means the bar was never touched.
            int rating = Math.round(input.ratingBar.getRating());
            if (rating > 0) {
                responses.add(textResponse(questionId, String.valueOf(rating)));
            }
        } else if (input.editText != null) {
            // Trimmed first, so text made only of spaces counts as unanswered.
            String text = input.editText.getText().toString().trim();
            if (!text.equals("")) {
                responses.add(textResponse(questionId, text));
            }
        }
        return responses.size() > before;
    }

    private JsonObject choiceResponse(int questionId, SurveyQuestionListModel.PayloadBean.QuestionsBean.ChoicesBean choice) {
        // A choice answer is a text answer whose userCommentResponse holds the choice's value,
        // plus its surveyQuestionChoiceID.
        JsonObject response = textResponse(questionId, choice.getValue());
        response.addProperty("surveyQuestionChoiceID", choice.getSurveyQuestionChoiceID());
        return response;
    }

    private JsonObject textResponse(int questionId, String text) {
        JsonObject response = new JsonObject();
        response.addProperty("surveyQuestionID", questionId);
        response.addProperty("userCommentResponse", text);
        return response;
    }

    /**
     * Sends {"surveyID", "userSurveyLogID", "userSurveyResponses": [...]} once every required
     * question has an answer.
     */
    private void submitSurvey() {
        // The button does nothing until a question list has been accepted.
        if (questionListModel == null) {
            return;
        }
        JsonArray responses = new JsonArray();
        for (QuestionInput input : questionInputs) {
            // collectAnswers runs first for every input, so answers are gathered even for optional
            // questions; the first required question without an answer stops the submit with a
            // toast, and nothing is sent.
            if (!collectAnswers(input, responses) && isRequired(input.question)) {
                SessionManagement.showToast(this, getString(R.string.please_answer_required_questions));
                return;
            }
        }
        // The connection is checked after validation, so missing answers are reported even when
        // offline.
        if (!SessionManagement.checkConnection(this)) {
            SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            return;
        }
        // The question list's log id takes priority; 0 there means absent and falls back to the
        // survey list's id, so 0 and 57 give 57.
        int userSurveyLogId = questionListModel.getPayload().getUserSurveyLogID() != 0
                ? questionListModel.getPayload().getUserSurveyLogID() : mSurveyData.getUserSurveyLogID();
        JsonObject body = new JsonObject();
        body.addProperty("surveyID", mSurveyData.getSurveyID());
        body.addProperty("userSurveyLogID", userSurveyLogId);
        body.add("userSurveyResponses", responses);
        ELog.d(TAG, "Submitting survey " + mSurveyData.getSurveyID() + " with " + responses.size() + " answers");
        SessionManagement.showProgressDialog(this);
        mPresenter.submitSurvey(REQUEST_SUBMIT, disposable, SessionManagement.getUserData(this).getClientID(),
                SessionManagement.getUserData(this).getUserID(), body, mSurveyData.getSurveyID());
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // A failed question load replaces the content with the error view carrying the server's
        // code and message; a failed submit only shows a toast and keeps the answers.
        if (requestCode == REQUEST_QUESTION_LIST) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        } else if (requestCode == REQUEST_SUBMIT) {
            SessionManagement.showToast(this, message);
        }
    }

    /**
     * Without a connection the questions stored for this survey, if any, are shown instead.
     */
    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_QUESTION_LIST) {
            SurveyQuestionListModel stored = null;
            try {
                // Looks up the stored transaction by this request code and the survey id; Gson
                // returns null for a null string, which leads to the no-internet view below.
                stored = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, REQUEST_QUESTION_LIST,
                        mSurveyData.getSurveyID(), 0, 0, 0), SurveyQuestionListModel.class);
            } catch (Exception e) {
                ELog.e(TAG, "Exception reading stored questions", e);
            }
            if (stored != null) {
                // Stored data goes through the same checks as live data, so a stored failure shows
                // the server-error view.
                showQuestions(stored);
            } else {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                        getString(R.string.no_internet_connection_sub_message), true);
            }
        } else if (requestCode == REQUEST_SUBMIT) {
            // An offline submit only warns, and the answers stay on screen.
            SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        // This screen makes no list requests, so this callback only makes sure the spinner is
        // gone.
        SessionManagement.dismissProgressDialog();
    }
}
