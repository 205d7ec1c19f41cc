// Stand-in for the mCalendarView library (sun.bob:mcalendarview, the fork with setDateRange),
// class MCalendarView. Why: no registry here serves that library (jcenter/JitPack only). Written
// from the callers (VitalsComplianceScoreActivity) only: hasTitle, setDateRange, setDateCell,
// markDate, unMarkAll, plus ViewPager's own setCurrentItem/getAdapter.
package sun.bob.mcalendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sun.bob.mcalendarview.vo.DateData;

/**
 * A month calendar: one page per month from the start to the end of the date range, each a
 * title, a weekday header and a grid of day cells. Days outside the range are faded. Marked dates
 * show their {@link MarkStyle} (cell background or day-number colour).
 */
public class MCalendarView extends ViewPager {

    private static final int WEEKS = 6;
    private static final int DAYS = 7;
    private static final float OUT_OF_RANGE_ALPHA = 0.35f;

    private final Map<Integer, DateData> mMarks = new HashMap<>();
    private final List<MonthPage> mPages = new ArrayList<>();
    private Context mPageContext;
    private Calendar mStart;
    private Calendar mEnd;
    private int mCellLayout;
    private boolean mHasTitle;
    private int mTitleColor;
    private MonthAdapter mAdapter;

    public MCalendarView(Context context) {
        this(context, null);
    }

    public MCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPageContext = context;
        Calendar today = Calendar.getInstance();
        mStart = (Calendar) today.clone();
        mEnd = (Calendar) today.clone();
    }

    /**
     * Shows or hides the month title (and weekday header colour) in the given colour.
     */
    public void hasTitle(boolean hasTitle, int color) {
        mHasTitle = hasTitle;
        mTitleColor = color;
        rebuildPages();
    }

    /**
     * Sets the shown range: one page per month from {@code start}'s month to {@code end}'s.
     */
    public void setDateRange(Context context, Calendar start, Calendar end) {
        mPageContext = context;
        mStart = (Calendar) start.clone();
        mEnd = (Calendar) end.clone();
        mAdapter = new MonthAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Sets the layout inflated for each day cell. The day number goes into the layout's root when
     * it is a TextView, else into its first TextView.
     */
    public void setDateCell(int layoutResId) {
        mCellLayout = layoutResId;
        rebuildPages();
    }

    /**
     * Marks a date with its mark style; a later mark of the same date replaces the earlier one.
     */
    public void markDate(DateData date) {
        mMarks.put(key(date.getYear(), date.getMonth(), date.getDay()), date);
        for (MonthPage page : mPages) {
            if (page.mYear == date.getYear() && page.mMonth == date.getMonth()) {
                page.bindDay(date.getDay());
            }
        }
    }

    /**
     * Removes every mark.
     */
    public void unMarkAll() {
        mMarks.clear();
        for (MonthPage page : mPages) {
            page.bindAll();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ViewPager does not size itself to its pages; without a fixed height, take the
        // tallest month.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private void rebuildPages() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int dayKey(Calendar c) {
        return key(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * One page per month of the range.
     */
    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int first = mStart.get(Calendar.YEAR) * 12 + mStart.get(Calendar.MONTH);
            int last = mEnd.get(Calendar.YEAR) * 12 + mEnd.get(Calendar.MONTH);
            return Math.max(0, last - first + 1);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Calendar month = (Calendar) mStart.clone();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, position);
            MonthPage page = new MonthPage(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            container.addView(page);
            mPages.add(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mPages.remove(object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is rebuilt when the title or cell layout changes.
            return POSITION_NONE;
        }
    }

    /**
     * A month: title, weekday header and a 6 x 7 grid of cells.
     */
    private class MonthPage extends LinearLayout {

        private final int mYear;
        private final int mMonth;
        private final int mOffset;
        private final int mDaysInMonth;
        private final View[] mCells = new View[WEEKS * DAYS];
        private final TextView[] mCellTexts = new TextView[WEEKS * DAYS];
        private final Drawable[] mCellBackgrounds = new Drawable[WEEKS * DAYS];
        private final ColorStateList[] mCellColors = new ColorStateList[WEEKS * DAYS];

        MonthPage(int year, int month) {
            super(mPageContext);
            mYear = year;
            mMonth = month;
            setOrientation(VERTICAL);
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(year, month - 1, 1);
            int firstDayOfWeek = first.getFirstDayOfWeek();
            mOffset = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS) % DAYS;
            mDaysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (mHasTitle) {
                TextView title = new TextView(mPageContext);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(mTitleColor);
                title.setPadding(0, dp(8), 0, dp(8));
                title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime()));
                addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            LinearLayout header = new LinearLayout(mPageContext);
            String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            for (int i = 0; i < DAYS; i++) {
                TextView name = new TextView(mPageContext);
                name.setGravity(Gravity.CENTER);
                if (mHasTitle) {
                    name.setTextColor(mTitleColor);
                }
                // Calendar.SUNDAY is 1, so the weekday after 7 wraps back to 1.
                name.setText(weekdays[(firstDayOfWeek - 1 + i) % DAYS + 1]);
                header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LayoutInflater inflater = LayoutInflater.from(mPageContext);
            for (int week = 0; week < WEEKS; week++) {
                LinearLayout row = new LinearLayout(mPageContext);
                for (int d = 0; d < DAYS; d++) {
                    int index = week * DAYS + d;
                    View cell;
                    TextView text;
                    if (mCellLayout != 0) {
                        cell = inflater.inflate(mCellLayout, row, false);
                        text = findText(cell);
                    } else {
                        text = new TextView(mPageContext);
                        text.setGravity(Gravity.CENTER);
                        text.setMinHeight(dp(40));
                        cell = text;
                    }
                    mCells[index] = cell;
                    mCellTexts[index] = text;
                    mCellBackgrounds[index] = cell.getBackground();
                    mCellColors[index] = text != null ? text.getTextColors() : null;
                    // Cells get no click listener, so no date taps are reported, unlike
                    // mCalendarView's setOnDateClickListener.
                    row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            bindAll();
        }

        void bindAll() {
            for (int index = 0; index < mCells.length; index++) {
                int day = index - mOffset + 1;
                if (day < 1 || day > mDaysInMonth) {
                    mCells[index].setVisibility(INVISIBLE);
                } else {
                    bindDay(day);
                }
            }
        }

        /**
         * Shows the day number, fades it when outside the range and applies its mark.
         */
        void bindDay(int day) {
            int index = day - 1 + mOffset;
            View cell = mCells[index];
            TextView text = mCellTexts[index];
            cell.setVisibility(VISIBLE);
            cell.setBackground(mCellBackgrounds[index]);
            if (text != null) {
                text.setText(String.valueOf(day));
                if (mCellColors[index] != null) {
                    text.setTextColor(mCellColors[index]);
                }
            }
            int k = key(mYear, mMonth, day);
            cell.setAlpha(k < dayKey(mStart) || k > dayKey(mEnd) ? OUT_OF_RANGE_ALPHA : 1f);
            DateData mark = mMarks.get(k);
            if (mark != null && mark.getMarkStyle() != null) {
                MarkStyle style = mark.getMarkStyle();
                // Every style but TEXT fills the cell here, so styles of mCalendarView such as DOT
                // are drawn as a background rather than in their own way.
                if (style.getStyle() == MarkStyle.TEXT) {
                    if (text != null) {
                        text.setTextColor(style.getColor());
                    }
                } else {
                    // A new drawable, so the cell's own background is kept for unmarking.
                    cell.setBackground(new ColorDrawable(style.getColor()));
                }
            }
        }

        private TextView findText(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findText(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
