/*
 * Lists the individual doses of one time slot and decides, for each dose, whether to offer a
 * "Take" button or show a status label. Each dose's scheduled moment is built by joining the
 * calendar day of mSelectedDate with the time of day of the dose's start time. That moment is
 * compared with the current clock and with today and yesterday. The constructor counts doses that
 * can still be taken and uses the count to show or hide the "took all" view owned by the parent
 * row. Taking a dose posts an Events.MedicationAction with a one-element list on the GlobalBus,
 * and a dose device, detected once at construction, suppresses the Take button.
 */
package com.valmetra.chronic.more.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.model.PatientMedication;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.more.model.DeviceModel;

import java.util.ArrayList;
import java.util.Date;

public class MedicinListAdapter extends RecyclerView.Adapter<MedicinListAdapter.ViewHolder> implements Filterable {


    /**
     * Tag for the debug log written on every bind.
     */
    private final String TAG = MedicinListAdapter.class.getSimpleName();
    private Context context;
    private Activity activity;
    private ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> mMedicineList;
    /**
     * Assigned the same list as mMedicineList in the constructor.
     */
    private ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> mOrignalMedicineList;
    private TextView btn_tookall;
    private long mSelectedDate;
    private long mCutOffDate;
    private DeviceModel deviceModel;
    /**
     * Set only by checkDoseDevice. When true, Take buttons are replaced by status text and the
     * constructor never makes the took-all view visible.
     */
    private boolean isDoseDeviceActive = false;


