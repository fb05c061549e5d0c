/*
 * Callback interface receiving a rate value and, separately, an int detection status.
 */
package com.yc.pedometer.listener;

public interface RateListener {
    void onRateChange(int rate);

    void onRateDetectStatus(int status);
}
