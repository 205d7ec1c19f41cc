/*
 * A horizontal RecyclerView that shows a strip of consecutive days. It highlights one day as
 * selected and shows a dot on days that have medication entries. init must run after construction:
 * it fills the static listData from startDate, finds the selected row, attaches the adapter and
 * schedules a scroll. The inner adapter binds rows from listData and checks each row's day against
 * the dot model. On a tap it moves the selection and passes that day's Calendar to the
 * OnDateSelectListener.
 */
package com.valmetra.chronic.utilities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.more.model.MedicationCalenderDotModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MedicationEventCalendar extends RecyclerView {
    private Context context;
    private Calendar curDate;
    private OnDateSelectListener mListener;
    /**
     * Static, so every instance shares one list, and the latest init replaces it for all of them;
     * the adapter and getSelectedDate both read it.
     */
    public static List<CalenderData> listData;
    private List<Integer> calendarDayList;
    /**
     * Index into listData of the highlighted row. It starts at 0 and keeps its old value when init
     * finds no matching day.
     */
    private int selectedPostion = 0;
    private MedicationCalenderDotModel mDottedList;

    public MedicationEventCalendar(Context context) {
        super(context);
    }

    public MedicationEventCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MedicationEventCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before the strip shows rows or getSelectedDate works. Rows run from startDate for
     * totalDays days, so 7 gives seven rows; the do-while adds at least one row even when
     * totalDays is zero or less.
     */
    public void init(Context context, Calendar startDate, Calendar selectedDate, int totalDays, MedicationCalenderDotModel mDottedList) {
        this.curDate = selectedDate;
        this.mDottedList = mDottedList;
        // This is the caller's startDate object, not a copy, so the loop below moves the caller's
        // Calendar forward one day per row.
        Calendar calendar = startDate;
        Calendar endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.DATE, totalDays);
        this.context = context;
        listData = new ArrayList<>();
        int i = 0;

        do {
            CalenderData data = new CalenderData();
            data.setDate(calendar.get(Calendar.DATE));
            data.setDayName(DateUtils.getWeekDay(calendar.get(Calendar.DAY_OF_WEEK)));
            data.setMonthName(DateUtils.getMonthName(calendar.get(Calendar.MONTH)));
            data.setMonth(DateUtils.getMonthValue(calendar.get(Calendar.MONTH)));
            data.setYear(calendar.get(Calendar.YEAR));
            // startDate and calendar are the same object here, so this clone captures the current
            // row's day, and each row keeps its own Calendar.
            data.setCalender((Calendar) startDate.clone());
            i++;

            // Days are compared as yyyy-MM-dd strings, so the time of day is ignored. i has
            // already been incremented, hence i - 1.
            if (DateUtils.getDateString(calendar.getTime(), "yyyy-MM-dd").equals(DateUtils.getDateString(curDate.getTime(), "yyyy-MM-dd")))
                selectedPostion = i - 1;

            listData.add(data);
            calendar.add(Calendar.DATE, 1);
        } while (calendar.getTimeInMillis() < endDate.getTimeInMillis());

        CalenderAdapter adapter = new CalenderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Scrolls to the selected day's position in the list.
        int index = selectedPostion;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();

        int centralPositionInView = (linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()) / 2;

        // The scroll runs 200 ms after init returns, on the thread whose Looper the no-argument
        // Handler picked up.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                smoothScrollToPosition(index);
            }
        }, 200);
        setScrollY(centralPositionInView);
    }

    /**
     * Returns the stored copy of the highlighted day. Before any init call, listData is null and
     * this throws.
     */
    public Calendar getSelectedDate() {
        return listData.get(selectedPostion).getCalender();
    }

    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds one row's data: date is the day of month, and calender is that row's own copy of the
     * day.
     */
    public class CalenderData {
        int date, year, month;
        String dayName, monthName;
        Calendar calender;

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public String getDayName() {
            return dayName;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public Calendar getCalender() {
            return calender;
        }

        public void setCalender(Calendar calender) {
            this.calender = calender;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }

    private class CalenderAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.calender_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                holder.dateCell.setText(listData.get(position).getDate() + "");
                holder.dayCell.setText(listData.get(position).getDayName());
                try {
                    // Rows without a matching medication date show no dot.
                    holder.tvMedication.setVisibility(View.GONE);
                    // Days are compared as "MMM dd", so the year is ignored. The first matching
                    // entry decides, and the dot shows only when its count is above zero.
                    if (mDottedList != null && mDottedList.getPayload().getData() != null) {
                        for (int i = 0; i < mDottedList.getPayload().getData().size(); i++) {
                            if (DateUtils.getDateString(listData.get(position).getCalender().getTime(), "MMM dd").equals(DateUtils.getDateString(DateUtils.millisecondsToDate(mDottedList.getPayload().getData().get(i).getMedicationDate()), "MMM dd"))) {
                                holder.tvMedication.setVisibility(mDottedList.getPayload().getData().get(i).getCnt() > 0 ? View.VISIBLE : View.GONE);
                                break;
                            }
                        }

                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // The selected row gets the selected background and schedule-strip text color;
                // every other row is reset to the header color and deselected background.
                if (position == selectedPostion) {
                    holder.dateCell.setTextColor(Constants.setTextColorFromAttribute(context,R.attr.textScheduleStripColor));
                    holder.dayCell.setTextColor(Constants.setTextColorFromAttribute(context,R.attr.textNormalColor));
                    holder.dateCell.setBackgroundResource(R.drawable.dr_calendar_selected_bg);
                } else {
                    holder.dateCell.setTextColor(Constants.setTextColorFromAttribute(context,R.attr.textHeaderColor));
                    holder.dayCell.setTextColor(Constants.setTextColorFromAttribute(context,R.attr.textNormalColor));
                    holder.dateCell.setBackgroundResource(R.drawable.dr_calendar_deselected_bg);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds every row, which clears the old highlight.
                        // With no listener set, the tap throws RuntimeException; the surrounding
                        // try cannot catch it because the click runs later.
                        selectedPostion = position;
                        notifyDataSetChanged();
                        if (mListener != null)
                            mListener.onDateSelect(listData.get(position).getCalender());
                        else
                            throw new RuntimeException(context.toString() + " OnDateSelectListener is not implemented");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Zero rows until some init has filled listData.
            return listData != null ? listData.size() : 0;
        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateCell;
        TextView dayCell;
        LinearLayout dateLayout;
        ImageView txt_event, txt_appointment,tvHomeVisit, txt_conference,tvMedication;
        LinearLayout layout_dot;
        View view;

        /**
         * The ids are looked up in R.layout.calender_item, and an id that is not found leaves its
         * field null.
         */
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            dateCell = view.findViewById(R.id.date);
            dayCell = view.findViewById(R.id.dayName);
            dateLayout = view.findViewById(R.id.dateLayout);
            txt_appointment = view.findViewById(R.id.tvAppointment);
            txt_event = view.findViewById(R.id.tvEvent);
            txt_conference = view.findViewById(R.id.tvConference);
            tvHomeVisit = view.findViewById(R.id.tvHomeVisit);
            tvMedication = view.findViewById(R.id.tvMedication);
            layout_dot = view.findViewById(R.id.layout_dot);
        }
    }


    public interface OnDateSelectListener {
        /**
         * Receives the Calendar copy that init stored for the tapped row.
         */
        void onDateSelect(Calendar date);
    }
}
