/*
 * Reconnects to the last-connected device address saved in SPUtil. startReconnect checks the
 * stress-test state, timing, busy flags, bind status and address. It then either starts an
 * address-filtered BLE scan of up to 8 s, or goes straight to a direct connect when the app is in
 * the background, a permission is missing, no scanner is available or the scan throws. A scan hit,
 * scan failure or scan timeout each hand off to directReconnectDevice, which marks the connecting
 * phase and arms a 40 s timeout. A reported disconnect or that timeout leads to a delayed direct
 * retry, up to four in all, and then a later full restart. Every delayed task captures
 * mReconnectFlowToken and does nothing once it has changed.
 */
package com.yc.pedometer.utils.connect;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all reconnect state in plain fields shared by the public entry points, the scan callback
 * and the Handler-posted runnables. The two busy flags allow at most one scan or one direct
 * connect per controller at a time.
 */
public class UteBleReconnectController {
    /**
     * Once a direct connect has started, mReconnectConnectTimeoutRunnable fires after this long if
     * no disconnect or clear call has removed it first.
     */
    private static final long RECONNECT_CONNECT_TIMEOUT_MS = 40000L;
    /**
     * How long the scan phase waits for the target to advertise before
     * mReconnectScanTimeoutRunnable falls back to a direct connect.
     */
    private static final long RECONNECT_SCAN_TIMEOUT_MS = 8000L;
    /**
     * canRetryReconnectDirect allows a retry while the count is below this, so counts 0 to 3 pass
     * and at most four direct retries run per flow.
     */
    private static final int RECONNECT_MAX_DIRECT_RETRY_COUNT = 4;
    /**
     * getReconnectRetryDelayMs picks one of the retry delays declared here. A failure after 25 s
     * or more, or one whose reason is connect_timeout, waits 8000 ms. A failure between 2 s and 25
     * s waits 4000 ms. A failure under 2 s waits 2500, 5000 and then 8000 ms for retries 1, 2 and
     * 3 or more.
     */
    private static final long RECONNECT_SYSTEM_TIMEOUT_RETRY_DELAY_MS = 8000L;
    /**
     * After a connect timeout that cannot be retried directly, the timeout runnable waits this
     * long before possibly starting a fresh round.
     */
    private static final long RECONNECT_CONNECT_TIMEOUT_RETRY_DELAY_MS = 3000L;
    private static final long RECONNECT_FAST_FAIL_COOL_DOWN_RETRY_DELAY_MS = 8000L;
    private static final long RECONNECT_FAST_FAIL_FIRST_RETRY_DELAY_MS = 2500L;
    private static final long RECONNECT_FAST_FAIL_SECOND_RETRY_DELAY_MS = 5000L;
    private static final long RECONNECT_READY_FAIL_RETRY_DELAY_MS = 4000L;
    /**
     * 直接重连次数用尽后，延迟这段时间再从扫描流程重新拉起
     */
    private static final long RECONNECT_EXHAUSTED_RESCAN_DELAY_MS = 20000L;

    /**
     * The Context is used only for permission checks and for reading PowerManager state.
     */
    private final Context mContext;
    /**
     * Every timeout and retry runs through this Handler. The clear and cancel methods remove the
     * timeout runnables from it, while the retry runnables are invalidated through the flow token
     * instead.
     */
    private final Handler mHandler;
    private final Callback mCallback;

    /**
     * Stays true from just before startScan until stopReconnectScan. It makes startReconnect
     * reject a new flow and makes posted retries skip.
     */
    private boolean isReconnectScanning = false;
    /**
     * Stays true from directReconnectDevice until a disconnect, timeout or clear call.
     * directReconnectDevice refuses a second connect while it is set.
     */
    private boolean isReconnectConnecting = false;
    /**
     * The address of the current flow. stopReconnectScan(true) resets it to the all-zero value,
     * which the address checks treat as invalid.
     */
    private String mReconnectTargetAddress = "00:00:00:00:00:00";
    /**
     * The caller's origin code, passed through to logs and stress events. A round restarted after
     * exhaustion reuses it.
     */
    private int mReconnectWhere = 0;
    /**
     * Counts the direct retries posted in this flow. It is reset to 0 by startReconnect, by
     * cancelReconnect, by clearConnectedState and by the timeout runnable when it finds state 2.
     */
    private int mReconnectRetryCount = 0;
    /**
     * Generation counter for the flow. Each delayed retry or restart captures it when posted and
     * returns early if it has changed by the time it runs.
     */
    private int mReconnectFlowToken = 0;
    /**
     * Uses SystemClock.elapsedRealtime, so the elapsed time used to pick a retry delay is not
     * affected by wall-clock changes.
     */
    private long mReconnectConnectStartElapsedMs = 0L;
    private String mReconnectLastDirectReason = "";
    /**
     * When non-empty, the next handleReconnectConnectDisconnected call consumes it, clears it and
     * schedules no retry.
     */
    private String mReconnectNoRetryReason = "";
    /**
     * Set while a retry or restart runnable is queued, and cleared when that runnable runs past
     * its token check or when the flow is cleared.
     */
    private boolean mReconnectRetryPending = false;
    /**
     * Wall-clock start of the last scan. The counters below are diagnostics only and do not affect
     * control flow.
     */
    private long mReconnectScanStartMs = 0L;
    private int mReconnectScanCallbackCount = 0;
    private int mReconnectScanTargetCallbackCount = 0;
    private int mReconnectScanOtherCallbackCount = 0;
    private long mReconnectScanFirstCallbackMs = 0L;
    private long mReconnectScanLastCallbackMs = 0L;
    private String mReconnectScanLastOtherAddress = "";
    private String mReconnectScanLastOtherName = "";
    private int mReconnectScanLastOtherRssi = 0;
    private boolean mReconnectScanAddressFilter = true;
    private boolean mReconnectScanStartBackground = false;
    private boolean mReconnectScanStartInteractive = false;
    private boolean mReconnectScanStartPowerSave = false;
    /**
     * Kept so that stopReconnectScan can stop the same scanner with the same callback instance
     * that was passed to startScan.
     */
    private BluetoothLeScanner mReconnectScanner;

