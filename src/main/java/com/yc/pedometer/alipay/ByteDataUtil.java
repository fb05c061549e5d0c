/*
 * Shared singleton with one byte helper that joins two arrays into a new one.
 */
package com.yc.pedometer.alipay;

public class ByteDataUtil {
    private static ByteDataUtil instance;

    public static synchronized ByteDataUtil getInstance() {
        if (instance == null) {
            instance = new ByteDataUtil();
        }
        return instance;
    }

    /**
     * first followed by second; a null part counts as empty.
     */
    public byte[] copyTwoArrays(byte[] first, byte[] second) {
        int len1 = first == null ? 0 : first.length;
        int len2 = second == null ? 0 : second.length;
        // Always a new array, never null: two nulls give a zero-length result.
        byte[] result = new byte[len1 + len2];
        if (len1 > 0) System.arraycopy(first, 0, result, 0, len1);
        if (len2 > 0) System.arraycopy(second, 0, result, len1, len2);
        return result;
    }
}
