/*
 * Blood-pressure chart with its own tap listener interface; a tap on a chart set up in home mode
 * goes to that listener.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Blood pressure of the day from the custom blood-pressure watch, on the home card.
 */
public class BpCustomChartView extends BpBaseChartView {
    private OnClickBpJumpLisenter onClickBpJumpLisenter;

    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }

    public BpCustomChartView(Context context) {
        this(context, null);
    }

    public BpCustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickBpJumpLisenter(OnClickBpJumpLisenter listener) {
        onClickBpJumpLisenter = listener;
    }

    @Override
    void onJump() {
        // Without a listener the tap is dropped; nothing else reacts to it.
        if (onClickBpJumpLisenter != null) onClickBpJumpLisenter.OnClickBpJump();
    }
}
