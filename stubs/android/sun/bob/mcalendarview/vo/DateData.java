// Stand-in for the mCalendarView library (sun.bob:mcalendarview), class vo.DateData.
// Why: no registry here serves that library (jcenter/JitPack only). Written from the callers
// (VitalsComplianceScoreActivity) only: new DateData(year, month, day).setMarkStyle(style).
package sun.bob.mcalendarview.vo;

import sun.bob.mcalendarview.MarkStyle;

/**
 * One calendar date (month counted from 1, as in "yyyy-MM-dd") and the style it is marked with.
 */
public class DateData {

    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private MarkStyle mMarkStyle;

    public DateData(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public DateData setMarkStyle(MarkStyle markStyle) {
        mMarkStyle = markStyle;
        return this;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public MarkStyle getMarkStyle() {
        return mMarkStyle;
    }
}
