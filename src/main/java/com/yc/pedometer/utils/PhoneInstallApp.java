package com.yc.pedometer.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yc.pedometer.MyApplication;

/**
 * The label of an installed app, e.g. "WhatsApp: " before a forwarded message.
 */
public class PhoneInstallApp {
    private static PhoneInstallApp instance;

    public static synchronized PhoneInstallApp getInstance() {
        if (instance == null) {
            instance = new PhoneInstallApp();
        }
        return instance;
    }

    /** The app's label followed by ": ", or "" when the package is not installed. */
    public String getAppName(String packageName) {
        PackageManager pm = MyApplication.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info) + ": ";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
