/*
 * Callback interface told that a function, named by an int type, turned on or off.
 */
package com.yc.pedometer.listener;

public interface QuickSwitchListener {
    void OnSwitchChange(int functionType, boolean isOpen);
}
