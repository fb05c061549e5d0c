/*
 * Wraps one int status with a getter and setter; it starts at 0.
 */
package com.yc.pedometer.bean;

public class AIWatchStatus {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
