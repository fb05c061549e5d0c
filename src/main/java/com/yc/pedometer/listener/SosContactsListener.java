/*
 * Callback interface reporting the outcome of an SOS contacts sync as one int status.
 */
package com.yc.pedometer.listener;

public interface SosContactsListener {
    void onSosContactsSync(int status);
}
