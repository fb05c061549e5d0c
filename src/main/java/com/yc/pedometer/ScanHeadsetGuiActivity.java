package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Search for the earphones.
 */
public class ScanHeadsetGuiActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_scan_headset;
    }
}
