package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yc.pedometer.listener.RateOf24HourRealTimeListener;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * 解析手表上报的数据帧
 */
public class DataProcessing {
    private static final String TAG = "DataProcessing";
    private static DataProcessing instance;
    private final Context mContext;
    private RateOf24HourRealTimeListener mRateOf24HourListenerRateDetailsActivity;
    private RateOf24HourRealTimeListener mRateOf24HourListenerS;
    private String mPassWord = "";
    private String mBleVersion = "";
    private int mBattery = -1;
    private int mRealTimeSteps = 0;

    private DataProcessing(Context context) {
        mContext = context;
    }

    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) {
            instance = new DataProcessing(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public void setOnRateOf24HourListenerRateDetailsActivity(RateOf24HourRealTimeListener listener) {
        mRateOf24HourListenerRateDetailsActivity = listener;
    }

    public void setOnRateOf24HourListenerS(RateOf24HourRealTimeListener listener) {
        mRateOf24HourListenerS = listener;
    }

    /**
     * 跨天时清零实时步数
     */
    public void reSetSteps() {
        mRealTimeSteps = 0;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public String getBleVersion() {
        return mBleVersion;
    }

    public int getBattery() {
        return mBattery;
    }

    public int getRealTimeSteps() {
        return mRealTimeSteps;
    }

    /**
     * GATT 准备好后发起密码校验
     */
    void onConnected(String address, int mtu) {
        Log.i(TAG, "onConnected " + address + ",mtu=" + mtu);
        WriteCommandToBLE.getInstance(mContext).sendSecretKey();
    }

    void onDisconnected(boolean wasConnected, boolean manual) {
        Log.i(TAG, "onDisconnected wasConnected=" + wasConnected + ",manual=" + manual);
        mContext.sendBroadcast(new Intent(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE).setPackage(mContext.getPackageName()));
    }

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    void onWeChatPayData(BluetoothGattCharacteristic characteristic, byte[] data) {
    }

    void onSyncQueueEnd() {
        Log.i(TAG, "sync queue end");
    }

    /**
     * 同步队列指令的参数
     */
    byte[] commandPayload(int commandIndex) {
        if (commandIndex == 0) {
            return WriteCommandToBLE.timePayload(Calendar.getInstance());
        }
        return null;
    }

    /**
     * 一帧数据
     */
    void dealWithFrame(String hex, byte[] data) {
        int head = data[0] & 0xFF;
        if (head == WriteCommandToBLE.HEAD_COMMAND && data.length >= 3) {
            dealWithReply(data[1] & 0xFF, data[2] & 0xFF, data);
        } else if (head == WriteCommandToBLE.HEAD_EVENT && data.length >= 2) {
            dealWithEvent(data[1] & 0xFF, data);
        }
    }

    private void dealWithReply(int cmd, int status, byte[] data) {
        Log.i(TAG, "reply cmd=" + cmd + ",status=" + status);
        switch (cmd) {
            case WriteCommandToBLE.CMD_PASSWORD:
                if (status == 0) {
                    mContext.sendBroadcast(new Intent(BluetoothLeService.ACTION_PASS_WORD_VERIFICATION_SUCCESS).setPackage(mContext.getPackageName()));
                    mContext.sendBroadcast(new Intent(BluetoothLeService.ACTION_GATT_CONNECT).setPackage(mContext.getPackageName()));
                    WriteCommandToBLE.getInstance(mContext).writeCommandIndex(1);
                }
                break;
            case 1:
                if (status == 0 && data.length > 4) {
                    int length = data[3] & 0xFF;
                    mBleVersion = new String(data, 4, Math.min(length, data.length - 4), StandardCharsets.US_ASCII);
                }
                break;
            case 16:
                if (status == 0 && data.length > 3) {
                    mBattery = data[3] & 0xFF;
                }
                break;
            default:
                break;
        }
    }

    private void dealWithEvent(int event, byte[] data) {
        Log.i(TAG, "event " + event);
    }
}
