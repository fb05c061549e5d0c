/*
 * Keeps the app process alive in the background. startKeepAlive sets a shared enabled flag,
 * installs a once-per-process uncaught-exception guard, starts KeepAliveService as a foreground
 * service and takes a ten-minute partial wake lock; stopKeepAlive clears the flag, stops the
 * service and releases the lock. The service promotes itself to foreground when it is created and
 * on each start command, then runs a heartbeat thread that broadcasts a tick every ten seconds
 * while its own running flag and the singleton's enabled flag are both set. Static helpers show a
 * dialog, remembered in shared preferences, that leads the user to a manufacturer's auto-start
 * page or to the app details page.
 */
package com.pellanex.sdk.core.keepalive;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.pellanex.sdk.ExceptionLogger;
import com.pellanex.sdk.utils.SobLog;

/**
 * 保活管理器
 * <p>
 * 处理 Android 不同品牌设备的后台保活：
 * <ol>
 *   <li>检测是否忽略电池优化</li>
 *   <li>引导用户开启自启动权限</li>
 *   <li>跳转厂商特定设置页面（小米/华为/OPPO/VIVO）</li>
 *   <li>启动 Foreground Service 保持进程</li>
 * </ol>
 * </p>
 */
public class KeepAliveManager implements IKeepAlive {
    private static final String TAG = "KeepAliveManager";
    /**
     * Lazily created singleton. The service and the alarm receiver read keepAliveEnabled through
     * it, so every part works from one flag. It is volatile for the double-checked locking in
     * getInstance.
     */
    private volatile static KeepAliveManager instance;
    /**
     * Kept between acquireWakeLock and releaseWakeLock and reused across acquire calls. Release
     * sets it back to null, so a later start builds a new lock.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Read from the heartbeat thread and from the broadcast receiver, hence volatile. The
     * heartbeat loop stops within one interval after it turns false.
     */
    private volatile boolean keepAliveEnabled = false;
    
    private static final String PREF_NAME = "keep_alive_pref";
    private static final String KEY_USER_CONFIRMED = "user_confirmed_auto_start";
    
    /**
     * Null until setNotificationConfig is called. The service reads it through
     * getSafeNotificationConfig when it first goes foreground.
     */
    private NotificationConfig notificationConfig;

    /**
     * The unsynchronized check skips the lock after the first creation. The inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置通知配置
     * @param config 通知配置
     */
    @Override
    public void setNotificationConfig(NotificationConfig config) {
        this.notificationConfig = config;
    }

    private NotificationConfig getSafeNotificationConfig() {
        // The field is copied to a local so that the null check and the return see the same value.
        // When no config has been set, a new default config is built on each call.
        NotificationConfig c = this.notificationConfig;
        if (c != null) return c;
        return new NotificationConfig.Builder()
                .setChannelId("KeepAliveChannel")
                .setChannelName("Background Service")
                .setTitle("Service Running")
                .setContent("Keeping app alive")
                .setIconResId(android.R.drawable.stat_notify_sync)
                .build();
    }

    /**
     * 检查是否忽略电池优化
     * @param context 上下文
     * @return true 表示已忽略电池优化
     */
    @Override
    public boolean isIgnoringBatteryOptimizations(Context context) {
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * 启动保活服务
     * @param context 上下文
     */
    @Override
    public void startKeepAlive(Context context) {
        // The flag is set before the service is started because the heartbeat loop checks it on
        // entry. If it were still false when onStartCommand ran, the thread would exit at once.
        keepAliveEnabled = true;
        try {
            SobLog.i(TAG, "startKeepAlive: keepAliveEnabled=true, pkg=" + (context != null ? context.getPackageName() : "null"));
        } catch (Throwable ignored) {}
        // Installed before the foreground start so that a late start-timeout exception on a
        // background thread is already covered.
        installForegroundServiceCrashGuard();
        startKeepAliveService(context);
        acquireWakeLock(context);
        scheduleAlarms(context);
    }

    /**
     * 停止保活服务
     * @param context 上下文
     */
    @Override
    public void stopKeepAlive(Context context) {
        // Clearing the flag first lets the heartbeat loop and AlarmReceiver stop acting even
        // before the service's onDestroy has run.
        keepAliveEnabled = false;
        try {
            SobLog.i(TAG, "stopKeepAlive: keepAliveEnabled=false, pkg=" + (context != null ? context.getPackageName() : "null"));
        } catch (Throwable ignored) {}
        stopForegroundService(context);
        releaseWakeLock();
        cancelAlarms(context);
    }

    private void startKeepAliveService(Context context) {
        if (context == null) return;
        // The application context is preferred so the service start is not bound to the calling
        // activity. The raw context is used only when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        try {
            Context ctx = appContext != null ? appContext : context;
            Intent intent = new Intent(ctx, KeepAliveService.class);
            try {
                // A service started this way must call startForeground soon. If this call throws,
                // a plain startService is tried, and the service still promotes itself in
                // onCreate.
                ctx.startForegroundService(intent);
            } catch (Throwable e) {
                SobLog.e(TAG, "startForegroundService failed, fallback to startService: " + e.getMessage());
                ctx.startService(intent);
            }
        } catch (Throwable e) {
            SobLog.e(TAG, "startKeepAliveService failed completely: " + e.getMessage());
        }
    }

