/*
 * Gives the same list and badge behaviour as the first adapter, but built on PrescriptionList
 * items that carry the medication name and the pending missed-dose count directly. bind turns
 * start and end dates from "yyyy-MM-dd HH:mm:ss" text into "MMM dd, yyyy" and shows the count as a
 * badge. It also collects names of medications with a count above zero in a list that setData
 * clears and getAcknowledgeMedicationList exposes. Row taps reach the callback with the row's
 * position and item.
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
import com.valmetra.chronic.patient.model.PrescriptionList;

import java.util.ArrayList;
import java.util.List;

public class MedicationsAdapterV2 extends RecyclerView.Adapter<MedicationsAdapterV2.MyViewHolder> {


    private final String TAG = MedicationsAdapterV2.class.getSimpleName();
    /**
     * The only click type sent to the callback, for a tap anywhere on a row.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;
    private List<PrescriptionList> prescriptionsList;
    private IItemClickCallback mItemClickCallback;
    // names of medications that still have pending missed-dose acknowledgements
    private List<String> acknowledgeMedicationList;


    public interface IItemClickCallback {
        void onItemClick(int position, int clickType,
                         PrescriptionList prescription);

    }

    /**
     * Stores the given list by reference, and the acknowledge list starts empty.
     */
    public MedicationsAdapterV2(Context context, List<PrescriptionList> prescriptionsList, IItemClickCallback itemClickCallback) {
        mContext = context;
        this.prescriptionsList = prescriptionsList;
        mItemClickCallback = itemClickCallback;
        this.acknowledgeMedicationList = new ArrayList<>();

    }

    /**
     * Collected names are cleared because they are rebuilt only as the new items bind. Redrawing
     * is left to the caller.
     */
    public void setData(List<PrescriptionList> prescriptionsList) {
        this.prescriptionsList = prescriptionsList;
        if (acknowledgeMedicationList != null)
            acknowledgeMedicationList.clear();
    }

    /**
     * Returns the live list, not a copy, of names seen in rows bound so far.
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
        mViewHolder.itemView.setTag(mViewHolder);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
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
         * Any exception from parsing dates or reading fields is logged and leaves the row only
         * partly updated.
         */
        void bind(final int position) {
            try {
                if (prescriptionsList != null && position < prescriptionsList.size()) {
                    final PrescriptionList prescriptionsBean = prescriptionsList.get(position);
                    // Null entries are skipped, leaving the recycled row's views as an earlier
                    // bind set them.
                    if (prescriptionsBean != null) {
                        mTvTitle.setText(prescriptionsBean.getMedicationName());
                        String fromDateStr = "", toDateStr = "";
                        if (prescriptionsBean.getStartDate() != null && !prescriptionsBean.getStartDate().equals("")) {
                            // Dates are parsed as "yyyy-MM-dd HH:mm:ss" text. A null or empty
                            // value leaves its side of the range blank, so a missing end date
                            // gives the start date followed by " - ".
                            fromDateStr = DateUtils.getDateString(DateUtils.getDate(prescriptionsBean.getStartDate(), "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy");
                        }
                        if (prescriptionsBean.getEndDate() != null && !prescriptionsBean.getEndDate().equals("")) {
                            toDateStr = DateUtils.getDateString(DateUtils.getDate(prescriptionsBean.getEndDate(), "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy");
                        }
                        mTvDuration.setText(String.format("%s - %s", fromDateStr, toDateStr));

                        // The count comes from the item rather than being computed here. A value
                        // of zero or less hides the badge, so a reused row drops an old count.
                        if (prescriptionsBean.getSearchPendingMissedAckCount() > 0) {
                            mTvBadgeCount.setVisibility(View.VISIBLE);
                            mTvBadgeCount.setText("" + prescriptionsBean.getSearchPendingMissedAckCount());
                            // Each medication name is recorded at most once, however many rows
                            // carry it.
                            if (!acknowledgeMedicationList.contains(prescriptionsBean.getMedicationName())) {
                                acknowledgeMedicationList.add(prescriptionsBean.getMedicationName());
                            }
                        } else {
                            mTvBadgeCount.setVisibility(View.GONE);
                        }

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the position captured when the row was bound, along with
                                // that row's item.
                                mItemClickCallback.onItemClick(position, CLICK_LIST_ITEM, prescriptionsBean);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }

        }

    }


}
