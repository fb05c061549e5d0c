// Stands in for com.shawnlin:number-picker (not served by a registry): only a view type of layout
// dialog_time_picker_custom; no member is called, so the platform picker does the work.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
