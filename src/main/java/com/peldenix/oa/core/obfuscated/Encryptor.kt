package com.peldenix.oa.core.obfuscated

import android.util.Base64
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object Encryptor {
    /** Encrypts data with AES/GCM. Returns "IV+CipherText" encoded in Base64. */
    @JvmStatic
    fun encrypt(data: String, key: ByteArray): String =
        try {
            val keySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")

            // Generate a random 12-byte IV for GCM mode
            val iv = ByteArray(12)
            SecureRandom().nextBytes(iv)

            val parameterSpec = GCMParameterSpec(128, iv)

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, parameterSpec)

            // 2. Encrypt the real data
            val cipherText = cipher.doFinal(data.toByteArray(Charsets.UTF_8))

            // 3. Prepend the IV to the CipherText so the receiver can decrypt it later
            val encryptedIvTextBytes = ByteArray(iv.size + cipherText.size)
            System.arraycopy(iv, 0, encryptedIvTextBytes, 0, iv.size)
            System.arraycopy(cipherText, 0, encryptedIvTextBytes, iv.size, cipherText.size)

            Base64.encodeToString(encryptedIvTextBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            AFLogger.e(e = e)
            ""
        }

    @JvmStatic
    fun decrypt(encryptedData: String, key: ByteArray): String? =
        try {
            // 1. Decode the Base64 string back to bytes
            val encryptedIvTextBytes = android.util.Base64.decode(encryptedData, android.util.Base64.NO_WRAP)

            // 2. Extract the IV (first 12 bytes for GCM)
            val iv = ByteArray(12)
            val cipherText = ByteArray(encryptedIvTextBytes.size - iv.size)
            System.arraycopy(encryptedIvTextBytes, 0, iv, 0, iv.size)
            System.arraycopy(encryptedIvTextBytes, iv.size, cipherText, 0, cipherText.size)

            // 3. Initialize the cipher with the same KEY and the extracted IV
            val keySpec = javax.crypto.spec.SecretKeySpec(key, "AES")
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            val parameterSpec = javax.crypto.spec.GCMParameterSpec(128, iv)

            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec, parameterSpec)

            // 4. Decrypt and format
            val plainTextBytes = cipher.doFinal(cipherText)
            String(plainTextBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            AFLogger.e(e = e)
            null
        }
}
