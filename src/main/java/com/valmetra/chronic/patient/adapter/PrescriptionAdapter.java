/*
 * Shows one row per prescription, and each row holds a nested vertical list of that prescription's
 * medicines built with NurseMedicationAdapter. Each holder creates its nested adapter once and
 * refills it on every bind with the row position and the prescription. Clicks inside a nested list
 * come back through the holder and are passed unchanged to this adapter's callback. setData only
 * swaps the model, so the caller must notify for rows to rebind.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.model.MedicationModel;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.MyViewHolder> {

    private final String TAG = PrescriptionAdapter.class.getSimpleName();
    private Context mContext;
    private MedicationModel medicationModel;
    private IItemClickCallback mItemClickCallback;

    public PrescriptionAdapter(Context context, MedicationModel medicationModel, IItemClickCallback iItemClickCallback) {
        this.mContext = context;
        this.medicationModel = medicationModel;
        mItemClickCallback = iItemClickCallback;
    }

    public void setData(MedicationModel medicationModel) {
        this.medicationModel = medicationModel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prescription, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null model, payload or prescription list anywhere along the chain gives zero rows.
        if (medicationModel != null && medicationModel.getPayload() != null && medicationModel.getPayload().getPrescriptions() != null) {
            return medicationModel.getPayload().getPrescriptions().size();
        } else {
            return 0;
        }
    }

    public interface IItemClickCallback {
        void onListViewItemClick(int groupPosition, int listPosition, int type);
    }

    /**
     * The holder acts as the nested adapter's callback, so a click in any medicine row reaches the
     * screen through this adapter's callback.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements NurseMedicationAdapter.IItemClickCallback {

        LinearLayoutManager verticalLayoutManager;
        NurseMedicationAdapter adapter;

        private RecyclerView mRcyMedicine;

        MyViewHolder(View itemView) {
            super(itemView);
            mRcyMedicine = itemView.findViewById(R.id.rcyMedicine);
            // The nested adapter starts with null data and is filled in bind; it is made once per
            // holder, so a recycled row reuses it.
            adapter = new NurseMedicationAdapter(mContext, null,this);
            mRcyMedicine.setAdapter(adapter);
            verticalLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            // Auto-measure lets the nested list size itself to its content, and with nested
            // scrolling off the outer list handles all scrolling.
            verticalLayoutManager.setAutoMeasureEnabled(true);
            mRcyMedicine.setLayoutManager(verticalLayoutManager);
            mRcyMedicine.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
            mRcyMedicine.setNestedScrollingEnabled(false);
        }

        @Override
        public void onListViewItemClick(int groupPosition, int listPosition, int type) {
            mItemClickCallback.onListViewItemClick(groupPosition, listPosition, type);
        }

        void bind(final int position) {
            try {
                // Repeats getItemCount's null checks and adds a range check, so a stale position
                // binds nothing.
                if (medicationModel != null && medicationModel.getPayload() != null && medicationModel.getPayload().getPrescriptions() != null && position < medicationModel.getPayload().getPrescriptions().size()) {
                    List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean> medicineList = medicationModel.getPayload().getPrescriptions().get(position).getMedicines();
                    // A null or empty medicine list only hides the nested list; its adapter keeps
                    // the data from whatever prescription this holder showed last.
                    if (medicineList != null && medicineList.size() > 0) {
                        mRcyMedicine.setVisibility(View.VISIBLE);
                        // notifyDataSetChanged is needed because a recycled holder may have shown
                        // another prescription's medicines.
                        adapter.setData(position, medicationModel.getPayload().getPrescriptions().get(position));
                        adapter.notifyDataSetChanged();
                    } else
                        mRcyMedicine.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
