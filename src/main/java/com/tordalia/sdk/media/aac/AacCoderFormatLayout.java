/*
 * Returns a new 12-byte array on each call, with bytes 0 to 7 set explicitly and the last four
 * left at zero.
 */
package com.tordalia.sdk.media.aac;

public class AacCoderFormatLayout {
    public byte[] encode() {
        byte[] format = new byte[12];
        // 0x3e80 = 16000, little-endian
        format[0] = (byte) 0x80;
        format[1] = 0x3e;
        format[2] = 0x00;
        format[3] = 0x00;
        format[4] = 0x01;
        format[5] = 0x03;
        format[6] = 0x00;
        format[7] = 0x01;
        return format;
    }
}
