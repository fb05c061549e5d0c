/*
 * Shows a title bar and a calendar that opens on the day the detail screens currently show and
 * allows no day after today. Tapping a day turns it into a count of days back with daysBack,
 * stores that count in the shared page counter, broadcasts the action chosen by dialogType, then
 * closes. The context comes from the constructor or setContext, or else from the hosting activity,
 * so it can be created without one. Listeners must read the shared counter after the broadcast,
 * because the broadcast carries no extras.
 */
package com.yc.pedometer.calendar;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.pedometer.column.GlobalVariable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Picks a past day for a detail screen. The pick is stored as days back from today in
 * GlobalVariable.rateDayPageCount and announced with the screen's calendar broadcast
 * (type 2: heart rate; others: oxygen_calendar_action_gloryfit, which the HRV screen listens to).
 */
public class CalendarDialogCommon extends DialogFragment {
    /**
     * May be null; each use falls back to getActivity().
     */
    private Context mContext;
    /**
     * Never null: a null argument becomes an empty list, so the title code can test isEmpty()
     * without a null check.
     */
    private final List<String> markedDays;
    private final int color;
    /**
     * Defaults to 0, which gives the oxygen action; only 2 selects the heart-rate action.
     */
    private int dialogType;

    public CalendarDialogCommon() {
        // Color 0 is fully transparent, so a dialog built this way has no title background.
        this(null, null, 0);
    }

    public CalendarDialogCommon(Context context, List<String> markedDays, int color) {
        this.mContext = context;
        this.markedDays = markedDays == null ? new ArrayList<>() : markedDays;
        this.color = color;
    }

    public void setContext(Activity activity) {
        this.mContext = activity;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getAction() {
        return dialogType == 2 ? "rate_calendar_action_gloryfit" : "oxygen_calendar_action_gloryfit";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = mContext != null ? mContext : getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setBackgroundColor(color);
        title.setTextColor(0xFFFFFFFF);
        // 12 dp in pixels: on a density of 3.0 this gives a padding of 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        // The title shows the last entry of the list, or stays empty when no days are marked.
        title.setText(markedDays.isEmpty() ? "" : markedDays.get(markedDays.size() - 1));
        layout.addView(title);
        CalendarView calendarView = new CalendarView(context);
        Calendar today = Calendar.getInstance();
        // Capping at the current moment keeps future days out of reach, and daysBack clamps them
        // to 0 anyway.
        calendarView.setMaxDate(today.getTimeInMillis());
        Calendar shown = Calendar.getInstance();
        // Opens on the currently shown day: a count of 3 shows the date three days before today.
        shown.add(Calendar.DAY_OF_MONTH, -GlobalVariable.rateDayPageCount);
        calendarView.setDate(shown.getTimeInMillis());
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The listener's month is zero-based, as Calendar.set expects; the time of day stays
            // at now, which daysBack removes.
            picked.set(year, month, dayOfMonth);
            onDayPicked(picked);
        });
        layout.addView(calendarView);
        return layout;
    }

    /**
     * Days from the picked day to today, 0 for today; a future day counts as today.
     */
    public static int daysBack(Calendar picked, Calendar today) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            // Formatting to yyyyMMdd and parsing back cuts both times to local midnight: 1st 23:00
            // against 3rd 08:00 gives 2 days, not 1.
            long a = format.parse(format.format(picked.getTime())).getTime();
            long b = format.parse(format.format(today.getTime())).getTime();
            // Rounding absorbs 23- or 25-hour days at daylight-saving changes, and max(0, …) turns
            // a future day into 0.
            return (int) Math.max(0, Math.round((b - a) / (double) TimeUnit.DAYS.toMillis(1)));
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    void onDayPicked(Calendar picked) {
        // The count is stored before the broadcast so that receivers already see the new day.
        GlobalVariable.rateDayPageCount = daysBack(picked, Calendar.getInstance());
        Context context = mContext != null ? mContext : getActivity();
        // Without a context the count is still stored but nobody is told.
        if (context != null) context.sendBroadcast(new Intent(getAction()));
        // Unlike dismiss(), dismissAllowingStateLoss does not throw when the tap comes after the
        // activity has saved its state.
        dismissAllowingStateLoss();
    }
}
