package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Calls answered on the watch over classic Bluetooth.
 */
public class BtCallActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bt_call;
    }
}
