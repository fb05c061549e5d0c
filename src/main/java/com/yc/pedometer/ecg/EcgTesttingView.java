package com.yc.pedometer.ecg;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The waveform shown while an ECG test runs.
 */
public class EcgTesttingView extends ECGViewHome {
    public EcgTesttingView(Context context) {
        super(context);
    }

    public EcgTesttingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
