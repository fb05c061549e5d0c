package com.yc.pedometer.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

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
