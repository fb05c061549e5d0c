package com.yc.pedometer.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.TimeSetDialog;
import com.yc.pedometer.info.TimeSetInfo;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/**
 * A settings screen of switch and value rows; a change is saved by the row's listener and sent to
 * the watch with syncCommand.
 */
public abstract class SwitchSettingActivity extends BaseTitleActivity {
    private LinearLayout llRows;

    protected abstract void addRows();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_switch_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llRows = findViewById(R.id.ll_rows);
        addRows();
    }

    protected Switch addSwitch(int labelRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        return addSwitch(getString(labelRes), checked, listener);
    }

    protected Switch addSwitch(CharSequence label, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch row = new Switch(this);
        row.setText(label);
        row.setMinHeight(getResources().getDimensionPixelSize(R.dimen.setting_row_height));
        row.setChecked(checked);
        row.setOnCheckedChangeListener(listener);
        llRows.addView(row);
        return row;
    }

    protected TextView addValue(String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setMinHeight(getResources().getDimensionPixelSize(R.dimen.setting_row_height));
        row.setOnClickListener(listener);
        llRows.addView(row);
        return row;
    }

    /**
     * A row of a label and its value; returns the value's view.
     */
    protected TextView addValue(int labelRes, String value, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.setting_row_height));
        TextView label = new TextView(this);
        label.setText(labelRes);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(this);
        text.setText(value);
        row.addView(text);
        row.setOnClickListener(listener);
        llRows.addView(row);
        return text;
    }

    /**
     * A value row of minutes of the day (as HH:mm) that a time wheel changes; the change is saved and sent with the command.
     */
    protected TextView addTime(int labelRes, IntSupplier minutes, IntConsumer save, int commandIndex) {
        TextView[] value = new TextView[1];
        value[0] = addValue(labelRes, CalendarUtil.displayCalendarTime(minutes.getAsInt()), v -> pickTime(this, labelRes, minutes.getAsInt(), picked -> {
            save.accept(picked);
            value[0].setText(CalendarUtil.displayCalendarTime(minutes.getAsInt()));
            syncCommand(commandIndex);
        }));
        return value[0];
    }

    /**
     * A time period's switch and its start and end rows (minutes of the day), each change sent with the command.
     */
    protected void addTimePeriod(int labelRes, boolean open, Consumer<Boolean> saveOpen, IntSupplier start, IntConsumer saveStart,
                                 IntSupplier end, IntConsumer saveEnd, int commandIndex) {
        addSwitch(labelRes, open, (v, isChecked) -> {
            saveOpen.accept(isChecked);
            syncCommand(commandIndex);
        });
        addTime(R.string.remind_start_time, start, saveStart, commandIndex);
        addTime(R.string.remind_end_time, end, saveEnd, commandIndex);
    }

    /**
     * Asks for a time of day on the hour and minute wheels; gives it as minutes of the day.
     */
    public static void pickTime(Context context, int titleRes, int minutes, IntConsumer onPicked) {
        TimeSetDialog.Builder builder = new TimeSetDialog.Builder(context);
        builder.setConfirmButton((dialog, which) -> {
            TimeSetInfo time = builder.saveData();
            dialog.dismiss();
            onPicked.accept(time.getHour() * 60 + time.getMinute());
        });
        builder.setCancelButton((dialog, which) -> dialog.dismiss());
        builder.create().show();
        builder.initWheelWiew(context.getString(titleRes), new TimeSetInfo(minutes / 60, minutes % 60));
    }

    /**
     * A value row of a number (shown with formatRes) that a number wheel changes; the change is saved and sent with the command.
     */
    protected TextView addNumber(int labelRes, int formatRes, int min, int max, IntSupplier number, IntConsumer save, int commandIndex) {
        TextView[] value = new TextView[1];
        value[0] = addValue(labelRes, getString(formatRes, number.getAsInt()), v -> pickNumber(labelRes, min, max, number.getAsInt(), picked -> {
            save.accept(picked);
            value[0].setText(getString(formatRes, number.getAsInt()));
            syncCommand(commandIndex);
        }));
        return value[0];
    }

    protected void pickNumber(int titleRes, int min, int max, int value, IntConsumer onPicked) {
        pickNumber(this, titleRes, min, max, value, onPicked);
    }

    public static void pickNumber(Context context, int titleRes, int min, int max, int value, IntConsumer onPicked) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setId(R.id.number_picker);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(picker)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onPicked.accept(picker.getValue()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * A time row (minutes of the day) after its label; a click picks another on the hour and minute wheels.
     */
    protected TextView addTime(int labelRes, int minuteOfDay, IntConsumer onPicked) {
        final int[] shown = {minuteOfDay};
        TextView row = addValue(timeText(labelRes, minuteOfDay), null);
        row.setOnClickListener(v -> pickTime(this, labelRes, shown[0], picked -> {
            shown[0] = picked;
            row.setText(timeText(labelRes, picked));
            onPicked.accept(picked);
        }));
        return row;
    }

    protected String timeText(int labelRes, int minuteOfDay) {
        return String.format(Locale.US, "%s  %02d:%02d", getString(labelRes), minuteOfDay / 60, minuteOfDay % 60);
    }

    /** The text field above the rows (layout activity_switch_setting_text), with its hint. */
    protected EditText textField(int hintRes) {
        EditText field = findViewById(R.id.et_text);
        field.setHint(hintRes);
        return field;
    }

    /** Asks before a row is removed; onConfirm runs on Confirm. */
    protected void confirm(int messageRes, Runnable onConfirm) {
        new AlertDialog.Builder(this)
                .setMessage(messageRes)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** True with the watch connected; else the app's notice that it is not shows. */
    protected boolean connected() {
        return connected(this);
    }

    private static boolean connected(Context context) {
        if (SPUtil.getInstance().getBleConnectStatus()) {
            return true;
        }
        ShowAlphaDialog.show(1, context);
        return false;
    }

    /** The rows again, from what is saved now. */
    protected void reloadRows() {
        llRows.removeAllViews();
        addRows();
    }

    /**
     * Sends the setting now when a click may sync, else queues it for the next sync; without a
     * connection it tells so (the watch gets the stored value when it connects).
     */
    protected void syncCommand(int commandIndex) {
        syncCommand(this, commandIndex);
    }

    public static void syncCommand(Context context, int commandIndex) {
        if (!connected(context)) {
            return;
        }
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(context).writeCommandIndex(commandIndex);
        } else {
            SyncParameterUtils.getInstance(context).addCommandIndex(commandIndex);
        }
    }
}
