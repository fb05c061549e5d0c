/*
 * Enums for the device connection state and the kind of linked device.
 */
package com.yc.pedometer.sports.util;

public class Config {
    public enum DevStatus {
        UnBind, UnConnected, Linked
    }

    public enum DevType {
        Watch, HeadSet
    }
}
