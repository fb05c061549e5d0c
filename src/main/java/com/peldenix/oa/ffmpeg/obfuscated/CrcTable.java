/*
 * At class load, fills a 256-entry lookup table for an MSB-first CRC with polynomial 0x04c11db7.
 */
package com.peldenix.oa.ffmpeg.obfuscated;

public final class CrcTable {
    public static final int[] table = new int[256];

    static {
        for (int index = 0; index < 256; index++) {
            int value = index << 24;
            // For example, index 1 reaches bit 31 after seven shifts, so table[1] equals the
            // polynomial.
            for (int bit = 0; bit < 8; bit++) {
                int carry = 0x80000000 & value;
                value <<= 1;
                if (carry != 0) {
                    value ^= 0x04c11db7;
                }
            }
            table[index] = value;
        }
    }
}
