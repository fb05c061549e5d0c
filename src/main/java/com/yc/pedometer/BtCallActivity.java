package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;

/**
 * Calls answered on the watch over classic Bluetooth: its switch opens or closes the watch's BT 3.0
 * side (on while MainActivity knows a paired one).
 */
public class BtCallActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bt_call;
    }

    @Override
    protected void addRows() {
        addSwitch(R.string.bt_call_switch, MainActivity.mBluetoothDeviceBt_3 != null, (v, isChecked) -> {
            if (SPUtil.getInstance().getBleConnectStatus() && GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(this).openDeviceBt3(isChecked);
            }
        });
    }
}
