/*
 * Hashes the text as given by delegating to MD5Sig.md5.
 */
package com.yc.server.yc_sdk.common;

import com.yc.pedometer.wechat.MD5Sig;

/**
 * 请求签名用的 md5
 */
public class MD5Utility {
    /**
     * 32 位小写十六进制
     */
    public static String md5Encode(String text) {
        return MD5Sig.md5(text);
    }
}
