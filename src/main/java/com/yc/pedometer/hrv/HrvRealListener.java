/*
 * Callback that receives an HRV test result together with an integer function code.
 */
package com.yc.pedometer.hrv;

public interface HrvRealListener {
    void onTestResult(int function, HrvInfo hrvInfo);
}
