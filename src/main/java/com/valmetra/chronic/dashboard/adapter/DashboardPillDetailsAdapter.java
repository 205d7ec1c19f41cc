/*
 * Lists medication doses for a dashboard time slot. Each row shows the medication name, a quantity
 * worded as one pill or several, and either a colored status label or a mark-as-taken action.
 * getPillStatus first turns a missing, empty or NO_DATA status into TO_BE_TAKEN unless the device
 * flag is "YES". bind then switches on the PillStatus for that string to choose text, visibility
 * and theme color. A tap on mark-as-taken reaches IItemClickCallback with CLICK_MARK_AS_TAKEN and
 * the row's MedicationTimings. setData swaps the list without notifying the adapter, so the caller
 * has to trigger a refresh afterwards.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.common.PillStatus;
import com.valmetra.chronic.patient.model.MedicationTimings;

import java.text.DecimalFormat;
import java.util.List;

public class DashboardPillDetailsAdapter extends RecyclerView.Adapter<DashboardPillDetailsAdapter.MyViewHolder> {
    private final String TAG = DashboardPillDetailsAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Values for the where argument of the callback; of the two, only CLICK_MARK_AS_TAKEN is sent
     * from the code here.
     */
    public static final int CLICK_LIST_ITEM = 11;
    public static final int CLICK_MARK_AS_TAKEN = 12;

    private IItemClickCallback mItemClickCallback;
    private List<MedicationTimings> timeSlotDetailList;


    /**
     * The raw List is treated as a list of MedicationTimings. An element of another type fails
     * with a ClassCastException when bind reads it, and that error is caught and logged there.
     */
    public DashboardPillDetailsAdapter(Context con, List list,
                                       IItemClickCallback callback) {
        mContext = con;
        timeSlotDetailList = list;
        mItemClickCallback = callback;
    }

    /**
     * Only the reference changes; rows already on screen stay as they are until the adapter is
     * notified.
     */
    public void setData(List list) {
        timeSlotDetailList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_pill_details, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(holder, position);
    }

    @Override
    public int getItemCount() {
        if (timeSlotDetailList != null)
            return timeSlotDetailList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvMedicineName, mTvPillCount, mTvMedicineStatus, mTvMarkAsTaken;
        private LinearLayout mLlParent;

        MyViewHolder(View v) {
            super(v);
            mTvMedicineName = v.findViewById(R.id.tvMedicineName);
            mTvPillCount = v.findViewById(R.id.tvPillCount);
            mTvMedicineStatus = v.findViewById(R.id.tvMedicineStatus);
            mTvMarkAsTaken = v.findViewById(R.id.tvMarkAsTaken);
            mLlParent = v.findViewById(R.id.llParent);
        }

        void bind(final MyViewHolder holder, final int position) {
            try {
                if (timeSlotDetailList != null && timeSlotDetailList.size() > position) {
                    final MedicationTimings rowTimeSlotDetail = timeSlotDetailList.get(position);
                    if (rowTimeSlotDetail != null) {
                        // "0.#" keeps at most one decimal place and drops a trailing zero: a
                        // quantity of 2.0 shows as "2" and 1.5 as "1.5".
                        DecimalFormat format = new DecimalFormat("0.#");
                        // Only quantities above 1 use the plural string: 2 gives unit_pills, while
                        // 1 or 0.5 gives unit_pill.
                        String unit = rowTimeSlotDetail.getQty() > 1 ? String.format(mContext.getString(R.string.unit_pills), "" + format.format(rowTimeSlotDetail.getQty())) : String.format(mContext.getString(R.string.unit_pill), "" + format.format(rowTimeSlotDetail.getQty()));
                        mTvPillCount.setText(unit);
                        mTvMedicineName.setText(rowTimeSlotDetail.getMedicationName());


                        // Both status views are hidden first because the row may be recycled, and
                        // each case below shows only what it needs.
                        mTvMedicineStatus.setVisibility(View.GONE);
                        mTvMarkAsTaken.setVisibility(View.GONE);
                        String finalStatus = getPillStatus(rowTimeSlotDetail);

                        // Enum valueOf needs the string to equal a constant name exactly. A null
                        // or unknown status throws, is caught below, and leaves both status views
                        // hidden.
                        switch (PillStatus.valueOf(finalStatus)) {
                            case TAKEN:
                                mTvMedicineStatus.setText(PillStatus.valueOf(finalStatus).getString(mContext));
                                mTvMedicineStatus.setVisibility(View.VISIBLE);
                                // Each case resolves its color from a theme attribute through
                                // Constants.setTextColorFromAttribute, so TAKEN follows the
                                // current theme's themeSpecialColor_4.
                                mTvMedicineStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_4));
                                break;

                            case MISSED:
                            case MISSED_NO_DATA:
                                mTvMedicineStatus.setText(PillStatus.valueOf(finalStatus).getString(mContext));
                                mTvMedicineStatus.setVisibility(View.VISIBLE);
                                mTvMedicineStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_3));
                                break;

                            case SCHEDULED:
                                mTvMedicineStatus.setText(PillStatus.valueOf(finalStatus).getString(mContext));
                                mTvMedicineStatus.setVisibility(View.VISIBLE);
                                mTvMedicineStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_1));
                                break;

                            case NO_DATA:
                                mTvMedicineStatus.setText(PillStatus.valueOf(finalStatus).getString(mContext));
                                mTvMedicineStatus.setVisibility(View.VISIBLE);
                                mTvMedicineStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textHeaderColor));
                                break;

                            // With device flag "YES" in any letter case, the status label is shown
                            // in themeSpecialColor_2. Otherwise the label is hidden and
                            // mark-as-taken is shown instead.
                            case TO_BE_TAKEN:
                                mTvMedicineStatus.setText(PillStatus.valueOf(finalStatus).getString(mContext));

                                //Device flag is true
                                if (rowTimeSlotDetail.getDeviceFlag() != null && rowTimeSlotDetail.getDeviceFlag().equalsIgnoreCase("YES")) {
                                    mTvMarkAsTaken.setVisibility(View.GONE);
                                    mTvMedicineStatus.setVisibility(View.VISIBLE);
                                    mTvMedicineStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeSpecialColor_2));
                                } else {
                                    mTvMarkAsTaken.setVisibility(View.VISIBLE);
                                    mTvMedicineStatus.setVisibility(View.GONE);
                                }

                                break;

                            // Covers any PillStatus constant without its own case, drawn like
                            // NO_DATA.
                            default:
                                mTvMedicineStatus.setText(PillStatus.valueOf(finalStatus).getString(mContext));
                                mTvMedicineStatus.setVisibility(View.VISIBLE);
                                mTvMedicineStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textHeaderColor));
                                break;
                        }


                        // The listener is attached for every status, but the view is only visible
                        // for TO_BE_TAKEN without the device flag, so clicks arrive only in that
                        // case.
                        mTvMarkAsTaken.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onMedicationListViewItemClick(position, CLICK_MARK_AS_TAKEN, rowTimeSlotDetail);
                            }
                        });

                        mLlParent.invalidate();
                    }
                }
            } catch (Exception e) {
                // Exceptions from getPillStatus or valueOf end here, so a bad row is logged
                // instead of crashing the list.
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }


    /**
     * Examples: status null with flag null returns TO_BE_TAKEN's value; "NO_DATA" with flag "yes"
     * stays "NO_DATA"; "TAKEN" is returned unchanged. A null status with flag "YES" returns null.
     * A non-empty status that names no constant makes valueOf throw here, and bind's catch handles
     * it.
     */
    private String getPillStatus(MedicationTimings rowTimeSlotDetail) {
        String status = rowTimeSlotDetail.getStatus();
        if ((status == null || status.equals("") || PillStatus.valueOf(status) == PillStatus.NO_DATA)
                && (rowTimeSlotDetail.getDeviceFlag() == null || !rowTimeSlotDetail.getDeviceFlag().equalsIgnoreCase("YES"))) {

            return PillStatus.TO_BE_TAKEN.getValue();
        }

        return status;
    }

    public interface IItemClickCallback {
        public void onMedicationListViewItemClick(int position, int where, MedicationTimings object);
    }
}
