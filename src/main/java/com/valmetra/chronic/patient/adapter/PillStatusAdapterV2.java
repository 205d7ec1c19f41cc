/*
 * Shows one row per medication time slot, with the slot's start time on a 12-hour clock, a status
 * icon and label, and for missed doses an acknowledge or acknowledged action. The adapter holds
 * the list and the click callback, and each view holder reads that shared list when it binds.
 * Because of this, a list passed to setData only shows once rows are rebound. Taps on the two
 * action labels go to the callback with the row position, an action code and the slot object.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.PillStatus;
import com.valmetra.chronic.patient.model.MedicationTimings;

import java.util.List;

public class PillStatusAdapterV2 extends RecyclerView.Adapter<PillStatusAdapterV2.MyViewHolder> {

    /**
     * Action codes sent to IItemClickCallback.onItemClick: ACKNOWLEDGE comes from the label shown
     * on an unacknowledged missed dose, and ACKNOWLEDGED from the label shown once it has been
     * acknowledged.
     */
    public static final int CLICK_ITEM_ACKNOWLEDGE = 1;
    public static final int CLICK_ITEM_ACKNOWLEDGED = 2;
    private final String TAG = PillStatusAdapterV2.class.getSimpleName();
    private List<MedicationTimings> timingsBeanList;
    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    public PillStatusAdapterV2(Context context, List<MedicationTimings> timingsBeanList, IItemClickCallback iItemClickCallback) {
        this.mContext = context;
        this.timingsBeanList = timingsBeanList;
        mItemClickCallback = iItemClickCallback;
    }

    /**
     * Only the reference is replaced and RecyclerView is not notified, so the caller must call a
     * notify method for visible rows to rebind; a null list makes getItemCount return zero.
     */
    public void setData(List<MedicationTimings> timingsBeanList) {
        this.timingsBeanList = timingsBeanList;
    }

    @NonNull
    @Override
    public PillStatusAdapterV2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pill_status, parent, false);
        final PillStatusAdapterV2.MyViewHolder holder = new PillStatusAdapterV2.MyViewHolder(view);
        // The row view carries its holder as its tag, so code that has only the view can reach the
        // holder.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PillStatusAdapterV2.MyViewHolder holder, int position) {
        // The holder reads the adapter's current list itself, so binding needs only the position.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (timingsBeanList != null) {
            return timingsBeanList.size();
        } else {
            return 0;
        }
    }

    /**
     * action is CLICK_ITEM_ACKNOWLEDGE or CLICK_ITEM_ACKNOWLEDGED, and timingsBean is the slot at
     * medicationPosition when the row was bound.
     */
    public interface IItemClickCallback {
        void onItemClick(int medicationPosition, int action, MedicationTimings timingsBean);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTime;
        private TextView mTvStatus;
        private TextView mTvAcknowledge;
        private TextView mTvAcknowledged;
        private LinearLayout mLlParent;
        private ImageView mImgStatus;

        MyViewHolder(View itemView) {
            super(itemView);

            mTvTime = itemView.findViewById(R.id.tvTime);
            mImgStatus = itemView.findViewById(R.id.imgStatus);
            mTvStatus = itemView.findViewById(R.id.tvStatus);
            mTvAcknowledge = itemView.findViewById(R.id.tvAcknowledge);
            mTvAcknowledged = itemView.findViewById(R.id.tvAcknowledged);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Checks the range first, so a position past the end of a swapped-in shorter list binds
         * nothing. Any exception, such as one from parsing the slot time, is logged and leaves the
         * row as far as it got.
         */
        void bind(final int position) {
            try {
                if (timingsBeanList != null && position < timingsBeanList.size()) {
                    final MedicationTimings timingsBean = timingsBeanList.get(position);
                    if (timingsBean != null) {
                        // The slot start is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown
                        // as hh:mm a, so a time part of 20:30:00 shows as 08:30 PM in an English
                        // locale.
                        mTvTime.setText(DateUtils.getDateString(DateUtils.getDate(timingsBean.getSlotStartTime(), "yyyy-MM-dd HH:mm:ss"), "hh:mm a"));
                        // Both action labels start hidden, because a recycled row may still show
                        // one, and only the two missed cases turn one back on; INVISIBLE keeps the
                        // acknowledge label's space while GONE removes the other.
                        mTvAcknowledge.setVisibility(View.INVISIBLE);
                        mTvAcknowledged.setVisibility(View.GONE);
                        // With a null status the icon and label are reset to the no-data state
                        // rather than keeping what a previously bound row left in them.
                        if (timingsBean.getStatus() != null) {
                            // The label text comes from the enum, so any status string that
                            // fromString maps is shown in the app's own wording.
                            PillStatus pillStatus = PillStatus.fromString(timingsBean.getStatus());
                            mTvStatus.setText(pillStatus.getString(mContext));
                            switch (pillStatus) {
                                case TAKEN:
                                    mImgStatus.setImageResource(R.drawable.ic_taken);
                                    break;
                                case MISSED:
                                    mImgStatus.setImageResource(R.drawable.ic_missed);
                                    // The dose counts as acknowledged only when the ack flag is
                                    // YES in any letter case; a null or other flag shows the
                                    // acknowledge label instead.
                                    if (timingsBean.getAckFlag() != null && timingsBean.getAckFlag().equalsIgnoreCase("YES")) {
                                        mTvAcknowledge.setVisibility(View.GONE);
                                        mTvAcknowledged.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvAcknowledge.setVisibility(View.VISIBLE);
                                        mTvAcknowledged.setVisibility(View.GONE);
                                    }
                                    break;
                                case MISSED_NO_DATA:
                                    // Same icon and same acknowledge logic as MISSED.
                                    mImgStatus.setImageResource(R.drawable.ic_missed);
                                    if (timingsBean.getAckFlag() != null && timingsBean.getAckFlag().equalsIgnoreCase("YES")) {
                                        mTvAcknowledge.setVisibility(View.GONE);
                                        mTvAcknowledged.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvAcknowledge.setVisibility(View.VISIBLE);
                                        mTvAcknowledged.setVisibility(View.GONE);
                                    }
                                    break;
                                case SCHEDULED:
                                    mImgStatus.setImageResource(R.drawable.ic_scheduled);
                                    break;
                                case NO_DATA:
                                    mImgStatus.setImageResource(R.drawable.ic_no_medicine_status);
                                    break;
                                case TO_BE_TAKEN:
                                    mImgStatus.setImageResource(R.drawable.ic_tobetaken);
                                    break;
                                // Statuses with no case of their own get the no-data icon, the
                                // same as NO_DATA.
                                default:
                                    mImgStatus.setImageResource(R.drawable.ic_no_medicine_status);
                                    break;
                            }
                        } else {
                            mTvStatus.setText("");
                            mImgStatus.setImageResource(R.drawable.ic_no_medicine_status);
                        }
                    }
                    // Listeners are attached whenever the position is in range, so a null slot
                    // entry still gets them and passes null to the callback.
                    mTvAcknowledge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the one captured when this row was bound, not looked up
                            // again at click time.
                            mItemClickCallback.onItemClick(position, CLICK_ITEM_ACKNOWLEDGE, timingsBean);
                        }
                    });
                    mTvAcknowledged.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onItemClick(position, CLICK_ITEM_ACKNOWLEDGED, timingsBean);
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }
        }
    }

    private void setPillStatus(String pillStatus, boolean isAllTaken) {

    }
}