    /**
     * Hooks into the owning connection service. getCurrentConnectState, isBluetoothEnable,
     * reConnectDevice and disconnectDevice drive the decisions made here.
     */
    public interface Callback {
        int getCurrentConnectState();

        boolean isBluetoothEnable();

        String deviceAddressUp1(String address);

        void reConnectDevice(String address);

        void disconnectDevice();

        void setSupportUserIdPair(boolean supportUserIdPair);
    }

    public UteBleReconnectController(Context context, Handler handler, Callback callback) {
        mContext = context;
        mHandler = handler;
        mCallback = callback;
    }

    public boolean isReconnectScanning() {
        return isReconnectScanning;
    }

    public boolean isReconnectConnecting() {
        return isReconnectConnecting;
    }

    public boolean isReconnectRetryPending() {
        return mReconnectRetryPending;
    }

    public int getReconnectRetryCount() {
        return mReconnectRetryCount;
    }

    /**
     * Read fresh from preferences on every start, so each new flow targets whatever address was
     * saved last.
     */
    private String getReconnectTargetAddress() {
        return SPUtil.getInstance().getLastConnectDeviceAddress();
    }

    /**
     * Below Android 12 there is no runtime BLUETOOTH_SCAN permission, so this returns true.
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
     * Returns the flow's cached address, not the saved one, so it reads all-zero after a clear
     * that reset the target.
     */
    public String getReconnectTargetAddressForLog() {
        return mReconnectTargetAddress;
    }

    /**
     * Ends only the connecting phase. Any scan, queued retry and the retry count are left as they
     * are, so a queued retry can still run afterwards.
     */
    public void clearDisconnectedState() {
        isReconnectConnecting = false;
        mHandler.removeCallbacks(mReconnectConnectTimeoutRunnable);
    }

    /**
     * Does not bump the flow token. A queued retry still runs, but its isBluetoothEnable check
     * stops it while Bluetooth is off.
     */
    public void clearBluetoothOffState() {
        isReconnectConnecting = false;
        mReconnectRetryPending = false;
        mHandler.removeCallbacks(mReconnectConnectTimeoutRunnable);
        stopReconnectScan(true);
    }

    /**
     * Bumping the token here makes every queued retry or restart give up, so nothing reconnects
     * over a link that is already up.
     */
    public void clearConnectedState() {
        isReconnectConnecting = false;
        mReconnectRetryPending = false;
        mReconnectRetryCount = 0;
        mReconnectFlowToken++;
        mReconnectNoRetryReason = "";
        mHandler.removeCallbacks(mReconnectConnectTimeoutRunnable);
        stopReconnectScan(true);
    }

    /**
     * Records a reason that turns the next reconnect-phase disconnect into a final failure with no
     * retry.
     */
    public void markBusinessDisconnect(String reason) {
        mReconnectNoRetryReason = reason;
        notifyStressReconnectEvent("business_disconnect", mReconnectWhere, mReconnectTargetAddress, reason, 0L);
    }

    /**
     * Resets the whole flow. The token bump drops queued retries; the scan and the connect timeout
     * are stopped directly.
     */
    public void cancelReconnect(boolean disconnectConnection) {
        // 让已投递的延迟重连任务失效
        mReconnectFlowToken++;
        mReconnectRetryCount = 0;
        mReconnectNoRetryReason = "";
        mReconnectRetryPending = false;

        stopReconnectScan(true);
        isReconnectConnecting = false;
        mHandler.removeCallbacks(mReconnectConnectTimeoutRunnable);

        if (disconnectConnection) {
            mCallback.disconnectDevice();
        }
    }

    public boolean startReconnect(int where) {
        return startReconnect(where, false);
    }

