/*
 * Single callback handing raw received bytes to the implementer.
 */
package com.yc.pedometer.listener;

public interface ThirdPartyDataListener {
     void onThirdPartyDataReceived(byte[] data);
}
