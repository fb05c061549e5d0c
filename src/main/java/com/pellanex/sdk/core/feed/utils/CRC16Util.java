package com.pellanex.sdk.core.feed.utils;

public class CRC16Util {

    /**
     * 计算字节数组的 CRC16 校验和
     * @param data 要校验的字节数组
     * @return CRC16 校验和（16位无符号整数）
     */
    public static int calculate(byte[] data) {
        return calculate(data, null);
    }

    /**
     * 计算字节数组的 CRC16 校验和
     * @param data 要校验的字节数组
     * @param initialValue 初始值（可选）
     * @return CRC16 校验和
     */
    public static int calculate(byte[] data, Integer initialValue) {

        // A previous result can be passed as initialValue to continue a checksum over data split
        // into pieces. There is no final XOR.
        int crc = initialValue != null ? initialValue : 0xFFFF;

        for (byte b : data) {
            crc = updateCRC(crc, b);
        }

        return crc;
    }

    /**
     * 更新 CRC 值
     * @param crc 当前 CRC 值
     * @param newByte 新的字节
     * @return 更新后的 CRC 值
     */
    private static int updateCRC(int crc, byte newByte) {
        // Masking undoes sign extension, so bytes 0x80 to 0xFF are treated as 128 to 255.
        int val = newByte & 0xFF;  // 转换为无符号整数

        val ^= (crc & 0xFF);  // 与当前CRC的低8位异或

        // Byte-wise form of the reflected CCITT CRC (polynomial 0x8408). The mask keeps val within
        // 8 bits.
        val = val ^ ((val << 4) & 0xFF);

        int result = (crc >>> 8)
                ^ ((val << 8) & 0xFFFF)
                ^ ((val << 3) & 0xFFFF)
                ^ (val >>> 4);

        return result & 0xFFFF; // 确保结果为16位无符号整数
    }

    /**
     * 将 CRC16 值转换为小端序字节数组
     * @param crc16 CRC16 校验和
     * @return 2字节数组（小端序）
     */
    public static byte[] toLittleEndianBytes(int crc16) {
        byte[] result = new byte[2];
        result[0] = (byte) (crc16 & 0xFF);          // 低字节
        result[1] = (byte) ((crc16 >> 8) & 0xFF);     // 高字节
        return result;
    }
}
