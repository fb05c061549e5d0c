package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.hrv.HrvInfo;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogSync;

import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 解析手表上报的数据帧
 */
public class DataProcessing {
    private static final String TAG = "DataProcessing";
    //表盘状态(OnlineDialListener)
    public static final int ONLINE_DIAL_START_SEND = 1;
    public static final int ONLINE_DIAL_SEND_OK = 2;
    public static final int ONLINE_DIAL_CRC_FAIL = 3;
    public static final int ONLINE_DIAL_TOO_LARGE = 4;
    public static final int ONLINE_DIAL_PARAMS_OK = 26;
    public static final int ONLINE_DIAL_QUERY_FAIL = 27;
    public static final int ONLINE_DIAL_SET_INDEX_OK = 28;
    public static final int ONLINE_DIAL_SET_INDEX_FAIL = 29;
    //主动上报事件
    public static final int EVENT_REAL_TIME_STEP = 0x02;
    public static final int EVENT_REAL_TIME_RATE = 0x03;
    public static final int EVENT_QUICK_SWITCH = 0x04;
    public static final int EVENT_BT3_PAIRING = 0x05;
    public static final int EVENT_MUSIC_CONTROL = 0x06;
    public static final int EVENT_HRV_RESULT = 0x07;
    private static DataProcessing instance;
    private final Context mContext;
    private RateOf24HourRealTimeListener mRateOf24HourListenerRateDetailsActivity;
    private RateOf24HourRealTimeListener mRateOf24HourListenerS;
    private QuickSwitchListener mQuickSwitchListener;
    private RateListener mRateListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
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

    public void setOnQuickSwitchListener(QuickSwitchListener listener) {
        mQuickSwitchListener = listener;
    }

    public void setOnRateListener(RateListener listener) {
        mRateListener = listener;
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
        LogSync.i(TAG, "onConnected " + address + ",mtu=" + mtu);
        WriteCommandToBLE.getInstance(mContext).sendSecretKey();
    }

    void onDisconnected(boolean wasConnected, boolean manual) {
        LogSync.i(TAG, "onDisconnected wasConnected=" + wasConnected + ",manual=" + manual);
        GlobalVariable.CONNECTION_STATUS = 0;
        broadcast(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE);
    }

