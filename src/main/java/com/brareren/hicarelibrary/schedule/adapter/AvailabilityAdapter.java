/*
 * Lists the appointment time slots for one chosen day and tracks the single slot the user picks.
 * Each slot's start time is a string of epoch milliseconds. It is shown as hh:mm a and then moved
 * onto the selected date to decide whether the slot still lies ahead. Tapping a free slot that
 * lies ahead stores its position and start time in the shared index and selectedTime fields,
 * reports them through the callback, and calls notifyDataSetChanged so that every row rebinds and
 * only the matching row draws as selected. getSelectedSlot later reads the same index.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.schedule.model.AppointmentSlotsResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AvailabilityAdapter extends RecyclerView.Adapter<AvailabilityAdapter.MyViewHolder> {
    private final String TAG = AvailabilityAdapter.class.getSimpleName();
    private Context mContext;
    private List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> appointmentSlotList;
    private Calendar selectedDate;
    private IItemClickCallback mItemClickCallback;
    /**
     * -1 means no slot is picked. A row draws as selected only when both index and selectedTime
     * match it.
     */
    private int index = -1;
    private long selectedTime;

    public AvailabilityAdapter(Context mContext, Calendar selectedDate, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> appointmentSlotList, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.selectedDate = selectedDate;
        this.appointmentSlotList = appointmentSlotList;
        this.mItemClickCallback = mItemClickCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_availabilty_time, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Marking the holder as not recyclable keeps its view from being handed to another
        // position with the styles left from this slot.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (appointmentSlotList != null) return appointmentSlotList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTime;
        private LinearLayout mLlTime;

        MyViewHolder(View view) {
            super(view);

            mTvTime = view.findViewById(R.id.tvTime);
            mLlTime = view.findViewById(R.id.llTime);
        }

        void bind(final int position) {
            try {
                final AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean appointmentSlotListBean =
                        appointmentSlotList.get(position);

                // A null start time shows "-". The very next step parses the same value, and
                // Long.parseLong(null) throws, so the catch ends the bind with only the dash set.
                mTvTime.setText(appointmentSlotListBean.getStartDateTime() == null ? "-" :
                        DateUtils.getDateString(DateUtils.millisecondsToDate(
                                Long.parseLong(appointmentSlotListBean.getStartDateTime())), "hh:mm a"));

                final Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(DateUtils.millisecondsToDate(
                        Long.parseLong(appointmentSlotListBean.getStartDateTime())));

                // Keeps the slot's hour and minute but takes year, month and day from
                // selectedDate. A slot stored as 09:30 on any day becomes 09:30 on the selected
                // day, and that merged moment is what gets compared with now.
                dateTime.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
                dateTime.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
                dateTime.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));
                mLlTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Booked slots ignore taps, and a free slot reacts only when diff > 0,
                            // the same case that the check at the end of bind leaves out of the
                            // past style.
                            if (!appointmentSlotListBean.isBooked()) {
                                long diff = DateUtils.dateDifference(dateTime.getTime(), new Date());

                                if (diff > 0) {
                                    index = position;
                                    selectedTime = Long.parseLong(appointmentSlotListBean.getStartDateTime());
                                    mLlTime.setBackgroundResource(R.drawable.dr_valmetra_button_1);
                                    mItemClickCallback.onListViewItemClick(index, appointmentSlotListBean.getAppointmentSlotID(), Long.parseLong(appointmentSlotListBean.getStartDateTime()));
                                    // Rebinding every row is what clears the selected style from
                                    // the previously picked row.
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in Time click", e);
                        }
                    }
                });

                // The selected style needs both the same start time and the same position, so a
                // slot with an equal time at another position is not highlighted.
                if (Long.parseLong(appointmentSlotListBean.getStartDateTime()) == selectedTime && index == position) {
                    mLlTime.setBackgroundResource(R.drawable.dr_valmetra_button_1);
                    mTvTime.setTextAppearance(mContext, R.style.ValmetraSlotSelected);
                } else if (appointmentSlotListBean.isBooked()) {
                    mLlTime.setBackgroundResource(R.drawable.dr_valmetra_border_button_4);
                    mTvTime.setTextAppearance(mContext, R.style.ValmetraSlotBooked);
                } else {
                    mLlTime.setBackgroundResource(R.drawable.dr_valmetra_border_button_1);
                    mTvTime.setTextAppearance(mContext, R.style.ValmetraSlotAvailable);
                }

                // Slots that are already in the past look like booked ones
                long diff = DateUtils.dateDifference(dateTime.getTime(), new Date());
                // This runs last, so a past slot gets the booked look even if it was selected or
                // free.
                if (diff <= 0) {
                    mLlTime.setBackgroundResource(R.drawable.dr_valmetra_border_button_4);
                    mTvTime.setTextAppearance(mContext, R.style.ValmetraSlotBooked);
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in display Availability Slot.", e);
            }
        }
    }

    public AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean getSelectedSlot() {
        // Returns null while nothing is picked (index -1) or when index lies beyond the current
        // list length.
        if (index >= 0 && index < appointmentSlotList.size()) return appointmentSlotList.get(index);
        return null;
    }

    public interface IItemClickCallback {
        /**
         * id is the slot's adapter position, and startTime is its parsed start in epoch
         * milliseconds.
         */
        void onListViewItemClick(int id, int appointmentSlotID, long startTime);
    }

}
