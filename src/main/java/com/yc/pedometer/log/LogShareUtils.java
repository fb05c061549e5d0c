/*
 * Maps each log type number to a folder name and resolves it to logs/<name> under the app's
 * external files directory. LogWrite calls getLogDir and getLogName to place every line, while
 * shareLog and deleteLogFilesByDirectory act on the files written there. A lazily created
 * singleton holds the application context read once at construction, so folder lookups return null
 * whenever that context is null.
 */
package com.yc.pedometer.log;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yc.pedometer.column.GlobalVariable;

import java.io.File;
import java.util.ArrayList;

/**
 * The log folders (logs/<name> in the app's external files dir), sharing and deleting their files.
 */
public class LogShareUtils {
    /**
     * Each type constant is an index into LOG_NAMES, so a new type needs a name at the same
     * position.
     */
    public static final int LOG_CONNECT = 0;
    public static final int LOG_UTILS = 1;
    public static final int LOG_UTE = 2;
    public static final int LOG_HOME = 3;
    public static final int LOG_DIAL = 4;
    public static final int LOG_MOOD = 5;
    public static final int LOG_MUSIC = 6;
    public static final int LOG_PUSH = 7;
    public static final int LOG_QUICK_SWITCH = 8;
    public static final int LOG_SLEEP = 9;
    public static final int LOG_SPORTS = 10;
    public static final int LOG_SQL = 11;
    public static final int LOG_SYNC = 12;
    public static final int LOG_UP_DOWNLOAD = 13;
    public static final int LOG_UPDATE = 14;
    public static final int LOG_WEATHER = 15;
    public static final int LOG_WEB = 16;
    public static final int LOG_CRASH = 24;

    /**
     * Slots 17 to 23 are null so that LOG_CRASH can sit at index 24; getLogName returns null for
     * them.
     */
    private static final String[] LOG_NAMES = {"connect", "utils", "ute", "home", "dial", "mood",
            "music", "push", "quickswitch", "sleep", "sports", "sql", "sync", "updownload", "update",
            "weather", "web", null, null, null, null, null, null, null, "crash"};

    private static LogShareUtils instance;
    private final Context mContext;

    private LogShareUtils() {
        // The field is final and the instance is never rebuilt, so a null read here makes every
        // later getLogDir return null.
        mContext = ActivityThread.currentApplication();
    }

    public static synchronized LogShareUtils getInstance() {
        if (instance == null) {
            instance = new LogShareUtils();
        }
        return instance;
    }

    public String getLogName(int type) {
        // A type outside 0 to 24 throws ArrayIndexOutOfBoundsException.
        return LOG_NAMES[type];
    }

    public String getLogDir(int type) {
        if (mContext == null) return null;
        // getExternalFilesDir creates the folder when needed and returns null when external
        // storage is unavailable.
        File dir = mContext.getExternalFilesDir("logs/" + LOG_NAMES[type]);
        return dir == null ? null : dir.getPath();
    }

    /**
     * Shares the files of one log type through the FileProvider.
     */
    public void shareLog(Activity activity, int type) {
        String dir = getLogDir(type);
        // listFiles gives null when the path is not a readable directory, which leaves uris empty.
        File[] files = dir == null ? null : new File(dir).listFiles();
        ArrayList<Uri> uris = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // The authority, package name plus GlobalVariable.FILE_PROVIDER, must match a
                // declared FileProvider covering these paths, or getUriForFile throws
                // IllegalArgumentException.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + GlobalVariable.FILE_PROVIDER, file));
            }
        }
        LogUtils.i("shareLog type=" + type + ",files=" + uris.size());
        // With no files, no intent is started, so the chooser never opens with nothing to share.
        if (uris.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share log"));
    }

    /**
     * Deletes the files of every log folder.
     */
    public void deleteLogFilesByDirectory() {
        for (int type = 0; type < LOG_NAMES.length; type++) {
            // Skipping the null slots keeps the loop off the logs/null path that string
            // concatenation would build for them.
            if (LOG_NAMES[type] == null) continue;
            String dir = getLogDir(type);
            File[] files = dir == null ? null : new File(dir).listFiles();
            if (files == null) continue;
            for (File file : files) {
                // Only entries directly inside each folder are touched, and a false result from
                // delete is ignored.
                file.delete();
            }
        }
    }
}
