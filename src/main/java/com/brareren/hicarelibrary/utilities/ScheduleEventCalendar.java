/*
 * Shows a horizontal strip of day cells backed by a RecyclerView. init builds one CalenderData per
 * day starting at minCalendar and records which entry matches curDate as selected. It then
 * installs a horizontal LinearLayoutManager and the inner adapter, and posts a delayed smooth
 * scroll to that entry. The adapter shows dot icons from the CalendarDotModel on matching days and
 * highlights the selected position. Tapping a cell moves the selection, redraws every cell and
 * hands the day's Calendar to the OnDateSelectListener.
 */
package com.brareren.hicarelibrary.utilities;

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

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleEventCalendar extends RecyclerView {
    /**
     * Static, so every instance shares one list and each init call replaces it.
     */
    public static List<CalenderData> listData;
    private Context context;
    private OnDateSelectListener mListener;
    /**
     * Index into listData of the highlighted cell. It stays 0 if no built day matches curDate, and
     * each tap changes it.
     */
    private int selectedPostion = 0;
    private Calendar curDate;
    private CalendarDotModel mDottedList;

    public ScheduleEventCalendar(Context context) {
        super(context);
    }

    public ScheduleEventCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleEventCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private List<Integer> calendarDayList;

    public void init(final Context context, Calendar minCalendar, Calendar curDate, int rangeDays, CalendarDotModel dottedList) {
        this.curDate = curDate;
        this.mDottedList = dottedList;
        // A separate copy fixes the end bound while minCalendar itself is stepped forward. The
        // caller's minCalendar is advanced in place.
        Calendar maxCalendar = (Calendar) minCalendar.clone();
        maxCalendar.add(Calendar.DATE, rangeDays);
        this.context = context;
        listData = new ArrayList<>();
        int index = 0;
        // The do-while always builds at least one entry. rangeDays 7 gives 7 days, while 0 or a
        // negative value gives 1.
        do {

            CalenderData data = new CalenderData();
            data.setDate(minCalendar.get(Calendar.DAY_OF_MONTH));
            data.setDayName(DateUtils.getWeekDay(minCalendar.get(Calendar.DAY_OF_WEEK)));
            data.setMonthName(DateUtils.getMonthName(minCalendar.get(Calendar.MONTH)));
            data.setMonth(DateUtils.getMonthValue(minCalendar.get(Calendar.MONTH)));
            data.setYear(minCalendar.get(Calendar.YEAR));
            // A clone is needed because minCalendar keeps moving; without it every entry would
            // share one object.
            data.setCalender((Calendar) minCalendar.clone());
            index++;
            // Comparing the yyyy-MM-dd strings ignores the time of day. index was already
            // incremented, so the match is index - 1.
            if(DateUtils.getDateString(minCalendar.getTime(), "yyyy-MM-dd").equals(DateUtils.getDateString(this.curDate.getTime(), "yyyy-MM-dd"))) {
                selectedPostion = index - 1;
            }
            listData.add(data);
            minCalendar.add(Calendar.DATE, 1);
        } while ((minCalendar.getTimeInMillis()) < maxCalendar.getTimeInMillis());
        CalenderAdapter adapter = new CalenderAdapter();
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // This is the index of the selected cell in listData.
        final int selectedIndex = selectedPostion;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Half the span between the first and last visible positions, so visible items 0 to 6 give
        // 3. The value is passed to setScrollY.
        int middleIndex = (layoutManager.findLastVisibleItemPosition() - layoutManager.
                findFirstVisibleItemPosition()) / 2;
        // After 200 ms the strip scrolls to selectedIndex. The final copy means the Runnable uses
        // the selection from init, not one changed by a tap in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition(selectedIndex);
            }
        }, 200);

        setScrollY(middleIndex);
    }


    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the Calendar copy stored for the tapped day.
     */
    public interface OnDateSelectListener {
        public void onDateSelect(Calendar calendar);
    }

    /**
     * Holds the views of one calender_item cell: the date and day texts plus the four event icons.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView dateCell;
        TextView dayCell;
        LinearLayout dateLayout;
        ImageView mTvEvent;
        ImageView mTvHomeVisit;
        ImageView mTvConference;
        ImageView mTvAppointment;
        LinearLayout layout_dot;

        public ViewHolder(View view) {

            super(view);
            this.view = view;
            dateCell = view.findViewById(R.id.date);
            dayCell = view.findViewById(R.id.dayName);
            dateLayout = view.findViewById(R.id.dateLayout);
            mTvAppointment = view.findViewById(R.id.tvAppointment);
            mTvEvent = view.findViewById(R.id.tvEvent);
            mTvConference = view.findViewById(R.id.tvConference);
            mTvHomeVisit = view.findViewById(R.id.tvHomeVisit);
            layout_dot = view.findViewById(R.id.layout_dot);
        }
    }

    private class CalenderAdapter extends RecyclerView.Adapter<ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the cell itself.
            View view = LayoutInflater.from(context).inflate(R.layout.calender_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {

                // A day value of 0 is shown as "-".
                holder.dateCell.setText(listData.get(position).getDate() == 0 ? "-" :
                        String.valueOf(listData.get(position).getDate()));
                holder.dayCell.setText(listData.get(position).getDayName());

                try {
                    if (mDottedList != null && mDottedList.getPayload() != null && mDottedList.getPayload().getCalendarcount() != null && mDottedList.getPayload().getCalendarcount().size() > 0) {
                        for (int pos = 0; pos < mDottedList.getPayload().getCalendarcount().size(); pos++) {
                            // The icons are reset before each comparison, so a recycled cell with
                            // no matching payload entry shows none of them.
                            holder.mTvAppointment.setVisibility(View.GONE);
                            holder.mTvConference.setVisibility(View.GONE);
                            holder.mTvEvent.setVisibility(View.GONE);
                            holder.mTvHomeVisit.setVisibility(View.GONE);
                            String calendarDate = DateUtils.getDateString(listData.get(position).getCalender().getTime(), "MMM dd");
                            // Payload dates are epoch milliseconds in string form. Both sides are
                            // formatted as "MMM dd", so the year is ignored. A non-numeric date
                            // throws NumberFormatException, which the outer catch logs, leaving
                            // the rest of this bind undone.
                            String currentDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mDottedList.getPayload().getCalendarcount().get(pos).getDate())), "MMM dd");
                            if (calendarDate.equals(currentDate)) {
                                holder.mTvAppointment.setVisibility(mDottedList.getPayload().getCalendarcount().get(pos).getAppointment() == 0 ? View.GONE : View.VISIBLE);
                                holder.mTvConference.setVisibility(mDottedList.getPayload().getCalendarcount().get(pos).getConference() == 0 ? View.GONE : View.VISIBLE);
                                holder.mTvEvent.setVisibility(mDottedList.getPayload().getCalendarcount().get(pos).getEvent() == 0 ? View.GONE : View.VISIBLE);
                                // Only the first payload entry for this day is used.
                                break;
                            }
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // The colours come from theme attributes, so the cells follow the active theme.
                if (position == selectedPostion) {
                    holder.dateCell.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textScheduleStripColor));
                    holder.dayCell.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textNormalColor));
                    holder.dateCell.setBackgroundResource(R.drawable.dr_calendar_selected_bg);
                } else {
                    holder.dateCell.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textHeaderColor));
                    holder.dayCell.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textNormalColor));
                    holder.dateCell.setBackgroundResource(R.drawable.dr_calendar_deselected_bg);

                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured at bind time. notifyDataSetChanged rebinds
                        // every cell, which clears the old highlight. A tap with no listener set
                        // throws outside the try, so setOnDateSelectedListener must be called
                        // first.
                        selectedPostion = position;
                        notifyDataSetChanged();
                        if (mListener != null)
                            mListener.onDateSelect(listData.get(position).getCalender());
                        else
                            throw new RuntimeException(context.toString()
                                    + " OnDateSelectListener is not implemented");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // Returns 0 before init has filled listData.
            if (listData != null)
                return listData.size();
            else
                return 0;
        }
    }

    /**
     * One day of the strip. calender is that day's own Calendar copy, which is handed to the
     * listener on a tap.
     */
    public class CalenderData {
        String monthName;
        String dayName;
        int date;
        int year;
        Calendar calender;
        int month;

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

}
