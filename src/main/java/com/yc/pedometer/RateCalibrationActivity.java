package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Calibration of the watch's heart-rate sensor.
 */
public class RateCalibrationActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_rate_calibration;
    }
}
