/*
 * Derives a device identifier from the SHA-256 of ANDROID_ID, brand and model, as lowercase hex.
 */
package com.obmetor.rsvad.verify;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Fingerprint of this device for licence binding: SHA-256 hex of ANDROID_ID, brand and model.
 */
public class DeviceIdentifierGenerator {

    public static String getDeviceUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The "|" separators keep neighbouring fields from running together, and a null ANDROID_ID
        // is joined as the text "null".
        String source = androidId + "|" + Build.BRAND + "|" + Build.MODEL;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" writes two hex digits per byte, so the 32-byte digest gives 64
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the unhashed joined string is returned instead.
            return source;
        }
    }
}
