/*
 * Stores one licence JSON, plus a record of the last successful request as key_machine and a time,
 * in a private preferences file. isCacheValid reads that record back and checks it against the
 * current key, machine and clock.
 */
package com.obmetor.rsvad.verify;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmetor.rsvad.RSVad;

/**
 * Keeps the last licence and the last successful request in SharedPreferences. A cached licence
 * stands in for a new request while the same key and machine succeeded less than a day ago and
 * the licence has not expired.
 */
public class LicenseStorageManager {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static final long CACHE_VALID_MS = 24L * 60 * 60 * 1000;
    public static LicenseStorageManager instance;
    public final SharedPreferences prefs;

    public LicenseStorageManager(Context context) {
        this.prefs = context.getSharedPreferences("rsvad_license", Context.MODE_PRIVATE);
    }

    public static synchronized LicenseStorageManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton is not tied to the caller's
            // component.
            instance = new LicenseStorageManager(context.getApplicationContext());
        }
        return instance;
    }

    public static LicenseStorageManager getInstance() {
        // Without an existing instance, RSVad.mContext is used to create one.
        return instance != null ? instance : getInstance(RSVad.mContext);
    }

    public void saveLicense(String licenseJson) {
        prefs.edit().putString("license", licenseJson).apply();
    }

    public LicenseResponse.Data loadLicense() {
        String json = prefs.getString("license", null);
        return json == null ? null : LicenseResponse.Data.fromJsonString(json);
    }

    public void recordSuccessfulRequest(String licenseKey, String machineId) {
        prefs.edit()
                .putString("request", licenseKey + "_" + machineId)
                .putLong("request_time", System.currentTimeMillis())
                .apply();
    }

    public boolean isCacheValid(String licenseKey, String machineId, LicenseResponse.Data data) {
        if (data == null || !data.isValid()) {
            return false;
        }
        // Both key and machine must match the last recorded success.
        if (!(licenseKey + "_" + machineId).equals(prefs.getString("request", null))) {
            return false;
        }
        // With no recorded time, the default 0 makes the age far over a day; a clock set backwards
        // gives a negative age, which is rejected.
        long age = System.currentTimeMillis() - prefs.getLong("request_time", 0);
        return age >= 0 && age < CACHE_VALID_MS
                && LicenseNetworkManager.getInstance().validateLicense(data, machineId);
    }
}
