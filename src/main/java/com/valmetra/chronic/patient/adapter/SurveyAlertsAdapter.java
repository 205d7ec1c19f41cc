/*
 * Shows one row per survey question with the question name, the patient's answer and, when actions
 * are on, an acknowledge or acknowledged label. The answer text joins the non-empty choice
 * responses with commas and falls back to the free-text comment when there are none. A question
 * counts as acknowledged if any of its choices is flagged YES. Clicks on the row and on both
 * labels go to one callback with the position and a code.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.PatientSurveyAnswerModel;

import java.util.List;

public class SurveyAlertsAdapter extends RecyclerView.Adapter<SurveyAlertsAdapter.MyViewHolder> {

    /**
     * Codes passed as type to onSurveyCompletedItemClick for the row, the acknowledge label and
     * the acknowledged label.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_ACKNOWLEDGE = 2;
    public static final int CLICK_ACKNOWLEDGED = 3;
    private final String TAG = SurveyAlertsAdapter.class.getSimpleName();
    private List<PatientSurveyAnswerModel.PayloadBean.QuestionsBean> surveyList;
    private Context mContext;
    /**
     * Starts as YES, so actions show until setData says otherwise; it must not be null, since bind
     * calls equalsIgnoreCase on it.
     */
    private String isShowAction = "YES";

    private IItemClickCallback mItemClickCallback;

    public SurveyAlertsAdapter(Context context, List<PatientSurveyAnswerModel.PayloadBean.QuestionsBean> surveyList, IItemClickCallback iItemClickCallback) {
        this.mContext = context;
        this.surveyList = surveyList;
        mItemClickCallback = iItemClickCallback;
    }

    /**
     * Replaces both values without notifying, so visible rows change only once the caller triggers
     * a rebind.
     */
    public void setData(List<PatientSurveyAnswerModel.PayloadBean.QuestionsBean> surveyList, String isShowAction) {
        this.surveyList = surveyList;
        this.isShowAction = isShowAction;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_patient_survey_alerts, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (surveyList != null) {
            return surveyList.size();
        } else {
            return 0;
        }
    }

    public interface IItemClickCallback {
        void onSurveyCompletedItemClick(int position, int type);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvQuestion;
        private TextView mTvAnswer;
        private TextView mTvAcknowledgeNote;
        private LinearLayout mLlAcknowledgeNote;
        private TextView mTvAcknowledge;
        private TextView mTvAcknowledged;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvQuestion = itemView.findViewById(R.id.tvQuestion);
            mTvAnswer = itemView.findViewById(R.id.tvAnswer);
            mTvAcknowledgeNote = itemView.findViewById(R.id.tvAcknowledgeNote);
            mLlAcknowledgeNote = itemView.findViewById(R.id.llAcknowledgeNote);
            mTvAcknowledge = itemView.findViewById(R.id.tvAcknowledge);
            mTvAcknowledged = itemView.findViewById(R.id.tvAcknowledged);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // There is no range check here; an out-of-range position or a null list throws,
                // and the exception is caught below.
                final PatientSurveyAnswerModel.PayloadBean.QuestionsBean questionsBean = surveyList.get(position);
                if (questionsBean != null) {
                    mTvQuestion.setText(questionsBean.getName());

                    String answers = "";
                    boolean isAcknowledged = false;

                    if (questionsBean.getChoices() != null) {
                        // For choices with responses Yes, an empty string and Headache, the answer
                        // becomes "Yes, Headache", because empty or null responses are skipped and
                        // the separator is added only after the first kept response.
                        for (int i = 0; i < questionsBean.getChoices().size(); i++) {
                            if (questionsBean.getChoices().get(i).getUserChoiceResponse() != null && !questionsBean.getChoices().get(i).getUserChoiceResponse().equals("")) {
                                answers = answers + (answers.equals("") ? "" : ", ") + questionsBean.getChoices().get(i).getUserChoiceResponse();
                            }

                            // Any one choice flagged YES, in any letter case, marks the question
                            // acknowledged, and a later choice without the flag does not clear it.
                            if (questionsBean.getChoices().get(i).getIsAcknowledged() != null) {
                                if (questionsBean.getChoices().get(i).getIsAcknowledged().equalsIgnoreCase("YES"))
                                    isAcknowledged = true;
                            }
                        }
                    }

                    // The comment is used only when no choice gave any text, so choices take
                    // priority over the comment.
                    if (answers.equals("") && questionsBean.getUserCommentResponse() != null && !questionsBean.getUserCommentResponse().equals("")) {
                        answers = questionsBean.getUserCommentResponse();
                    }

                    mTvAnswer.setText(answers);

                    // With actions off, both labels are hidden no matter what the acknowledged
                    // state is.
                    if (isShowAction.equalsIgnoreCase("YES")) {
                        if (isAcknowledged) {
                            mTvAcknowledged.setVisibility(View.VISIBLE);
                            mTvAcknowledge.setVisibility(View.GONE);
                        } else {
                            mTvAcknowledged.setVisibility(View.GONE);
                            mTvAcknowledge.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTvAcknowledged.setVisibility(View.GONE);
                        mTvAcknowledge.setVisibility(View.GONE);
                    }

                    // Each listener captures the position from this bind, and the callback gets
                    // only that index, so it must look the question up in the same list.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onSurveyCompletedItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                    mTvAcknowledge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onSurveyCompletedItemClick(position, CLICK_ACKNOWLEDGE);
                        }
                    });
                    mTvAcknowledged.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onSurveyCompletedItemClick(position, CLICK_ACKNOWLEDGED);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
