package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Firmware update of the watch.
 */
public class FirmwareActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_firmware;
    }
}
