/*
 * Lists the medicines of one prescription, colors each medicine's rounded adherence score by band,
 * and passes row and inactive taps to a callback. The prescription bean is held by the adapter.
 * getItemCount and bind both read its medicine list, and setData replaces the bean together with
 * the prescription's index. Each tap carries prescriptionIndex, read at click time, and the row
 * position captured at bind, so the caller can locate the medicine across several prescriptions.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.patient.model.MedicationModel;

public class NurseMedicationAdapter extends RecyclerView.Adapter<NurseMedicationAdapter.MyViewHolder> {


    /**
     * clickType values sent to IItemClickCallback.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_INACTIVE = 2;


    private final String TAG = NurseMedicationAdapter.class.getSimpleName();

    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    /**
     * Stays -1 when only the constructor has run, so taps then report -1 as pIndex until setData
     * supplies a real index.
     */
    int prescriptionIndex = -1;


    /**
     * Source of every row; its medicine list gives the item count and the row data, and its
     * prescriber is shown on every row.
     */
    MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean;

    /**
     * pIndex is the prescription index last given to setData, and position indexes that
     * prescription's medicine list.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int pIndex, int position, int clickType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(v) has set itemView, so these lookups search the
         * inflated row.
         */
        private TextView mTvMedicineName = itemView.findViewById(R.id.tvMedicineName);
        private TextView mTvFrequency = itemView.findViewById(R.id.tvFrequency);
        private TextView mTvFrequencyTime = itemView.findViewById(R.id.tvFrequencyTime);
        private TextView mTvPrescribeBy = itemView.findViewById(R.id.tvPrescribeBy);
        private TextView mTvTakenPercent = itemView.findViewById(R.id.tvTakenPercent);
        private TextView mTvInactive = itemView.findViewById(R.id.tvInactive);
        private LinearLayout mLlParent = itemView.findViewById(R.id.llParent);

        MyViewHolder(View v) {
            super(v);

        }

        void bind(final int position) {
            try {
                // A missing bean, a missing medicine list or an out-of-range position returns
                // early and leaves the recycled row unchanged.
                if (prescriptionsBean == null ||
                        prescriptionsBean.getMedicines() == null ||
                        position >= prescriptionsBean.getMedicines().size()) {
                    return;
                }
                MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean medicine = prescriptionsBean.getMedicines().get(position);
                if (medicine != null) {
                    mTvMedicineName.setText(medicine.getMedicineName());
                    mTvFrequency.setText(medicine.getFrequency());
                    // For needToTake 3 this builds "(3 " plus the times_a_day string plus ")".
                    mTvFrequencyTime.setText("(" + medicine.getNeedToTake() + " " + mContext.getString(R.string.times_a_day) + ")");
                    // The prescriber comes from the prescription bean, not the medicine, so all
                    // rows in this list show the same name.
                    mTvPrescribeBy.setText(mContext.getString(R.string.initial_Dr) + " " + prescriptionsBean.getPrescribedBy());
                    // The rounded value goes to a string and back to int. For example, 94.5 rounds
                    // to 95 and 84.4 rounds to 84.
                    int score = Integer.parseInt(String.valueOf(Math.round(medicine.getAdherenceScoreInPercentage())));
                    // The bands cover every int: 95 and up, 85–94, 75–84, 60–74, and below 60,
                    // which includes negative scores. Traced: 95 is excellent and 84 is good.
                    if (score >= 95) {
                        mTvTakenPercent.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textExcellent));
                    } else if (score >= 85 && score < 95) {
                        mTvTakenPercent.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textVeryGood));
                    } else if (score >= 75 && score < 85) {
                        mTvTakenPercent.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textGood));
                    } else if (score >= 60 && score < 75) {
                        mTvTakenPercent.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textFair));
                    } else if (score < 60) {
                        mTvTakenPercent.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textPoor));
                    }
                    // Only the integer is shown, with no percent sign added here.
                    mTvTakenPercent.setText(score + "");

                    mTvInactive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // prescriptionIndex is read from the adapter when clicked, so it
                            // reflects the latest setData, while position is the value from this
                            // bind.
                            mItemClickCallback.onListViewItemClick(prescriptionIndex, position, CLICK_INACTIVE);

                        }
                    });

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mItemClickCallback.onListViewItemClick(prescriptionIndex, position, CLICK_LIST_ITEM);
                        }
                    });
                }

            } catch (Exception e) {

                // A failure such as an unparsable score is printed, and the row keeps whatever
                // fields were already set.
                e.printStackTrace();

            }
        }

    }

    public NurseMedicationAdapter(Context context, MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean, IItemClickCallback callback) {
        mContext = context;
        this.prescriptionsBean = prescriptionsBean;
        mItemClickCallback = callback;
    }

    /**
     * Both values are replaced together; the caller must notify the adapter so rows rebind against
     * the new medicine list.
     */
    public void setData(int prescriptionIndex, MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean) {
        this.prescriptionIndex = prescriptionIndex;
        this.prescriptionsBean = prescriptionsBean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_medicine, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows when either the bean or its medicine list is null.
        return prescriptionsBean != null && prescriptionsBean.getMedicines() != null ? prescriptionsBean.getMedicines().size() : 0;
    }

}
