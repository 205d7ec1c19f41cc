/*
 * Lists device compliance schedules, one row per entry, showing device type name, model, schedule
 * description, start date, last update time and an icon picked by device type id. The RecyclerView
 * inflates rows in onCreateViewHolder and binds them through the holder's bind, which reads the
 * entry at that position from the shared list. bind formats both dates with DateUtils and calls
 * setDeviceIcon. setData only swaps the list reference, so the caller must notify the RecyclerView
 * afterwards for rows to refresh. Tapping a row reports its position and CLICK_LIST_ITEM to the
 * callback passed to the constructor.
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
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.ComplianceScheduleResponse;

import java.util.Date;
import java.util.List;

public class ComplianceScheduleAdapter extends RecyclerView.Adapter<ComplianceScheduleAdapter.MyViewHolder> {

    private final String TAG = ComplianceScheduleAdapter.class.getSimpleName();
    private List<ComplianceScheduleResponse.PayloadBean.ComplianceScheduleList> complianceScheduleList;
    private Context mContext;

    public interface IItemClickCallback {
        void onListViewItemClickCompliance(int position, int vType);
    }

    private IItemClickCallback mItemClickCallback;

    /**
     * The raw List must hold ComplianceScheduleList entries, because bind reads each element as
     * that type. A null list is allowed and shows no rows.
     */
    public ComplianceScheduleAdapter(Context context, List list, IItemClickCallback itemClickCallback) {
        this.mContext = context;
        this.complianceScheduleList = list;
        mItemClickCallback = itemClickCallback;
    }

    /**
     * Only the reference is replaced. getItemCount and bind read this field directly, so a notify
     * call is needed before the visible rows change.
     */
    public void setData(List<ComplianceScheduleResponse.PayloadBean.ComplianceScheduleList> complianceScheduleList) {
        this.complianceScheduleList = complianceScheduleList;
    }

    /**
     * Passed as the vType argument when a row is tapped.
     */
    public static final int CLICK_LIST_ITEM = 1;

    @Override
    public ComplianceScheduleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compliance_schedule, parent, false);
        ComplianceScheduleAdapter.MyViewHolder myViewHolder = new ComplianceScheduleAdapter.MyViewHolder(itemView);
        // The holder is stored as the view's tag so code holding only the row view can reach it.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ComplianceScheduleAdapter.MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        if (this.complianceScheduleList != null) {
            return this.complianceScheduleList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlParent;
        private ImageView mImgDevice;
        private TextView mTvDeviceType;
        private TextView mTvModelNo;
        private TextView mTvSchedule;
        private TextView mTvStartDate;
        private TextView mTvModifiedDate;

        MyViewHolder(View view) {
            super(view);
            mTvDeviceType = view.findViewById(R.id.tvDeviceType);
            mTvModelNo = view.findViewById(R.id.tvModelNo);
            mTvStartDate = view.findViewById(R.id.tvStartDate);
            mTvSchedule = view.findViewById(R.id.tvSchedule);
            mTvModifiedDate = view.findViewById(R.id.tvModifiedDate);
            mImgDevice = view.findViewById(R.id.imgDevice);
            mLlParent = view.findViewById(R.id.llParent);
        }

        @SuppressLint("SetTextI18n")
        void bind(final int position) {
            try {
                // Skips positions past the end of the current list, which can happen if the list
                // was replaced and the RecyclerView was not notified.
                if (complianceScheduleList != null && position < complianceScheduleList.size()) {
                    ComplianceScheduleResponse.PayloadBean.ComplianceScheduleList complianceSchedule = complianceScheduleList.get(position);
                    // A null entry leaves the row showing whatever it held from its previous bind.
                    if (complianceSchedule != null) {
                        mTvDeviceType.setText(complianceSchedule.getDeviceTypeUIName());
                        mTvModelNo.setText(complianceSchedule.getDeviceModel());
                        // The start date is only shown when present. It is parsed with the pattern
                        // yyyy-MM-dd and shown as short month name, two-digit day and four-digit
                        // year.
                        if (complianceSchedule.getStartDate() != null
                                && !complianceSchedule.getStartDate().equals("")) {
                            Date date = DateUtils.getDate(complianceSchedule.getStartDate(), "yyyy-MM-dd");
                            String displayDate = DateUtils.getDateString(date, "MMM dd, yyyy");
                            mTvStartDate.setText(displayDate);
                        }
                        mTvSchedule.setText(complianceSchedule.getScheduleDescription());
                        // The last update is a string of epoch milliseconds. If it is not numeric,
                        // Long.parseLong throws. The catch below absorbs that, and the icon and
                        // click listener after this step are then not set for the row.
                        if (complianceSchedule.getLastUpdate() != null
                                && !complianceSchedule.getLastUpdate().equals("")) {
                            // Formatted with a 12-hour clock and AM/PM marker, for example month,
                            // day, year, then hours and minutes.
                            String lastUpdate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(complianceSchedule.getLastUpdate())), "MMM dd, yyyy hh:mm a");
                            mTvModifiedDate.setText(lastUpdate);
                        }
                        // The icon is chosen from the device type id after the text fields, so any
                        // failure while filling text skips it.
                        setDeviceIcon(mImgDevice, complianceSchedule.getDeviceTypeID());
                        // A new listener replaces the old one on each bind. It captures the
                        // position at bind time, not the holder's current adapter position.
                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onListViewItemClickCompliance(position, CLICK_LIST_ITEM);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Errors are printed and swallowed, leaving the row partly filled up to the step
                // that failed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a device type id to a drawable through the switch below. Ids 9, 10 and any id not
     * listed all get the app icon.
     */
    private void setDeviceIcon(ImageView imageView, int deviceTypeId) {
        try {
            // Resource 0 clears the current image first. A recycled row therefore does not keep
            // its old icon if setting the new one throws.
            imageView.setImageResource(0);
            switch (deviceTypeId) {
                case 1:
                    imageView.setImageResource(R.drawable.img_thermometer);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_pulseoximeter_device);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.img_gluco_meter_device);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.ic_bp_monitor_device);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.img_weight_scale_device);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.img_ecg_monitor_device);
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.img_activity_tracker_device);
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.img_fitbit_device);
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.ic_app_icon);
                    break;
                case 10:
                    imageView.setImageResource(R.drawable.ic_app_icon);
                    break;
                case 11:
                    imageView.setImageResource(R.drawable.ic_temp_wand);
                    break;
                case 12:
                    imageView.setImageResource(R.drawable.ic_dose_device);
                    break;
                default:
                    imageView.setImageResource(R.drawable.ic_app_icon);
                    break;
            }
        } catch (Exception e) {
            // A failure is only logged, and the image stays cleared.
            ELog.e(TAG, "Exception in setDeviceIcon", e);
        }
    }
}
