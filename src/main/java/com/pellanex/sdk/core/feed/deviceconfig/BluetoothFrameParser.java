/*
 * Splits a raw configuration payload into a BluetoothFrame of type-length-value items without
 * interpreting the values. The layout is one byte of data type and one byte of item count. Each
 * item then follows as one byte of type, one byte of length and that many value bytes.
 */
package com.pellanex.sdk.core.feed.deviceconfig;

import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.utils.SobLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class BluetoothFrameParser {
    private static final String TAG = "devuserBluetoothFrameParser";

    public BluetoothFrameParser() {}

    /**
     * Example: the bytes 01 01 11 02 80 3E give data type 1 and one item of type 0x11 with length
     * 2 and value 80 3E. If the bytes end early, readUnsignedByte or readFully throws EOFException
     * and no frame is returned, and bytes after the last counted item are never read.
     */
    public BluetoothFrame parse(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(data)
        );
        BluetoothFrame frame = new BluetoothFrame();

        // 解析数据类型 (1字节)
        frame.dataType = in.readUnsignedByte();
        SobLog.d(TAG, "Data Type: 0x" +
                Integer.toHexString(frame.dataType));

        // 解析配置项数量 (1字节)
        frame.configCount = in.readUnsignedByte();
        BusinessLogger.logDebug(new StringBuilder("Config Count: "), frame.configCount, TAG);

        // 解析每个配置项
        for (int i = 0; i < frame.configCount; i++) {
            // 类型 (1字节)
            int type = in.readUnsignedByte();
            SobLog.d(TAG, "Config Item Type: 0x" +
                    Integer.toHexString(type));

            // 长度 (1字节)
            int length = in.readUnsignedByte();
            AsrLogger.logDebug("Config Item Length: ", length, TAG);

            // 值
            byte[] value = new byte[length];
            in.readFully(value);
            SobLog.d(TAG, "Processing -> " + ByteTools.byteArrToHex(value));
            // 添加到 frame 的 configItems
            frame.configItems.add(new BluetoothFrame.ConfigItem(type, length, value));
        }
        return frame;
    }
}
