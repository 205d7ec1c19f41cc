/*
 * Shows medication doses grouped by scheduled time. Each row is one time slot taken in order from
 * mMedicationDates, and its doses come from mMedicationMap under the same millisecond key. Binding
 * a row nests a MedicinListAdapter for that slot's doses and passes it the row's "took all" view,
 * which the nested adapter shows or hides. The per-row button here and the per-dose buttons in the
 * nested adapter both report actions by posting an Events.MedicationAction on the GlobalBus rather
 * than calling back into this adapter.
 */
package com.valmetra.chronic.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.PatientMedication;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.more.model.DeviceModel;
import com.valmetra.chronic.presentor.GlobalPresenter;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MedicationListAdapter extends RecyclerView.Adapter<MedicationListAdapter.ViewHolder> implements Filterable {


    private Context context;
    private GlobalPresenter mPresentor;
    /**
     * Keyed by the same millisecond values listed in mMedicationDates; a key with no entry or an
     * empty list still gets a row, but only its time is set.
     */
    private HashMap<Long, ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean>> mMedicationMap;
    /**
     * Gives row order and count: position n shows the slot whose key is at index n.
     */
    private ArrayList<Long> mMedicationDates;
    private long mSelectedDate;
    private DeviceModel deviceModel;


    /**
     * selectedDate is passed unchanged to each nested adapter, where it supplies the calendar day
     * that dose times are combined with.
     */
    public MedicationListAdapter(Context context, LinkedHashMap<Long, ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean>> map, ArrayList<Long> medicationDates, GlobalPresenter mPresentor, long selectedDate, DeviceModel deviceModel1) {
        this.context = context;
        mMedicationMap = map;
        mMedicationDates = medicationDates;
        this.mPresentor = mPresentor;
        mSelectedDate = selectedDate;
        this.deviceModel = deviceModel1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.medication_list_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {


            if (mMedicationDates != null) {
                if (mMedicationDates.size() > position) {

                    // The slot key serves both as the map lookup and as the time shown in the row.
                    long date = mMedicationDates.get(position);
                    ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timingsBeanArrayList = mMedicationMap.get(date);
                    if (timingsBeanArrayList != null && timingsBeanArrayList.size() > 0) {

                        // The slot's list is stored on the button so the click handler below reads
                        // the list bound to this row.
                        holder.btn_tookall.setTag(timingsBeanArrayList);
                        // A new layout manager and nested adapter are created on every bind, so a
                        // recycled row's inner list always reflects its current slot.
                        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        // The spacing decoration is added only once per row view, so a recycled
                        // row keeps a single decoration.
                        if (holder.recyclerView.getItemDecorationCount() == 0) {
                            holder.recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(context));
                        }
                        // The row's slot key is passed as the nested adapter's cut-off date, and
                        // the shared button lets the nested adapter control its visibility.
                        MedicinListAdapter adapter = new MedicinListAdapter(context, timingsBeanArrayList, holder.btn_tookall, mSelectedDate, date, deviceModel);
                        holder.recyclerView.setAdapter(adapter);

                        holder.btn_tookall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Posting the whole slot list reports every dose of that time slot
                                // in one event.
                                ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean> timingsList = (ArrayList<PatientMedication.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean>) v.getTag();
                                Events.MedicationAction medicationAction = new Events.MedicationAction(timingsList);
                                GlobalBus.getBus().post(medicationAction);


                            }
                        });

                    }


                    // Formats the slot key as 12-hour time only; a null result shows "-".
                    String time = DateUtils.getDateString(DateUtils.millisecondsToDate(date), "hh:mm a");

                    holder.txt_start_time.setText(time != null ? time : "-");

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }


    @Override
    public int getItemCount() {
        // A null date list counts as zero rows, matching the guard in onBindViewHolder.
        if (mMedicationDates != null) {
            return mMedicationDates.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the time label, the took-all view and the nested list of one row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_start_time, btn_tookall;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.txt_start_time = itemView.findViewById(R.id.tvStartTime);
            this.btn_tookall = itemView.findViewById(R.id.btn_tookall);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
