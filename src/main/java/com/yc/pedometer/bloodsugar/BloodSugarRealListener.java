/*
 * A callback that delivers a status code together with a BloodSugarInfo reading.
 */
package com.yc.pedometer.bloodsugar;

public interface BloodSugarRealListener {
    void onBloodSugarStatus(int status, BloodSugarInfo info);
}
