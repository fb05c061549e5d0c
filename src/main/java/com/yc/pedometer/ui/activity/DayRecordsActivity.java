/*
 * Base screen for one day's records, shown as plain text lines. A subclass supplies them through
 * queryRecords. dayOffset selects the day, the arrows change it, and every change runs showDay,
 * which relabels the date, queries again and refills the list adapter.
 */
package com.yc.pedometer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one day from the local database, one line each, newest day first; the arrows
 * step a day back or ahead (not past today).
 */
public abstract class DayRecordsActivity extends BaseTitleActivity {
    /**
     * Days from today, 0 or negative; the ahead arrow stops at 0.
     */
    private int dayOffset;
    private TextView tvCalendar;
    private TextView tvNoData;
    private View calendarAhead;
    private ArrayAdapter<String> mAdapter;

    /**
     * The lines to show for the day, calendar "yyyyMMdd".
     */
    protected abstract List<String> queryRecords(String calendar);

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_day_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCalendar = findViewById(R.id.tv_calendar);
        tvNoData = findViewById(R.id.tv_no_data);
        calendarAhead = findViewById(R.id.calendar_ahead);
        // The adapter gets its own ArrayList because clear() and addAll() below must modify the
        // backing list.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_records)).setAdapter(mAdapter);
        findViewById(R.id.calendar_back).setOnClickListener(v -> {
            dayOffset--;
            showDay();
        });
        calendarAhead.setOnClickListener(v -> {
            // Guard so the offset never moves past today.
            if (dayOffset < 0) {
                dayOffset++;
                showDay();
            }
        });
        showDay();
    }

    private void showDay() {
        tvCalendar.setText(CalendarUtil.displayDateFormat(dayOffset));
        // Greys out the ahead arrow when today is shown.
        calendarAhead.setEnabled(dayOffset < 0);
        List<String> records = queryRecords(CalendarUtil.getCalendar(dayOffset));
        mAdapter.clear();
        // A null result is treated like an empty day.
        if (records != null) mAdapter.addAll(records);
        // The no-data note is shown exactly when the adapter ends up empty.
        tvNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
