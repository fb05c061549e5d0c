/*
 * Stateless helpers for byte arrays: joining them, converting to and from upper-case hex, packing
 * ints and longs into big- or little-endian bytes and reading them back, decoding text and parsing
 * bit strings. AliAgentImpl builds its BLE auth payloads with concatAll and little_intToByte.
 */
package com.pellanex.sdk.common.utils;

import java.io.UnsupportedEncodingException;

public class ByteTools {

    /**
     * Null is taken as empty, and the result is always a new array; {1,2} and {3} give {1,2,3}.
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        if (data1 == null) data1 = new byte[0];
        if (data2 == null) data2 = new byte[0];
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * Folds each part of rest into the result with addBytes, so null parts count as empty; with no
     * rest, a non-null first is returned itself, not copied.
     */
    public static byte[] concatAll(byte[] first, byte[]... rest) {
        byte[] result = first == null ? new byte[0] : first;
        for (byte[] array : rest) {
            result = addBytes(result, array);
        }
        return result;
    }

    public static String byteArrToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two upper-case digits per byte, so {0x0A, 0xFF} gives "0AFF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToByteArr(String hex) {
        if (hex == null) return new byte[0];
        // An odd length gets a leading zero, so "ABC" reads as 0x0A, 0xBC; a non-hex character
        // throws NumberFormatException.
        if (hex.length() % 2 == 1) hex = "0" + hex;
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * Unsigned value of one byte.
     */
    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    /**
     * Big-endian, the last {@code len} bytes of the value.
     */
    public static byte[] int2Bytes(int value, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            // Byte i is filled from the right end: value 0x1234 with len 3 gives {0x00, 0x12,
            // 0x34}.
            b[len - 1 - i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return b;
    }

    /**
     * Little-endian, low byte first.
     */
    public static byte[] little_intToByte(int value, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return b;
    }

    public static int little_bytesToInt(byte[] bytes) {
        int value = 0;
        // Only the first four bytes count, low byte first; {0x34, 0x12} gives 0x1234, and an empty
        // array gives 0.
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value |= (bytes[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /**
     * Big-endian unsigned value of up to eight bytes.
     */
    public static long byteArrayToUnsignedInt(byte[] bytes) {
        long value = 0;
        // Bytes after the eighth are ignored; {0x01, 0x00} gives 256.
        for (int i = 0; i < bytes.length && i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * Big-endian eight bytes of a long.
     */
    public static byte[] getBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[7 - i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return b;
    }

    public static String getString(byte[] bytes, String charsetName) {
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            return new String(bytes);
        }
    }

    /**
     * "01010101" (most significant bit first) to a byte.
     */
    public static byte bitToByte(String bits) {
        // Parsed in base 2, then cut to the low eight bits, so "11111111" is 255 and becomes
        // (byte) -1.
        return (byte) Integer.parseInt(bits, 2);
    }
}
