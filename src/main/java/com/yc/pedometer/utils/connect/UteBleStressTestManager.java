/*
 * Runs a repeated disconnect-and-reconnect stress session against the last connected band,
 * counting each attempt as a success or a failure. Each attempt asks the service from
 * BluetoothLeService.getStressTestService to reconnect, waits for connection state 2, holds the
 * link for a set time, asks for a disconnect, waits for state 0, then schedules the next attempt.
 * Failures and timeouts take a cleanup path that disconnects and moves on. The mutating public
 * entry points run on, or re-post themselves to, the main-looper Handler, so fields change on one
 * thread only. mStage and the two waiting flags gate every timer and callback, so a late event
 * from an earlier stage is dropped.
 */
package com.yc.pedometer.utils.connect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.config.ConstantScan;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 手环真实断连重连稳定性压测
 */
public class UteBleStressTestManager {

    public static final boolean ENABLE_STRESS_TEST = true;
    /**
     * Used when start receives a count of zero or less.
     */
    public static final int DEFAULT_TOTAL_COUNT = 300;
    public static final int DEFAULT_HOLD_CONNECTED_SECONDS = 5;

    private static final String TAG = "UTE_BLE_STRESS";
    private static final String PREFIX = "[UTE_BLE_STRESS] ";
    /**
     * Watchdog for the whole reconnect stage of one attempt. It can be extended once by
     * mRealReconnectTimeoutRunnable.
     */
    private static final long REAL_RECONNECT_TIMEOUT_MS = 65_000L;
    /**
     * Shared wait for the preparing disconnect, the per-attempt disconnect and the disconnect on
     * stop.
     */
    private static final long DISCONNECT_TIMEOUT_MS = 6_000L;
    private static final long BETWEEN_ATTEMPT_DELAY_MS = 2_500L;
    /**
     * Minimum spacing between the starts of two attempts, enforced in startNextAttemptDelayed.
     */
    private static final long MIN_REAL_RECONNECT_INTERVAL_MS = 5_200L;
    private static final long FAIL_CLEANUP_DELAY_MS = 2_500L;
    private static final long DEFAULT_HOLD_CONNECTED_MS = 5_000L;
    /**
     * Passed to the service when a reconnect starts, and used as a filter: service events carrying
     * any other value are ignored.
     */
    private static final int REAL_RECONNECT_WHERE = 6;

    /**
     * mStage always holds one of these strings. Each timer and callback checks it so that work
     * left over from an earlier stage does nothing.
     */
    private static final String STAGE_IDLE = "idle";
    private static final String STAGE_PREPARE_DISCONNECT = "prepare_disconnect";
    private static final String STAGE_CLEANUP = "cleanup";
    private static final String STAGE_REAL_RECONNECT = "real_reconnect";
    private static final String STAGE_HOLD = "hold";
    private static final String STAGE_DISCONNECT = "disconnect";
    private static final String STAGE_STOP_DISCONNECT = "stop_disconnect";
    private static final String STAGE_FINISHED = "finished";

    private static final UteBleStressTestManager INSTANCE = new UteBleStressTestManager();
    /**
     * Mirrors mRunning so that any thread can read it through isStressRunning without posting to
     * the Handler.
     */
    private static volatile boolean sStressRunning = false;

    /**
     * Every timer and every state change runs on this main-looper Handler, which is why the
     * instance fields need no locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order keeps fail reasons in the order they first occurred, so the summary reads
     * chronologically.
     */
    private final Map<String, Integer> mFailReasonCount = new LinkedHashMap<>();

    private Context mContext;
    private StressListener mListener;

    private boolean mRunning;
    /**
     * Set only while the reconnect stage waits for state 2. Cleared on connect, failure or timeout
     * so late events are ignored.
     */
    private boolean mWaitingConnect;
    /**
     * Set only while the attempt's own disconnect waits for state 0.
     */
    private boolean mWaitingDisconnect;

    private String mStage = STAGE_IDLE;
    private String mRunId = "";
    private String mTargetAddress = "";
    private String mLastMessage = "";
    private String mLastFailReason = "";

    private int mTotalCount = DEFAULT_TOTAL_COUNT;
    private long mHoldConnectedMs = DEFAULT_HOLD_CONNECTED_MS;

    /**
     * Counts attempts started, not finished. It is compared against mTotalCount to end the
     * session.
     */
    private int mAttempt;
    private int mSuccessCount;
    private int mFailCount;
    private int mDisconnectTimeoutCount;
    private int mRealReconnectTimeoutExtendCount;