    /**
     * Returns true only when a scan has started or a direct connect has been issued. The checks
     * run in a fixed order: stress test, too-fast, busy, bind status, then address. Each rejection
     * emits a reconnect_reject stress event.
     */
    public boolean startReconnect(int where, boolean allowDuringStressTest) {
        LogConnect.e("开始重连 where = " + where);
        if (UteBleStressTestManager.isStressRunning() && !allowDuringStressTest) {
            LogConnect.i("[UTE_BLE_STRESS] MainService skip scanReConnectDevice where=" + where);
            return false;
        }
        int connectState = mCallback.getCurrentConnectState();
        // TimerReconnectUtils decides, from the current connect state, whether this call comes too
        // soon after the previous one. A true result rejects the call.
        boolean is5Second = TimerReconnectUtils.getInstance().isConnectTooFast(connectState);
        if (is5Second) {
            LogConnect.e("开始重连 出现5秒内两次，直接返回 ");
            notifyStressReconnectEvent("reconnect_reject", where, "", "too_fast", 0L);
            return false;
        }

        if (isReconnectScanning || isReconnectConnecting) {
            LogConnect.e("开始重连 已有重连流程在执行，直接返回 scanning=" + isReconnectScanning + ",connecting=" + isReconnectConnecting);
            notifyStressReconnectEvent("reconnect_reject", where, "", "busy", 0L);
            return false;
        }

        // Only bind status 1 is allowed to reconnect. The same check guards every queued retry
        // when it runs.
        if (SPUtil.getInstance().getBindDeviceStatus() != 1) {
            LogConnect.e("未绑定 不重连");
            notifyStressReconnectEvent("reconnect_reject", where, "", "device_not_bound", 0L);
            return false;
        }

        String targetAddress = getReconnectTargetAddress();
        if (TextUtils.isEmpty(targetAddress) || "00:00:00:00:00:00".equals(targetAddress)) {
            LogConnect.e("开始重连 地址无效 targetAddress=" + targetAddress);
            notifyStressReconnectEvent("reconnect_reject", where, targetAddress, "target_invalid", 0L);
            return false;
        }

        // From here on a new flow begins. The token bump invalidates any retry still queued from
        // the previous flow, and the retry count restarts at 0.
        mReconnectWhere = where;
        mReconnectTargetAddress = targetAddress;
        mReconnectRetryCount = 0;
        mReconnectFlowToken++;
        mReconnectNoRetryReason = "";
        mReconnectRetryPending = false;

        // Skipping the scan here means the background path relies only on the 40 s connect timeout
        // and the later retries.
        if (GlobalVariable.IS_APP_RUNNING_BACKGROUND) {
            // 后台时跳过扫描，直接用已缓存地址直连。
            LogConnect.e("开始重连 APP后台，跳过扫描直接重连"
                    + " targetAddress=" + targetAddress
                    + ",where=" + where
                    + ",interactive=" + isScreenInteractive()
                    + ",powerSave=" + isPowerSaveMode());
            notifyStressReconnectEvent("scan_skip_background", where, targetAddress, "app_background", 0L);
            return directReconnectDevice(targetAddress, "app_background");
        }

        if (!hasBluetoothScanPermission() || !hasBluetoothConnectPermission()) {
            LogConnect.e("开始重连 缺少蓝牙扫描/连接权限，降级直接重连");
            return directReconnectDevice(targetAddress, "no_permission");
        }

        // A null scanner also covers an adapter that is missing or disabled, and the flow falls
        // back to a direct connect.
        mReconnectScanner = getReconnectScanner();
        if (mReconnectScanner == null) {
            LogConnect.e("开始重连 BluetoothLeScanner为空，降级直接重连");
            return directReconnectDevice(targetAddress, "scanner_null");
        }

        // 优先按地址过滤，设置失败时改用空过滤扫描
        boolean addressFilterEnabled = true;
        // setDeviceAddress can throw on a malformed address. With an empty filter list, startScan
        // reports every device, and onScanResult then matches the address itself.
        List<ScanFilter> scanFilters = new ArrayList<>();
        try {
            scanFilters.add(new ScanFilter.Builder().setDeviceAddress(targetAddress).build());
        } catch (Exception e) {
            addressFilterEnabled = false;
            scanFilters.clear();
            LogConnect.e("开始重连 设置地址过滤失败，使用空过滤扫描 e=" + e);
        }

        // Low-latency mode with aggressive matching gets the quickest first result within the 8 s
        // window.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .build();

        try {
            // The flag is set before startScan so that the exception path's
            // stopReconnectScan(false) also attempts stopScan.
            isReconnectScanning = true;
            resetReconnectScanStats(addressFilterEnabled);
            LogConnect.e("开始重连 先扫描目标设备 targetAddress=" + targetAddress
                    + ",where=" + where
                    + ",timeoutMs=" + RECONNECT_SCAN_TIMEOUT_MS
                    + ",addressFilter=" + addressFilterEnabled
                    + ",appBackground=" + mReconnectScanStartBackground
                    + ",interactive=" + mReconnectScanStartInteractive
                    + ",powerSave=" + mReconnectScanStartPowerSave);
            mReconnectScanner.startScan(scanFilters, scanSettings, mReconnectScanCallback);
            // Removing the old timeout first keeps at most one scan timeout queued.
            mHandler.removeCallbacks(mReconnectScanTimeoutRunnable);
            mHandler.postDelayed(mReconnectScanTimeoutRunnable, RECONNECT_SCAN_TIMEOUT_MS);
            notifyStressReconnectEvent("scan_start", where, targetAddress, "", 0L);
            return true;
        } catch (Exception e) {
            LogConnect.e("开始重连 扫描异常，降级直接重连 e=" + e);
            notifyStressReconnectEvent("scan_exception", where, targetAddress,
                    "scan_exception", getReconnectScanElapsedMs());
            stopReconnectScan(false);
            return directReconnectDevice(targetAddress, "scan_exception");
        }
    }

