/*
 * Shows the dose times of one day as rows, each with a clock time, a status icon and a label, and
 * acknowledge controls for missed doses. The day in milliseconds and its timing list come in
 * together, through the constructor or setData. bind checks each timing's stored status against
 * the current time, showing a future dose as Scheduled and an open dose with no record as To be
 * taken. On a row with a Missed status, one of two acknowledge views is shown, and a click on
 * either passes the row position, a click constant, the day and the timing entry to the callback.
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
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.MedicationModel;

import java.util.Date;
import java.util.List;

public class PillStatusAdapter extends RecyclerView.Adapter<PillStatusAdapter.MyViewHolder> {
    private final String TAG = PillStatusAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * One timing entry per row; each supplies the start and end clock times, a stored status and
     * an acknowledged flag.
     */
    private List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timingsBeanList;
    private IItemClickCallback mItemClickCallback;
    /**
     * The day being shown, in milliseconds; only its yyyy-MM-dd part is used, to place each
     * timing's clock times on that day.
     */
    private long medicineDate;
    /**
     * Passed as viewId when the acknowledge view is clicked, so the callback can tell the two
     * acknowledge views apart.
     */
    public static final int CLICK_ITEM_ACKNOWLEDGE = 1;
    public static final int CLICK_ITEM_ACKNOWLEDGED = 2;

    public PillStatusAdapter(Context mContext, long medicineDate, List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timingsBeanList, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.medicineDate = medicineDate;
        this.timingsBeanList = timingsBeanList;
        this.mItemClickCallback = mItemClickCallback;
    }


    /**
     * Replaces the day and its timings together because bind needs both; the adapter calls no
     * notify method here.
     */
    public void setData(long medicineDate, List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timingsBeanList) {
        this.medicineDate = medicineDate;
        this.timingsBeanList = timingsBeanList;
    }

    @NonNull
    @Override
    public PillStatusAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row layout with the parent's layout parameters, without attaching it to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pill_status, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PillStatusAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null timing list gives zero rows.
        if (timingsBeanList != null) {
            return timingsBeanList.size();
        } else {
            return 0;
        }
    }

    private void setPillStatus(String value, boolean isAcknowledged) {
    }

    /**
     * Holds the views of one dose row: time, status icon, status label, the two acknowledge views
     * and the row container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTime, mTvStatus, mTvAcknowledge, mTvAcknowledged;
        private ImageView mImgStatus;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mImgStatus = itemView.findViewById(R.id.imgStatus);
            mTvStatus = itemView.findViewById(R.id.tvStatus);
            mTvAcknowledge = itemView.findViewById(R.id.tvAcknowledge);
            mTvAcknowledged = itemView.findViewById(R.id.tvAcknowledged);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Both acknowledge views are reset first because rows are recycled. Without this, a row
         * could keep the buttons from a Missed dose shown earlier. A null status shows the no-status
         * icon and an empty label.
         */
        void bind(int position) {
            try {
                // Checks the position against the current list size and skips binding when the
                // position is out of range or the list is null.
                if (timingsBeanList != null && position < timingsBeanList.size()) {
                    final MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean = timingsBeanList.get(position);
                    if (timingsBean != null) {
                        // The row time shows only hour, minute and AM/PM of the timing's start.
                        mTvTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBean.getStartTime()), "hh:mm a"));
                        mTvAcknowledge.setVisibility(View.INVISIBLE);
                        mTvAcknowledged.setVisibility(View.GONE);
                        //status
                        if (timingsBean.getStatus() != null) {
                            String status = timingsBean.getStatus();

                            // Combines the shown day with the timing's start clock, for example
                            // the day plus "08:00:00" for 8 AM on that day; the next line does the
                            // same for the end.
                            Date startTime = DateUtils.getDate(DateUtils.getDate(medicineDate, "yyyy-MM-dd") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBean.getStartTime()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                            Date endTime = DateUtils.getDate(DateUtils.getDate(medicineDate, "yyyy-MM-dd") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(timingsBean.getEndTime()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                            // A positive difference from the start to the current moment shows the
                            // dose as Scheduled, whatever status is stored.
                            if (DateUtils.dateDifference(startTime, new Date()) > 0) {
                                status = "Scheduled";
                            } else if (DateUtils.dateDifference(endTime, new Date()) > 0 && status.equalsIgnoreCase("No data")) {
                                status = "To be taken";
                            }
                            // Matching is case-sensitive; a status that fits no case still shows
                            // its own text, next to the no-status icon.
                            switch (status) {
                                case "Taken":
                                    mImgStatus.setImageResource(R.drawable.ic_taken);
                                    mTvStatus.setText(status);
                                    break;
                                case "Missed":
                                    mImgStatus.setImageResource(R.drawable.ic_missed);
                                    // This case is reached only when the stored status was not
                                    // replaced above, so the stored text equals "Missed".
                                    mTvStatus.setText(timingsBean.getStatus());
                                    // Shows either the acknowledge or the acknowledged view, never
                                    // both, depending on the timing's acknowledged flag.
                                    if (!timingsBean.getAcknowledged()) {
                                        mTvAcknowledge.setVisibility(View.VISIBLE);
                                        mTvAcknowledged.setVisibility(View.GONE);
                                    } else {
                                        mTvAcknowledge.setVisibility(View.GONE);
                                        mTvAcknowledged.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case "Scheduled":
                                    mImgStatus.setImageResource(R.drawable.ic_scheduled);
                                    mTvStatus.setText(status);
                                    break;
                                case "To be taken":
                                    mImgStatus.setImageResource(R.drawable.ic_tobetaken);
                                    mTvStatus.setText(status);
                                    break;
                                case "No data":
                                    mImgStatus.setImageResource(R.drawable.ic_no_medicine_status);
                                    mTvStatus.setText(status);
                                    break;
                                default:
                                    mImgStatus.setImageResource(R.drawable.ic_no_medicine_status);
                                    mTvStatus.setText(status);
                                    break;
                            }
                        } else {
                            mImgStatus.setImageResource(R.drawable.ic_no_medicine_status);
                            mTvStatus.setText("");
                        }

                    }
                    //Acknowledged click
                    mTvAcknowledge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onItemClick(position, CLICK_ITEM_ACKNOWLEDGE, medicineDate, timingsBean);
                        }
                    });
                    mTvAcknowledged.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onItemClick(position, CLICK_ITEM_ACKNOWLEDGED, medicineDate, timingsBean);
                        }
                    });
                }

            } catch (Exception e) {
                // Any exception during binding is logged with the adapter tag, and the row keeps
                // whatever was already set on it.
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }

    public interface IItemClickCallback {
        void onItemClick(int position, int viewId, long medicineDate, MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean);
    }
}