    /**
     * All timestamps come from now(), so they are in the elapsedRealtime time base.
     */
    private long mRunStartMs;
    private long mAttemptStartMs;
    private long mConnectStartMs;
    private long mDisconnectStartMs;

    /**
     * Per-attempt phase durations. They are reset at each attempt start and written into the
     * attempt_result log lines.
     */
    private long mLastScanMs;
    private long mLastConnectMs;
    private long mLastDisconnectMs;

    /**
     * Reason from a business_disconnect event, used as the failure reason if the link drops during
     * hold.
     */
    private String mPendingBusinessDisconnectReason = "";
    /**
     * The manual-disconnect flag saved at session start and written back to both flags in
     * finishSession.
     */
    private boolean mPreviousManualDisconnect;

    /**
     * Kept as a single field so removeCallbacks can find and cancel the exact instance that was
     * posted.
     */
    private final Runnable mStartNextAttemptRunnable = this::startNextAttempt;

    /**
     * This is an anonymous class rather than a lambda so that "this" below refers to the runnable
     * itself, which lets it re-post itself.
     */
    private final Runnable mRealReconnectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || !mWaitingConnect || !STAGE_REAL_RECONNECT.equals(mStage)) {
                return;
            }

            long elapsedMs = now() - mConnectStartMs;
            // elapsedMs uses elapsedRealtime, while postDelayed counts uptime, which stops in deep
            // sleep. A gap beyond 125,000 ms therefore means the timer fired late, and the attempt
            // gets one more 65,000 ms window. For example, elapsed 130,000 extends the wait while
            // elapsed 70,000 fails the attempt. The counter limits this to once per attempt.
            if (elapsedMs > REAL_RECONNECT_TIMEOUT_MS + 60_000L && mRealReconnectTimeoutExtendCount == 0) {
                mRealReconnectTimeoutExtendCount++;
                log("real_reconnect_timeout_late_extend runId=" + mRunId
                        + " attempt=" + mAttempt + " elapsedMs=" + elapsedMs + " timeoutMs=" + REAL_RECONNECT_TIMEOUT_MS);
                mHandler.postDelayed(this, REAL_RECONNECT_TIMEOUT_MS);
                return;
            }

            mWaitingConnect = false;
            // Records the whole reconnect wait as the connect time before the attempt is failed.
            mLastConnectMs = elapsedMs;
            failCurrentAttempt("real_reconnect_timeout", "real_reconnect_timeout");
        }
    };

    /**
     * Fires after the hold period. It moves to the disconnect step only if nothing has changed the
     * stage since.
     */
    private final Runnable mHoldCompleteRunnable = () -> {
        if (mRunning && STAGE_HOLD.equals(mStage)) {
            disconnectCurrentAttempt();
        }
    };

    /**
     * A disconnect that never reports state 0 still counts as a success, but it also bumps the
     * disconnect-timeout counter. The attempt_result line is logged here because
     * completeAttemptSuccess skips logging when it gets a note.
     */
    private final Runnable mDisconnectTimeoutRunnable = () -> {
        if (!mRunning || !mWaitingDisconnect || !STAGE_DISCONNECT.equals(mStage)) {
            return;
        }
        mWaitingDisconnect = false;
        mDisconnectTimeoutCount++;
        mLastDisconnectMs = now() - mDisconnectStartMs;
        log("attempt_result runId=" + mRunId + " attempt=" + mAttempt
                + " result=success disconnectTimeout=true totalMs=" + (now() - mAttemptStartMs)
                + " scanMs=" + mLastScanMs
                + " connectMs=" + mLastConnectMs
                + " holdMs=" + mHoldConnectedMs
                + " disconnectMs=" + mLastDisconnectMs);
        completeAttemptSuccess("disconnect_timeout_fallback");
    };

    /**
     * If the preparing disconnect never confirms, the first attempt starts anyway after the usual
     * spacing.
     */
    private final Runnable mPrepareDisconnectTimeoutRunnable = () -> {
        if (!mRunning || !STAGE_PREPARE_DISCONNECT.equals(mStage)) {
            return;
        }
        log("prepare_disconnect_timeout runId=" + mRunId + " targetMac=" + mTargetAddress);
        startNextAttemptDelayed(500L);
    };

    /**
     * Ends a stop request if no state 0 or 3 arrives within DISCONNECT_TIMEOUT_MS.
     */
    private final Runnable mStopFinishRunnable = () -> finishSession("user_stop");

    /**
     * Called on the main thread with a new snapshot after every visible change.
     */
    public interface StressListener {
        void onStressSnapshot(Snapshot snapshot);
    }

    /**
     * Immutable copy of the session state, built on the main thread, so a listener can keep it
     * safely.
     */
    public static class Snapshot {
        public final boolean running;
        public final String runId;
        public final String targetAddress;
        public final String stage;
        public final String message;
        public final String lastFailReason;
        public final int totalCount;
        public final int attempt;
        public final int successCount;
        public final int failCount;
        public final int disconnectTimeoutCount;
        public final long elapsedMs;
        public final long holdConnectedMs;
        /**
         * Formatted as "reason:count" pairs joined by "|", or "none" when there are no failures.
         */
        public final String failSummary;

        Snapshot(boolean running, String runId, String targetAddress, String stage, String message,
                 String lastFailReason, int totalCount, int attempt, int successCount, int failCount,
                 int disconnectTimeoutCount, long elapsedMs, long holdConnectedMs, String failSummary) {
            this.running = running;
            this.runId = runId;
            this.targetAddress = targetAddress;
            this.stage = stage;
            this.message = message;
            this.lastFailReason = lastFailReason;
            this.totalCount = totalCount;
            this.attempt = attempt;
            this.successCount = successCount;
            this.failCount = failCount;
            this.disconnectTimeoutCount = disconnectTimeoutCount;
            this.elapsedMs = elapsedMs;
            this.holdConnectedMs = holdConnectedMs;
            this.failSummary = failSummary;
        }
    }

    private UteBleStressTestManager() {
    }

    public static UteBleStressTestManager getInstance() {
        return INSTANCE;
    }

    public static boolean isStressRunning() {
        return sStressRunning;
    }

    /**
     * Posted so that it runs on the Handler thread. The new listener gets the current state
     * straight away.
     */
    public void setListener(StressListener listener) {
        mHandler.post(() -> {
            mListener = listener;
            notifySnapshot();
        });
    }

    /**
     * Clears the listener only if it is still the same instance, so a late detach from an older
     * listener cannot remove a newer one.
     */
    public void detachListener(StressListener listener) {
        mHandler.post(() -> {
            if (mListener == listener) {
                mListener = null;
            }
        });
    }

    public void start(final Context context, final int totalCount, final int holdSeconds, final StressListener listener) {
        // Re-posts itself to the main looper so every field below is written on the Handler
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> start(context, totalCount, holdSeconds, listener));
            return;
        }

        // The listener is set before the running and validation checks, so the caller also
        // receives a rejection snapshot.
        if (listener != null) {
            mListener = listener;
        }

        if (mRunning) {
            mLastMessage = "stress already running";
            notifySnapshot();
            return;
        }

        // Keeps the application context because the singleton outlives any caller.
        mContext = context == null ? null : context.getApplicationContext();
        mTargetAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
        // Runs before validation and does not block. If the service is still not available when
        // the first disconnect is requested, that request returns false and the first attempt is
        // only scheduled.
        ensureMainServiceStarted();

        String rejectReason = validateStart();
        if (!TextUtils.isEmpty(rejectReason)) {
            mLastMessage = rejectReason;
            log("session_reject reason=" + rejectReason + " targetMac=" + mTargetAddress);
            notifySnapshot();
            return;
        }

        // Millisecond timestamp that tags every log line of this session.
        mRunId = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        mTotalCount = totalCount > 0 ? totalCount : DEFAULT_TOTAL_COUNT;
        // The multiplication is done in long, e.g. holdSeconds 5 gives 5000 ms. Zero or negative
        // values fall back to the default.
        mHoldConnectedMs = holdSeconds > 0 ? holdSeconds * 1000L : DEFAULT_HOLD_CONNECTED_MS;
        mAttempt = 0;
        mSuccessCount = 0;
        mFailCount = 0;
        mDisconnectTimeoutCount = 0;
        mLastFailReason = "";
        mFailReasonCount.clear();
        mRunStartMs = now();
        mRunning = true;
        sStressRunning = true;

        // Both flags are set to true for the whole session. finishSession sets both back to the
        // value saved from GlobalVariable.
        mPreviousManualDisconnect = GlobalVariable.isManualDisconnect;
        ConstantScan.isManualDisconnect = true;
        GlobalVariable.isManualDisconnect = true;

        log("session_start runId=" + mRunId
                + " count=" + mTotalCount
                + " holdMs=" + mHoldConnectedMs
                + " targetMac=" + mTargetAddress
                + " platform=" + SPUtil.getInstance().getSearchConnectDevicePlatform()
                + " brand=" + Build.BRAND
                + " manufacturer=" + Build.MANUFACTURER
                + " model=" + Build.MODEL
                + " android=" + Build.VERSION.RELEASE
                + " sdkInt=" + Build.VERSION.SDK_INT);

        // Starts by disconnecting the band so that the first attempt begins from a disconnected
        // link.
        prepareFirstAttempt();
    }

    public void stop(final String reason) {
        mHandler.post(() -> {
            if (!mRunning) {
                mLastMessage = "stress not running";
                notifySnapshot();
                return;
            }
            log("stop_requested runId=" + mRunId + " attempt=" + mAttempt + " stage=" + mStage + " reason=" + reason);
            // Cancels every pending timer, including a scheduled next attempt, before choosing how
            // to end.
            removeAttemptCallbacks();

            // If a link may be up or coming up, it asks for a disconnect and waits for state 0 or
            // 3, or for mStopFinishRunnable. Otherwise it finishes at once.
            if (mWaitingConnect || STAGE_REAL_RECONNECT.equals(mStage)
                    || STAGE_HOLD.equals(mStage)
                    || STAGE_DISCONNECT.equals(mStage)) {
                mStage = STAGE_STOP_DISCONNECT;
                mLastMessage = "stopping, disconnecting device";
                notifySnapshot();
                boolean accepted = requestMainServiceDisconnect("stop");
                // If the service is missing or refuses, no state change will come, so the session
                // ends now.
                if (!accepted) {
                    finishSession(reason);
                    return;
                }
                mHandler.removeCallbacks(mStopFinishRunnable);
                mHandler.postDelayed(mStopFinishRunnable, DISCONNECT_TIMEOUT_MS);
            } else {
                finishSession(reason);
            }
        });
    }

    public void onMainServiceReconnectEvent(String event, int where, String address, String reason, long elapsedMs) {
        // Service events may come from any thread, so they are handled on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> onMainServiceReconnectEvent(event, where, address, reason, elapsedMs));
            return;
        }
        if (!mRunning || where != REAL_RECONNECT_WHERE) {
            return;
        }

        log("mainservice_event runId=" + mRunId
                + " attempt=" + mAttempt
                + " stage=" + mStage
                + " event=" + event
                + " where=" + where
                + " address=" + safeLogText(address)
                + " reason=" + safeLogText(reason)
                + " elapsedMs=" + elapsedMs);

        // Events are logged in every stage but only act while the reconnect stage is still
        // waiting.
        if (!STAGE_REAL_RECONNECT.equals(mStage) || !mWaitingConnect) {
            return;
        }

        if ("scan_found".equals(event)
                || "scan_timeout".equals(event)
                || "scan_failed".equals(event)
                || "scan_exception".equals(event)) {
            // Scan time is clamped to zero or more in case the service reports a negative elapsed
            // time.
            mLastScanMs = Math.max(elapsedMs, 0L);
            mLastMessage = "attempt " + mAttempt + " MainService scan " + event;
            notifySnapshot();
        } else if ("direct_connect_start".equals(event)) {
            // Resets the connect clock when direct connecting begins, so connectMs leaves out the
            // scan time. The watchdog also measures from this point.
            mConnectStartMs = now();
            mLastMessage = "attempt " + mAttempt + " MainService connecting: " + reason;
            notifySnapshot();
        } else if ("connect_retry".equals(event)) {
            mLastConnectMs = Math.max(elapsedMs, 0L);
            mLastMessage = "attempt " + mAttempt + " MainService retry: " + reason;
            log("connect_retry runId=" + mRunId
                    + " attempt=" + mAttempt
                    + " reason=" + safeLogText(reason)
                    + " elapsedMs=" + elapsedMs);
            notifySnapshot();
        } else if ("connect_failed".equals(event)) {
            mWaitingConnect = false;
            mHandler.removeCallbacks(mRealReconnectTimeoutRunnable);
            // Takes the larger of the service's figure and this class's own measurement.
            mLastConnectMs = Math.max(elapsedMs, now() - mConnectStartMs);
            failCurrentAttempt("connect_disconnected", TextUtils.isEmpty(reason)
                    ? "disconnected_before_connected" : reason);
        } else if ("business_disconnect".equals(event)) {
            // Only records the reason. Because of the guard above, it is stored only before state
            // 2 arrives, and it is used if the link later drops during hold.
            mPendingBusinessDisconnectReason = TextUtils.isEmpty(reason) ? "business_disconnect" : reason;
            log("business_disconnect runId=" + mRunId
                    + " attempt=" + mAttempt
                    + " stage=" + mStage
                    + " reason=" + safeLogText(mPendingBusinessDisconnectReason));
        } else if ("connect_timeout".equals(event)) {
            mWaitingConnect = false;
            mHandler.removeCallbacks(mRealReconnectTimeoutRunnable);
            mLastConnectMs = Math.max(elapsedMs, now() - mConnectStartMs);
            failCurrentAttempt("connect_timeout", "mainservice_connect_timeout");
        } else if ("reconnect_reject".equals(event)) {
            mWaitingConnect = false;
            // The service's reason is stored as given, even when it is empty.
            failCurrentAttempt("main_service_reject", reason);
        }
    }

    public void onBluetoothLeServiceConnectStateChange(final int state) {
        // Connection state changes are also moved onto the main looper before any stage logic
        // runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> onBluetoothLeServiceConnectStateChange(state));
            return;
        }
        handleConnectState(state);
    }

    /**
     * Returns the first failing check as a reason code, or an empty string when the session may
     * start. The context is checked first because the permission checks below use mContext.
     */
    private String validateStart() {
        if (mContext == null) {
            return "context_null";
        }
        if (SPUtil.getInstance().getBindDeviceStatus() != 1) {
            return "device_not_bound";
        }
        // Rejects an empty address and the all-zero address.
        if (TextUtils.isEmpty(mTargetAddress) || "00:00:00:00:00:00".equals(mTargetAddress)) {
            return "target_mac_invalid";
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return "bluetooth_adapter_null";
        }
        if (!adapter.isEnabled()) {
            return "bluetooth_off";
        }
        if (!hasBluetoothScanPermission() || !hasBluetoothConnectPermission()) {
            return "permission_denied";
        }
        return "";
    }

    private void ensureMainServiceStarted() {
        if (mContext == null) {
            return;
        }
        // Skips starting the service when an instance is already available.
        if (BluetoothLeService.getStressTestService() != null) {
            return;
        }
        try {
            Intent intent = new Intent(mContext, BluetoothLeService.class);
            mContext.startService(intent);
            log("ensure_mainservice_start");
        } catch (Exception e) {
            log("ensure_mainservice_start_exception e=" + simpleError(e));
        }
    }

    /**
     * Asks the service to disconnect. On acceptance it waits for state 0 or for the prepare
     * timeout; on refusal it only schedules the first attempt.
     */
    private void prepareFirstAttempt() {
        mStage = STAGE_PREPARE_DISCONNECT;
        mLastMessage = "prepare disconnect before stress";
        notifySnapshot();
        log("prepare_disconnect runId=" + mRunId + " targetMac=" + mTargetAddress);
        boolean accepted = requestMainServiceDisconnect("prepare");
        if (accepted) {
            mHandler.removeCallbacks(mPrepareDisconnectTimeoutRunnable);
            mHandler.postDelayed(mPrepareDisconnectTimeoutRunnable, DISCONNECT_TIMEOUT_MS);
            return;
        }
        startNextAttemptDelayed(500L);
    }

    private void startNextAttemptDelayed(long delayMs) {
        removeAttemptCallbacks();
        mStage = STAGE_CLEANUP;
        mLastMessage = "waiting next attempt";
        notifySnapshot();
        mHandler.removeCallbacks(mStartNextAttemptRunnable);
        // The wait is the larger of the requested delay and the time left in the 5,200 ms spacing.
        // For example, an attempt that failed 1,000 ms after starting with a 2,500 ms delay waits
        // 4,200 ms. One that ran 3,000 ms waits 2,500 ms. mAttemptStartMs is not reset by start,
        // so time since an earlier session's last attempt also counts here.
        long waitMs = Math.max(delayMs, MIN_REAL_RECONNECT_INTERVAL_MS - (mAttemptStartMs == 0L ? 0L : now() - mAttemptStartMs));
        mHandler.postDelayed(mStartNextAttemptRunnable, Math.max(waitMs, 0L));
    }

    private void startNextAttempt() {
        if (!mRunning) {
            return;
        }
        // The session ends after mTotalCount attempts have started, whatever their results.
        if (mAttempt >= mTotalCount) {
            finishSession("complete");
            return;
        }

        mAttempt++;
        mAttemptStartMs = now();
        mLastScanMs = 0L;
        mLastConnectMs = 0L;
        mLastDisconnectMs = 0L;
        // Clears the per-attempt state so the timeout extension and the business reason from the
        // last attempt do not carry over.
        mRealReconnectTimeoutExtendCount = 0;
        mPendingBusinessDisconnectReason = "";
        mLastMessage = "attempt " + mAttempt + " real reconnect start";
        log("attempt_start runId=" + mRunId
                + " attempt=" + mAttempt
                + " targetMac=" + mTargetAddress
                + " mode=mainservice_real_reconnect");
        notifySnapshot();

        startRealReconnect();
    }

    private void startRealReconnect() {
        // Checked again for each attempt, because permissions can be revoked during a long
        // session.
        if (!hasBluetoothScanPermission() || !hasBluetoothConnectPermission()) {
            failCurrentAttempt("permission_denied", "real_reconnect_permission_denied");
            return;
        }
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        if (service == null) {
            failCurrentAttempt("main_service_null", "main_service_null");
            return;
        }

        mStage = STAGE_REAL_RECONNECT;
        mWaitingConnect = true;
        mConnectStartMs = now();
        mLastMessage = "attempt " + mAttempt + " MainService real reconnecting";
        log("real_reconnect_start runId=" + mRunId
                + " attempt=" + mAttempt
                + " where=" + REAL_RECONNECT_WHERE
                + " targetMac=" + mTargetAddress
                + " timeoutMs=" + REAL_RECONNECT_TIMEOUT_MS);
        notifySnapshot();

        // Runs on the main thread. If the service reports a rejection through
        // onMainServiceReconnectEvent during this call, the stage is already cleanup, and the
        // check below avoids failing the attempt twice.
        boolean accepted = service.startUteBleStressReconnect(REAL_RECONNECT_WHERE, mRunId, mAttempt);
        if (!accepted) {
            if (mWaitingConnect && STAGE_REAL_RECONNECT.equals(mStage)) {
                mWaitingConnect = false;
                failCurrentAttempt("main_service_reject", "main_service_reject");
            }
            return;
        }
        // The watchdog is armed only after the service accepts the request.
        mHandler.removeCallbacks(mRealReconnectTimeoutRunnable);
        mHandler.postDelayed(mRealReconnectTimeoutRunnable, REAL_RECONNECT_TIMEOUT_MS);
    }

    // state: 0 = disconnected, 2 = connected, 3 = bluetooth off
    private void handleConnectState(int state) {
        // Ignores all state changes between sessions.
        if (!mRunning) {
            return;
        }

        log("state_change runId=" + mRunId
                + " attempt=" + mAttempt
                + " stage=" + mStage
                + " state=" + state);

        // While preparing, Bluetooth off ends the session and a disconnect starts the first
        // attempt. A connected state is ignored.
        if (STAGE_PREPARE_DISCONNECT.equals(mStage)) {
            if (state == 3) {
                mHandler.removeCallbacks(mPrepareDisconnectTimeoutRunnable);
                finishSession("bluetooth_off");
                return;
            }
            if (state == 0 || state == 3) {
                mHandler.removeCallbacks(mPrepareDisconnectTimeoutRunnable);
                startNextAttemptDelayed(500L);
            }
            return;
        }

        if (STAGE_STOP_DISCONNECT.equals(mStage)) {
            if (state == 0 || state == 3) {
                mHandler.removeCallbacks(mStopFinishRunnable);
                finishSession("user_stop");
            }
            return;
        }

        // Bluetooth off fails the current attempt unless it is already in cleanup. finishSession
        // then cancels the next attempt that the failure scheduled.
        if (state == 3) {
            if (!STAGE_CLEANUP.equals(mStage)) {
                failCurrentAttempt("bluetooth_off", "bluetooth_off");
            }
            finishSession("bluetooth_off");
            return;
        }

        // Acts only on the first connect of the reconnect stage, so a repeated state 2 during hold
        // is ignored.
        if (state == 2) {
            if (mWaitingConnect && STAGE_REAL_RECONNECT.equals(mStage)) {
                mWaitingConnect = false;
                mHandler.removeCallbacks(mRealReconnectTimeoutRunnable);
                mLastConnectMs = now() - mConnectStartMs;
                mStage = STAGE_HOLD;
                mLastMessage = "attempt " + mAttempt + " connected, hold "
                        + (mHoldConnectedMs / 1000L) + "s";
                log("connected runId=" + mRunId + " attempt=" + mAttempt + " connectMs=" + mLastConnectMs);
                log("hold_start runId=" + mRunId + " attempt=" + mAttempt + " holdMs=" + mHoldConnectedMs);
                notifySnapshot();
                mHandler.removeCallbacks(mHoldCompleteRunnable);
                mHandler.postDelayed(mHoldCompleteRunnable, mHoldConnectedMs);
            }
            return;
        }

        // A drop during the reconnect stage is not a failure. The attempt waits for the service's
        // retry, failure or timeout events, or for the watchdog.
        if (state == 0) {
            if (mWaitingConnect && STAGE_REAL_RECONNECT.equals(mStage)) {
                mLastConnectMs = now() - mConnectStartMs;
                mLastMessage = "attempt " + mAttempt + " disconnected during connect, wait MainService retry";
                log("connect_disconnected_wait_mainservice runId=" + mRunId
                        + " attempt=" + mAttempt
                        + " connectMs=" + mLastConnectMs);
                notifySnapshot();
                return;
            }
            // An expected disconnect ends the attempt as a success and cancels its timeout.
            if (mWaitingDisconnect && STAGE_DISCONNECT.equals(mStage)) {
                mWaitingDisconnect = false;
                mHandler.removeCallbacks(mDisconnectTimeoutRunnable);
                mLastDisconnectMs = now() - mDisconnectStartMs;
                log("disconnect_done runId=" + mRunId + " attempt=" + mAttempt + " disconnectMs=" + mLastDisconnectMs);
                completeAttemptSuccess("");
                return;
            }
            // An unplanned drop during hold fails the attempt, using the reason from a
            // business_disconnect event if one was recorded.
            if (STAGE_HOLD.equals(mStage)) {
                mHandler.removeCallbacks(mHoldCompleteRunnable);
                String reason = TextUtils.isEmpty(mPendingBusinessDisconnectReason)
                        ? "unexpected_disconnect_during_hold" : mPendingBusinessDisconnectReason;
                mPendingBusinessDisconnectReason = "";
                failCurrentAttempt("hold_disconnect", reason);
            }
        }
    }

    /**
     * Whether the service accepts is ignored here. If no state 0 follows,
     * mDisconnectTimeoutRunnable counts the attempt as a success with a note.
     */
    private void disconnectCurrentAttempt() {
        mStage = STAGE_DISCONNECT;
        mWaitingDisconnect = true;
        mDisconnectStartMs = now();
        mLastMessage = "attempt " + mAttempt + " disconnecting";
        log("disconnect_start runId=" + mRunId + " attempt=" + mAttempt);
        notifySnapshot();

        requestMainServiceDisconnect("attempt_disconnect");
        mHandler.removeCallbacks(mDisconnectTimeoutRunnable);
        mHandler.postDelayed(mDisconnectTimeoutRunnable, DISCONNECT_TIMEOUT_MS);
    }

    /**
     * When a note is given, the caller has already logged the attempt_result line.
     */
    private void completeAttemptSuccess(String note) {
        mSuccessCount++;
        if (TextUtils.isEmpty(note)) {
            log("attempt_result runId=" + mRunId + " attempt=" + mAttempt
                    + " result=success totalMs=" + (now() - mAttemptStartMs)
                    + " scanMs=" + mLastScanMs
                    + " connectMs=" + mLastConnectMs
                    + " holdMs=" + mHoldConnectedMs
                    + " disconnectMs=" + mLastDisconnectMs);
        }
        mLastMessage = "attempt " + mAttempt + " success"
                + (TextUtils.isEmpty(note) ? "" : ", " + note);
        notifySnapshot();
        startNextAttemptDelayed(BETWEEN_ATTEMPT_DELAY_MS);
    }

    /**
     * Callbacks are removed before counting, so a pending timer cannot fail the same attempt a
     * second time. It does nothing once the session has ended.
     */
    private void failCurrentAttempt(String stage, String reason) {
        if (!mRunning) {
            return;
        }
        removeAttemptCallbacks();
        mWaitingConnect = false;
        mWaitingDisconnect = false;
        mFailCount++;
        mLastFailReason = reason;
        addFailReason(reason);

        long totalMs = mAttemptStartMs == 0L ? 0L : now() - mAttemptStartMs;
        log("attempt_result runId=" + mRunId + " attempt=" + mAttempt
                + " result=fail failStage=" + stage
                + " reason=" + reason
                + " totalMs=" + totalMs
                + " scanMs=" + mLastScanMs
                + " connectMs=" + mLastConnectMs);

        mStage = STAGE_CLEANUP;
        mLastMessage = "attempt " + mAttempt + " fail: " + reason;
        notifySnapshot();

        // Brings the link down before the next attempt. The reason is tagged with the failure
        // cause.
        requestMainServiceDisconnect("fail_cleanup_" + reason);
        startNextAttemptDelayed(FAIL_CLEANUP_DELAY_MS);
    }

    /**
     * Guarded by mRunning, so repeated calls from a stop, a timeout or Bluetooth off end the
     * session only once.
     */
    private void finishSession(String reason) {
        if (!mRunning) {
            return;
        }
        removeAttemptCallbacks();
        ConstantScan.isManualDisconnect = mPreviousManualDisconnect;
        GlobalVariable.isManualDisconnect = mPreviousManualDisconnect;
        mRunning = false;
        sStressRunning = false;
        mStage = STAGE_FINISHED;
        mLastMessage = "session finished: " + reason;

        long elapsedMs = now() - mRunStartMs;
        log("session_end runId=" + mRunId
                + " reason=" + reason
                + " total=" + mTotalCount
                + " attempted=" + mAttempt
                + " success=" + mSuccessCount
                + " fail=" + mFailCount
                + " successRate=" + successRate()
                + " disconnectTimeout=" + mDisconnectTimeoutCount
                + " elapsedMs=" + elapsedMs
                + " failSummary=" + buildFailSummary());
        notifySnapshot();
    }

    /**
     * Cancels every timer this class posts, so no stale stage runnable survives a change of stage
     * or the end of the session.
     */
    private void removeAttemptCallbacks() {
        mHandler.removeCallbacks(mRealReconnectTimeoutRunnable);
        mHandler.removeCallbacks(mHoldCompleteRunnable);
        mHandler.removeCallbacks(mDisconnectTimeoutRunnable);
        mHandler.removeCallbacks(mPrepareDisconnectTimeoutRunnable);
        mHandler.removeCallbacks(mStopFinishRunnable);
        mHandler.removeCallbacks(mStartNextAttemptRunnable);
    }

    /**
     * Returns false when the service is unavailable or refuses. Callers use this to decide whether
     * to wait for a state change.
     */
    private boolean requestMainServiceDisconnect(String reason) {
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        if (service == null) {
            log("disconnect_skip runId=" + mRunId
                    + " attempt=" + mAttempt
                    + " reason=" + reason
                    + " service=null");
            return false;
        }

        boolean accepted = service.cancelUteBleStressReconnect(reason, true);
        log("disconnect_call runId=" + mRunId
                + " attempt=" + mAttempt
                + " reason=" + reason
                + " accepted=" + accepted
                + " via=MainService");
        return accepted;
    }

    /**
     * Below Android 12 these runtime permissions do not exist, so they count as granted. mContext
     * must be non-null, which validateStart checks first.
     */
    private boolean hasBluetoothScanPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasBluetoothConnectPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps log values free of spaces and line breaks so the key=value tokens stay separable. For
     * example, "link lost\n" becomes "link_lost_".
     */
    private String safeLogText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replace('\n', ' ').replace('\r', ' ').replace(' ', '_');
    }

    /**
     * Counts occurrences per reason. A null reason is also counted, as its own key.
     */
    private void addFailReason(String reason) {
        Integer count = mFailReasonCount.get(reason);
        mFailReasonCount.put(reason, count == null ? 1 : count + 1);
    }

    /**
     * For example, two reconnect timeouts and one rejection give
     * "real_reconnect_timeout:2|main_service_reject:1".
     */
    private String buildFailSummary() {
        StringBuilder sb = new StringBuilder();
        if (mFailReasonCount.isEmpty()) {
            return "none";
        }
        for (Map.Entry<String, Integer> entry : mFailReasonCount.entrySet()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(entry.getKey()).append(":").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * The rate is taken over finished attempts, not the planned count. For example, 7 successes
     * and 3 failures give "70.00%".
     */
    private String successRate() {
        int total = mSuccessCount + mFailCount;
        if (total <= 0) {
            return "0.00%";
        }
        return String.format(Locale.US, "%.2f%%", mSuccessCount * 100.0f / total);
    }

    private Snapshot buildSnapshot() {
        // Gives an elapsed time of zero before any session has started.
        long elapsedMs = mRunStartMs == 0L ? 0L : now() - mRunStartMs;
        return new Snapshot(mRunning, mRunId, mTargetAddress, mStage, mLastMessage, mLastFailReason,
                mTotalCount, mAttempt, mSuccessCount, mFailCount, mDisconnectTimeoutCount,
                elapsedMs, mHoldConnectedMs, buildFailSummary());
    }

    private void notifySnapshot() {
        // Reads the field once, so a listener detached in the same pass is not called half-way.
        StressListener listener = mListener;
        if (listener != null) {
            listener.onStressSnapshot(buildSnapshot());
        }
    }

    private long now() {
        // elapsedRealtime keeps counting through deep sleep, unlike the uptime clock that Handler
        // delays use.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Falls back to the class name when the exception has no message, and flattens line breaks to
     * keep the log on one line.
     */
    private String simpleError(Exception e) {
        if (e == null) {
            return "null";
        }
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = e.getClass().getSimpleName();
        }
        return message.replace('\n', ' ');
    }

    private void log(String message) {
        // Every line carries the same tag and prefix so a whole session can be filtered from the
        // connection log.
        LogConnect.i(TAG, PREFIX + message);
    }
}
