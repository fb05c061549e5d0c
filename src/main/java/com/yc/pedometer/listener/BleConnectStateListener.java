/*
 * Callback interface reporting each connection state change as a single int code.
 */
package com.yc.pedometer.listener;

public interface BleConnectStateListener {
    void onConnectStateChange(int state);
}
