/*
 * Shows one row per completed survey with its name, the time it was taken, its alert count, and
 * either a view-alerts area or a view-details link. Which of these shows depends on whether all
 * answers are acknowledged and how many are. Rows read the adapter's list when they bind, and
 * setData does not notify. Clicks on the row, the alerts area and the details link go to one
 * callback with the position and a code.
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

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.PatientCompletedSurveyModel;

import java.util.List;

public class SurveyCompletedAdapter extends RecyclerView.Adapter<SurveyCompletedAdapter.MyViewHolder> {

    /**
     * Codes passed as type to onSurveyCompletedItemClick.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_VIEW_DETAILS = 2;
    public static final int CLICK_VIEW_ALERTS = 3;
    private final String TAG = SurveyCompletedAdapter.class.getSimpleName();
    private List<PatientCompletedSurveyModel.PayloadBean.SurveysListBean> surveyList;
    private Context mContext;

    private IItemClickCallback mItemClickCallback;

    public SurveyCompletedAdapter(Context context, List<PatientCompletedSurveyModel.PayloadBean.SurveysListBean> surveyList, IItemClickCallback iItemClickCallback) {
        this.mContext = context;
        this.surveyList = surveyList;
        mItemClickCallback = iItemClickCallback;
    }

    /**
     * Replaces the list reference only; the caller must notify for rows to rebind.
     */
    public void setData(List<PatientCompletedSurveyModel.PayloadBean.SurveysListBean> surveyList) {
        this.surveyList = surveyList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_patient_survey_completed, parent, false);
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

        private TextView mTvSurveyName;
        private TextView mTvSurveyTakenDate;
        private TextView mTvViewDetails;

        private TextView mTvAlertsCount;
        private LinearLayout mLlViewAlert;

        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvSurveyName = itemView.findViewById(R.id.tvSurveyName);
            mTvSurveyTakenDate = itemView.findViewById(R.id.tvSurveyTakenDate);
            mTvViewDetails = itemView.findViewById(R.id.tvViewDetails);
            mTvAlertsCount = itemView.findViewById(R.id.tvAlertsCount);
            mLlViewAlert = itemView.findViewById(R.id.llViewAlert);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // There is no range check; an out-of-range position or a null list throws and is
                // caught below.
                final PatientCompletedSurveyModel.PayloadBean.SurveysListBean surveyBean = surveyList.get(position);
                if (surveyBean != null) {
                    mTvSurveyName.setText(surveyBean.getSurveyName());
                    // takenOn holds epoch milliseconds as text and is shown with the pattern MMM
                    // dd, yyyy hh:mm a; non-numeric text makes parseLong throw, which stops the
                    // bind for the rest of this row.
                    if (surveyBean.getTakenOn() != null && !surveyBean.getTakenOn().equals("")) {
                        mTvSurveyTakenDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(surveyBean.getTakenOn())), "MMM dd, yyyy hh:mm a"));
                    } else {
                        mTvSurveyTakenDate.setText("");
                    }

                    // Appending an empty string turns the count into a String, so setText shows it
                    // as text rather than reading a number as a resource id.
                    mTvAlertsCount.setText(surveyBean.getAlertCount() + "");

                    // When all answers are acknowledged, the alerts area is hidden and details
                    // show only if at least one answer was acknowledged, so 0 acknowledged shows
                    // neither; otherwise alerts show and details stay hidden.
                    if (surveyBean.isIsAllAcknowledged()) {
                        mLlViewAlert.setVisibility(View.GONE);
                        if (surveyBean.getTotalAcknowledgedAnswer() > 0) {
                            mTvViewDetails.setVisibility(View.VISIBLE);
                        } else {
                            mTvViewDetails.setVisibility(View.GONE);
                        }
                    } else {
                        mLlViewAlert.setVisibility(View.VISIBLE);
                        mTvViewDetails.setVisibility(View.GONE);
                    }

                    // Listeners are set on every bind even when the view is hidden, and each
                    // captures the bound position.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onSurveyCompletedItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                    mLlViewAlert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onSurveyCompletedItemClick(position, CLICK_VIEW_ALERTS);
                        }
                    });
                    mTvViewDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onSurveyCompletedItemClick(position, CLICK_VIEW_DETAILS);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
