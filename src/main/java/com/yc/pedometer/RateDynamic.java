/*
 * Polls the current heart rate from DataRepo once a second on the main thread, starting from
 * onCreate. Each positive reading is shown as a number and appended to a growing list of points.
 * The chart is rebuilt from that list each time. A reading of 0 or less shows a placeholder and
 * adds no point. onDestroy removes the pending tick, which ends the loop.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.yc.gloryfit.R;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.utils.CustomXValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Heart rate measured while moving: the watch's live rate, which RateDetailsActivity switched on
 * before opening this, once a second, and its course since the screen opened.
 */
public class RateDynamic extends BaseTitleActivity {
    /**
     * Bound to the main looper, so tick can touch the views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Grows by one point per positive reading for as long as the screen is open; it is never
     * trimmed.
     */
    private final List<Entry> rates = new ArrayList<>();
    private long startTime;
    private TextView tvRate;
    private LineChart mRateLineChart;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int heart = DataRepo.getInstance().getCurrentHeart();
            tvRate.setText(heart > 0 ? String.valueOf(heart) : getString(R.string.gang_gang));
            if (heart > 0) {
                // x is whole seconds since onCreate: 2500 ms elapsed gives 2, because the long
                // division drops the fraction.
                rates.add(new Entry((SystemClock.elapsedRealtime() - startTime) / 1000, heart));
                // A copy of the list goes into a new data set, and the chart's data is replaced on
                // every tick.
                LineDataSet set = new LineDataSet(new ArrayList<>(rates), "");
                set.setColor(getResources().getColor(R.color.rate_new_color_jixian));
                set.setLineWidth(2f);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                mRateLineChart.setData(new LineData(Collections.<ILineDataSet>singletonList(set)));
                mRateLineChart.invalidate();
            }
            // The runnable posts itself again, so the loop runs until removeCallbacks in
            // onDestroy.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getTitleRes() {
        return R.string.title_rate_dynamic;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rate_dynamic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvRate = findViewById(R.id.tv_dynamic_rate);
        mRateLineChart = findViewById(R.id.mRateLineChart);
        mRateLineChart.getDescription().setEnabled(false);
        mRateLineChart.getAxisRight().setEnabled(false);
        XAxis xAxis = mRateLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces exactly three x-axis labels.
        xAxis.setLabelCount(3, true);
        xAxis.setValueFormatter(new CustomXValueFormatter(true));
        // The y axis is fixed from 0 to 200, so it does not rescale as readings arrive.
        mRateLineChart.getAxisLeft().setAxisMinimum(0);
        mRateLineChart.getAxisLeft().setAxisMaximum(200);
        mRateLineChart.getAxisLeft().setLabelCount(5, true);
        // Set before the first post, so the first point's x is close to 0.
        startTime = SystemClock.elapsedRealtime();
        mHandler.post(tick);
    }

    @Override
    protected void onDestroy() {
        // Without this the posted runnable would keep running after the screen is gone.
        mHandler.removeCallbacks(tick);
        super.onDestroy();
    }
}
