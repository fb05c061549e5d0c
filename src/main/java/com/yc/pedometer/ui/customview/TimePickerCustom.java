/*
 * Wraps an Android DatePickerDialog that opens on a given yyyyMMdd day and reports the picked date
 * to a listener. The constructor builds the dialog and its callback, and show() then displays it.
 */
package com.yc.pedometer.ui.customview;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker; answers with the picked year, month (1-12), day and the date as yyyyMMdd.
 */
public class TimePickerCustom {
    private final DatePickerDialog dialog;

    public interface OnDateSelectListener {
        void onDateSelect(int year, int month, int day, String calendar);
    }

    public TimePickerCustom(Activity activity, String title, String date, OnDateSelectListener listener) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            // A null date, or one that fails to parse, leaves the calendar at today, because the
            // ParseException is swallowed.
            if (date != null) calendar.setTime(format.parse(date));
        } catch (ParseException ignored) {
        }
        dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            // The picker's month is zero-based, so month 5 is passed on as 6. The string reuses
            // the input's yyyyMMdd pattern.
            if (listener != null) listener.onDateSelect(year, month + 1, day, format.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }
}
