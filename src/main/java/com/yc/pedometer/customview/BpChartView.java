/*
 * Gives the shared blood-pressure chart a tap listener, called when a chart set up in home mode is
 * tapped.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Blood pressure of the day on the home card.
 */
public class BpChartView extends BpBaseChartView {
    private OnClickBpJumpLisenter onClickBpJumpLisenter;

    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }

    public BpChartView(Context context) {
        this(context, null);
    }

    public BpChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickBpJumpLisenter(OnClickBpJumpLisenter listener) {
        onClickBpJumpLisenter = listener;
    }

    @Override
    void onJump() {
        // With no listener set, a tap does nothing.
        if (onClickBpJumpLisenter != null) onClickBpJumpLisenter.OnClickBpJump();
    }
}
