package com.yc.pedometer.log.upload;

import android.os.Build;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parts of a log's storage key (day, phone, time) and removal of an uploaded log file.
 */
public class LogUploadUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Today, "yyyyMMdd". */
    public static String getCalendar() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Now, "HHmmss". */
    public static String getTime() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    /** Phone model and Android version, e.g. "Pixel 7_14". */
    public static String getPhoneVersion() {
        return (Build.MODEL + "_" + Build.VERSION.RELEASE).replace("/", "_");
    }
}
