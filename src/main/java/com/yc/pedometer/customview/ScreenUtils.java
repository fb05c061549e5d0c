/*
 * Screen helpers: converting dp to pixels for the custom views, and padding the content view by
 * the window insets on newer Android.
 */
package com.yc.pedometer.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ScreenUtils {

    /**
     * Uses the display density: 8 dp at a density of 2.0 gives 16 px.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Android 15 draws apps edge to edge: keep the content clear of the status and navigation bars.
     */
    public static void setViewBarHeightAndroid15(Activity activity) {
        // Below API 35 nothing is installed, and the content keeps its own padding.
        if (Build.VERSION.SDK_INT < 35) return;
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The new padding replaces any the content view had. The insets are returned
            // unconsumed, so children still receive them.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
