/*
 * Shows prescriptions in a RecyclerView, one row per prescription, with the first medicine's name,
 * a start–end date range and a badge counting missed doses that are not yet acknowledged.
 * onBindViewHolder hands each row to the holder's bind, which reads the shared prescription list,
 * formats dates from millisecond strings and gets the count from getMissedCount. During binding,
 * names of medicines with a count above zero are added to a shared list that callers read through
 * getAcknowledgeMedicationList. setData replaces the prescriptions and empties that list, and row
 * taps go to the callback given at construction.
 */
package com.valmetra.chronic.patient.adapter;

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
import com.valmetra.chronic.patient.model.MedicationModel;

import java.util.ArrayList;
import java.util.List;

public class MedicationsAdapter extends RecyclerView.Adapter<MedicationsAdapter.MyViewHolder> {


    private final String TAG = MedicationsAdapter.class.getSimpleName();
    /**
     * Click type passed to the callback for a tap on a whole row; it is the only type this adapter
     * sends.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;
    private List<MedicationModel.PayloadBean.PrescriptionsBean> prescriptionsList;
    /**
     * Called on every row tap with no null check, so it must be non-null whenever rows can be
     * tapped.
     */
    private IItemClickCallback mItemClickCallback;
    // names of medicines that still have unacknowledged missed doses
    private List<String> acknowledgeMedicationList;


    public interface IItemClickCallback {
        void onItemClick(int position, int clickType,
                         MedicationModel.PayloadBean.PrescriptionsBean prescription);

    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up on the
     * next bind or item count.
     */
    public MedicationsAdapter(Context context, List<MedicationModel.PayloadBean.PrescriptionsBean> prescriptionsList, IItemClickCallback itemClickCallback) {
        mContext = context;
        this.prescriptionsList = prescriptionsList;
        mItemClickCallback = itemClickCallback;
        this.acknowledgeMedicationList = new ArrayList<>();

    }

    /**
     * Clears the collected names because they come only from bound rows and are gathered again as
     * the new items bind. Nothing here tells the RecyclerView to redraw, so that is left to the
     * caller.
     */
    public void setData(List<MedicationModel.PayloadBean.PrescriptionsBean> prescriptionsList) {
        this.prescriptionsList = prescriptionsList;
        if (acknowledgeMedicationList != null)
            acknowledgeMedicationList.clear();
    }

    /**
     * Returns the adapter's own list, not a copy. It holds only names from rows bound since
     * construction or the last setData, with no duplicates.
     */
    public List<String> getAcknowledgeMedicationList() {
        if (acknowledgeMedicationList != null)
            return acknowledgeMedicationList;
        return null;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medications, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(itemView);
        // The tag holds the holder, so code that has only the row view can get back to its holder.
        mViewHolder.itemView.setTag(mViewHolder);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if (prescriptionsList != null)
            return prescriptionsList.size();
        return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDuration;
        private TextView mTvBadgeCount;
        private ImageView mImgArrow;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvDuration = itemView.findViewById(R.id.tvDuration);
            mTvBadgeCount = itemView.findViewById(R.id.tvBadgeCount);
            mImgArrow = itemView.findViewById(R.id.imgArrow);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Every lookup is wrapped. Any exception, such as an empty medicines list or a date that
         * is not a number, is logged and leaves the rest of the row as a previous bind set it.
         */
        void bind(final int position) {
            try {
                // Skips positions past the end of a list that setData swapped in before the view
                // refreshed.
                if (prescriptionsList != null && position < prescriptionsList.size()) {
                    final MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean = prescriptionsList.get(position);
                    // Only the first medicine of a prescription is shown, counted and recorded.
                    mTvTitle.setText(prescriptionsBean.getMedicines().get(0).getMedicineName());
                    String fromDateStr = "", toDateStr = "";
                    if (prescriptionsBean.getPrescriptionStartDate() != null && !prescriptionsBean.getPrescriptionStartDate().equals("")) {
                        // Dates arrive as strings of epoch milliseconds. A null or empty one
                        // leaves its side of the range blank, so a missing end date gives the
                        // start date followed by " - ".
                        fromDateStr = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionsBean.getPrescriptionStartDate())), "MMM dd, yyyy");
                    }
                    if (prescriptionsBean.getPrescriptionEndDate() != null && !prescriptionsBean.getPrescriptionEndDate().equals("")) {
                        toDateStr = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(prescriptionsBean.getPrescriptionEndDate())), "MMM dd, yyyy");
                    }
                    mTvDuration.setText(String.format("%s - %s", fromDateStr, toDateStr));

                    int countMissed = getMissedCount(prescriptionsBean.getMedicines().get(0));
                    // A count of zero hides the badge, so a recycled row does not keep a count
                    // from an earlier item.
                    if (countMissed > 0) {
                        mTvBadgeCount.setVisibility(View.VISIBLE);
                        mTvBadgeCount.setText("" + countMissed);
                        // Each name is recorded once, so two rows whose first medicine has the
                        // same name add one entry.
                        if (!acknowledgeMedicationList.contains(prescriptionsBean.getMedicines().get(0).getMedicineName())) {
                            acknowledgeMedicationList.add(prescriptionsBean.getMedicines().get(0).getMedicineName());
                        }
                    } else {
                        mTvBadgeCount.setVisibility(View.GONE);
                    }

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the position captured at bind time together with the bound
                            // prescription.
                            mItemClickCallback.onItemClick(position, CLICK_LIST_ITEM, prescriptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }

        }

    }

    /**
     * Counts timings whose status is "Missed" in any letter case and whose acknowledged flag is
     * false, across every date entry. For example, timings Missed/unacknowledged,
     * MISSED/unacknowledged, missed/acknowledged and Taken give 2. A null medicine, a null or
     * empty date list, a null date entry or a null or empty timings list adds nothing.
     */
    private int getMissedCount(MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean medicinesBean) {
        int countMissed = 0;

        if (medicinesBean == null || medicinesBean.getDateWiseData() == null ||
                medicinesBean.getDateWiseData().size() <= 0) {
            return countMissed;
        }
        for (int dateWiseDataIndex = 0; dateWiseDataIndex < medicinesBean.getDateWiseData().size(); dateWiseDataIndex++) {
            MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean dateWiseDataBean = medicinesBean.getDateWiseData().get(dateWiseDataIndex);
            if (dateWiseDataBean != null && dateWiseDataBean.getTimings() != null && dateWiseDataBean.getTimings().size() > 0) {
                for (int timingIndex = 0; timingIndex < dateWiseDataBean.getTimings().size(); timingIndex++) {
                    MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingBean = dateWiseDataBean.getTimings().get(timingIndex);
                    if (timingBean.getStatus() != null && timingBean.getStatus().equalsIgnoreCase("Missed") && !timingBean.getAcknowledged()) {
                        countMissed++;
                    }
                }
            }
        }
        return countMissed;
    }


}
