/*
 * Converts between bytes and hex text, and encodes strings as UTF-16BE or ASCII hex. The static
 * helpers go through the shared instance's bytes2HexString, so all hex output uses the same
 * uppercase two-digit form with no separators.
 */
package com.yc.pedometer.utils;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制、Unicode、ASCII 互转
 */
public class GBUtils {
    private static GBUtils instance;

    public GBUtils() {
    }

    public static synchronized GBUtils getInstance() {
        if (instance == null) {
            instance = new GBUtils();
        }
        return instance;
    }

    /**
     * byte[] 转大写十六进制字符串
     */
    public String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as FF
            // rather than a sign-extended value.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转 byte[]，忽略空格
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        hexString = hexString.replace(" ", "").toUpperCase();
        if (hexString.length() % 2 != 0) {
            // An odd-length string gets a leading zero, so "ABC" is read as 0A BC.
            hexString = "0" + hexString;
        }
        byte[] d = new byte[hexString.length() / 2];
        for (int i = 0; i < d.length; i++) {
            // Each pair parses to 0-255, and the cast wraps values above 127, e.g. FF becomes -1.
            // A non-hex character throws NumberFormatException.
            d[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }

    /**
     * 字符串转 Unicode(UTF-16BE) 十六进制
     */
    public String string2unicode(String string) {
        if (string == null) {
            return "";
        }
        // Each UTF-16 unit becomes four hex digits, high byte first, so "A" gives 0041.
        return bytes2HexString(string.getBytes(StandardCharsets.UTF_16BE));
    }

    /**
     * Unicode(UTF-16BE) 字节转字符串
     */
    public String unicodeBytesToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_16BE);
    }

    public String asciiByteToString(byte[] data) {
        return new String(data, StandardCharsets.US_ASCII);
    }

    /**
     * 字符串转 ASCII 十六进制
     */
    public static String StringToAsciiString(String content) {
        // Characters outside ASCII encode as '?', so they come out as 3F.
        return getInstance().bytes2HexString(content.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * radix 进制字符串转十进制字符串
     */
    public static String toD(String a, int b) {
        // Parses a in radix b and returns it in base ten, e.g. toD("ff", 16) gives "255". A digit
        // outside that radix, or a value beyond long range, throws NumberFormatException.
        return String.valueOf(Long.parseLong(a, b));
    }
}
