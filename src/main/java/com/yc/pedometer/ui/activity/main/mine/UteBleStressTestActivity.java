/*
 * Control screen for the repeated BLE reconnect stress run held by UteBleStressTestManager. Start
 * reads the attempt count and hold seconds, checks or requests the Bluetooth and location
 * permissions, and hands the run to the manager. The manager reports progress through a listener
 * as Snapshot objects, which are rendered into a status text and a progress bar. The same running
 * flag enables or disables the controls. Leaving the page is refused while a run is active.
 * Destroying the page detaches the listener and deletes the exported log files.
 */
package com.yc.pedometer.ui.activity.main.mine;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityUteBleStressTestBinding;
import com.yc.pedometer.customview.CustomCardProgressDialog;
import com.yc.pedometer.log.LogShareUtils;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.utils.connect.UteBleStressTestManager;

import rx.functions.Action1;

public class UteBleStressTestActivity extends BaseBindingActivity<ActivityUteBleStressTestBinding> {

    private CustomCardProgressDialog.Builder mLogShareDialog;

    /**
     * The callback is posted with runOnUiThread, so snapshots can update views whatever thread
     * delivers them.
     */
    private final UteBleStressTestManager.StressListener mBleStressListener =
            snapshot -> runOnUiThread(() -> updateBleStressSnapshot(snapshot));

    @Override
    public void init() {
        addClickListener(R.id.back, R.id.btn_start_stress, R.id.btn_stop_stress, R.id.btn_export_logs);
        // Default inputs are 300 attempts and 5 hold seconds, the same values parsePositiveInt
        // falls back to.
        binding.etTotalCount.setText(String.valueOf(300));
        binding.etHoldSeconds.setText(String.valueOf(5));
        updateEmptyStatus();
        // The listener is set before any start so snapshots reach this screen; start passes the
        // same listener again.
        UteBleStressTestManager.getInstance().setListener(mBleStressListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finishPageIfNotRunning();
        } else if (v.getId() == R.id.btn_start_stress) {
            requestBleStressPermissionAndStart();
        } else if (v.getId() == R.id.btn_stop_stress) {
            UteBleStressTestManager.getInstance().stop("user_stop");
        } else if (v.getId() == R.id.btn_export_logs) {
            shareLog();
        }
    }

    @Override
    public void onBackPressed() {
        finishPageIfNotRunning();
    }

    @Override
    protected void onDestroy() {
        // The listener is detached before super.onDestroy so the manager stops calling into views
        // that are going away; log files are also deleted on exit.
        UteBleStressTestManager.getInstance().detachListener(mBleStressListener);
        LogShareUtils.getInstance().deleteLogFilesByDirectory();
        super.onDestroy();
    }

