// Stands in for MPAndroidChart's LineChart (JitPack only, not served). Minimal view type for the
// layouts home_item_hrv, home_item_oxygen and activity_details_rate; the bindings call no member.
// The chart's drawing and API belong to the ui part.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
