/*
 * Shows a list of plain strings, one inflated row per string, with each string set as the row's
 * title text. The RecyclerView calls onCreateViewHolder to inflate a row and wrap it in a holder.
 * It then calls onBindViewHolder, which passes the position to the holder's bind to fill the
 * title. The adapter keeps the caller's list reference rather than its own copy, so any change the
 * caller makes to that list shows up the next time a row is bound.
 */
package com.valmetra.chronic.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;

import java.util.List;

public class AcknowledgeMissedMedicationListAdapter extends RecyclerView.Adapter<AcknowledgeMissedMedicationListAdapter.MyViewHolder> {

    private final String TAG = AcknowledgeMissedMedicationListAdapter.class.getSimpleName();
    private List<String> medicationTitleList;
    private Context mContext;

    public interface IItemClickCallback {
        void onOptionItemClick(int position, int vType, int tag);
    }

    /**
     * The list is stored as given and may be null; getItemCount then reports zero rows.
     */
    public AcknowledgeMissedMedicationListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.medicationTitleList = list;
    }

    public static final int CLICK_LIST_ITEM = 1;

    @Override
    public AcknowledgeMissedMedicationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_acknowledge_medication_name, parent, false);
        AcknowledgeMissedMedicationListAdapter.MyViewHolder myViewHolder = new AcknowledgeMissedMedicationListAdapter.MyViewHolder(itemView);
        // Tagging the row view with its holder lets code that has only the view get the holder
        // back through getTag.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AcknowledgeMissedMedicationListAdapter.MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView binds nothing instead of failing on
        // size().
        if (this.medicationTitleList != null) {
            return this.medicationTitleList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlParent;
        private TextView mTvTitle;

        MyViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tvTitle);
            mLlParent = view.findViewById(R.id.llParent);
        }

        @SuppressLint("SetTextI18n")
        void bind(final int position) {
            try {
                // Guards against a position past the end if the list shrank before a rebind; such
                // a row keeps the text from its last bind.
                if (medicationTitleList != null && position < medicationTitleList.size()) {
                    mTvTitle.setText(medicationTitleList.get(position));
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (Exception e) {
                // An error here is logged and swallowed, so one bad row does not stop the rest of
                // the list from binding.
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }
}
