package com.yc.pedometer.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.yc.pedometer.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app stores them: "yyyyMMdd" for a day, "yyyyMMddHHmm" or "yyyyMMddHHmmss" for a
 * moment, a minute of the day as an int; and the texts shown for them.
 */
public class CalendarUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date dayOffset(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTime();
    }

    /** Parses "yyyyMMdd", "yyyyMMddHH", "yyyyMMddHHmm" or "yyyyMMddHHmmss" by its length. */
    private static Date parse(String date) throws ParseException {
        String pattern = "yyyyMMddHHmmss".substring(0, Math.min(date.length(), 14));
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    /** Today, "yyyyMMdd". */
    public static String getCalendar() {
        return getCalendar(0);
    }

    /** The day dayOffset days from today, "yyyyMMdd". */
    public static String getCalendar(int dayOffset) {
        return format("yyyyMMdd", dayOffset(dayOffset));
    }

    /** The day dayOffset days from today, "yyyy-MM-dd". */
    public static String getCalendar2(int dayOffset) {
        return format("yyyy-MM-dd", dayOffset(dayOffset));
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getCalendarAndTime3() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getYear() {
        return format("yyyy", new Date());
    }

    /** The day monthOffset months from today, "yyyyMMdd". */
    public static String getMonth(int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthOffset);
        return format("yyyyMMdd", calendar.getTime());
    }

    /** Week of the year of a "yyyyMMdd" day, weeks starting on Monday. */
    public static int getWeekOfMonth(String calendar) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        try {
            c.setTime(parse(calendar));
        } catch (ParseException e) {
            return 0;
        }
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** The days of the month of a "yyyyMMdd" day, "yyyyMMdd" each, the 1st first. */
    public static List<String> daysOfMonth(String calendar) {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(parse(calendar.substring(0, 8)));
        } catch (ParseException e) {
            return days;
        }
        for (int day = 1; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(String.format(Locale.US, "%s%02d", calendar.substring(0, 6), day));
        }
        return days;
    }

    /** Day of the week of a "yyyyMMdd" day: Monday 1 ... Sunday 7. */
    public static int getDayOfWeek(String calendar) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(parse(calendar));
        } catch (ParseException e) {
            return 1;
        }
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /** Milliseconds of a "yyyyMMdd[HH[mm[ss]]]" date; 0 if it does not parse. */
    public static long dateToStamp(String date) {
        try {
            return parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTimestamp(String date) {
        return dateToStamp(date);
    }

    /** Days from start to end, both "yyyyMMdd"; negative when end is earlier. */
    public static int getGapCount(String start, String end) {
        try {
            double days = (parse(end.substring(0, 8)).getTime() - parse(start.substring(0, 8)).getTime()) / (24.0 * 3600 * 1000);
            return (int) Math.round(days);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Fifteen days ago, "yyyyMMddHHmm". */
    public static String get15DaysAgoTime() {
        return format("yyyyMMddHHmm", dayOffset(-15));
    }

    /** Seconds since 1970 to the given pattern. */
    public static String timesStampToDate(long seconds, String pattern) {
        return format(pattern, new Date(seconds * 1000));
    }

    /** Style 8: "yyyy-MM-dd HH:mm"; other styles: "yyyy-MM-dd". */
    public static String formatDateTime(long millis, int style) {
        return format(style == 8 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", new Date(millis));
    }

    public static boolean is24HourFormat() {
        return is24HourFormat(MyApplication.getContext());
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** A minute of the day as "HH:mm". */
    public static String displayCalendarTime(int minute) {
        return String.format(Locale.US, "%02d:%02d", minute / 60 % 24, minute % 60);
    }

    /** A "yyyyMMdd" day and a minute of that day as "yyyy-MM-dd HH:mm". */
    public static String displayCalendarTime(String calendar, int minute) {
        return displayDateFormat(calendar) + " " + displayCalendarTime(minute);
    }

    /** The day dayOffset days from today as "yyyy-MM-dd". */
    public static String displayDateFormat(int dayOffset) {
        return getCalendar2(dayOffset);
    }

    /** A "yyyyMMdd" day as "yyyy-MM-dd". */
    public static String displayDateFormat(String calendar) {
        try {
            return format("yyyy-MM-dd", parse(calendar.substring(0, 8)));
        } catch (Exception e) {
            return calendar;
        }
    }

    /** The time now, "HH:mm". */
    public static String displayCurrentDateTime() {
        return format("HH:mm", new Date());
    }

    /** A "yyyyMMddHHmmss" moment as "yyyy-MM-dd HH:mm:ss". */
    public static String displayDateTimeSecond(String date) {
        try {
            return format("yyyy-MM-dd HH:mm:ss", parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** A "yyyyMMddHHmm" moment as "yyyy-MM-dd HH:mm". */
    public static String displayDateTimeSecond2(String date) {
        try {
            return format("yyyy-MM-dd HH:mm", parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** A "yyyyMMdd" day as "MM/dd". */
    public static String dateStrToDateDisplayShort(String calendar) {
        try {
            return format("MM/dd", parse(calendar.substring(0, 8)));
        } catch (Exception e) {
            return calendar;
        }
    }

    /** A "yyyyMMdd" day as "yyyy/MM/dd". */
    public static String convertDateForm(String calendar) {
        try {
            return format("yyyy/MM/dd", parse(calendar.substring(0, 8)));
        } catch (Exception e) {
            return calendar;
        }
    }
}