    private void broadcast(String action) {
        mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName()));
    }

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    void onWeChatPayData(BluetoothGattCharacteristic characteristic, byte[] data) {
    }

    void onSyncQueueEnd() {
        LogSync.i(TAG, "sync queue end");
    }

    /**
     * 同步队列指令的参数
     */
    byte[] commandPayload(int commandIndex) {
        if (commandIndex == 0) {
            return WriteCommandToBLE.timePayload(Calendar.getInstance());
        }
        return WriteCommandToBLE.getInstance(mContext).takeQueuedParam(commandIndex);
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
        LogSync.i(TAG, "reply cmd=" + cmd + ",status=" + status);
        switch (cmd) {
            case WriteCommandToBLE.CMD_PASSWORD:
                if (status == 0) {
                    GlobalVariable.CONNECTION_STATUS = 2;
                    broadcast(BluetoothLeService.ACTION_PASS_WORD_VERIFICATION_SUCCESS);
                    broadcast(BluetoothLeService.ACTION_GATT_CONNECT);
                    WriteCommandToBLE.getInstance(mContext).writeCommandIndex(1);
                } else {
                    LogConnect.i("需要输入密码 status=" + status);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothLeService service = BluetoothLeService.getStressTestService();
                            Context context = service != null && service.getActivity() != null ? service.getActivity() : mContext;
                            Intent intent = new Intent().setClassName(mContext, "com.yc.pedometer.PassWordActivity");
                            if (context == mContext) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case 1:
                if (status == 0 && data.length > 4) {
                    int length = data[3] & 0xFF;
                    mBleVersion = new String(data, 4, Math.min(length, data.length - 4), StandardCharsets.US_ASCII);
                    broadcast(GlobalVariable.READ_BLE_VERSION_ACTION);
                    WriteCommandToBLE.getInstance(mContext).writeCommandIndex(16);
                }
                break;
            case WriteCommandToBLE.CMD_SOS_CONTACTS:
                //紧急联系人同步结果：1 完成，0 失败
                final int sosStatus = status == 0 ? 1 : 0;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothLeService service = BluetoothLeService.getStressTestService();
                        if (service != null && service.getSosContactsListener() != null) {
                            service.getSosContactsListener().onSosContactsSync(sosStatus);
                        }
                    }
                });
                break;
            case WriteCommandToBLE.SYNC_BT3_0_AGREEMENT_COMMAND:
                //[BT3.0 是否已配对]：未配对时发起配对，查询配对状态时仍未配对则弹出引导框
                if (status == 0 && data.length > 3 && data[3] == 0) {
                    broadcast(GlobalVariable.isPopupDialog ? BluetoothLeService.ACTION_POPUP_DIALOG : BluetoothLeService.ACTION_START_PAIRING_BT3);
                }
                break;
            case WriteCommandToBLE.QUERY_ALL_WATCH_FACE_INFO:
                if (status == 0) {
                    //[个数, (序号, id 长度, id)...]
                    final List<WatchFaceSerialNumberInfo> infos = new ArrayList<>();
                    int count = data.length > 3 ? data[3] & 0xFF : 0;
                    for (int i = 0, offset = 4; i < count && offset + 2 <= data.length; i++) {
                        int index = data[offset] & 0xFF;
                        int length = data[offset + 1] & 0xFF;
                        String bleId = new String(data, offset + 2, Math.min(length, data.length - offset - 2), StandardCharsets.US_ASCII);
                        infos.add(new WatchFaceSerialNumberInfo(index, bleId));
                        offset += 2 + length;
                    }
                    dialParams(ONLINE_DIAL_PARAMS_OK, infos);
                } else {
                    dialStatus(ONLINE_DIAL_QUERY_FAIL);
                }
                break;
            case WriteCommandToBLE.SET_WHICH_WATCH_FACE:
                dialStatus(status == 0 ? ONLINE_DIAL_SET_INDEX_OK : ONLINE_DIAL_SET_INDEX_FAIL);
                break;
            case WriteCommandToBLE.SYNC_DIAL_PREPARE_SEND_ACTS:
            case WriteCommandToBLE.SET_IMAGE_WATCH_FACE_CONFIG_RK:
                if (status == 0) {
                    dialStatus(ONLINE_DIAL_START_SEND);
                }
                break;
            case WriteCommandToBLE.CMD_DIAL_END:
                dialStatus(status == 0 ? ONLINE_DIAL_SEND_OK : (status == 1 ? ONLINE_DIAL_CRC_FAIL : ONLINE_DIAL_TOO_LARGE));
                break;
            case 16:
                if (status == 0 && data.length > 3) {
                    mBattery = data[3] & 0xFF;
                    broadcast(GlobalVariable.READ_BATTERY_ACTION);
                }
                break;
            default:
                break;
        }
    }

    private void dialStatus(final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothLeService service = BluetoothLeService.getStressTestService();
                if (service != null && service.getOnlineDialListener() != null) {
                    service.getOnlineDialListener().onlineDialStatus(status);
                }
            }
        });
    }

    private <T> void dialParams(final int what, final T response) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothLeService service = BluetoothLeService.getStressTestService();
                if (service != null && service.getOnlineDialListener() != null) {
                    service.getOnlineDialListener().onWatchFaceParams(what, response);
                }
            }
        });
    }

    private void dealWithEvent(int event, byte[] data) {
        LogSync.i(TAG, "event " + event);
        switch (event) {
            case EVENT_REAL_TIME_STEP:
                if (data.length >= 5) {
                    mRealTimeSteps = (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
                }
                break;
            case EVENT_REAL_TIME_RATE:
                if (data.length >= 3) {
                    final int rate = data[2] & 0xFF;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRateListener != null) {
                                mRateListener.onRateChange(rate);
                            }
                            if (mRateOf24HourListenerRateDetailsActivity != null) {
                                mRateOf24HourListenerRateDetailsActivity.onRateOf24HourChange(rate, true, true);
                            }
                            if (mRateOf24HourListenerS != null) {
                                mRateOf24HourListenerS.onRateOf24HourChange(rate, true, true);
                            }
                        }
                    });
                }
                break;
            case EVENT_QUICK_SWITCH:
                if (data.length >= 4) {
                    final int function = data[2] & 0xFF;
                    final boolean open = data[3] != 0;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mQuickSwitchListener != null) {
                                mQuickSwitchListener.OnSwitchChange(function, open);
                            }
                        }
                    });
                }
                break;
            case EVENT_MUSIC_CONTROL:
                if (data.length >= 3) {
                    final int action = data[2] & 0xFF;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MusicControl.getInstance(mContext).control(action);
                        }
                    });
                }
                break;
            case EVENT_HRV_RESULT:
                //[结果(1 有值, 0 无值), HRV]
                if (data.length >= 4) {
                    final int result = data[2] & 0xFF;
                    Calendar now = Calendar.getInstance();
                    int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                    final HrvInfo info = new HrvInfo(String.format(Locale.US, "%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                            now.get(Calendar.DAY_OF_MONTH)), String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60), minute, data[3] & 0xFF);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothLeService service = BluetoothLeService.getStressTestService();
                            if (service != null && service.getHrvRealListener() != null) {
                                service.getHrvRealListener().onTestResult(result, info);
                            }
                        }
                    });
                }
                break;
            case EVENT_BT3_PAIRING:
                broadcast(BluetoothLeService.ACTION_START_PAIRING_BT3);
                break;
            default:
                break;
        }
    }
}
