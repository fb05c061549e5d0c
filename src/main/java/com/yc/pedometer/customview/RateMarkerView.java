/*
 * Marker for a chart that shows the highlighted entry's y value as a whole number followed by the
 * bpm unit.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.yc.gloryfit.R;

/**
 * The heart rate of the touched point, over the point.
 */
public class RateMarkerView extends MarkerView {
    private final TextView tvContent;

    public RateMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast drops the fraction, so 72.8 shows as 72. The text is set before the superclass
        // call so that the marker is laid out around the new text.
        tvContent.setText((int) e.getY() + " " + getContext().getString(R.string.bpm));
        super.refreshContent(e, highlight);
    }
}
