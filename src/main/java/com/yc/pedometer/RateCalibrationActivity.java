/*
 * Shows a status row and three rows that each send one calibration command to the watch. A
 * receiver registered while the rows are built listens for the callback broadcast for the whole
 * life of the screen. It maps each answer onto the status row. The receiver is unregistered in
 * onDestroy.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.ICallbackStatus;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Calibration of the watch's heart-rate sensor: start, stop, or back to the default; the watch's answer shows.
 */
public class RateCalibrationActivity extends SwitchSettingActivity {
    private TextView tvStatus;

    /**
     * A false result shows the failure text whatever the status; a success with any status other
     * than the three known ones leaves the text as it was.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra reads as 0.
            int status = intent.getIntExtra(BluetoothLeService.EXTRA_CALLBACK_STATUS, 0);
            if (!intent.getBooleanExtra(BluetoothLeService.EXTRA_CALLBACK_RESULT, false)) {
                tvStatus.setText(R.string.rate_calibration_fail);
            } else if (status == ICallbackStatus.SYNC_START_RATE_CALIBRATION_OK) {
                tvStatus.setText(R.string.rate_calibration_started);
            } else if (status == ICallbackStatus.SYNC_STOP_RATE_CALIBRATION_OK) {
                tvStatus.setText(R.string.rate_calibration_done);
            } else if (status == ICallbackStatus.SYNC_DEFAULT_RATE_CALIBRATION_OK) {
                tvStatus.setText(R.string.rate_calibration_default_done);
            }
        }
    };

    @Override
    protected int getTitleRes() {
        return R.string.title_rate_calibration;
    }

    @Override
    protected void addRows() {
        // The first row only holds status text; the receiver writes into it, so it must exist
        // before any broadcast arrives.
        tvStatus = addValue(getString(R.string.rate_calibration_tip), null);
        addValue(getString(R.string.rate_calibration_start), v -> syncCommand(SyncParameterUtils.SYNC_START_RATE_CALIBRATION_COMMAND));
        addValue(getString(R.string.rate_calibration_stop), v -> syncCommand(SyncParameterUtils.SYNC_STOP_RATE_CALIBRATION_COMMAND));
        addValue(getString(R.string.rate_calibration_default), v -> syncCommand(SyncParameterUtils.SYNC_DEFAULT_RATE_CALIBRATION_COMMAND));
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(BluetoothLeService.ACTION_CALLBACK_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in addRows; the receiver lives exactly as long as the screen.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
