/*
 * Lists a patient's device readings in a RecyclerView. Each row shows a date and a time split from
 * one timestamp, the device name, the reading value and unit, and an icon over a filled background
 * in the model's colour. The reading text is coloured by its status. onBindViewHolder passes the
 * position to the holder's bind, which reads the adapter's list. A tap reports the position,
 * CLICK_LIST_ITEM and the reading model to the IItemClickCallback. setData only swaps the list
 * reference, so the caller must call a notify method before the rows redraw.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.model.PatientDashboardDeviceReadingModel;

import java.util.List;

public class PatientDashboardDeviceReadingAdapter extends RecyclerView.Adapter<PatientDashboardDeviceReadingAdapter.MyViewHolder> {
    /**
     * Click type passed to the callback; it is the only click type this adapter sends.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = PatientDashboardDeviceReadingAdapter.class.getSimpleName();
    private Context mContext;
    private List<PatientDashboardDeviceReadingModel> deviceReadingList;
    private IItemClickCallback mItemClickCallback;

    public PatientDashboardDeviceReadingAdapter(Context mContext, List<PatientDashboardDeviceReadingModel> deviceReadingList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.deviceReadingList = deviceReadingList;
        this.mItemClickCallback = itemClickCallback;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_device_reading, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (deviceReadingList != null)
            return deviceReadingList.size();
        else
            return 0;
    }

    private void initView(View view) {
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller must call
     * notifyDataSetChanged or a similar method afterwards.
     */
    public void setData(List<PatientDashboardDeviceReadingModel> deviceReadingList) {
        this.deviceReadingList = deviceReadingList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgIcon;
        TextView mTvDate;
        TextView mTvTime;
        TextView mTvDeviceName;
        TextView mTvDeviceReading;
        TextView mTvDeviceReadingUnit;
        LinearLayout mLlParent;


        MyViewHolder(View view) {
            super(view);
            mImgIcon = view.findViewById(R.id.imgIcon);
            mTvDate = view.findViewById(R.id.tvDate);
            mTvTime = view.findViewById(R.id.tvTime);
            mTvDeviceName = view.findViewById(R.id.tvDeviceName);
            mTvDeviceReading = view.findViewById(R.id.tvDeviceReading);
            mTvDeviceReadingUnit = view.findViewById(R.id.tvDeviceReadingUnit);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // Skips a null list and positions past the end, so a stale bind does not throw.
                if (deviceReadingList != null && position < deviceReadingList.size()) {
                    final PatientDashboardDeviceReadingModel deviceReadingModel = deviceReadingList.get(position);
                    // A null entry leaves the recycled row's views as they were and sets no click
                    // listener.
                    if (deviceReadingModel != null) {
                        // One epoch-millisecond timestamp fills two views: the date as short
                        // month, day and year, and the time below it in 12-hour form with AM/PM.
                        mTvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(deviceReadingModel.getDeviceReadingDateTime()), "MMM dd, yyyy"));
                        mTvTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(deviceReadingModel.getDeviceReadingDateTime()), "hh:mm a"));
                        mTvDeviceName.setText(deviceReadingModel.getDeviceName());

                        // A fresh solid-colour drawable per bind keeps rows from sharing one
                        // mutable background.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(deviceReadingModel.getBgColor());
                        mImgIcon.setBackground(gradientDrawable);
                        mTvDeviceReading.setText(deviceReadingModel.getDeviceReadingValue());
                        mTvDeviceReadingUnit.setText(deviceReadingModel.getDeviceReadingUnit());
                        mImgIcon.setImageResource(deviceReadingModel.getImgIcon());
                        // Only RISK, MODERATE and NORMAL set a colour. Any other status leaves the
                        // colour a recycled view last had. A null status makes the String switch
                        // throw into the catch, so the click listener below is not set.
                        switch (deviceReadingModel.getReadingStatus()) {
                            case "RISK":
                                mTvDeviceReading.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textRisk));
                                break;
                            case "MODERATE":
                                mTvDeviceReading.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textModerate));
                                break;
                            case "NORMAL":
                                mTvDeviceReading.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textNormal));
                                break;
                        }

                        // The listener captures this bind's position and model, so a tap reports
                        // them as they were when the row was last bound.
                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickCallback.onDeviceReadingListViewItemClick(position, CLICK_LIST_ITEM, deviceReadingModel);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the row keeps what was set before the failure.
                ELog.e(TAG, "Exception in display Doctor List.", e);
            }
        }
    }

    /**
     * Implemented by the host screen; the tapped reading model is passed whole, so the host needs
     * no list lookup.
     */
    public interface IItemClickCallback {
        void onDeviceReadingListViewItemClick(int position, int clickType, PatientDashboardDeviceReadingModel deviceReadingModel);
    }
}
