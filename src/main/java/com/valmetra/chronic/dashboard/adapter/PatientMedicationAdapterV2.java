/*
 * Shows a list of medication time slots, one row per slot, each with a month header, a date block,
 * a time and a nested list of pills. The rows read the shared timeSlotList, which bind and the two
 * previous-row helpers index by adapter position. Each bind gives the row's nested list a new
 * DashboardPillDetailsAdapter that reports back to this adapter. Pill clicks are forwarded to the
 * IItemClickCallback with the pill's position and timing. The "mark all as taken" button sends
 * CLICK_MARK_ALL_AS_TAKEN with the whole slot.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.PillStatus;
import com.valmetra.chronic.dashboard.model.MedScheduleList;
import com.valmetra.chronic.patient.model.MedicationTimings;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.Date;
import java.util.List;

public class PatientMedicationAdapterV2 extends RecyclerView.Adapter<PatientMedicationAdapterV2.MyViewHolder> implements DashboardPillDetailsAdapter.IItemClickCallback {
    /**
     * Action codes passed as actionType to the callback overload that takes a MedScheduleList.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_MARK_ALL_AS_TAKEN = 2;
    private final String TAG = PatientMedicationAdapterV2.class.getSimpleName();
    private Context mContext;
    private List<MedScheduleList> timeSlotList;
    private IItemClickCallback mItemClickCallback;

    public PatientMedicationAdapterV2(Context context, List act, IItemClickCallback itemClickCallback) {
        mContext = context;
        timeSlotList = act;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Only replaces the list reference; rows already on screen keep their content until the
     * RecyclerView rebinds them.
     */
    public void setData(List act) {
        timeSlotList = act;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient_medication, parent, false);

        MyViewHolder holder = new MyViewHolder(itemView);
        // Tagging the row view with its holder lets code that only has the view get the holder
        // back.
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return timeSlotList != null ? timeSlotList.size() : 0;
    }

    @Override
    public void onMedicationListViewItemClick(int parentPosition, int position, MedicationTimings medicationTimings) {
        // The nested adapter's parentPosition is dropped, so the callback receives only the pill's
        // position within its own slot's list.
        mItemClickCallback.onMedicationListViewItemClick(position, medicationTimings);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvMonth, mTvWeekDay, mTvDayOfMonth, mTvTime, mTvMarkAllAsTaken;
        private RecyclerView mRcyPillDetails;
        private LinearLayout mLlDate, mLlParent;

        MyViewHolder(View view) {
            super(view);
            mTvMonth = view.findViewById(R.id.tvMonth);
            mTvWeekDay = view.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
            mTvTime = view.findViewById(R.id.tvTime);
            mLlDate = view.findViewById(R.id.llDate);
            mTvMarkAllAsTaken = view.findViewById(R.id.tvMarkAllAsTaken);
            mRcyPillDetails = view.findViewById(R.id.rcyPillDetails);
            // The layout manager and spacing are set once per holder in the constructor; holders
            // are reused, so adding the decoration in bind would stack the spacing on every
            // rebind.
            mRcyPillDetails.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRcyPillDetails.addItemDecoration(new VerticalSpaceItemDecoration((int) mContext.getResources().getDimension(R.dimen.normal_margin_half)));
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final MyViewHolder holder, int position) {
            // Any exception while binding is logged and swallowed, so one bad slot does not crash
            // the list.
            try {
                // The bounds check guards against a list replaced through setData that is shorter
                // than the position being bound.
                if (timeSlotList != null && timeSlotList.size() > position) {
                    final MedScheduleList rowTimeSlot = timeSlotList.get(position);
                    if (rowTimeSlot != null) {
                        if (rowTimeSlot.getStartTime() > 0) {
                            // For the first row prevPos is -1, so getPrevMonth returns "" and the
                            // header always shows; a later row in the same month as the row above
                            // gets an equal "MMMM yyyy" string and its header is hidden.
                            String prevMonth = getPrevMonth(position - 1);
                            String currentMonth = DateUtils.getDateString(DateUtils.millisecondsToDate(rowTimeSlot.getStartTime()), "MMMM yyyy");
                            holder.mTvMonth.setText(currentMonth);
                            // Month header only shown on the first row of each month
                            if (prevMonth.equalsIgnoreCase(currentMonth)) {
                                holder.mTvMonth.setVisibility(View.GONE);
                            } else {
                                holder.mTvMonth.setVisibility(View.VISIBLE);
                            }
                            String prevDate = getPrevDate(position - 1);
                            String currentDate = DateUtils.getDateString(DateUtils.millisecondsToDate(rowTimeSlot.getStartTime()), "MMM dd, yyyy");
                            if (prevDate.equalsIgnoreCase(currentDate)) {
                                // INVISIBLE, unlike the GONE used for the month header, keeps the
                                // date block's space, so later slots on the same day keep the same
                                // layout as the first.
                                holder.mLlDate.setVisibility(View.INVISIBLE);
                            } else {
                                holder.mLlDate.setVisibility(View.VISIBLE);
                            }
                            holder.mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(rowTimeSlot.getStartTime()), "EEE"));
                            holder.mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(rowTimeSlot.getStartTime()), "dd"));
                            // "hh:mm a" gives a 12-hour clock with an AM/PM marker.
                            String time = DateUtils.getDateString(DateUtils.millisecondsToDate(rowTimeSlot.getStartTime()), "hh:mm a");

                            mTvTime.setText(time);
                        }


                        // For an empty or null pill list the nested adapter is cleared and the
                        // button is hidden, so a recycled holder does not keep them.
                        if (rowTimeSlot.getTimeSlotDetails() != null && rowTimeSlot.getTimeSlotDetails().size() > 0) {
                            // A fresh nested adapter is built on every bind, with this outer
                            // adapter as its click callback, so pill clicks route through
                            // onMedicationListViewItemClick above.
                            final DashboardPillDetailsAdapter adapter = new DashboardPillDetailsAdapter(mContext, rowTimeSlot.getTimeSlotDetails(), PatientMedicationAdapterV2.this);
                            mRcyPillDetails.setAdapter(adapter);
                            if (isTakeAllVisible(rowTimeSlot.getTimeSlotDetails())) {
                                mTvMarkAllAsTaken.setVisibility(View.VISIBLE);
                            } else {
                                mTvMarkAllAsTaken.setVisibility(View.GONE);
                            }
                        } else {
                            mRcyPillDetails.setAdapter(null);
                            mTvMarkAllAsTaken.setVisibility(View.GONE);
                        }

                        // The listener is set again on every bind so that it captures this row's
                        // slot, and a recycled holder reports the slot it now shows.
                        mTvMarkAllAsTaken.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickCallback.onMedicationListViewItemClick(CLICK_MARK_ALL_AS_TAKEN, rowTimeSlot);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }
        }

        /**
         * Returns "" for any index outside the list, including -1 for the first row, so the
         * comparison in bind never matches.
         */
        private String getPrevMonth(int prevPos) {
            String month = "";
            if (prevPos >= 0 && timeSlotList != null && prevPos < timeSlotList.size()) {
                Date date = DateUtils.millisecondsToDate(timeSlotList.get(prevPos).getStartTime());
                month = DateUtils.getDateString(date, "MMMM yyyy");
            }
            return month;
        }

        private String getPrevDate(int prevPos) {
            String date = "";
            if (prevPos >= 0 && timeSlotList != null && prevPos < timeSlotList.size()) {
                long time = timeSlotList.get(prevPos).getStartTime();
                date = DateUtils.getDateString(DateUtils.millisecondsToDate(time), "MMM dd, yyyy");
            }
            return date;
        }

        // "Mark all as taken" is offered when some pill has no data and was not recorded by a device
        private boolean isTakeAllVisible(List<MedicationTimings> timings) {
            // Returns on the first match: a list whose statuses are TAKEN and then NO_DATA with
            // device flag "NO" gives true, while NO_DATA with flag "YES" or a null flag is
            // skipped, and an empty list gives false.
            if (timings != null && timings.size() > 0) {
                for (int i = 0; i < timings.size(); i++) {
                    // A status that is null or not a PillStatus name is treated as not NO_DATA.
                    if (PillStatus.NO_DATA.name().equals(getPillStatus(timings.get(i))) && timings.get(i).getDeviceFlag() != null && timings.get(i).getDeviceFlag().equals("NO")) {
                        return true;
                    }
                }
            }
            return false;
        }

        private String getPillStatus(MedicationTimings medicationTimings) {
            // A null status is returned as is; the equals call in isTakeAllVisible is made on the
            // constant, so null only fails the match.
            return medicationTimings.getStatus();
        }
    }

    /**
     * The two overloads differ only in their second parameter: one carries an action code and a
     * whole slot, the other a pill's position and its timing.
     */
    public interface IItemClickCallback {
        void onMedicationListViewItemClick(int actionType, MedScheduleList medScheduleList);

        void onMedicationListViewItemClick(int pos, MedicationTimings medicationTimings);
    }
}
