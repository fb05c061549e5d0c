/*
 * Builds its two text views in code: a grey label that takes the remaining width and a black value
 * at its natural width on the right, inside 8 dp padding.
 */
package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One value row of an exercise: the label (android:tag in the layout, or setTextLabel) and the value.
 */
public class ItemHistoryView extends LinearLayout {
    private final TextView tvLabel;
    private final TextView tvValue;

    public ItemHistoryView(Context context) {
        this(context, null);
    }

    public ItemHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 8 dp in pixels, truncated rather than rounded.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvLabel = new TextView(context);
        tvLabel.setTextColor(Color.GRAY);
        tvValue = new TextView(context);
        tvValue.setTextColor(Color.BLACK);
        addView(tvLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // getTag here returns the android:tag that the View constructor read from attrs. A tag
        // that is not text leaves the label empty until setTextLabel is called.
        if (getTag() instanceof CharSequence) tvLabel.setText((CharSequence) getTag());
    }

    public void setTextLabel(String label) {
        tvLabel.setText(label);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }
}
