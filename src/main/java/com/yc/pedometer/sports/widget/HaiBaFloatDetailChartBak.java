package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The altitude chart: the same line with the area under it filled.
 */
public class HaiBaFloatDetailChartBak extends PolyLineFloatDetailChartBak {
    public HaiBaFloatDetailChartBak(Context context) {
        super(context);
    }

    public HaiBaFloatDetailChartBak(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fill() {
        return true;
    }
}
