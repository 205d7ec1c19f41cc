/*
 * Pages through medication time slots, one page per MedScheduleList, each showing the slot time, a
 * vertical list of its pills and a mark-all-as-taken button. instantiateItem inflates a fresh page
 * view and initView binds it; the page view itself is the key that isViewFromObject and
 * destroyItem use. Pill taps come back from DashboardPillDetailsAdapter through this class and are
 * forwarded to the caller's IItemClickCallback, while the mark-all button sends the whole slot.
 * getItemPosition always answers POSITION_NONE, so after setData the caller's notifyDataSetChanged
 * rebuilds every page.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.PillStatus;
import com.valmetra.chronic.dashboard.model.MedScheduleList;
import com.valmetra.chronic.patient.model.MedicationTimings;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

public class MedicationPagerAdapter extends PagerAdapter implements DashboardPillDetailsAdapter.IItemClickCallback {
    private final String TAG = MedicationPagerAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * MedScheduleList
     */
    private List<MedScheduleList> timeSlotList;

    /**
     * Listener for the item clicks
     */
    private IItemClickCallback mItemClickCallback;

    /**
     * Layout inflater
     */
    private LayoutInflater inflater;

    /**
     * Click type codes passed to IItemClickCallback; the mark-all button sends
     * CLICK_MARK_ALL_AS_TAKEN with its time slot.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_MARK_ALL_AS_TAKEN = 2;

    /**
     * Constructor
     *
     * @param context      Context
     * @param times        List
     * @param itemCallback Listener
     */
    public MedicationPagerAdapter(Context context, List<MedScheduleList> times, IItemClickCallback itemCallback) {
        super();
        this.mContext = context;
        // The list is kept by reference, so pages built later read the caller's current entries.
        this.timeSlotList = times;
        inflater = LayoutInflater.from(context);
        this.mItemClickCallback = itemCallback;
    }

    /**
     * Swaps the list without notifying the pager; the caller must call notifyDataSetChanged so
     * existing pages are rebuilt from it.
     */
    public void setData(List list) {
        timeSlotList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (timeSlotList != null) ? timeSlotList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v;
        // Inflates with the container's context; attachToRoot is false because the view is added
        // by hand below.
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.item_dashboard_medication, container, false);

        initView(v, position);
        // The returned view doubles as the page key checked by isViewFromObject.
        container.addView(v, 0);
        return v;
    }

    private void initView(View v, int position) {

        // The inner catch logs a failed bind and still lets invalidate run; the outer one covers
        // the view lookups and invalidate.
        try {

            TextView mTvMarkAllTaken = v.findViewById(R.id.tvMarkAllAsTaken);
            TextView mTvTime = v.findViewById(R.id.tvTime);
            RecyclerView mRcyPillDetails = v.findViewById(R.id.rcyPillDetails);
            try {
                if (timeSlotList != null && timeSlotList.size() > position) {
                    final MedScheduleList rowTimeSlot = timeSlotList.get(position);

                    if (rowTimeSlot != null) {
                        if (rowTimeSlot.getStartTimeStr() != null && !rowTimeSlot.getStartTimeStr().equals("")) {
                            // Example: a start time of 08:30:00 PM is parsed with hh:mm:ss a and
                            // shown as 08:30 PM; an empty or null time leaves the layout's text.
                            mTvTime.setText(DateUtils.getDateString(DateUtils.getDate(rowTimeSlot.getStartTimeStr(), "hh:mm:ss a"), "hh:mm a"));
                        }

                        if (rowTimeSlot.getTimeSlotDetails() != null && rowTimeSlot.getTimeSlotDetails().size() > 0) {
                            // Each call works on a freshly inflated page, so adding the decoration
                            // here gives each list exactly one spacing of half the normal margin.
                            mRcyPillDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                            VerticalSpaceItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration((int) mContext.getResources().getDimension(R.dimen.normal_margin_half));
                            mRcyPillDetails.addItemDecoration(verticalSpaceItemDecoration);
                            // Passing this makes the nested adapter's pill taps arrive at
                            // onMedicationListViewItemClick.
                            mRcyPillDetails.setAdapter(new DashboardPillDetailsAdapter(mContext, rowTimeSlot.getTimeSlotDetails(), this));

                            // With no pills for the slot, neither the list nor the button is set
                            // up, and the button keeps its layout visibility.
                            if (isTakeAllVisible(rowTimeSlot.getTimeSlotDetails())) {
                                mTvMarkAllTaken.setVisibility(View.VISIBLE);
                            } else {
                                mTvMarkAllTaken.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The listener is set even when the slot entry is null, in which case the
                    // callback receives null.
                    mTvMarkAllTaken.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onViewPagerItemClick(CLICK_MARK_ALL_AS_TAKEN, rowTimeSlot);
                        }
                    });
                }
            } catch (Exception e) {
                // A thrown exception, for example from PillStatus.valueOf on a status that names
                // no constant, skips the remaining setup including the click listener.
                ELog.e(TAG, "Exception in bind", e);
            }
            v.invalidate();
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in initView", ex);
        }
    }

    /**
     * True when at least one pill counts as to-be-taken and has a device flag of exactly NO.
     * Example: a null status with flag NO gives true, but a null status with a null flag is
     * treated as to-be-taken by getPillStatus and then fails the NO check, so false.
     */
    private boolean isTakeAllVisible(List<MedicationTimings> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                String status = getPillStatus(items.get(i));
                if (status != null && !status.equals("") && PillStatus.valueOf(status) == PillStatus.TO_BE_TAKEN) {
                    if (items.get(i).getDeviceFlag() != null && items.get(i).getDeviceFlag().equals("NO")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Treats a missing, empty or NO_DATA status as to-be-taken unless the device flag is YES in
     * any letter case; otherwise returns the stored status unchanged.
     */
    private String getPillStatus(MedicationTimings pill) {
        String pillStatus = pill.getStatus();
        if ((pillStatus == null || pillStatus.equals("") || PillStatus.valueOf(pillStatus) == PillStatus.NO_DATA)
                && (pill.getDeviceFlag() == null || !pill.getDeviceFlag().equalsIgnoreCase("YES"))) {
            pillStatus = PillStatus.TO_BE_TAKEN.getValue();
        }
        return pillStatus;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(o);
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged destroys and recreates all of
        // them instead of keeping stale pages.
        return POSITION_NONE;
    }

    @Override
    public void onMedicationListViewItemClick(int index, int action, MedicationTimings rowPill) {
        // The index is dropped; the call resolves to the MedicationTimings overload and passes the
        // nested adapter's action as the click type.
        mItemClickCallback.onViewPagerItemClick(action, rowPill);
    }

    /**
     * The two overloads are chosen by argument type: a whole time slot for mark-all, and a single
     * pill for taps in the nested list.
     */
    public interface IItemClickCallback {
        /**
         * Callback triggered when a view inside a pager item is clicked.
         *
         * @param clickType Type of the click.
         * @param rowTime   Time slot the click belongs to.
         */
        void onViewPagerItemClick(int clickType, MedScheduleList rowTime);

        /**
         * @param clickType Type of the click.
         * @param rowPill   Pill the click belongs to.
         */
        void onViewPagerItemClick(int clickType, MedicationTimings rowPill);

    }


}
