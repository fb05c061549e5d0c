/*
 * Each call to show builds a new picker and dialog. Confirm stores the picked value in SPUtil and
 * then passes it to onOk, while cancel only calls onCancel. Closing the dialog another way calls
 * neither, so nothing is stored.
 */
package com.yc.pedometer.sports.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * Picks the heart rate above which the watch warns during the day (100 to 200 bpm). The value is
 * stored before onOk, so the settings sent to the watch carry it.
 */
public class HeartAlarmDailySetDialog {
    private static final int MIN_HEART = 100;
    private static final int MAX_HEART = 200;
    private final Context mContext;
    private final OnSelectItemValue mListener;

    public interface OnSelectItemValue {
        void onCancel();

        void onOk(int heart);
    }

    public HeartAlarmDailySetDialog(Context context, OnSelectItemValue listener) {
        mContext = context;
        mListener = listener;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(MIN_HEART);
        picker.setMaxValue(MAX_HEART);
        // A stored value outside 100 to 200 is clamped so the picker opens in range, e.g. a stored
        // 0 opens at 100 and 250 at 200. The clamped value is only written back on confirm.
        picker.setValue(Math.max(MIN_HEART, Math.min(MAX_HEART, SPUtil.getInstance().getHeartYuJingValue())));
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.heart_alarm_daily_title)
                .setView(picker)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    SPUtil.getInstance().setHeartYuJingValue(picker.getValue());
                    mListener.onOk(picker.getValue());
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> mListener.onCancel())
                .show();
    }
}
