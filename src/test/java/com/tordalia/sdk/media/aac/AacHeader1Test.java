/*
 * Checks AacHeader1.encode byte for byte: 0xB8, the first value as three big-endian bytes, 300 as
 * two (0x01 0x2C), then the configure bytes.
 */
package com.tordalia.sdk.media.aac;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AacHeader1Test {
    @Test
    public void encodesSyncLengthFrameCountAndConfigure() {
        byte[] header = new AacHeader1(0x012345, 300, new byte[] {1, 2, 3, 4}).encode();
        assertArrayEquals(new byte[] {(byte) 0xB8, 0x01, 0x23, 0x45, 0x01, 0x2C, 1, 2, 3, 4}, header);
    }
}
