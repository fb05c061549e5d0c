/*
 * Callbacks for a GATT characteristic write result with its status, and for raw reply bytes.
 */
package com.yc.pedometer.listener;

import android.bluetooth.BluetoothGattCharacteristic;

public interface WeChatPayAuthWriteListener {
    void onWeChatPayAuthWrite(BluetoothGattCharacteristic characteristic, int status);

    void onWeChatPayAuthReply(byte[] value);

}
