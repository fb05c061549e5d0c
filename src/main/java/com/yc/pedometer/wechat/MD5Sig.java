/*
 * Builds signed request bodies from a flat JSON object: keys are sorted, joined as key=value pairs
 * with &, and hashed with md5 to form a sig field. encryptionContent adds the sig to the original
 * JSON text and then encrypts the result with RSAUtils. md5EncodeContent hashes with a fixed
 * suffix and returns a rebuilt plain JSON string. AGPSUtils.getAgpsFile sends the output of
 * encryptionContent.
 */
package com.yc.pedometer.wechat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 验证签名
 */

public class MD5Sig {
    public static String md5(String string) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes(StandardCharsets.UTF_8));
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : messageDigest) {
                // Each byte is masked to 0–255 and written as two lowercase hex digits, with
                // values below 16 padded by a leading zero (0x0a becomes "0a"), so the result has
                // 32 characters; if MD5 is unavailable, "" is returned.
                int b = (aByte & 0xFF);
                if (Integer.toHexString(b).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(b));
                } else {
                    hexString.append(Integer.toHexString(b));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }

    }

    /**
     * 按键名排序后拼接键值对并取md5作为sig，加入原内容后用RSA公钥加密
     *
     * @param content {"appkey":"123456789","package":"com.example.app","btname":"12345","country":"CN","gpsPlatform":"0"}
     * @return 加密后的 {"appkey":"123456789","package":"com.example.app","btname":"12345","country":"CN","gpsPlatform":"0","sig":"xxxxx"}
     */
    public static String encryptionContent(String content) {
        //自然排序
        SortedMap<String, String> map = new TreeMap<>();
        StringBuilder waitMD5 = new StringBuilder();
        //首先把JSON对象，转成SortedMap排序对象(自然排序)
        try {
            // Parse errors are swallowed, leaving the map partly or wholly empty; with no pairs at
            // all, waitMD5 stays empty and the substring(0, -1) below throws
            // StringIndexOutOfBoundsException.
            JSONObject jsonObject = new JSONObject(content);
            Iterator<?> iterator = jsonObject.keys();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            // filter unusual value
        }
        //自然排序处理完毕
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String encode = key + "=" + value;
            waitMD5.append(encode).append("&");
        }
        // The sig is spliced into the caller's JSON text by dropping its first and last
        // characters, so content must be one object written as {...} with no surrounding
        // whitespace; its key order stays as the caller wrote it.
        StringBuilder jsonData = new StringBuilder(content.substring(1, content.length() - 1));
        String sig = md5(waitMD5.substring(0, waitMD5.toString().length() - 1));
        String encryptByPublicKey = RSAUtils.encryptByPublicKeyForSplitForChinese("{" + jsonData + ",\"sig\":\"" + sig + "\"}");
        return encryptByPublicKey;
    }

    /**
     * 按键名排序后拼接键值对，加上后缀取md5作为sig，加入重建的JSON
     *
     * @param content {"aid":"1233","imei":"12345"}
     * @return {"aid":"1233","imei":"12345","sig":"xxxxx"}
     */
    public static String md5EncodeContent(String content) {
        //自然排序
        SortedMap<String, String> map = new TreeMap<>();
        StringBuilder waitMD5 = new StringBuilder();
        StringBuilder jsonStr = new StringBuilder();
        //首先把JSON对象，转成SortedMap排序对象(自然排序)
        try {
            JSONObject jsonObject = new JSONObject(content);
            Iterator<?> it = jsonObject.keys();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            // filter unusual value
        }
        //自然排序处理完毕

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String encode = key + "=" + value;
            waitMD5.append(encode).append("&");
            jsonStr.append("\"").append(key).append("\":\"").append(value).append("\",");
        }
        // Here the JSON is rebuilt in sorted key order and "glyc" is appended before hashing:
        // {"imei":"12345","aid":"1233"} hashes "aid=1233&imei=12345glyc" and returns keys aid,
        // imei, sig in that order.
        String sig = MD5Sig.md5(waitMD5.substring(0, waitMD5.toString().length() - 1) + "glyc");
        return "{" + jsonStr + "\"sig\":\"" + sig + "\"}";
    }
}
