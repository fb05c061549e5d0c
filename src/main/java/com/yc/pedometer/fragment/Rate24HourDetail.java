/*
 * An activity that fills its views from the intent extras, the user's age and one day's heart-rate
 * rows. The last reading and its time arrive as rate_value_key and rate_time_key. The zone list
 * splits 220 minus the age into bands, one for each name in rate_status_name_array. The day picked
 * by GlobalVariable.rateDayPageCount is read from UTESQLOperate, each reading is counted into a
 * band, and the results go to the line and pie charts.
 */
package com.yc.pedometer.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.Rate24HourLineChartView;
import com.yc.pedometer.customview.Rate24HourPieChartView;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

/**
 * The heart-rate zones of the user's age (share of 220 minus age) with the last reading of the
 * day and its time, as RateDetailsActivity hands them on; the day RateDetailsActivity shows drawn
 * over the zones (Rate24HourLineChartView) and its readings shared out among them
 * (Rate24HourPieChartView).
 */
public class Rate24HourDetail extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_24_hour_detail);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // A missing or zero rate shows the gang_gang string instead of a number, and a missing
        // time shows empty text.
        int rate = getIntent().getIntExtra("rate_value_key", 0);
        String time = getIntent().getStringExtra("rate_time_key");
        ((TextView) findViewById(R.id.tv_rate_value)).setText(rate == 0 ? getString(R.string.gang_gang) : rate + " " + getString(R.string.bpm));
        ((TextView) findViewById(R.id.tv_rate_time)).setText(time == null ? "" : time);
        int max = 220 - SPUtil.getInstance().getPersonageAge();
        String[] names = getResources().getStringArray(R.array.rate_status_name_array);
        String[] zones = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Example with age 30 and six names (the pie call below expects six): max is 190. The
            // bands are 0-95, 95-114, 114-133, 133-152, 152-171 and 171-190, so each band's low
            // equals the previous band's high.
            int low = i == 0 ? 0 : Math.round(max * (0.4f + 0.1f * i));
            int high = i == names.length - 1 ? max : Math.round(max * (0.5f + 0.1f * i));
            zones[i] = names[i] + "  " + low + "-" + high + " " + getString(R.string.bpm);
        }
        ((ListView) findViewById(R.id.lv_rate_zones)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, zones));

        List<RateDataInfo> day = UTESQLOperate.getInstance(this).queryHeartRateDayInfo(CalendarUtil.getCalendar(-GlobalVariable.rateDayPageCount));
        int[] rates = new int[day.size()];
        int[] minutes = new int[day.size()];
        int[] inZone = new int[names.length];
        for (int i = 0; i < rates.length; i++) {
            rates[i] = day.get(i).getRate();
            minutes[i] = day.get(i).getTime();
            int zone = 0;
            while (zone < names.length - 1 && rates[i] > max * (0.5f + 0.1f * zone)) zone++;
            inZone[zone]++;
        }
        Rate24HourLineChartView lineChart = findViewById(R.id.rate_24_hour_line_chart);
        // Chart sizes are known only after layout, so init runs from a layout listener with the
        // new width and height on every layout change. SetInfo is called before that first init.
        lineChart.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> lineChart.init(right - left, bottom - top));
        lineChart.SetInfo(rates, minutes);
        Rate24HourPieChartView pieChart = findViewById(R.id.rate_24_hour_pie_chart);
        pieChart.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> pieChart.init(this, right - left, bottom - top));
        // The counts are passed highest band first, from inZone[5] down to inZone[0], so the name
        // array must hold at least six entries.
        pieChart.setPieItems(inZone[5], inZone[4], inZone[3], inZone[2], inZone[1], inZone[0]);
    }
}