    private void acquireWakeLock(Context context) {
        // Runtime guard (avoid crash when permission missing)
        if (context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            SobLog.d(TAG, "WAKE_LOCK 权限未授予，跳过 WakeLock 获取");
            return;
        }
        // Created once and reused. A partial lock keeps the CPU running while the screen can turn
        // off.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KeepAliveLock");
        }
        // The lock is acquired only when it is not held, so repeated calls do not stack
        // acquisitions. A lock that is still held keeps its original timeout, so calls within the
        // ten minutes (600000 ms) do not extend it.
        if (!wakeLock.isHeld()) {
            // timeout: 10 minutes
            wakeLock.acquire(10 * 60 * 1000L);
            try { SobLog.i(TAG, "acquireWakeLock: acquired/renewed for 10min"); } catch (Throwable ignored) {}
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                // The lock is released only while held, because releasing a lock that has already
                // timed out throws. The field is cleared in either case.
                if (wakeLock.isHeld()) wakeLock.release();
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("Release wake lock failed"), TAG);
            }
            wakeLock = null;
        }
    }

    private void stopForegroundService(Context context) {
        try {
            Intent intent = new Intent(context, KeepAliveService.class);
            // Stopping the service leads to its onDestroy, which ends the heartbeat thread. A
            // failure here is logged and does not stop the wake-lock release or alarm cancel that
            // follow.
            context.stopService(intent);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Stop foreground service failed"), TAG);
        }
    }

    /**
     * Static, so the guard is installed once per process no matter how many times startKeepAlive
     * runs.
     */
    private static volatile boolean crashGuardInstalled = false;

    /**
     * The handler is installed at most once per process. Foreground-service start timeouts off the
     * main thread are logged and dropped. Every other exception goes to the previous handler, and
     * nothing further happens when there was none.
     */
    private static void installForegroundServiceCrashGuard() {
        if (crashGuardInstalled) return;
        crashGuardInstalled = true;
        // The handler in place at install time is captured so that exceptions that do not match
        // still reach it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // A match is swallowed only off the main thread. The same exception on the main thread
            // is passed on like any other.
            if (isForegroundServiceException(throwable) && thread != Looper.getMainLooper().getThread()) {
                try {
                    SobLog.e(TAG, "ForegroundServiceCrashGuard: swallowed " + throwable.getClass().getSimpleName(), throwable);
                } catch (Throwable ignored) {}
                return;
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Matches by class-name substring and by message text instead of instanceof, so no
     * compile-time reference to that platform exception class is needed. The message check also
     * catches the same failure when it is reported under another exception type.
     */
    private static boolean isForegroundServiceException(Throwable t) {
        if (t == null) return false;
        final String n = t.getClass().getName();
        if (n.contains("ForegroundServiceDidNotStartInTimeException")) return true;
        final String msg = t.getMessage();
        return msg != null && msg.contains("Context.startForegroundService() did not then call Service.startForeground()");
    }

    /**
     * 检查并提示用户设置自启动
     * @param activity 调用方 Activity
     */
    public static void checkAndPrompt(Activity activity) {
        // The dialog returns on every call until the user taps the confirm button. Choosing to go
        // to settings stores nothing, so the prompt appears again next time.
        SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean isConfirmed = prefs.getBoolean(KEY_USER_CONFIRMED, false);

        if (!isConfirmed) {
            showConfirmDialog(activity);
        }
    }

    /**
     * 显示确认对话框，引导用户开启自启动
     * @param activity 调用方 Activity
     */
    private static void showConfirmDialog(final Activity activity) {
        // The androidx AlertDialog needs the activity to use an AppCompat theme. The positive
        // button stores the confirmation with apply, which writes asynchronously.
        new AlertDialog.Builder(activity)
                .setTitle("后台运行提示")
                .setMessage("为了保证应用在后台持续运行，请开启自动启动和忽略电池优化。\n您已经开启了吗？点击“已开启”将不再提示。")
                .setPositiveButton("已开启", (dialog, which) -> {
                    activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean(KEY_USER_CONFIRMED, true)
                            .apply();
                    dialog.dismiss();
                })
                .setNegativeButton("去开启", (dialog, which) -> {
                    try {
                        jumpToAutoStartSetting(activity);
                    } catch (Exception e) {
                        jumpToAppDetailSetting(activity);
                    }
                })
                .show();
    }

    /**
     * 跳转到自启动设置页面
     * @param activity 调用方 Activity
     */
    private static void jumpToAutoStartSetting(Activity activity) {
        try {
            Intent intent = new Intent();
            // Lowercasing and substring matching let mixed-case manufacturer strings match. Four
            // manufacturer branches set an explicit component, and any other device goes straight
            // to the app details page.
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains("xiaomi")) {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (manufacturer.contains("huawei")) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else if (manufacturer.contains("oppo")) {
                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            } else if (manufacturer.contains("vivo")) {
                intent.setClassName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } else {
                jumpToAppDetailSetting(activity);
                return;
            }
            // resolveActivity returns null when that component is not present, so the code falls
            // back to app details. An exception from startActivity is caught below and falls back
            // the same way.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                jumpToAppDetailSetting(activity);
            }
        } catch (Exception e) {
            jumpToAppDetailSetting(activity);
        }
    }

    /**
     * 跳转到应用详情设置页
     * @param activity 调用方 Activity
     */
    private static void jumpToAppDetailSetting(Activity activity) {
        try {
            // Opens the system app-details page for this package. If that cannot start, a short
            // toast is shown instead.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开设置页面", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void jumpToSettings(Activity activity) {
        // Takes the same path as the dialog's go-to-settings button, but with no dialog and no
        // stored preference.
        jumpToAutoStartSetting(activity);
    }

    /**
     * Both alarm methods only log. They are still called from startKeepAlive, stopKeepAlive,
     * onTaskRemoved, onDestroy and AlarmReceiver, so anything added to them runs at each of those
     * points.
     */
    private void scheduleAlarms(Context context) {
        SobLog.i(TAG, "scheduleAlarms: disabled for store compliance");
    }
    private void cancelAlarms(Context context) {
        SobLog.i(TAG, "cancelAlarms: no-op");
    }

    /**
     * 本地心跳服务
     */
    public static class KeepAliveService extends Service {
        /**
         * Set once startForeground succeeds, so later onStartCommand calls do not rebuild and
         * repost the notification.
         */
        private volatile boolean foregroundStarted = false;

        /** 心跳间隔（10 秒） */
        private static final long HEARTBEAT_INTERVAL_MS = 10_000;

        /**
         * One heartbeat thread per service at a time. The running flag is cleared in onDestroy to
         * end it.
         */
        private Thread heartbeatThread;
        private volatile boolean heartbeatThreadRunning;

        /**
         * Used only after every type candidate has failed with the configured notification. It
         * posts on its own low-importance channel with no content intent.
         */
        private Notification buildEmergencyForegroundNotification() {
            // Minimal fallback notification without content intent.
            final String channelId = "KeepAliveChannel_fb";
            NotificationChannel ch = new NotificationChannel(channelId, "KeepAlive", NotificationManager.IMPORTANCE_LOW);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.createNotificationChannel(ch);
            Notification n = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle("Service")
                    .setContentText("Running")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setOngoing(true)
                    .setSilent(true)
                    .build();
            n.flags |= Notification.FLAG_ONGOING_EVENT;
            return n;
        }

        /** 构建前台服务通知 */
        private Notification buildNotification(NotificationConfig config, boolean includeIntent) {
            // Content intent opens the app's launcher activity, if it has one.
            PendingIntent pendingIntent = null;
            if (includeIntent) {
                // Null when the app has no launcher activity. The notification then has no tap
                // action.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
                    // FLAG_UPDATE_CURRENT refreshes an existing intent that has request code 0.
                    int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                    pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, flags);
                }
            }


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, config.getChannelId())
                    .setSmallIcon(config.getIconResId())
                    .setContentTitle(config.getTitle())
                    .setContentText(config.getContent())
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setOngoing(true)
                    // Avoid notification sound/vibration multiple times.
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(false)
                    .setSilent(true)
                    .setShowWhen(false);

            if (pendingIntent != null) builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            return notification;
        }

        /** 创建通知渠道（Android 8.0+） */
        private void createNotificationChannel(NotificationConfig config) {
            // Runs on the first foreground attempt. Re-creating an existing channel id does not
            // reset the importance the user may have changed.
            NotificationChannel channel = new NotificationChannel(
                    config.getChannelId(),
                    config.getChannelName(),
                    config.getImportance()
            );
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        /**
         * Runs two passes over the same type list, first with the configured notification and then
         * with the emergency one. On SDK 34 this means up to eight attempts, each of which may
         * also try the untyped form.
         */
        private boolean ensureForegroundStarted() {
            if (foregroundStarted) return true;

            // Ensure the service is started in foreground so that startForegroundService() won't crash.
            NotificationConfig config = KeepAliveManager.getInstance().getSafeNotificationConfig();
            createNotificationChannel(config);

            Notification notification = buildNotification(config, true);
            int[] typeCandidates = foregroundServiceTypeCandidates();
            for (int t : typeCandidates) {
                if (tryStartForegroundWithTypes(notification, t)) {
                    foregroundStarted = true;
                    return true;
                }
            }

            // Last resort: minimal notification with no PendingIntent
            Notification emergency = buildEmergencyForegroundNotification();
            for (int t : typeCandidates) {
                if (tryStartForegroundWithTypes(emergency, t)) {
                    foregroundStarted = true;
                    return true;
                }
            }

            try { SobLog.e(TAG, "ensureForegroundStarted: all startForeground attempts failed"); } catch (Throwable ignored) {}
            return false;
        }

        private void ensureHeartbeat() {
            Thread existing = heartbeatThread;
            // Returns early while a live thread exists, so repeated start commands do not spawn
            // extra threads. A dead thread is replaced.
            if (heartbeatThreadRunning && existing != null && existing.isAlive()) return;
            heartbeatThreadRunning = true;
            heartbeatThread = new Thread(() -> {
                // Both flags are checked once per ten-second interval. stopKeepAlive therefore
                // ends the loop within one interval, even if the service keeps running.
                while (heartbeatThreadRunning && KeepAliveManager.getInstance().keepAliveEnabled) {
                    try {
                        SobLog.i(TAG, "KeepAliveService heartbeat(thread): enabled=true");
                    } catch (Throwable ignored) {}
                    try {
                        // best-effort tick broadcast
                        Intent tick = new Intent(ACTION_KEEPALIVE_TICK);
                        // setPackage limits delivery of the broadcast to receivers in this app.
                        tick.setPackage(getPackageName());
                        sendBroadcast(tick);
                    } catch (Throwable ignored) {}
                    try {
                        // The interrupt from onDestroy wakes the sleep and breaks the loop right
                        // away instead of waiting out the interval.
                        Thread.sleep(HEARTBEAT_INTERVAL_MS);
                    } catch (InterruptedException ignored) {
                        break;
                    } catch (Throwable ignored) {
                        // keep looping
                    }
                }
                try {
                    SobLog.w(TAG, "KeepAliveService heartbeat(thread) stopped, lastAlive=" + System.currentTimeMillis());
                } catch (Throwable ignored) {}
            }, "KeepAliveHeartbeatThread");
            heartbeatThread.start();
        }

        /**
         * Ordered from the widest type mask down to 0, which means an untyped start. For example,
         * SDK 30 to 33 yields three candidates. A type the platform rejects throws, so the next
         * candidate is tried.
         */
        private static int[] foregroundServiceTypeCandidates() {
            // Candidate foreground service types, tried in order; 0 means no type.
            final int SDK = Build.VERSION.SDK_INT;
            if (SDK >= 34) {
                // microphone(0x0080) | connectedDevice(0x0010) | dataSync(0x0001)
                return new int[]{0x00000091, 0x00000011, 0x00000001, 0};
            } else if (SDK >= 30) {
                // microphone(0x0080) | dataSync(0x0001)
                return new int[]{0x00000081, 0x00000001, 0};
            } else if (SDK >= 29) {
                return new int[]{0x00000001, 0};
            } else {
                return new int[]{0};
            }
        }

        /**
         * Tries the typed ServiceCompat call first and then the untyped two-argument form once. It
         * returns false only when every form tried has failed. Every attempt uses NOTIFICATION_ID,
         * so a success replaces any earlier post.
         */
        private boolean tryStartForegroundWithTypes(Notification notification, int serviceType) {
            try {
                if (serviceType != 0) {
                    ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, serviceType);
                } else {
                    startForeground(NOTIFICATION_ID, notification);
                }
                return true;
            } catch (Throwable t) {
                try { SobLog.e(TAG, "startForeground failed (typed): " + t.getMessage()); } catch (Throwable ignored) {}
                // try 2-arg fallback
                if (serviceType != 0) {
                    try {
                        startForeground(NOTIFICATION_ID, notification);
                        return true;
                    } catch (Throwable t2) {
                        try { SobLog.e(TAG, "startForeground failed (fallback 2-arg): " + t2.getMessage()); } catch (Throwable ignored) {}
                    }
                }
                return false;
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // If promotion fails, the service stops itself so it is not left started without
            // foreground status. No heartbeat is started in that case.
            if (!ensureForegroundStarted()) {
                try { SobLog.e(TAG, "KeepAliveService onCreate: all startForeground attempts failed, stopSelf to avoid ANR/crash"); } catch (Throwable ignored) {}
                try { stopSelf(); } catch (Throwable ignored) {}
                return;
            }
            try { SobLog.i(TAG, "KeepAliveService onCreate done foregroundStarted=" + foregroundStarted); } catch (Throwable ignored) {}
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Checked again because onCreate may have failed. stopSelfResult stops the service
            // only if startId is the latest start, and START_NOT_STICKY keeps the system from
            // recreating it.
            if (!ensureForegroundStarted()) {
                try { SobLog.e(TAG, "KeepAliveService onStartCommand: startForeground failed, stopSelfResult"); } catch (Throwable ignored) {}
                stopSelfResult(startId);
                return START_NOT_STICKY;
            }
            try {
                KeepAliveManager mgr = KeepAliveManager.getInstance();
                SobLog.i(TAG, "KeepAliveService onStartCommand keepAliveEnabled=" + mgr.keepAliveEnabled);
            } catch (Throwable ignored) {}
            // Started here rather than in onCreate, so each start command can revive a dead
            // thread. START_STICKY asks the system to recreate the service after it is killed,
            // with a null intent.
            ensureHeartbeat();
            return START_STICKY;
        }

        @Override
        public void onTaskRemoved(Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
            try {
                KeepAliveManager mgr = KeepAliveManager.getInstance();
                SobLog.i(TAG, "KeepAliveService onTaskRemoved keepAliveEnabled=" + mgr.keepAliveEnabled);
            } catch (Throwable ignored) {}
            // Runs when the app's task is removed from recents. The alarm hook is called only
            // while keep-alive is enabled.
            if (KeepAliveManager.getInstance().keepAliveEnabled) {
                KeepAliveManager.getInstance().scheduleAlarms(getApplicationContext());
            }
        }

        @Override
        public void onDestroy() {
            try {
                KeepAliveManager mgr = KeepAliveManager.getInstance();
                SobLog.i(TAG, "KeepAliveService onDestroy keepAliveEnabled=" + mgr.keepAliveEnabled);
            } catch (Throwable ignored) {}
            // The flag is cleared before the interrupt. If the interrupt lands while the thread is
            // logging or broadcasting, the next loop check still ends the thread.
            heartbeatThreadRunning = false;
            Thread t = heartbeatThread;
            if (t != null) {
                try { t.interrupt(); } catch (Throwable ignored) {}
            }
            if (KeepAliveManager.getInstance().keepAliveEnabled) {
                KeepAliveManager.getInstance().scheduleAlarms(getApplicationContext());
            }
            super.onDestroy();
        }
    }

    /**
     * Acts only on ALARM_ACTION and only while keep-alive is enabled. It renews the wake lock if
     * it is no longer held, calls the alarm hook, then broadcasts a tick within this package.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ALARM_ACTION.equals(intent.getAction())) {
                try {
                    SobLog.i(TAG, "AlarmReceiver onReceive: ALARM_ACTION fired");
                } catch (Throwable ignored) {}
                KeepAliveManager mgr = KeepAliveManager.getInstance();
                if (!mgr.keepAliveEnabled) {
                    return;
                }
                mgr.acquireWakeLock(context);
                mgr.scheduleAlarms(context);
				// Best-effort: broadcast a tick for this wakeup.
				try {
					Intent tick = new Intent(ACTION_KEEPALIVE_TICK);
					tick.setPackage(context.getPackageName());
					context.sendBroadcast(tick);
				} catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Public action that receivers can register for. Ticks are sent with setPackage, so only this
     * app receives them.
     */
    public static final String ACTION_KEEPALIVE_TICK = "com.pellanex.sdk.keepalive.ACTION_TICK";
    private static final String ALARM_ACTION = "com.common.keepalive.ALARM_TRIGGER";
    private static final String CHANNEL_ID = "KeepAliveChannel";
    /**
     * Shared by every startForeground call, so each successful attempt replaces the same
     * notification rather than adding one.
     */
    private static final int NOTIFICATION_ID = 1001;
}
