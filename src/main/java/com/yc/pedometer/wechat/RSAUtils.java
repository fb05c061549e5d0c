package com.yc.pedometer.wechat;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the vendor server's "content" field: the text is encrypted with the server's public key
 * in blocks of at most 117 bytes (1024-bit key, PKCS#1 padding) and the joined blocks are sent as
 * Base64. Replies the server encrypts with its private key are decrypted here block by block.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJPgKwBXvIru2KT0toc9mg+gTGkdZ8j0/K447JWQaKFAcbvGSEY/R7i+INQjaWqrwdnONs6E/7zOR9spXigotXEMd9Vp4f8rMwFP/Q6op+O3TxDdBXw1ONUO5zjFRYiCfT91CfrwSh7ZOwq8/xwMcAoD4oC4SjyuUuSMXvCCHzOQIDAQAB";
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * Splits on bytes of the UTF-8 text, not on characters, so a Chinese character cut between two
     * blocks comes back whole once the server joins the decrypted blocks.
     */
    public static String encryptByPublicKeyForSplitForChinese(String data) {
        try {
            byte[] bytes = doFinalInBlocks(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), MAX_ENCRYPT_BLOCK);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptByPublicKeyForSplit(String data) {
        try {
            byte[] bytes = doFinalInBlocks(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT), MAX_DECRYPT_BLOCK);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] doFinalInBlocks(int mode, byte[] input, int block) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
