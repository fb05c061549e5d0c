package com.peldenix.oa.ffmpeg.obfuscated;

import java.io.ByteArrayOutputStream;

/**
 * 小端序的 数据写入器
 */
public final class ByteWriter {

    /**
     * 小端序写入：将 long 型数值的低 byteCount 个字节写入 ByteArrayOutputStream。
     *
     * @param stream 目标字节输出流
     * @param value  需要写入的数值
     * @param byteCount 写入的字节长度（如 2=16位，4=32位，8=64位）
     */
    public static void writeLittleEndian(ByteArrayOutputStream stream,
                                         long value,
                                         int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            stream.write((int) ((value >>> (i * 8)) & 0xFF));
        }
    }
}