    private void finishPageIfNotRunning() {
        // While a run is active, both the back button and the system back key show a toast and
        // keep the page open.
        if (UteBleStressTestManager.isStressRunning()) {
            Toast.makeText(this, "BLE连续重连压测运行中，请先停止", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    private void requestBleStressPermissionAndStart() {
        // If the permissions are already granted, the run starts at once. Otherwise RxPermissions
        // asks for them, and the run starts only when the combined result is true.
        if (hasBleStressPermission()) {
            startStress();
            return;
        }
        new RxPermissions(this).request(getBleStressPermissions()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    startStress();
                } else {
                    Toast.makeText(UteBleStressTestActivity.this, "BLE连续重连压测需要蓝牙扫描/连接和定位权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startStress() {
        // Invalid entries are replaced by their defaults and written back, so the fields show the
        // values actually used. For example, "0" or "abc" for the count becomes 300.
        int totalCount = parsePositiveInt(binding.etTotalCount.getText().toString(), 300);
        int holdSeconds = parsePositiveInt(binding.etHoldSeconds.getText().toString(), 5);
        binding.etTotalCount.setText(String.valueOf(totalCount));
        binding.etHoldSeconds.setText(String.valueOf(holdSeconds));
        UteBleStressTestManager.getInstance().start(getApplicationContext(), totalCount, holdSeconds, mBleStressListener);
    }

    /**
     * Empty text, non-numeric text, zero and negative numbers all return defaultValue. Surrounding
     * spaces are trimmed first, so " 12 " gives 12 and "-3" gives the default.
     */
    private int parsePositiveInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            int result = Integer.parseInt(value.trim());
            return result > 0 ? result : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private boolean hasBleStressPermission() {
        // On Android 12 (S) and later the run needs Bluetooth scan and connect plus location;
        // earlier versions need only foreground location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return UtePermissionsUtils.getInstance().checkBluethoothScanConnectLocationPermissions(this);
        }
        return UtePermissionsUtils.getInstance().checkPermissionLocationForeground(this);
    }

    private String[] getBleStressPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return UtePermissionsUtils.getInstance().bluethoothScanConnectLocationPermissions();
        }
        return UtePermissionsUtils.getInstance().locationPermissionsForeground();
    }

    private void updateEmptyStatus() {
        // The idle view shows 0 of 300, which matches the default attempt count.
        binding.progressStress.setMax(300);
        binding.progressStress.setProgress(0);
        binding.tvStatus.setText("状态：未运行\n"
                + "阶段：-\n"
                + "RunId：-\n"
                + "目标：当前已绑定设备\n"
                + "手机：" + getPhoneBrandModel() + "\n"
                + "BLE固件版本：" + getBleFirmwareVersion() + "\n"
                + "进度：0/300\n"
                + "成功/失败：0/0\n"
                + "断开超时fallback：0\n"
                + "耗时：0m0s\n"
                + "最近：-\n"
                + "最近失败：-\n"
                + "失败统计：-");
        updateControls(false);
    }

    private void updateBleStressSnapshot(UteBleStressTestManager.Snapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        // The maximum is clamped to at least 1 so the progress bar never gets a max of 0, and the
        // progress is capped at that maximum. With totalCount 0 and attempt 2, the bar shows 1 of
        // 1.
        int total = Math.max(snapshot.totalCount, 1);
        binding.progressStress.setMax(total);
        binding.progressStress.setProgress(Math.min(snapshot.attempt, total));
        String status = snapshot.running ? "运行中" : "未运行/已结束";
        String runId = TextUtils.isEmpty(snapshot.runId) ? "-" : snapshot.runId;
        String target = TextUtils.isEmpty(snapshot.targetAddress) ? "-" : snapshot.targetAddress;
        String lastFailReason = TextUtils.isEmpty(snapshot.lastFailReason) ? "-" : snapshot.lastFailReason;
        String failSummary = TextUtils.isEmpty(snapshot.failSummary) ? "-" : snapshot.failSummary;
        String lastMessage = TextUtils.isEmpty(snapshot.message) ? "-" : snapshot.message;
        // Hold time is floored at 0 and shown in whole seconds, so 5500 ms shows as 5.
        binding.tvStatus.setText("状态：" + status + "\n"
                + "阶段：" + snapshot.stage + "\n"
                + "RunId：" + runId + "\n"
                + "目标：" + target + "\n"
                + "手机：" + getPhoneBrandModel() + "\n"
                + "BLE固件版本：" + getBleFirmwareVersion() + "\n"
                + "进度：" + snapshot.attempt + "/" + total + "\n"
                + "保持秒数：" + (Math.max(snapshot.holdConnectedMs, 0L) / 1000L) + "\n"
                + "成功/失败：" + snapshot.successCount + "/" + snapshot.failCount + "\n"
                + "断开超时fallback：" + snapshot.disconnectTimeoutCount + "\n"
                + "耗时：" + formatElapsed(snapshot.elapsedMs) + "\n"
                + "最近：" + lastMessage + "\n"
                + "最近失败：" + lastFailReason + "\n"
                + "失败统计：" + failSummary);
        updateControls(snapshot.running);
    }

    /**
     * If BRAND is empty, MANUFACTURER is used instead. When the model already contains the brand,
     * ignoring case, only the model is shown to avoid repeating it. Brand "abc" with model "ABC-1"
     * gives "ABC-1 Android 14", while with model "Z9" it gives "abc Z9 Android 14".
     */
    private String getPhoneBrandModel() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = Build.MANUFACTURER;
        }
        String model = Build.MODEL;
        String androidVersion = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "-" : Build.VERSION.RELEASE;
        String display;
        if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(model)) {
            display = "-";
        } else if (TextUtils.isEmpty(brand)) {
            display = model;
        } else if (TextUtils.isEmpty(model)) {
            display = brand;
        } else if (model.toLowerCase().contains(brand.toLowerCase())) {
            display = model;
        } else {
            display = brand + " " + model;
        }
        return display + " Android " + androidVersion;
    }

    /**
     * The stored image version is prefixed with the connected device name plus "V" unless it
     * already starts with that name. Device "D1" with version "1.2" gives "D1V1.2"; an empty
     * version gives "-".
     */
    private String getBleFirmwareVersion() {
        String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        if (TextUtils.isEmpty(imgLocalVersion)) {
            return "-";
        }
        String deviceName = SPUtil.getInstance().getConnectDeviceName("");
        if (TextUtils.isEmpty(deviceName) || imgLocalVersion.startsWith(deviceName)) {
            return imgLocalVersion;
        }
        return deviceName + "V" + imgLocalVersion;
    }

    private void updateControls(boolean running) {
        // Start and both input fields are usable only while idle, and Stop only while a run is
        // active.
        binding.btnStartStress.setEnabled(!running);
        binding.btnStopStress.setEnabled(running);
        binding.etTotalCount.setEnabled(!running);
        binding.etHoldSeconds.setEnabled(!running);
    }

    /**
     * Negative durations are treated as 0. For example, 125000 ms becomes 125 s and then "2m5s".
     */
    private String formatElapsed(long elapsedMs) {
        long totalSeconds = Math.max(elapsedMs, 0L) / 1000L;
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return minutes + "m" + seconds + "s";
    }

    public void showLoading() {
        // The dialog is shown only while the isActivityResume flag is set. The builder is reused,
        // and its message is cleared after show.
        if (isActivityResume) {
            if (mLogShareDialog == null) {
                mLogShareDialog = new CustomCardProgressDialog.Builder(this);
            }
            mLogShareDialog.create().show();
            mLogShareDialog.setMessage("");
        }
    }

    public void dismissLoading() {
        if (mLogShareDialog != null) {
            mLogShareDialog.dismissDialog();
        }
    }

    /**
     * Log export is handed to LogShareUtils with this activity as the context.
     */
    public void shareLog() {
        LogShareUtils.getInstance().shareLog(this, 0);
    }
}
