package com.realsil.sdk.core.utility;

/**
 * Stands in for the watch chip vendor's byte helpers.
 */
public class DataConverter {
    /** Upper-case hex, no separators; "" for null. */
    public static String bytes2Hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
