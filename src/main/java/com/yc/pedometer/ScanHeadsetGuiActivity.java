package com.yc.pedometer;

import android.content.Intent;

import com.yc.gloryfit.R;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;

/**
 * Search for the earphones: how to put them in pairing mode, then the search that binds them as it
 * binds a watch; bound earphones report themselves (Fourth 32768) and the device tab shows them so.
 */
public class ScanHeadsetGuiActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_scan_headset;
    }

    @Override
    protected void addRows() {
        addValue(getString(R.string.scan_headset_guide), null);
        addValue(getString(R.string.scan_headset_search), v -> {
            startActivity(new Intent(this, SearchDeviceActivity.class));
            finish();
        });
    }
}
