/*
 * Marker for an MPAndroidChart chart. When an entry is highlighted, refreshContent formats its x
 * as a clock time and its y through valueText, then lets the base class refresh. A subclass can
 * override valueText to change how the value is shown.
 */
package com.yc.pedometer.oxygen;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.yc.gloryfit.R;

import java.util.Locale;

/**
 * Shows the touched value and its time (x is the minute of the day).
 */
public class OxygenMarkerView extends MarkerView {
    private final TextView tvContent;

    public OxygenMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    protected String valueText(float value) {
        // The cast truncates toward zero, so 97.8 is shown as 97.
        return String.valueOf((int) value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int minute = (int) e.getX();
        // Hours wrap at 24 and both parts are padded to two digits: x = 1505 gives 1505 / 60 = 25,
        // then 25 % 24 = 1, shown as 01:05. Locale.US keeps the digits ASCII.
        tvContent.setText(String.format(Locale.US, "%02d:%02d  %s", minute / 60 % 24, minute % 60, valueText(e.getY())));
        super.refreshContent(e, highlight);
    }
}
