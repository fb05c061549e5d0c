package com.yc.pedometer;

import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.SPUtil;

/**
 * Firmware update of the watch: the version it reports, and the server's newest one for it (asked
 * on opening, and again on a tap), which is downloaded so the device tab marks the update.
 */
public class FirmwareActivity extends SwitchSettingActivity {
    private TextView status;

    @Override
    protected int getTitleRes() {
        return R.string.title_firmware;
    }

    @Override
    protected void addRows() {
        addValue(R.string.firmware_version, SPUtil.getInstance().getImgLocalVersion(), null);
        status = addValue(getString(R.string.firmware_checking), v -> check());
        check();
    }

    private void check() {
        status.setText(R.string.firmware_checking);
        Updates.getInstance(this).checkBLEVersion(new OnServerCallbackListener() {
            @Override
            public void OnServerCallback(int result, String versionDescription) {
                status.setText(result == 1 ? getString(R.string.firmware_new, versionDescription)
                        : getString(result == 0 ? R.string.firmware_latest : R.string.firmware_check_failed));
            }

            @Override
            public void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean ble_connected) {
            }
        });
    }
}
