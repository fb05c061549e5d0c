/*
 * Writes one packet to the watch through the service from getStressTestService, choosing the write
 * characteristic by channel.
 */
package com.yc.pedometer.utils;

import com.yc.pedometer.sdk.BluetoothLeService;

/**
 * 把一包数据写到手表的写特征值
 */
public class NotifyUtils {
    private static NotifyUtils instance;

    public static synchronized NotifyUtils getInstance() {
        if (instance == null) {
            instance = new NotifyUtils();
        }
        return instance;
    }

    public boolean writeCharaBle5(byte[] data) {
        return writeCharaBle5(data, 0);
    }

    /**
     * @param uuidType 0 普通通道，1 离线语音通道
     */
    public boolean writeCharaBle5(byte[] data, int uuidType) {
        // Without that service there is no link to write on, so the write reports false.
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        if (service == null) {
            return false;
        }
        // Any uuidType other than 1 goes to WRITE_UUID.
        return service.writeCharacteristic(uuidType == 1 ? UUIDUtils.OLV_WRITE_UUID : UUIDUtils.WRITE_UUID, data);
    }
}
