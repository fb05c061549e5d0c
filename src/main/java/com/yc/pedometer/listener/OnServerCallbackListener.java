/*
 * Callback interface with two hooks: a status with version text, and three update flags.
 */
package com.yc.pedometer.listener;

public interface OnServerCallbackListener {
    void OnServerCallback(int status, String versionDescription);

    void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean ble_connected);
}
