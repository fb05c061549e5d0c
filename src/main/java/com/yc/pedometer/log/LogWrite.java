/*
 * Common sink for the per-type loggers. log prints to Logcat first; then, only if LogShareUtils
 * yields a folder for the type, printText appends a timestamped line to that day's file there.
 */
package com.yc.pedometer.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a log line to Logcat and appends it to today's file of its log type,
 * logs/<type>/<yyyy-MM-dd>_<type>.txt in the app's external files dir.
 */
public class LogWrite {

    static void log(int priority, int type, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
        String dir = LogShareUtils.getInstance().getLogDir(type);
        // Logcat output has already happened, so a missing folder drops only the file copy.
        if (dir == null) return;
        Date now = new Date();
        // The day part names the file, so lines after midnight go to a new file; the millisecond
        // time part prefixes each line.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        printText(dir + "/" + day + "_" + LogShareUtils.getInstance().getLogName(type) + ".txt",
                time + " " + tag + ": " + msg);
    }

    /**
     * Static synchronized, so calls from different threads append one whole line at a time.
     */
    public static synchronized void printText(String fileName, String text) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opened in append mode and closed after every line by try-with-resources; a failed write
        // is reported only to Logcat.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            Log.e("LogWrite", "write " + fileName + " failed: " + e.getMessage());
        }
    }
}
