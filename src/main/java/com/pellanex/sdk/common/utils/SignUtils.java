/*
 * Signs text with HMAC-SHA256 under a text key, both encoded as UTF-8, and returns 64 lower-case
 * hex characters; AliAgentImpl signs the connect content with the device secret this way.
 */
package com.pellanex.sdk.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    /**
     * HMAC-SHA256 of the content with the key, as lower-case hex.
     */
    public static String hmacSHA256(String key, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sign = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return ByteTools.byteArrToHex(sign).toLowerCase();
    }
}