    /**
     * Handles results for the active scan. Once the target is matched, the scan is stopped and a
     * direct connect begins. A scan failure also leads to a direct connect.
     */
    private final ScanCallback mReconnectScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results are ignored when the target is empty. Results with no device are dropped
            // too.
            if (result == null || result.getDevice() == null || TextUtils.isEmpty(mReconnectTargetAddress)) {
                return;
            }
            if (!hasBluetoothConnectPermission()) {
                return;
            }

            String deviceAddress = result.getDevice().getAddress();
            if (TextUtils.isEmpty(deviceAddress)) {
                return;
            }
            // Every result with an address is counted before matching, so the summary shows target
            // and non-target traffic.
            recordReconnectScanCallback(deviceAddress, result);

            // The address comparison ignores case, so "aa:bb:..." matches "AA:BB:...".
            if (deviceAddress.equalsIgnoreCase(mReconnectTargetAddress)) {
                long scanElapsedMs = getReconnectScanElapsedMs();
                LogConnect.e("重连扫描 已搜索到目标设备 scanDeviceAddress=" + deviceAddress
                        + ",where=" + mReconnectWhere
                        + ",scanMs=" + scanElapsedMs
                        + ",callbacks=" + mReconnectScanCallbackCount
                        + ",targetCallbacks=" + mReconnectScanTargetCallbackCount
                        + ",otherCallbacks=" + mReconnectScanOtherCallbackCount
                        + ",firstCallbackMs=" + mReconnectScanFirstCallbackMs
                        + ",lastCallbackMs=" + mReconnectScanLastCallbackMs
                        + ",appBackgroundNow=" + GlobalVariable.IS_APP_RUNNING_BACKGROUND
                        + ",interactiveNow=" + isScreenInteractive()
                        + ",powerSaveNow=" + isPowerSaveMode());
                notifyStressReconnectEvent("scan_found", mReconnectWhere, deviceAddress, "scan_found", scanElapsedMs);
                // Passing false keeps the target and origin so the connect phase can still log
                // them. If a later result for the target arrives, directReconnectDevice rejects it
                // because isReconnectConnecting is already true.
                stopReconnectScan(false);
                directReconnectDevice(deviceAddress, "scan_found");
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogConnect.e("重连扫描失败 errorCode=" + errorCode);
            logReconnectScanSummary("scan_failed_" + errorCode);
            String targetAddress = mReconnectTargetAddress;
            notifyStressReconnectEvent("scan_failed", mReconnectWhere, targetAddress, "scan_failed_" + errorCode, getReconnectScanElapsedMs());
            stopReconnectScan(false);
            // The error code is carried into the reason, for example scan_failed_2, which shows up
            // in logs and stress events.
            directReconnectDevice(targetAddress, "scan_failed_" + errorCode);
        }
    };

    private final Runnable mReconnectScanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 扫描不到目标设备时，退化为直连重连，避免永远停留在“扫描中”。
            LogConnect.e("重连扫描超时，降级直接重连 targetAddress=" + mReconnectTargetAddress + ",where=" + mReconnectWhere);
            // The summary is logged before stopReconnectScan, while the scan counters still
            // describe this scan.
            logReconnectScanSummary("scan_timeout");
            String targetAddress = mReconnectTargetAddress;
            notifyStressReconnectEvent("scan_timeout", mReconnectWhere, targetAddress, "scan_timeout", getReconnectScanElapsedMs());
            stopReconnectScan(false);
            directReconnectDevice(targetAddress, "scan_timeout");
        }
    };

    /**
     * Starts one real connect attempt through the callback. It returns false, without changing
     * state, when the address is invalid or a connect is already running.
     */
    private boolean directReconnectDevice(String targetAddress, String reason) {
        if (TextUtils.isEmpty(targetAddress) || "00:00:00:00:00:00".equals(targetAddress)) {
            // 地址无效时明确返回失败。
            LogConnect.e("directReconnectDevice 地址无效 reason=" + reason + ",address=" + targetAddress);
            notifyStressReconnectEvent("reconnect_reject", mReconnectWhere, targetAddress, "direct_address_invalid_" + reason, 0L);
            return false;
        }
        if (isReconnectConnecting) {
            // 避免重复发起真正的连接任务，保持“同一时间最多一个连接流程”。
            LogConnect.e("directReconnectDevice 已在连接中 reason=" + reason);
            notifyStressReconnectEvent("reconnect_reject", mReconnectWhere, targetAddress, "direct_busy_" + reason, 0L);
            return false;
        }
        // Starting a connect consumes any queued retry marker. The start time recorded next is the
        // reference for the elapsed-time buckets.
        mReconnectRetryPending = false;
        isReconnectConnecting = true;
        mReconnectConnectStartElapsedMs = SystemClock.elapsedRealtime();
        mReconnectLastDirectReason = reason;
        LogConnect.e("directReconnectDevice address=" + targetAddress + ",reason=" + reason + ",where=" + mReconnectWhere);

        notifyStressReconnectEvent("direct_connect_start", mReconnectWhere, targetAddress, reason, 0L);
        // The timeout is armed before reConnectDevice, so even a connect that never reports back
        // is released after 40 s.
        mHandler.removeCallbacks(mReconnectConnectTimeoutRunnable);
        mHandler.postDelayed(mReconnectConnectTimeoutRunnable, RECONNECT_CONNECT_TIMEOUT_MS);
        mCallback.reConnectDevice(targetAddress);
        return true;
    }

    /**
     * The host calls this when the connect phase ends in a disconnect. It returns true when a
     * direct retry or a later full round has been queued, and false otherwise. elapsedMs is read
     * before any state changes.
     */
    public boolean handleReconnectConnectDisconnected(String reason) {
        long elapsedMs = getReconnectConnectElapsedMs();
        // connect 阶段一旦收到断开，说明这一次 direct reconnect 已经失败结束。
        mHandler.removeCallbacks(mReconnectConnectTimeoutRunnable);
        isReconnectConnecting = false;
        LogConnect.e("重连连接阶段收到断开 reason=" + reason
                + ",targetAddress=" + mReconnectTargetAddress
                + ",where=" + mReconnectWhere
                + ",retryCount=" + mReconnectRetryCount
                + ",elapsedMs=" + elapsedMs
                + ",lastDirectReason=" + mReconnectLastDirectReason);

        // A business-requested stop wins over the retry logic, and it applies only once because
        // the reason is cleared here.
        if (!TextUtils.isEmpty(mReconnectNoRetryReason)) {
            String noRetryReason = mReconnectNoRetryReason;
            mReconnectNoRetryReason = "";
            LogConnect.e("重连连接阶段业务要求不重试 reason=" + noRetryReason);
            notifyStressReconnectEvent("connect_failed", mReconnectWhere, mReconnectTargetAddress, noRetryReason, elapsedMs);
            return false;
        }

        if (scheduleReconnectDirectRetry(reason, elapsedMs)) {
            return true;
        }

        notifyStressReconnectEvent("connect_failed", mReconnectWhere, mReconnectTargetAddress, reason + "_retry_exhausted", elapsedMs);
        // After four direct retries, a full round is tried instead. This also reruns the scan and
        // resets the count.
        return scheduleReconnectAfterRetryExhausted(reason, elapsedMs);
    }

    /**
     * Queues one delayed direct connect for the current flow. It returns false when the limit,
     * bind status, Bluetooth state or address rules forbid a retry.
     */
    private boolean scheduleReconnectDirectRetry(String reason, long elapsedMs) {
        if (!canRetryReconnectDirect()) {
            LogConnect.e("重连连接阶段不再重试 reason=" + reason
                    + ",retryCount=" + mReconnectRetryCount
                    + ",targetAddress=" + mReconnectTargetAddress
                    + ",where=" + mReconnectWhere);
            mReconnectRetryPending = false;
            return false;
        }

        String targetAddress = mReconnectTargetAddress;
        if (TextUtils.isEmpty(targetAddress) || "00:00:00:00:00:00".equals(targetAddress)) {
            // 地址无效时不继续补重试，避免进入死循环。
            mReconnectRetryPending = false;
            return false;
        }

        // 由当前重连流程直接补重试，不重新走扫描。
        mReconnectRetryCount += 1;
        final int retryIndex = mReconnectRetryCount;
        final int flowToken = mReconnectFlowToken;
        long retryDelayMs = getReconnectRetryDelayMs(reason, elapsedMs, retryIndex);
        String failBucket = getReconnectFailBucket(reason, elapsedMs);
        LogConnect.e("重连连接阶段准备重试 reason=" + reason
                + ",retryIndex=" + retryIndex
                + ",delayMs=" + retryDelayMs
                + ",elapsedMs=" + elapsedMs
                + ",failBucket=" + failBucket
                + ",targetAddress=" + targetAddress
                + ",where=" + mReconnectWhere);
        notifyStressReconnectEvent("connect_retry", mReconnectWhere, targetAddress,
                reason + "_" + failBucket + "_retry_" + retryIndex, elapsedMs);
        // Marks a retry as queued so callers can tell that a retry is on the way even though
        // neither busy flag is set.
        mReconnectRetryPending = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重连流程已变更（取消、已连接或新一轮重连）时忽略本次重试。
                if (flowToken != mReconnectFlowToken) {
                    LogConnect.e("重连连接阶段重试过期，忽略 retryIndex=" + retryIndex
                            + ",flowToken=" + flowToken
                            + ",currentToken=" + mReconnectFlowToken);
                    return;
                }
                mReconnectRetryPending = false;
                int connectState = mCallback.getCurrentConnectState();
                // 状态已经恢复（2 为已连接）或者其他流程已接管，就不要再额外补一次直连。
                if (connectState == 2
                        || isReconnectScanning
                        || isReconnectConnecting
                        || SPUtil.getInstance().getBindDeviceStatus() != 1
                        || !mCallback.isBluetoothEnable()) {
                    LogConnect.e("重连连接阶段跳过重试 state=" + connectState
                            + ",scanning=" + isReconnectScanning
                            + ",connecting=" + isReconnectConnecting
                            + ",retryIndex=" + retryIndex);
                    return;
                }
                // The retry reason retry_N becomes mReconnectLastDirectReason. It is not
                // connect_timeout, so only elapsed time decides the next delay.
                directReconnectDevice(targetAddress, "retry_" + retryIndex);
            }
        }, retryDelayMs);
        return true;
    }

    /**
     * All three conditions must hold: fewer than four retries so far, bind status 1, and Bluetooth
     * reported as enabled.
     */
    private boolean canRetryReconnectDirect() {
        return mReconnectRetryCount < RECONNECT_MAX_DIRECT_RETRY_COUNT
                && SPUtil.getInstance().getBindDeviceStatus() == 1
                && mCallback.isBluetoothEnable();
    }

    /**
     * Queues a full startReconnect after 20 s once the direct retries are used up. This is skipped
     * during a stress test, when the device is not bound, or when Bluetooth is off.
     */
    private boolean scheduleReconnectAfterRetryExhausted(String reason, long elapsedMs) {
        if (UteBleStressTestManager.isStressRunning()) {
            return false;
        }
        if (SPUtil.getInstance().getBindDeviceStatus() != 1 || !mCallback.isBluetoothEnable()) {
            return false;
        }

        final int flowToken = mReconnectFlowToken;
        // The origin is captured now because stopReconnectScan(true) can reset mReconnectWhere to
        // 0 before the task runs.
        final int where = mReconnectWhere;
        LogConnect.e("重连连接阶段重试耗尽，延迟下一轮重连 reason=" + reason
                + ",elapsedMs=" + elapsedMs
                + ",delayMs=" + RECONNECT_EXHAUSTED_RESCAN_DELAY_MS
                + ",targetAddress=" + mReconnectTargetAddress
                + ",where=" + where);
        mReconnectRetryPending = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flowToken != mReconnectFlowToken) {
                    LogConnect.e("重连连接阶段耗尽后下一轮过期，忽略 flowToken=" + flowToken
                            + ",currentToken=" + mReconnectFlowToken);
                    return;
                }
                mReconnectRetryPending = false;
                int connectState = mCallback.getCurrentConnectState();
                if (connectState == 2
                        || isReconnectScanning
                        || isReconnectConnecting
                        || SPUtil.getInstance().getBindDeviceStatus() != 1
                        || !mCallback.isBluetoothEnable()) {
                    LogConnect.e("重连连接阶段耗尽后跳过下一轮 state=" + connectState
                            + ",scanning=" + isReconnectScanning
                            + ",connecting=" + isReconnectConnecting);
                    return;
                }
                // startReconnect can still reject here, for example as too fast or as an invalid
                // address. In that case nothing further is queued.
                startReconnect(where);
            }
        }, RECONNECT_EXHAUSTED_RESCAN_DELAY_MS);
        return true;
    }

    /**
     * Elapsed time is checked first, then the retry index. For example, elapsedMs 30000 gives
     * 8000, elapsedMs 3000 gives 4000, and elapsedMs 800 with retry index 2 gives 5000.
     */
    private long getReconnectRetryDelayMs(String reason, long elapsedMs, int retryIndex) {
        if (elapsedMs >= 25000L || "connect_timeout".equals(reason)) {
            return RECONNECT_SYSTEM_TIMEOUT_RETRY_DELAY_MS;
        }
        if (elapsedMs >= 2000L) {
            return RECONNECT_READY_FAIL_RETRY_DELAY_MS;
        }
        if (retryIndex <= 1) {
            return RECONNECT_FAST_FAIL_FIRST_RETRY_DELAY_MS;
        }
        if (retryIndex == 2) {
            return RECONNECT_FAST_FAIL_SECOND_RETRY_DELAY_MS;
        }
        return RECONNECT_FAST_FAIL_COOL_DOWN_RETRY_DELAY_MS;
    }

    /**
     * Uses the same 25000 ms and 2000 ms thresholds as the delay choice, so each bucket name
     * matches the delay that was picked.
     */
    private String getReconnectFailBucket(String reason, long elapsedMs) {
        if (elapsedMs >= 25000L || "connect_timeout".equals(reason)) {
            return "system_timeout";
        }
        if (elapsedMs >= 2000L) {
            return "ready_or_slow_fail";
        }
        return "fast_gatt_fail";
    }

    /**
     * Returns null when there is no adapter or it is disabled. startReconnect treats null as a
     * reason to connect directly.
     */
    private BluetoothLeScanner getReconnectScanner() {
        // 蓝牙未开启时不取扫描器，直接返回 null。
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    /**
     * The scan timeout is always removed, but stopScan is called only while the scanning flag is
     * set and the permission is present. A failure during stopScan is only logged, and the flag is
     * cleared either way.
     */
    private void stopReconnectScan(boolean clearTarget) {
        mHandler.removeCallbacks(mReconnectScanTimeoutRunnable);
        if (isReconnectScanning && mReconnectScanner != null && hasBluetoothScanPermission()) {
            try {
                mReconnectScanner.stopScan(mReconnectScanCallback);
            } catch (Exception e) {
                LogConnect.e("停止重连扫描异常 e=" + e);
            }
        }
        isReconnectScanning = false;
        if (clearTarget) {
            mReconnectTargetAddress = "00:00:00:00:00:00";
            mReconnectWhere = 0;
        }
    }

    /**
     * Snapshots the app, screen and power-save state at scan start so the summary can compare them
     * with the state at the end.
     */
    private void resetReconnectScanStats(boolean addressFilterEnabled) {
        mReconnectScanStartMs = System.currentTimeMillis();
        mReconnectScanCallbackCount = 0;
        mReconnectScanTargetCallbackCount = 0;
        mReconnectScanOtherCallbackCount = 0;
        mReconnectScanFirstCallbackMs = 0L;
        mReconnectScanLastCallbackMs = 0L;
        mReconnectScanLastOtherAddress = "";
        mReconnectScanLastOtherName = "";
        mReconnectScanLastOtherRssi = 0;
        mReconnectScanAddressFilter = addressFilterEnabled;
        mReconnectScanStartBackground = GlobalVariable.IS_APP_RUNNING_BACKGROUND;
        mReconnectScanStartInteractive = isScreenInteractive();
        mReconnectScanStartPowerSave = isPowerSaveMode();
    }

    private void recordReconnectScanCallback(String deviceAddress, ScanResult result) {
        mReconnectScanCallbackCount++;
        // Times are milliseconds since scan start. The first-callback time is written only while
        // it is still 0.
        long callbackMs = mReconnectScanStartMs == 0L ? 0L :
                System.currentTimeMillis() - mReconnectScanStartMs;
        if (mReconnectScanFirstCallbackMs == 0L) {
            mReconnectScanFirstCallbackMs = callbackMs;
        }
        mReconnectScanLastCallbackMs = callbackMs;

        if (!TextUtils.isEmpty(deviceAddress)
                && deviceAddress.equalsIgnoreCase(mReconnectTargetAddress)) {
            mReconnectScanTargetCallbackCount++;
            return;
        }

        mReconnectScanOtherCallbackCount++;
        mReconnectScanLastOtherAddress = deviceAddress;
        mReconnectScanLastOtherName = getReconnectScanDeviceName(result);
        mReconnectScanLastOtherRssi = result == null ? 0 : result.getRssi();
        // Non-target devices are logged for the first three and then every 20th, for example
        // counts 1, 2, 3, 20 and 40, which keeps busy scans from flooding the log.
        if (mReconnectScanOtherCallbackCount <= 3 || mReconnectScanOtherCallbackCount % 20 == 0) {
            LogConnect.e("重连扫描 非目标设备 sample count=" + mReconnectScanOtherCallbackCount
                    + ",address=" + mReconnectScanLastOtherAddress
                    + ",name=" + mReconnectScanLastOtherName
                    + ",rssi=" + mReconnectScanLastOtherRssi
                    + ",callbackMs=" + callbackMs
                    + ",targetAddress=" + mReconnectTargetAddress
                    + ",appBackgroundNow=" + GlobalVariable.IS_APP_RUNNING_BACKGROUND);
        }
    }

    private void logReconnectScanSummary(String event) {
        LogConnect.e("重连扫描统计 event=" + event
                + ",targetAddress=" + mReconnectTargetAddress
                + ",where=" + mReconnectWhere
                + ",addressFilter=" + mReconnectScanAddressFilter
                + ",callbacks=" + mReconnectScanCallbackCount
                + ",targetCallbacks=" + mReconnectScanTargetCallbackCount
                + ",otherCallbacks=" + mReconnectScanOtherCallbackCount
                + ",firstCallbackMs=" + mReconnectScanFirstCallbackMs
                + ",lastCallbackMs=" + mReconnectScanLastCallbackMs
                + ",lastOtherAddress=" + mReconnectScanLastOtherAddress
                + ",lastOtherName=" + mReconnectScanLastOtherName
                + ",lastOtherRssi=" + mReconnectScanLastOtherRssi
                + ",appBackgroundAtStart=" + mReconnectScanStartBackground
                + ",appBackgroundNow=" + GlobalVariable.IS_APP_RUNNING_BACKGROUND
                + ",interactiveAtStart=" + mReconnectScanStartInteractive
                + ",interactiveNow=" + isScreenInteractive()
                + ",powerSaveAtStart=" + mReconnectScanStartPowerSave
                + ",powerSaveNow=" + isPowerSaveMode());
    }

    /**
     * Prefers the advertised name in the scan record over the device's cached name. Any exception
     * becomes a name_error_ tag holding the exception's simple class name.
     */
    private String getReconnectScanDeviceName(ScanResult result) {
        if (result == null) {
            return "";
        }
        try {
            if (result.getScanRecord() != null
                    && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
                return safeReconnectLogValue(result.getScanRecord().getDeviceName());
            }
            if (result.getDevice() != null && !TextUtils.isEmpty(result.getDevice().getName())) {
                return safeReconnectLogValue(result.getDevice().getName());
            }
            return "";
        } catch (Exception e) {
            return "name_error_" + e.getClass().getSimpleName();
        }
    }

    /**
     * Reports false when PowerManager is unavailable or the query throws, so logs may show false
     * without knowing the real state.
     */
    private boolean isScreenInteractive() {
        try {
            Object service = mContext.getSystemService(Context.POWER_SERVICE);
            if (service instanceof PowerManager) {
                return ((PowerManager) service).isInteractive();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isPowerSaveMode() {
        try {
            Object service = mContext.getSystemService(Context.POWER_SERVICE);
            if (service instanceof PowerManager) {
                return ((PowerManager) service).isPowerSaveMode();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Line breaks become spaces and then every space becomes an underscore, so "Band 5\n" is
     * logged as "Band_5_" and stays on one log line.
     */
    private String safeReconnectLogValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.replace('\n', ' ').replace('\r', ' ').replace(' ', '_');
    }

    /**
     * Returns 0 before the first scan. Otherwise it measures from the most recent scan start.
     */
    private long getReconnectScanElapsedMs() {
        return mReconnectScanStartMs == 0L ? 0L : System.currentTimeMillis() - mReconnectScanStartMs;
    }

    private long getReconnectConnectElapsedMs() {
        return mReconnectConnectStartElapsedMs == 0L ? 0L :
                SystemClock.elapsedRealtime() - mReconnectConnectStartElapsedMs;
    }

    /**
     * Events are forwarded only while a stress test is running. Outside a test this does nothing.
     */
    private void notifyStressReconnectEvent(String phase, int where, String address, String reason, long costMs) {
        if (!UteBleStressTestManager.isStressRunning()) {
            return;
        }
        UteBleStressTestManager.getInstance().onMainServiceReconnectEvent(phase, where, address, reason, costMs);
    }

    /**
     * Runs 40 s after a direct connect started. It releases the connect and, like a disconnect,
     * goes through the direct retry path. If no direct retry is possible, it queues a delayed
     * fresh round.
     */
    private final Runnable mReconnectConnectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isReconnectConnecting) {
                // 当前不在连接阶段时，不做处理。
                return;
            }

            // A link in state 2 at timeout ends the flow without a disconnect. The token bump
            // drops any queued retry.
            if (mCallback.getCurrentConnectState() == 2) {
                LogConnect.e("后台重连连接超时触发时已连接，忽略 targetAddress=" + mReconnectTargetAddress + ",where=" + mReconnectWhere);
                isReconnectConnecting = false;
                mReconnectRetryPending = false;
                mReconnectRetryCount = 0;
                mReconnectFlowToken++;
                return;
            }

            long elapsedMs = getReconnectConnectElapsedMs();
            LogConnect.e("后台重连连接超时，释放重连流程 targetAddress=" + mReconnectTargetAddress
                    + ",where=" + mReconnectWhere
                    + ",elapsedMs=" + elapsedMs
                    + ",timeoutMs=" + RECONNECT_CONNECT_TIMEOUT_MS);
            // The flag is cleared before the retry is scheduled because directReconnectDevice
            // rejects any attempt while it is still set.
            isReconnectConnecting = false;
            //连接超过40秒仍未完成，释放当前连接。
            mCallback.disconnectDevice();
            // 先尝试一次直接重试。
            if (scheduleReconnectDirectRetry("connect_timeout", elapsedMs)) {
                return;
            }

            // 无法直接重试时，延迟后再决定是否重新发起一轮重连。
            notifyStressReconnectEvent("connect_timeout", mReconnectWhere, mReconnectTargetAddress, "connect_timeout", elapsedMs);
            // This runnable captures the flow token and is ignored if the flow has changed since.
            // Otherwise whether it starts a new round depends on the state checks below.
            final int flowToken = mReconnectFlowToken;
            // Unlike the exhaustion path, which reuses the original origin, this fresh round
            // always uses origin 5, and it also checks for a running stress test before starting.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flowToken != mReconnectFlowToken) {
                        return;
                    }
                    int connectState = mCallback.getCurrentConnectState();
                    if (connectState == 2
                            || isReconnectScanning
                            || isReconnectConnecting
                            || UteBleStressTestManager.isStressRunning()
                            || SPUtil.getInstance().getBindDeviceStatus() != 1
                            || !mCallback.isBluetoothEnable()) {
                        LogConnect.e("后台重连连接超时后跳过下一轮重连 state=" + connectState
                                + ",scanning=" + isReconnectScanning
                                + ",connecting=" + isReconnectConnecting);
                        return;
                    }
                    startReconnect(5);
                }
            }, RECONNECT_CONNECT_TIMEOUT_RETRY_DELAY_MS);
        }
    };
}
