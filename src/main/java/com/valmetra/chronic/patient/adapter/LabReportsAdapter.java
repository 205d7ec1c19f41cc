/*
 * Lists lab reports, one row per entry, showing report name, report date and description. The
 * RecyclerView inflates rows in onCreateViewHolder and binds them through the holder's bind, which
 * reads the report at the bound position from the adapter's list. It converts the report's
 * millisecond timestamp to a date string with DateUtils. setData swaps the list without notifying
 * the RecyclerView, so the caller must request a refresh afterwards.
 */
package com.valmetra.chronic.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.LabReportModel;

import java.util.List;

public class LabReportsAdapter extends RecyclerView.Adapter<LabReportsAdapter.MyViewHolder> {

    private final String TAG = LabReportsAdapter.class.getSimpleName();
    private List<LabReportModel.PayloadBean.LabReportsBean> labReportsBeanList;
    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int vType);
    }

    /**
     * The raw List must contain LabReportsBean entries, because bind reads each element as that
     * type. A null list shows no rows.
     */
    public LabReportsAdapter(Context context, List list, IItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.labReportsBeanList = list;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Changes only the held reference, so a notify call must follow for rows to update.
     */
    public void setData(List<LabReportModel.PayloadBean.LabReportsBean> labReportsBeanList) {
        this.labReportsBeanList = labReportsBeanList;
    }

    /**
     * Value meant for the vType argument of the click callback.
     */
    public static final int CLICK_LIST_ITEM = 1;

    @Override
    public LabReportsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lab_report, parent, false);
        LabReportsAdapter.MyViewHolder myViewHolder = new LabReportsAdapter.MyViewHolder(itemView);
        // The holder is set as the view's tag for lookup from the view.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(LabReportsAdapter.MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (this.labReportsBeanList != null) {
            return this.labReportsBeanList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlParent;
        private TextView mTvReportDate;
        private TextView mTvName;
        private TextView mTvDescription;

        MyViewHolder(View view) {
            super(view);
            mTvReportDate = view.findViewById(R.id.tvReportDate);
            mTvName = view.findViewById(R.id.tvName);
            mTvDescription = view.findViewById(R.id.tvDescription);
            mLlParent = view.findViewById(R.id.llParent);
        }

        @SuppressLint("SetTextI18n")
        void bind(final int position) {
            try {
                // Skips a position past the end of the list, which can occur after setData without
                // a notify.
                if (labReportsBeanList != null && position < labReportsBeanList.size()) {
                    LabReportModel.PayloadBean.LabReportsBean labReport = labReportsBeanList.get(position);
                    // A null report leaves the row showing its previous content.
                    if (labReport != null) {
                        mTvName.setText(labReport.getReportName());
                        // getReportDateTime is treated as epoch milliseconds and shown as short
                        // month name, day and year, with no time of day.
                        String reportDate = DateUtils.getDateString(DateUtils.millisecondsToDate(labReport.getReportDateTime()), "MMM dd, yyyy");
                        mTvReportDate.setText(reportDate);
                        mTvDescription.setText(labReport.getReportDesc());

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, leaving the row partly filled.
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }
}
