package com.yc.pedometer.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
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
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.Locale;
import java.util.function.IntConsumer;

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

    protected void pickNumber(int titleRes, int min, int max, int value, IntConsumer onPicked) {
        final NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        new AlertDialog.Builder(this)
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
        row.setOnClickListener(v -> {
            TimeSetDialog.Builder builder = new TimeSetDialog.Builder(this);
            builder.setConfirmButton((dialog, which) -> {
                TimeSetInfo time = builder.saveData();
                dialog.dismiss();
                shown[0] = time.getHour() * 60 + time.getMinute();
                row.setText(timeText(labelRes, shown[0]));
                onPicked.accept(shown[0]);
            });
            builder.setCancelButton((dialog, which) -> dialog.dismiss());
            builder.create().show();
            builder.initWheelWiew(getString(labelRes), new TimeSetInfo(shown[0] / 60, shown[0] % 60));
        });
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
        if (SPUtil.getInstance().getBleConnectStatus()) {
            return true;
        }
        ShowAlphaDialog.show(1, this);
        return false;
    }

    /** The rows again, from what is saved now. */
    protected void reloadRows() {
        llRows.removeAllViews();
        addRows();
    }

    /**
     * Sends the setting now when a click may sync, else queues it for the next sync; nothing
     * without a connection (the watch gets the stored value when it connects).
     */
    protected void syncCommand(int commandIndex) {
        if (!SPUtil.getInstance().getBleConnectStatus()) {
            return;
        }
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(this).writeCommandIndex(commandIndex);
        } else {
            SyncParameterUtils.getInstance(this).addCommandIndex(commandIndex);
        }
    }
}
