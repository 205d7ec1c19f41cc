/*
 * Shows one row per day for a single medicine, with up to four dose slots per row, each holding a
 * status icon and a status label. The adapter keeps two lists: the day entries, which set the row
 * count, and a list of slot times in milliseconds that sets how many slots each row shows and
 * their left-to-right order. For each row, bind asks getStatus for each slot time. getStatus finds
 * the day's timing entry whose clock time matches that slot and combines the stored status with
 * the current time. setData swaps both lists together, and RecyclerView then rebinds the rows
 * through onBindViewHolder.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.MedicationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PillDetailAdapter extends RecyclerView.Adapter<PillDetailAdapter.MyViewHolder> {
    private final String TAG = PillDetailAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * One entry per row; each entry holds the day in milliseconds and that day's list of timing
     * entries, and getStatus reads both.
     */
    private List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> dateWiseDataBeanList;
    private IItemClickCallback mItemClickCallback;
    /**
     * Slot times in milliseconds; only the hour, minute and AM/PM of each are used, and index i
     * fills slot i + 1 in every row.
     */
    private ArrayList<Long> startTime;
    public static final int CLICK_LIST_ITEM = 1;

    /**
     * Holds the views of one row: a date label and four fixed slot groups, each with a container,
     * an icon and a label.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDoseDate, mTvDoseStatus1, mTvDoseStatus2, mTvDoseStatus3, mTvDoseStatus4;
        private ImageView mImgDoseStatus1, mImgDoseStatus2, mImgDoseStatus3, mImgDoseStatus4;
        private LinearLayout mLlParent, mLlDose1, mLlDose2, mLlDose3, mLlDose4;

        /**
         * Looks up each view once when the row is created, so that bind only sets content on rows
         * that RecyclerView reuses.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            mTvDoseDate = itemView.findViewById(R.id.tvDoseDate);
            mImgDoseStatus1 = itemView.findViewById(R.id.imgDoseStatus1);
            mTvDoseStatus1 = itemView.findViewById(R.id.tvDoseStatus1);
            mLlDose1 = itemView.findViewById(R.id.llDose1);
            mImgDoseStatus2 = itemView.findViewById(R.id.imgDoseStatus2);
            mTvDoseStatus2 = itemView.findViewById(R.id.tvDoseStatus2);
            mLlDose2 = itemView.findViewById(R.id.llDose2);
            mImgDoseStatus3 = itemView.findViewById(R.id.imgDoseStatus3);
            mTvDoseStatus3 = itemView.findViewById(R.id.tvDoseStatus3);
            mLlDose3 = itemView.findViewById(R.id.llDose3);
            mImgDoseStatus4 = itemView.findViewById(R.id.imgDoseStatus4);
            mTvDoseStatus4 = itemView.findViewById(R.id.tvDoseStatus4);
            mLlDose4 = itemView.findViewById(R.id.llDose4);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Fills the day label and one slot per start time. All slots are hidden first and then
         * made visible per start time, so a recycled row shows no extra slots from before. Any
         * exception, such as a null timings list, is printed and leaves the row partly bound.
         */
        void bind(int position) {
            try {

                // The position comes from RecyclerView and stays within getItemCount, so it is a
                // valid index into the current day list.
                MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean medicationModel = dateWiseDataBeanList.get(position);
                if (medicationModel != null) {
                    // Renders the row's day as the full weekday name, abbreviated month, two-digit
                    // day and four-digit year.
                    final String medDate = DateUtils.getDateString(DateUtils.millisecondsToDate(medicationModel.getDate()), "EEEE, MMM dd, yyyy");
                    mTvDoseDate.setText(medDate);
                    String status;
                    mLlDose1.setVisibility(View.GONE);
                    mLlDose2.setVisibility(View.GONE);
                    mLlDose3.setVisibility(View.GONE);
                    mLlDose4.setVisibility(View.GONE);
                    // getStatus runs for every start time, but only indices 0 to 3 reach a case
                    // below, so a fifth or later start time is ignored; an empty list leaves all
                    // four slots hidden.
                    for (int i = 0; i < startTime.size(); i++) {
                        status = getStatus(medicationModel.getDate(), medicationModel.getTimings(), startTime.get(i));
                        switch (i + 1) {
                            case 1:
                                mLlDose1.setVisibility(View.VISIBLE);
                                mTvDoseStatus1.setVisibility(View.VISIBLE);
                                // The status text must exactly match one of these cases, including
                                // its case. A status that matches none, or an empty status, gets
                                // the no-status icon and an empty text.
                                switch (status) {
                                    case "Taken":
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_taken);
                                        mTvDoseStatus1.setText("Taken");
                                        break;
                                    case "Missed":
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_missed);
                                        mTvDoseStatus1.setText("Missed");
                                        break;
                                    case "Scheduled":
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_scheduled);
                                        mTvDoseStatus1.setText("Scheduled");
                                        break;
                                    case "No data":
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus1.setText("No data");
                                        break;
                                    case "To be taken":
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_tobetaken);
                                        mTvDoseStatus1.setText("To be taken");
                                        break;
                                    default:
                                        mImgDoseStatus1.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus1.setText("");
                                        break;
                                }
                                break;
                            // Slot 2 maps the status the same way as slot 1, using its own
                            // container, icon and label.
                            case 2:
                                mLlDose2.setVisibility(View.VISIBLE);
                                mTvDoseStatus2.setVisibility(View.VISIBLE);
                                switch (status) {
                                    case "Taken":
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_taken);
                                        mTvDoseStatus2.setText("Taken");
                                        break;
                                    case "Missed":
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_missed);
                                        mTvDoseStatus2.setText("Missed");
                                        break;
                                    case "Scheduled":
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_scheduled);
                                        mTvDoseStatus2.setText("Scheduled");
                                        break;
                                    case "No data":
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus2.setText("No data");
                                        break;
                                    case "To be taken":
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_tobetaken);
                                        mTvDoseStatus2.setText("To be taken");
                                        break;
                                    default:
                                        mImgDoseStatus2.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus2.setText("");
                                        break;
                                }
                                break;
                            // Slot 3 follows the same status mapping as slots 1 and 2.
                            case 3:
                                mLlDose3.setVisibility(View.VISIBLE);
                                mTvDoseStatus3.setVisibility(View.VISIBLE);
                                switch (status) {
                                    case "Taken":
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_taken);
                                        mTvDoseStatus3.setText("Taken");
                                        break;
                                    case "Missed":
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_missed);
                                        mTvDoseStatus3.setText("Missed");
                                        break;
                                    case "Scheduled":
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_scheduled);
                                        mTvDoseStatus3.setText("Scheduled");
                                        break;
                                    case "No data":
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus3.setText("No data");
                                        break;
                                    case "To be taken":
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_tobetaken);
                                        mTvDoseStatus3.setText("To be taken");
                                        break;
                                    default:
                                        mImgDoseStatus3.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus3.setText("");
                                        break;
                                }
                                break;
                            // Slot 4 is the last slot a row can show; a start list longer than
                            // four has no further case.
                            case 4:
                                mLlDose4.setVisibility(View.VISIBLE);
                                mTvDoseStatus4.setVisibility(View.VISIBLE);
                                switch (status) {
                                    case "Taken":
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_taken);
                                        mTvDoseStatus4.setText("Taken");
                                        break;
                                    case "Missed":
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_missed);
                                        mTvDoseStatus4.setText("Missed");
                                        break;
                                    case "Scheduled":
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_scheduled);
                                        mTvDoseStatus4.setText("Scheduled");
                                        break;
                                    case "No data":
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus4.setText("No data");
                                        break;
                                    case "To be taken":
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_tobetaken);
                                        mTvDoseStatus4.setText("To be taken");
                                        break;
                                    default:
                                        mImgDoseStatus4.setImageResource(R.drawable.ic_no_medicine_status);
                                        mTvDoseStatus4.setText("");
                                        break;
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the status string for one slot on one day, or an empty string when no timing
         * entry of that day shares the slot's clock time.
         */
        private String getStatus(long timestamp, List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timingsBeanist, Long medicineStartDate) {
            String status = "";

            // Only the clock part is compared, so a slot time and a timing on different dates
            // still match. For example, both render as "08:00 AM", and seconds are dropped.
            String medicineStartTime = DateUtils.getDateString(DateUtils.millisecondsToDate(medicineStartDate), "hh:mm a");

            // Every timing is checked in list order; when several match, a later one overwrites
            // the status of an earlier one unless the in-window return below has already ended the
            // loop.
            for (int i = 0; i < timingsBeanist.size(); i++) {
                String startTime = DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBeanist.get(i).getStartTime()), "hh:mm a");

                // The case-insensitive comparison makes "08:00 am" and "08:00 AM" match.
                if (medicineStartTime.equalsIgnoreCase(startTime)) {
                    // Builds the dose's start on the row's own day: the day from timestamp plus
                    // the timing's start as HH:mm:ss. For example, the row day joined with
                    // "20:00:00" gives 8 PM on that day.
                    Date exactStartTime = DateUtils.getDate(DateUtils.getDate(timestamp, "yyyy-MM-dd") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBeanist.get(i).getStartTime()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    // The end is anchored to the same row day, so a timing whose end clock is
                    // earlier than its start gives an end before the start.
                    Date exactEndTime = DateUtils.getDate(DateUtils.getDate(timestamp, "yyyy-MM-dd") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBeanist.get(i).getEndTime()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

                    // The stored status is the default; it is kept as it is when neither time
                    // check below is positive, and the loop then goes on.
                    status = timingsBeanist.get(i).getStatus();
                    // A positive difference from the start to the current moment makes the slot
                    // Scheduled, whatever status is stored.
                    if (DateUtils.dateDifference(exactStartTime, new Date()) > 0) {
                        status = "Scheduled";
                    } else if (DateUtils.dateDifference(exactEndTime, new Date()) > 0) {
                        // Inside the window, only "No data" becomes "To be taken"; any other
                        // stored status is returned at once. A null stored status throws here, and
                        // bind catches the exception.
                        if (status.equalsIgnoreCase("No data")) {
                            status = "To be taken";
                        } else {
                            return status;
                        }
                    }
                }
            }
            // Gives the status from the last matching timing that did not return early, or "" when
            // nothing matched; the "" falls to the default case in bind.
            return status;
        }
    }

    /**
     * The raw List parameter is stored as the typed day list without any check, so callers must
     * pass day entries.
     */
    public PillDetailAdapter(Context mContext, List dateWiseDataBeanList, IItemClickCallback mItemClickCallback, ArrayList<Long> startTime) {
        this.mContext = mContext;
        this.dateWiseDataBeanList = dateWiseDataBeanList;
        this.mItemClickCallback = mItemClickCallback;
        this.startTime = startTime;
    }

    /**
     * Replaces both lists together so the slot count and the rows stay consistent; the adapter
     * calls no notify method here, so the shown rows change only when the caller notifies
     * RecyclerView.
     */
    public void setData(List dateWiseDataBeanList, ArrayList<Long> startTime) {
        this.dateWiseDataBeanList = dateWiseDataBeanList;
        this.startTime = startTime;
    }

    @NonNull
    @Override
    public PillDetailAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout parameters and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pill_status, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The holder is also stored as the view's tag, so code that has only the row view can get
        // its holder back.
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PillDetailAdapter.MyViewHolder holder, int position) {
        // All binding logic is in the holder, which reads the adapter's current lists.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null day list shows no rows instead of throwing.
        if (dateWiseDataBeanList != null) {
            return dateWiseDataBeanList.size();
        } else {
            return 0;
        }
    }

    /**
     * Callback type taken by the constructor; it receives a row position and an identifying view
     * id.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int viewId);
    }
}
