/*
 * Shows a list of pending surveys in a RecyclerView, one row per survey with its name and publish
 * date. The caller supplies the list and a click callback; onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the position to the holder, which reads the entry straight from the
 * adapter's current list. Tapping a row's parent layout reports the position and CLICK_LIST_ITEM
 * to the callback.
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
import com.valmetra.chronic.patient.model.PatientSurveyModel;

import java.util.List;

public class SurveyPendingAdapter extends RecyclerView.Adapter<SurveyPendingAdapter.MyViewHolder> {
    /**
     * Action code passed as the type argument to onSurveyPendingItemClick when a row is tapped.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = SurveyCompletedAdapter.class.getSimpleName();
    private Context mContext;
    private List<PatientSurveyModel.PayloadBean.SurveyListBean> surveyList;
    private IItemClickCallback mItemClickCallback;

    public SurveyPendingAdapter(Context mContext, List surveyList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.surveyList = surveyList;
        this.mItemClickCallback = itemClickCallback;
    }

    /**
     * Only swaps the list reference; nothing here notifies the RecyclerView, so the caller must
     * trigger a refresh for the new rows to show.
     */
    public void setData(List surveyList) {
        this.surveyList = surveyList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_patient_survey_pending, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Stores the holder on its root view so code that has only the view can reach the holder.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return surveyList != null ? surveyList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSurveyName;
        private TextView mTvPublishDate;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);
            mTvSurveyName = view.findViewById(R.id.tvSurveyName);
            mTvPublishDate = view.findViewById(R.id.tvPublishDate);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(int position) {
            try {
                // An out-of-range position throws here, and the catch below ends the bind with the
                // row left as it was.
                PatientSurveyModel.PayloadBean.SurveyListBean data = surveyList.get(position);
                if (data != null) {
                    mTvSurveyName.setText(data.getName() != null && !data.getName().equals("") ? data.getName() : "");
                    if (data.getPublishDate() != null && !data.getPublishDate().equals("")) {
                        // The publish date is a string of epoch milliseconds; a non-numeric value
                        // makes Long.parseLong throw, so the date text and click listener keep
                        // whatever an earlier bind set.
                        mTvPublishDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(data.getPublishDate())), "MMM dd, yyyy hh:mm a"));
                    } else {
                        mTvPublishDate.setText("");
                    }
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the position captured at bind time, not the holder's current
                            // adapter position.
                            mItemClickCallback.onSurveyPendingItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public interface IItemClickCallback {
        void onSurveyPendingItemClick(int position, int type);
    }
}