    /**
     * The context must be an Activity because it is cast. checkDoseDevice has to run before the
     * count below, because the visibility decision reads isDoseDeviceActive.
     */
    public MedicinListAdapter(Context context, ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> lists, TextView btn_tookall, long selectedDate, long cutOffDate, DeviceModel deviceModel) {
        this.context = context;
        this.deviceModel = deviceModel;
        activity = (Activity) context;
        mMedicineList = lists;
        mOrignalMedicineList = lists;
        this.btn_tookall = btn_tookall;
        mSelectedDate = selectedDate;
        mCutOffDate = cutOffDate;
        checkDoseDevice();


        // Example: three doses, two of them already past today or yesterday and without a log ID,
        // give a count of 2, so the view is shown unless a dose device exists. With zero or one
        // such dose it is made invisible. With two or more and a dose device, its visibility is
        // left as it was.
        if (mMedicineList != null) {
            int count = 0;
            for (int i = 0; i < mMedicineList.size(); i++) {
                if (isTakeVisible(i)) {
                    count++;
                }
            }
            if (count > 1) {
                if (!isDoseDeviceActive) {
                    btn_tookall.setVisibility(View.VISIBLE);
                }
            } else {
                btn_tookall.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Uppercases the first character and keeps the rest, so "missed" becomes "Missed"; callers
     * lowercase first. An empty string makes substring throw.
     */
    public static String capitaliseOnlyFirstLetter(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Stops at the first device whose type ID equals 12. A null model, payload or device list
     * leaves the flag false.
     */
    private void checkDoseDevice() {
        if (deviceModel != null && deviceModel.getPayload() != null && deviceModel.getPayload().getDevicesList() != null) {
            for (int i = 0; i < deviceModel.getPayload().getDevicesList().size(); i++) {
                if (deviceModel.getPayload().getDevicesList().get(i).getDeviceTypeID() == 12) {
                    isDoseDeviceActive = true;
                    break;

                }
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.medicine_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {


            if (mMedicineList != null) {
                if (mMedicineList.size() > position) {

                    // A null or empty medicine name shows "-".
                    holder.txt_medicinname.setText((mMedicineList.get(position).getMedicineName() != null && !mMedicineList.get(position).getMedicineName().equals("")) ? mMedicineList.get(position).getMedicineName() : "-");
                    // A status of "Taken" labels the button "Take", other non-empty statuses are
                    // shown as they are, and a null or empty status shows "-"; branches below may
                    // overwrite this text.
                    holder.btn_take.setText((mMedicineList.get(position).getStatus() != null && !mMedicineList.get(position).getStatus().equals("")) ? mMedicineList.get(position).getStatus().equals("Taken") ? "Take" : mMedicineList.get(position).getStatus() : "-");
                    // A zero quantity shows "-".
                    holder.txt_qty.setText((mMedicineList.get(position).getQuantity() != 0 || mMedicineList.get(position).getQuantity() != 0) ? "" + mMedicineList.get(position).getQuantity() : "-");
                    // The tag carries the dose so the click handler posts the bean bound to this
                    // row, even after recycling.
                    holder.btn_take.setTag(mMedicineList.get(position));
                    // Resets the status colour on every bind, since branches below change it and
                    // recycled rows would otherwise keep an old colour.
                    holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeToolbarBg));
                    Log.d(TAG, "Medication Name-" + mMedicineList.get(position).getMedicineName() + " Status- " + mMedicineList.get(position).getStatus());



                    holder.btn_take.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The single dose is wrapped in a list because MedicationAction takes
                            // a list, the same event type the parent row posts for took-all.
                            PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean  timingsBean = (PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean) v.getTag();
                            ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean>  timingsBeans = new ArrayList<>();
                            timingsBeans.add(timingsBean);
                            Events.MedicationAction medicationAction = new Events.MedicationAction(timingsBeans);
                            GlobalBus.getBus().post(medicationAction);
                        }
                    });

                    // Joins the selected day's "yyyy-MM-dd" with the start time's "HH:mm:ss" and
                    // parses the result back to milliseconds; a start time of 08:30 gives the
                    // selected day at 08:30:00, and the start time's own date is discarded.
                    long selectedDate = DateUtils.getDate(DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd")
                            + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(mMedicineList.get(position).getStartTime()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss").getTime();
                    // A dose still in the future shows the status area with its colour changed and
                    // hides Take; the status text itself is not set in this branch.
                    if (selectedDate > System.currentTimeMillis()) {

                        holder.llScheduled.setVisibility(View.VISIBLE);
                        holder.llTake.setVisibility(View.GONE);

                        holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_2));
                    } else
                    {
                        // A past dose older than yesterday shows its status capitalised. It is
                        // coloured as missed or taken when it matches those strings
                        // case-insensitively, and otherwise in the hint colour.
                        if (!(DateUtils.isYesterday(new Date(selectedDate)) || DateUtils.isToday(new Date(selectedDate)))) {


                            holder.llTake.setVisibility(View.GONE);
                            holder.llScheduled.setVisibility(View.VISIBLE);
                            holder.txt_scheduled.setText(mMedicineList.get(position).getStatus() != null ? capitaliseOnlyFirstLetter(mMedicineList.get(position).getStatus().toLowerCase()) : "-");

                            if (holder.txt_scheduled.getText().toString().equalsIgnoreCase(context.getString(R.string.missed))) {
                                holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_3));
                            } else if (holder.txt_scheduled.getText().toString().equalsIgnoreCase(context.getString(R.string.taken))) {
                                holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_5));
                            } else {
                                holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textEditTextHintColor));
                            }

                        } else {
                            // A dose due today or yesterday whose status equals the
                            // medicine_nodata string offers Take unless a dose device exists, in
                            // which case the status is shown in the hint colour. A null status
                            // throws here, and the catch below leaves the row partly bound.
                            if ((mMedicineList.get(position).getMedicationLogID() == 0 || mMedicineList.get(position).getMedicationLogID() > 0) && mMedicineList.get(position).getStatus().equals(context.getString(R.string.medicine_nodata))) {


                                if (!isDoseDeviceActive) {
                                    holder.llTake.setVisibility(View.VISIBLE);
                                    holder.llScheduled.setVisibility(View.GONE);
                                    holder.btn_take.setText(context.getString(R.string.take));
                                } else {
                                    holder.llTake.setVisibility(View.GONE);
                                    holder.llScheduled.setVisibility(View.VISIBLE);
                                    holder.txt_scheduled.setText(mMedicineList.get(position).getStatus());
                                    holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textEditTextHintColor));
                                }
                            } else {
                                // Any other status is shown as received. Only missed and taken
                                // change the colour; other statuses keep the colour set earlier in
                                // this bind.
                                holder.llTake.setVisibility(View.GONE);
                                holder.llScheduled.setVisibility(View.VISIBLE);
                                holder.txt_scheduled.setText(mMedicineList.get(position).getStatus() != null ? mMedicineList.get(position).getStatus() : "-");
                                if (holder.txt_scheduled.getText().toString().equalsIgnoreCase(context.getString(R.string.missed))) {
                                    holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_3));
                                } else if (holder.txt_scheduled.getText().toString().equalsIgnoreCase(context.getString(R.string.taken))) {
                                    holder.txt_scheduled.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_5));
                                }
                            }

                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same scheduled moment as onBindViewHolder. It returns true only when that moment
     * has passed, falls on today or yesterday, and the dose's medication log ID is 0. A parsing
     * exception yields false.
     */
    private boolean isTakeVisible(int i) {
        boolean bTake = false;
        try {
            long selectedDate = DateUtils.getDate(DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd")
                    + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(mMedicineList.get(i).getStartTime()), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss").getTime();
            if (selectedDate <= System.currentTimeMillis() && (DateUtils.isYesterday(new Date(selectedDate)) || DateUtils.isToday(new Date(selectedDate)))) {
                if (mMedicineList.get(i).getMedicationLogID() == 0) {
                    bTake = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bTake;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, matching the guard in onBindViewHolder.
        if (mMedicineList != null) {
            return mMedicineList.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches one dose row's views. Each branch of onBindViewHolder shows one of llTake and
     * llScheduled and hides the other.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_medicinname, txt_qty, btn_take, txt_scheduled;
        private LinearLayout llScheduled, llTake;

        public ViewHolder(View itemView) {
            super(itemView);


            this.txt_medicinname = itemView.findViewById(R.id.tvMedicineName);
            this.txt_qty = itemView.findViewById(R.id.tvQty);
            this.btn_take = itemView.findViewById(R.id.btn_take);
            this.txt_scheduled = itemView.findViewById(R.id.tvScheduled);
            this.llScheduled = itemView.findViewById(R.id.llScheduled);
            this.llTake = itemView.findViewById(R.id.llTake);


        }
    }


}
