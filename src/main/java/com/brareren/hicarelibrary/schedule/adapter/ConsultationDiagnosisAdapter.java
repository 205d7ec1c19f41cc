/*
 * Shows diagnosis entries as rows, each with the diagnosis name and its last-modified time
 * formatted as short month, day, year and 12-hour time. The adapter keeps the list reference it is
 * given and reads it at bind time. setData swaps that reference without notifying, so the caller
 * has to refresh the RecyclerView.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.schedule.model.DiagnosisModel;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.List;

public class ConsultationDiagnosisAdapter extends RecyclerView.Adapter<ConsultationDiagnosisAdapter.MyViewHolder> {
    private final String TAG = ConsultationDiagnosisAdapter.class.getSimpleName();
    private Context mContext;
    private List<DiagnosisModel.PayloadBean.DiagnosisBean> diagnosisList;
    private ConsultationDiagnosisAdapter.IItemClickCallback mItemClickCallback;
    /**
     * Click type constant for a row tap, matching the clickType argument of the callback
     * interface.
     */
    public static final int CLICK_LIST_ITEM = 1;

    /**
     * The raw List is stored as given, and a null list gives zero rows.
     */
    public ConsultationDiagnosisAdapter(Context mContext, List diagnosisList, ConsultationDiagnosisAdapter.IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.diagnosisList = diagnosisList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Replaces only the reference; no notify call follows.
     */
    public void setData(List diagnosisList) {
        this.diagnosisList = diagnosisList;
    }

    @Override
    public ConsultationDiagnosisAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_diagnosis, parent, false);

        ConsultationDiagnosisAdapter.MyViewHolder myViewHolder = new ConsultationDiagnosisAdapter.MyViewHolder(view);
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ConsultationDiagnosisAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (diagnosisList != null) return diagnosisList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle, mTvModifiedDate;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);

            mTvTitle = view.findViewById(R.id.tvTitle);
            // itemView is the same view passed to super, so this lookup searches the same layout
            // as the others.
            mTvModifiedDate = itemView.findViewById(R.id.tvModifiedDate);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(int position) {
            try {
                // The size check keeps get() in range, and a null entry leaves the reused row's
                // views as they were.
                if (diagnosisList != null && position < diagnosisList.size()) {
                    DiagnosisModel.PayloadBean.DiagnosisBean diagnosis = diagnosisList.get(position);

                    if (diagnosis != null) {
                        mTvTitle.setText(diagnosis.getDiagnosisName());
                        // The modified date goes straight to millisecondsToDate, with no string
                        // parsing as in the other adapters.
                        mTvModifiedDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(diagnosis.getModifiedDate()), "MMM dd, yyyy hh:mm a"));

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A failure while binding is printed, and the row keeps whatever was set before
                // the failing step.
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback shape: adapter position plus a click type such as CLICK_LIST_ITEM.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }
}
