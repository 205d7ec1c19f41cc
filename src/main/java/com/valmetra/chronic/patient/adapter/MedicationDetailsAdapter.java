/*
 * Lists a medication schedule by day: each row is one DateWiseDataBean shown as a month header,
 * weekday and day of month over a nested RecyclerView of that day's dose timings. bind formats
 * each item's millisecond date through DateUtils. It hides the month header when the previous row
 * formats to the same month and year, so the header appears once at the start of each month run.
 * Every bind builds a new PillStatusAdapter over that day's timings with this adapter as its
 * callback. Its taps come back through onItemClick and are forwarded to the caller's
 * IItemClickCallback. setData swaps the backing list.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.patient.model.MedicationModel;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

public class MedicationDetailsAdapter extends RecyclerView.Adapter<MedicationDetailsAdapter.MyViewHolder> implements PillStatusAdapter.IItemClickCallback {

    public static final int CLICK_LIST_ITEM = 1;

    private final String TAG = MedicationDetailsAdapter.class.getSimpleName();

    private Context mContext;
    private List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> dateWiseDataBeanList;
    private IItemClickCallback mItemClickCallback;

    public MedicationDetailsAdapter(Context mContext,
                                    List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> dateWiseDataBeanList,
                                    IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.dateWiseDataBeanList = dateWiseDataBeanList;
        this.mItemClickCallback = itemClickCallback;
    }

    /**
     * Replaces only the list reference. This method issues no change notification itself.
     */
    public void setData(List<MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean> dateWiseDataBeanList) {
        this.dateWiseDataBeanList = dateWiseDataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medication_details, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return (dateWiseDataBeanList != null ? dateWiseDataBeanList.size() : 0);
    }

    @Override
    public void onItemClick(int position, int parentPosition, long id, MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean) {
        mItemClickCallback.onItemClick(parentPosition, id, timingsBean);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvMonth, mTvWeekDay, mTvDayOfMonth;
        private RecyclerView mRcyPillStatus;

        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);

            mTvMonth = view.findViewById(R.id.tvMonth);
            mTvWeekDay = view.findViewById(R.id.tvWeekDay);
            mTvDayOfMonth = view.findViewById(R.id.tvDayOfMonth);
            mRcyPillStatus = view.findViewById(R.id.rcyPillStatus);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // The size check skips a position past the current list, e.g. after setData
                // replaced it with a shorter one. The try logs any failure so the row is left
                // partly bound instead of throwing.
                if (dateWiseDataBeanList != null && position < dateWiseDataBeanList.size()) {

                    MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean dateWiseDataBean = dateWiseDataBeanList.get(position);
                    if (dateWiseDataBean != null) {

                        String previousDateString = "";

                        // Only rows after the first look back one item. Position 0 compares
                        // against the empty initial string, so its header is normally shown.
                        if (position > 0) {
                            MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean dateWiseDataBeanPrevious = dateWiseDataBeanList.get(position - 1);
                            previousDateString = DateUtils.getDateString(DateUtils.millisecondsToDate(dateWiseDataBeanPrevious.getDate()), "MMMM yyyy");
                        }

                        String dateString;
                        dateString = DateUtils.getDateString(DateUtils.millisecondsToDate(dateWiseDataBean.getDate()), "MMMM yyyy");
                        mTvMonth.setText(dateString);

                        // If rows 4 and 5 both format to the same month-year text, row 5 hides its
                        // header. A row 6 in a different month shows it again. Case is ignored in
                        // the comparison.
                        if (previousDateString.equalsIgnoreCase(dateString)) {
                            mTvMonth.setVisibility(View.GONE);
                        } else {
                            mTvMonth.setVisibility(View.VISIBLE);
                        }

                        mTvWeekDay.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(dateWiseDataBean.getDate()), "EEE"));
                        mTvDayOfMonth.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(dateWiseDataBean.getDate()), "dd"));

                        // A fresh vertical LinearLayoutManager is set on every bind, replacing
                        // whatever a recycled holder carried.
                        mRcyPillStatus.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                        // Recycled holders already carry the divider; adding it again would stack the spacing
                        if (mRcyPillStatus.getItemDecorationCount() == 0) {
                            mRcyPillStatus.addItemDecoration(new VerticalSpaceItemDecoration((int) mContext.getResources().getDimension(R.dimen.divider_thickness)));
                        }

                        // A new inner adapter per bind receives this day's date and timings.
                        // Passing MedicationDetailsAdapter.this routes its taps into onItemClick
                        // above.
                        PillStatusAdapter pillStatusAdapter = new PillStatusAdapter(mContext, dateWiseDataBean.getDate(), dateWiseDataBean.getTimings(), MedicationDetailsAdapter.this);
                        mRcyPillStatus.setAdapter(pillStatusAdapter);
                    }
                }
            } catch (Exception ex) {
                ELog.e(TAG, "Exception in bind", ex);
            }
        }

    }

    /**
     * Chooses one of five circle backgrounds from index % 5 plus a text colour read from a theme
     * attribute. Index 7 gives 2, so dr_circle_special_color_3 with textOverSpecialColor. Only
     * remainder 0 uses textOverSpecialColorYellow. A negative index gives a negative remainder
     * that matches no case, leaving the view unchanged.
     */
    private void setDateColor(int index, TextView view) {
        switch (index % 5) {
            case 0:
                view.setBackgroundResource(R.drawable.dr_circle_special_color_1);
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textOverSpecialColorYellow));
                break;
            case 1:
                view.setBackgroundResource(R.drawable.dr_circle_special_color_2);
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textOverSpecialColor));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.dr_circle_special_color_3);
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textOverSpecialColor));
                break;
            case 3:
                view.setBackgroundResource(R.drawable.dr_circle_special_color_4);
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textOverSpecialColor));
                break;
            case 4:
                view.setBackgroundResource(R.drawable.dr_circle_special_color_5);
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textOverSpecialColor));
                break;
        }
    }

    @Keep
    public interface IItemClickCallback {
        void onItemClick(int parentPosition, long id, MedicationModel.PayloadBean.PrescriptionsBean.MedicinesBean.DateWiseDataBean.TimingsBean timingsBean);
    }

}
