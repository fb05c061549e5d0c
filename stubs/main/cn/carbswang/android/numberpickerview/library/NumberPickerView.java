// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView, not served): holds Android's
// NumberPicker showing the given values.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerView extends FrameLayout {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker picker;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The needRefresh flag is ignored in this stub, while the library uses it to decide whether to
     * redraw right away.
     */
    public void setDisplayedValuesAndPickedIndex(String[] values, int pickedIndex, boolean needRefresh) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(pickedIndex);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        picker.setOnValueChangedListener((p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
