/*
 * Lists goal schedules, one row per entry, showing goal parameter name, goal description, schedule
 * description, start date and last update time. The RecyclerView inflates rows in
 * onCreateViewHolder and fills them through the holder's bind, which reads the entry at the bound
 * position from the list held by the adapter. setData swaps that list without notifying the
 * RecyclerView, so the caller must trigger a refresh. Tapping a row sends its position and
 * CLICK_LIST_ITEM to the callback given to the constructor.
 */
package com.valmetra.chronic.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.GoalsScheduleResponse;

import java.util.Date;
import java.util.List;

public class GoalScheduleAdapter extends RecyclerView.Adapter<GoalScheduleAdapter.MyViewHolder> {

    private final String TAG = GoalScheduleAdapter.class.getSimpleName();
    private List<GoalsScheduleResponse.PayloadBean.ComplianceScheduleList> complianceScheduleList;
    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    public interface IItemClickCallback {
        void onListViewItemClickGoal(int position, int vType);
    }

    /**
     * The raw List must contain GoalsScheduleResponse ComplianceScheduleList entries, because bind
     * reads its elements as that type. A null list shows no rows.
     */
    public GoalScheduleAdapter(Context context, List list, IItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.complianceScheduleList = list;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Replaces only the reference. getItemCount and bind read the field directly, so a notify call
     * must follow.
     */
    public void setData(List<GoalsScheduleResponse.PayloadBean.ComplianceScheduleList> complianceScheduleList) {
        this.complianceScheduleList = complianceScheduleList;
    }

    /**
     * Value sent as vType with every row tap.
     */
    public static final int CLICK_LIST_ITEM = 1;

    @Override
    public GoalScheduleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goal_schedule, parent, false);
        GoalScheduleAdapter.MyViewHolder myViewHolder = new GoalScheduleAdapter.MyViewHolder(itemView);
        // Stores the holder as the view's tag so the view alone can lead back to it.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(GoalScheduleAdapter.MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (this.complianceScheduleList != null) {
            return this.complianceScheduleList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlParent;
        private ImageView mImgDevice;
        private TextView mTvParameterName;
        private TextView mTvGoal;
        private TextView mTvSchedule;
        private TextView mTvStartDate;
        private TextView mTvModifiedDate;

        MyViewHolder(View view) {
            super(view);
            mTvParameterName = view.findViewById(R.id.tvParameterName);
            mTvGoal = view.findViewById(R.id.tvGoal);
            mTvStartDate = view.findViewById(R.id.tvStartDate);
            mTvSchedule = view.findViewById(R.id.tvSchedule);
            mTvModifiedDate = view.findViewById(R.id.tvModifiedDate);
            mImgDevice = view.findViewById(R.id.imgDevice);
            mLlParent = view.findViewById(R.id.llParent);
        }

        @SuppressLint("SetTextI18n")
        void bind(final int position) {
            try {
                // Positions beyond the current list size are skipped, so a stale position after a
                // list swap does not throw.
                if (complianceScheduleList != null && position < complianceScheduleList.size()) {
                    GoalsScheduleResponse.PayloadBean.ComplianceScheduleList complianceSchedule = complianceScheduleList.get(position);
                    // A null entry leaves the row as it was last bound.
                    if (complianceSchedule != null) {
                        mTvParameterName.setText(complianceSchedule.getGoalParameterName());
                        mTvGoal.setText(complianceSchedule.getGoalParameterDesc());
                        // A missing start date clears any old date from a recycled row.
                        if (complianceSchedule.getStartDate() != null
                                && !complianceSchedule.getStartDate().equals("")) {
                            // The start date text must match yyyy-MM-dd. It is re-shown as short
                            // month name, day and year.
                            Date date = DateUtils.getDate(complianceSchedule.getStartDate(), "yyyy-MM-dd");
                            String displayDate = DateUtils.getDateString(date, "MMM dd, yyyy");
                            mTvStartDate.setText(displayDate);
                        } else {
                            mTvStartDate.setText("");
                        }
                        mTvSchedule.setText(complianceSchedule.getScheduleDescription());
                        // The UTC last update is an epoch-millisecond string. A non-numeric value
                        // makes Long.parseLong throw, the catch takes it, and the click listener
                        // below is not attached for that row.
                        if (complianceSchedule.getLastUpdateUTC() != null
                                && !complianceSchedule.getLastUpdateUTC().equals("")) {
                            // Converted from milliseconds to a Date, then shown with a 12-hour
                            // clock and AM/PM marker.
                            String lastUpdate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(complianceSchedule.getLastUpdateUTC())), "MMM dd, yyyy hh:mm a");
                            mTvModifiedDate.setText(lastUpdate);
                        }
                        // Each bind sets a fresh listener that carries the position from this
                        // bind.
                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onListViewItemClickGoal(position, CLICK_LIST_ITEM);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Errors are printed and swallowed, so the row keeps whatever was set before the
                // failure.
                e.printStackTrace();
            }
        }
    }
}
