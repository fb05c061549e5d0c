/*
 * Callback interface handed a whole list of SosCallInfo entries through onSosCallChange.
 */
package com.yc.pedometer.listener;

import com.yc.pedometer.info.SosCallInfo;

import java.util.List;

public interface SosCallListener {
    void onSosCallChange(List<SosCallInfo> list);
}
