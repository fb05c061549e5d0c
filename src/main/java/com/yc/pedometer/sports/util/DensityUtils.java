/*
 * Converts dp to pixels using the system display density, rounding to the nearest pixel.
 */
package com.yc.pedometer.sports.util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
