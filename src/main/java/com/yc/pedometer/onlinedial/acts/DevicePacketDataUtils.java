/*
 * Splits a byte array into type-length-value items starting at a given offset and returns them in
 * order. Parsing stops at the first truncated header or content, and the items parsed so far are
 * kept.
 */
package com.yc.pedometer.onlinedial.acts;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析设备的TLV数据：从startPosition开始，每项为 标识(typeLength字节) + 长度(lengthLength字节) + 内容，大端
 */
public class DevicePacketDataUtils {
    private static DevicePacketDataUtils instance;

    public static synchronized DevicePacketDataUtils getInstance() {
        if (instance == null) {
            instance = new DevicePacketDataUtils();
        }
        return instance;
    }

    public List<DevicePacketDataInfo> doDevicePacketData(int startPosition, int typeLength, int lengthLength, byte[] data) {
        List<DevicePacketDataInfo> list = new ArrayList<>();
        int position = startPosition;
        // Null data gives an empty list, and each loop pass needs a whole header left in the array
        // before it reads.
        while (data != null && position + typeLength + lengthLength <= data.length) {
            int flag = readValue(data, position, typeLength);
            position += typeLength;
            int length = readValue(data, position, lengthLength);
            position += lengthLength;
            // If the declared length runs past the end of the array, parsing stops and this
            // partial item is dropped.
            if (position + length > data.length) {
                break;
            }
            byte[] content = new byte[length];
            System.arraycopy(data, position, content, 0, length);
            position += length;

            DevicePacketDataInfo info = new DevicePacketDataInfo();
            info.setFlag(flag);
            info.setLength(length);
            info.setPacketData(content);
            // Example: content 01 02 03 04 05 gives the value 0x01020304, because only the first
            // four bytes are read.
            info.setPacketValue(readValue(content, 0, Math.min(length, 4)));
            list.add(info);
        }
        return list;
    }

    private int readValue(byte[] data, int position, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Example: bytes 01 2C read with length 2 give 0x012C = 300. Four bytes starting at
            // 0x80 or higher fill the sign bit and give a negative int.
            value = value << 8 | (data[position + i] & 0xff);
        }
        return value;
    }
}
