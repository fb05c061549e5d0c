/*
 * Records uncaught exceptions to a per-day log file, then lets the previously installed default
 * handler run. init() must be called to capture the existing default handler and put this
 * singleton in its place. uncaughtException then builds a text report with the time, app version,
 * device fields, the Ble and BleConnect values and the full stack trace. The report is written
 * through LogWrite on a worker thread that the crashing thread waits on. The file path is fixed at
 * the first crash and reused afterwards.
 */
package com.yc.pedometer.log;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The default handler from before init(); if it is null, nothing further runs after the report
     * is saved.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static volatile LogCrashHandler instance;
    /**
     * Cached once computed, so every later crash in the same process goes to the same file, even
     * after the day changes.
     */
    private String mFileName;

    private LogCrashHandler() {
    }

    public static LogCrashHandler getInstance() {
        // Double-checked locking over a volatile field, so only one instance is created across
        // threads.
        if (instance == null) {
            synchronized (LogCrashHandler.class) {
                if (instance == null) {
                    instance = new LogCrashHandler();
                }
            }
        }

        return instance;
    }

    public void init() {
        // Saved before it is replaced so that uncaughtException can pass the crash on afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Saving runs before delegating, because the previous handler may end the process.
        handleException(e);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, e);
        }
    }

    private void handleException(Throwable throwable) {
        if (throwable == null) return;
        saveCrashInfoToFile(throwable);
    }

    /**
     * 保存崩溃信息到文件
     */
    private void saveCrashInfoToFile(final Throwable throwable) {
        StringWriter mWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(mWriter);
        // Prints the top-level trace, then follows getCause() and appends each cause's own trace
        // in order, stopping when getCause() returns null.
        Throwable cause = throwable.getCause();
        throwable.printStackTrace(printWriter);
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        String result = mWriter.toString();
        printWriter.close();
        final StringBuilder sb = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String time = simpleDateFormat.format(new Date());
        sb.append("==========================================================").append("\n").append("Time:").append(time);
        sb.append("\n").append(getAppVersionName());
        sb.append("\n").append("Running background:").append(GlobalVariable.IS_APP_RUNNING_BACKGROUND);
        sb.append("\n").append("Manufacturer:").append(Build.MANUFACTURER);
        sb.append("\n").append("Model:").append(Build.MODEL);
        sb.append("\n").append("Android:").append(Build.VERSION.RELEASE);
        sb.append("\n").append("Sdk:").append(Build.VERSION.SDK_INT);
        sb.append("\n").append("Ble:").append(SPUtil.getInstance().getImgLocalVersion());
        sb.append("\n").append("BleConnect:").append(SPUtil.getInstance().getBleConnectStatus());
        sb.append("\n").append("Exception:").append(throwable.getLocalizedMessage());
        sb.append("\n").append("Stack trace:").append(result);
        // Built only while still empty: the crash directory, then the current day as yyyy-MM-dd,
        // then a .log suffix.
        if (TextUtils.isEmpty(mFileName)) {
            SimpleDateFormat simpleMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String month = simpleMonth.format(new Date());
            mFileName = getCrashFilePath() + "/" + month + ".log";
        }
        // The write runs on a new thread, and the caller waits for it before going on to the
        // previous handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogWrite.printText(mFileName, sb.toString());
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the interrupt flag is restored and the handler goes on
            // without knowing whether the write finished.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 获取保存日志的目录
     */
    private String getCrashFilePath() {
        // Asks LogShareUtils for the directory, then creates it along with any missing parents if
        // it does not exist yet.
        String path = LogShareUtils.getInstance().getLogDir(24);
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /**
     * 获取应用包名及版本信息
     */
    private String getAppVersionName() {
        String packageName = MyApplication.getContext().getPackageName();
        // Fallback values kept in the report when the package lookup throws NameNotFoundException.
        String versionName = "1.0";
        int versionCode = 1;
        try {
            PackageInfo packageInfo = MyApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return "packageName:" + packageName + ",versionName：" + versionName + ",versionCode：" + versionCode;

    }
}
