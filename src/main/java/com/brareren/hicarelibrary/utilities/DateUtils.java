/*
 * Formats, parses and compares dates for list headers, message times and month ranges, making a
 * fresh SimpleDateFormat or Calendar on each call so no formatter is shared between threads.
 * Parsing always goes through getDate(String, String), which turns unparsable text into null;
 * formatToYesterdayOrToday and localToUTCForSlot build on it. The relative checks isToday and
 * isYesterday both reduce to isSameDay. toUTC keeps a local wall-clock reading but moves it into
 * another zone, and localToUTCForSlot uses it to turn a day string into that day's UTC midnight.
 */
package com.brareren.hicarelibrary.utilities;

import com.brareren.hicarelibrary.ELog;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static date helpers shared by the library and the app. Everything works in the device's default
 * time zone and locale unless a zone is named; differences are in milliseconds.
 */
public class DateUtils {
    private static final String TAG = DateUtils.class.getSimpleName();

    /** Zone id passed to {@link #toUTC(long, String)} by the callers. */
    public static final String utcTZ = "UTC";

    private DateUtils() {
        // static helpers only
    }

    /** Wraps epoch milliseconds in a Date. */
    public static Date millisecondsToDate(long milliseconds) {
        return new Date(milliseconds);
    }

    /** Formats the date with the pattern in the device time zone; a null date gives "". */
    public static String getDateString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Pattern letters such as MMM use the default locale, so month names follow the device
        // language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Formats epoch milliseconds with the pattern in the device time zone, e.g. "Mar 05". */
    public static String getDate(long milliseconds, String pattern) {
        return getDateString(new Date(milliseconds), pattern);
    }

    /** Parses text with the pattern in the device time zone; null when it cannot be parsed. */
    public static Date getDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as the 30th of
            // February rolls into March instead of giving null. Text after a match is also
            // ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            ELog.w(TAG, "Cannot parse \"" + text + "\" with " + pattern, e);
            return null;
        }
    }

    /** Milliseconds from second to first (first - second): positive while first is later. */
    public static long dateDifference(Date first, Date second) {
        // Throws a NullPointerException on a null date, unlike isSameDay. For example, 10:05 minus
        // 10:00 gives 300000.
        return first.getTime() - second.getTime();
    }

    /** Copy of the date with its seconds set to the value and its milliseconds cleared. */
    public static Date setSeconds(Date date, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, seconds);
        // Milliseconds are cleared so that two results made at different moments with the same
        // seconds value compare equal.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** True when both dates fall on the same calendar day in the device time zone. */
    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Era, year and day-of-year together identify one calendar day; day of month alone would
        // match the 5th of March with the 5th of April.
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the date falls on today's calendar day. */
    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    /** True when the date falls on the calendar day before today. */
    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over months and years, so on January 1 this lands on December 31 of
        // the year before.
        yesterday.add(Calendar.DATE, -1);
        return isSameDay(date, yesterday.getTime());
    }

    /** Day header text with an ordinal day, e.g. "Mar 1st, 2024" or "Mar 11th, 2024". */
    public static String dayWithSuffix(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return getDateString(date, "MMM") + " " + day + ordinalSuffix(day)
                + ", " + getDateString(date, "yyyy");
    }

    private static String ordinalSuffix(int day) {
        // 11, 12 and 13 end in 1, 2 and 3 but take "th". They are checked before the last-digit
        // switch, so 21 still gives "st" and 12 gives "th".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** Turns an "MMM dd, yyyy" day label into "Today" or "Yesterday" when it is one; else as given. */
    public static String formatToYesterdayOrToday(String dateText) {
        // The label must match this pattern in the default locale; any other text, including null,
        // comes back unchanged because getDate returns null.
        Date date = getDate(dateText, "MMM dd, yyyy");
        if (date == null) {
            return dateText;
        }
        if (isToday(date)) {
            return "Today";
        }
        if (isYesterday(date)) {
            return "Yesterday";
        }
        return dateText;
    }

    /** List date: the time ("hh:mm a") for today, "MMM dd" this year, else "MMM dd, yyyy". */
    public static String getMessageDate(Date date) {
        if (isToday(date)) {
            return getDateString(date, "hh:mm a");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the year is compared, so a later date in the current year also gets the short "MMM
        // dd" form.
        if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return getDateString(date, "MMM dd");
        }
        return getDateString(date, "MMM dd, yyyy");
    }

    /** Full date and time of a message, e.g. "Mar 05, 2024 09:41 AM". */
    public static String getMessageDateWithtime(Date date) {
        return getDateString(date, "MMM dd, yyyy hh:mm a");
    }

    /** Start (00:00:00.000) of the first day of the date's month. */
    public static Calendar getFirstDayOfTheMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Each set changes only its own field, so together they give midnight at the start of the
        // month, whatever time the input had.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** End (23:59:59.999) of the last day of the date's month. */
    public static Calendar getLastDayOfTheMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum reads the month already in the calendar, e.g. 29 for a leap-year
        // February and 30 for April.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    /** Short week-day name for a Calendar.DAY_OF_WEEK value (1 = Sunday), e.g. "Mon". */
    public static String getWeekDay(int dayOfWeek) {
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        // getShortWeekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7) with an empty slot 0,
        // so a checked value indexes it directly.
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return names[dayOfWeek];
    }

    /** Month name for a Calendar.MONTH value (0 = January), e.g. "January". */
    public static String getMonthName(int month) {
        if (month < Calendar.JANUARY || month > Calendar.DECEMBER) {
            return "";
        }
        // getMonths holds January to December at 0 to 11 plus an empty 13th entry, which the range
        // check keeps out.
        return DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month];
    }

    /** Month number 1-12 for a Calendar.MONTH value (0 = January). */
    public static int getMonthValue(int month) {
        return month + 1;
    }

    /** Id of the device's default time zone, e.g. "Asia/Kolkata". */
    public static String getSystemTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Moves a device-local wall-clock time to the same wall-clock time in the zone (00:00 local → 00:00 there). */
    public static long toUTC(long time, String timeZone) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(time);
        // clear() drops the current instant so only the copied fields count. The target gets the
        // same date and clock reading as local, but in the given zone: with a device at UTC+5:30,
        // local midnight comes back as midnight UTC, 5.5 hours of millis later.
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        target.clear();
        target.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
                local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
        // The six-argument set leaves milliseconds alone, so they are copied separately to keep
        // the result exact.
        target.set(Calendar.MILLISECOND, local.get(Calendar.MILLISECOND));
        return target.getTimeInMillis();
    }

    /** Local "yyyy-MM-dd" day to the millis, as text, of that day's midnight in UTC; null if unparsable. */
    public static String localToUTCForSlot(String localDate) {
        Date date = getDate(localDate, "yyyy-MM-dd");
        if (date == null) {
            return null;
        }
        // The day string parses to local midnight, and toUTC turns that into the same day's
        // midnight in UTC, returned as decimal millis text.
        return String.valueOf(toUTC(date.getTime(), utcTZ));
    }
}
