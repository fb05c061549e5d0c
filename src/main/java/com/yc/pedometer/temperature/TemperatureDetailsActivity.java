/*
 * Shows one day's body temperatures as text lines of time and value, in the unit chosen in the
 * settings. dayOffset selects the day. The back and ahead arrows change it, and each change runs
 * showDay, which queries the database and rebuilds the text.
 */
package com.yc.pedometer.temperature;

import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDetailsTemperatureBinding;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

/**
 * Body temperatures the watch measured on a day, in the unit chosen in the settings; the arrows
 * step a day back or ahead (not past today).
 */
public class TemperatureDetailsActivity extends BaseBindingActivity<ActivityDetailsTemperatureBinding> {
    /**
     * Days from today: 0 is today and -1 is yesterday; it never goes above 0.
     */
    private int dayOffset;
    private TextView tvRecords;

    @Override
    public void init() {
        // The records view is created here and added to the top layout, not taken from the
        // binding.
        tvRecords = new TextView(this);
        binding.rlTop.addView(tvRecords);
        binding.share.setVisibility(View.GONE);
        binding.showDateDialog.setVisibility(View.GONE);
        binding.startTest.setVisibility(View.GONE);
        binding.back.setOnClickListener(this);
        binding.calendarBack.setOnClickListener(this);
        binding.calendarAhead.setOnClickListener(this);
        showDay();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.back) {
            finish();
        } else if (v == binding.calendarBack) {
            dayOffset--;
            showDay();
        } else if (v == binding.calendarAhead && dayOffset < 0) {
            dayOffset++;
            showDay();
        }
    }

    private void showDay() {
        binding.tvCalendar.setText(CalendarUtil.displayDateFormat(dayOffset));
        // Unit status 1 means Fahrenheit; any other value shows Celsius.
        boolean fahrenheit = SPUtil.getInstance().getTemperatureUnitStatus() == 1;
        String unit = getString(fahrenheit ? R.string.fahrenheit_unit : R.string.celsius_unit);
        List<TemperatureInfo> list = UTESQLOperate.getInstance(this).queryTemperatureDate(CalendarUtil.getCalendar(dayOffset));
        StringBuilder text = new StringBuilder();
        for (TemperatureInfo info : list) {
            float value = info.getBodyTemperature();
            // Values are stored in Celsius; for example 36.6 °C becomes 97.88 °F and is shown as
            // 97.9.
            if (fahrenheit) value = TemperatureUtil.getInstance().celsiusToFahrenheitF(value);
            // Seconds of the day divided by 60 give the minute of the day that is formatted; for
            // example 30600 s is minute 510.
            text.append(CalendarUtil.displayCalendarTime(info.getSecondTime() / 60)).append("  ")
                    .append(TemperatureUtil.getInstance().roundingToFloatDisplay(1, value)).append(unit).append('\n');
        }
        // trim() drops the trailing newline after the last line; an empty day shows the no-data
        // text instead.
        tvRecords.setText(list.isEmpty() ? getString(R.string.records_no_data) : text.toString().trim());
    }
}
