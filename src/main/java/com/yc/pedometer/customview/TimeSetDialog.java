/*
 * A time picker dialog. The Builder sets up an hour wheel of 0..23 and a minute wheel of 0..59 in
 * the dialog_time_set layout. initWheelWiew() shows a title and a starting time, and saveData()
 * reads the wheels back.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.TimeSetInfo;

/**
 * Picks a time of day on an hour and a minute wheel.
 */
public class TimeSetDialog extends Dialog {

    public TimeSetDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogBuilder {
        private final NumberPicker hourWheel;
        private final NumberPicker minuteWheel;

        /**
         * The ranges are set here, so the values that initWheelWiew() puts in later fall within
         * the wheels.
         */
        public Builder(Context context) {
            super(context, R.layout.dialog_time_set);
            hourWheel = view.findViewById(R.id.wheel_hour);
            minuteWheel = view.findViewById(R.id.wheel_minute);
            hourWheel.setMinValue(0);
            hourWheel.setMaxValue(23);
            minuteWheel.setMinValue(0);
            minuteWheel.setMaxValue(59);
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            // A null text keeps the button labels from the layout.
            setButton(R.id.dialog_confirm, null, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_cancel, null, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        public void initWheelWiew(String title, TimeSetInfo info) {
            setText(R.id.dialog_title, title);
            // info must not be null, because its hour and minute are read directly.
            hourWheel.setValue(info.getHour());
            minuteWheel.setValue(info.getMinute());
        }

        public TimeSetInfo saveData() {
            // Reads the wheels as they stand, so it can be called while the dialog is still open,
            // for example from the confirm listener.
            return new TimeSetInfo(hourWheel.getValue(), minuteWheel.getValue());
        }

        public TimeSetDialog create() {
            return attach(new TimeSetDialog(context, theme()));
        }
    }
}
