/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding. A new Cipher is made
 * on each call, and any crypto error is passed to the caller.
 */
package com.pellanex.sdk.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcTools {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encodeByCBC(byte[] key, byte[] iv, byte[] data) throws Exception {
        return doCipher(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decodeByCBC(byte[] key, byte[] iv, byte[] data) throws Exception {
        return doCipher(Cipher.DECRYPT_MODE, key, iv, data);
    }

    private static byte[] doCipher(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, otherwise init throws.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // Padding fills to a whole 16-byte block. For example, 20 bytes of data encrypt to 32
        // bytes, and 16 bytes to 32 bytes.
        return cipher.doFinal(data);
    }
}
