/*
 * Android service that owns the one GATT connection to the watch. connect opens it, then the
 * callbacks run a fixed chain: discover services, enable notifications on NOTIFY_UUID, then on
 * WECHAT_PAY_AUTH_READ_WRITE_UUID, request a 247-byte MTU, and hand the address and MTU to
 * DataProcessing. Writes run one at a time on a BleWrite thread, gated by the shared
 * DeviceBusyLockUtils flag that onCharacteristicWrite clears. Notifications are copied to a
 * BleReceive thread and routed by their hex prefix. Unrequested disconnects go to
 * UteBleReconnectController on the main thread, and MessagePushReceiver is registered for the
 * service's lifetime.
 */
package com.yc.pedometer.sdk;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.hrv.HrvRealListener;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.listener.SosContactsListener;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.remind.MessagePushReceiver;
import com.yc.pedometer.utils.DeviceBusyLockUtils;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.UUIDUtils;
import com.yc.pedometer.utils.connect.UteBleReconnectController;
import com.yc.pedometer.sdk.data.AIWatchProcessing;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.sdk.data.HealthDataAnalysisProcessing;
import com.yc.pedometer.sdk.data.OffLineVoiceProcessing;

import java.util.UUID;

/**
 * 手表 BLE 连接服务：连接、发现服务、打开通知、写数据，并把手表上报的每一帧按帧头分发
 * <p>
 * 帧格式：
 * APP->手表 指令 [A5, 指令号, 参数...]，手表应答 [A5, 指令号, 状态(00成功), 数据...]；
 * 手表主动上报 [A6, 事件, 数据...]；计步历史 EC01(日期) / EC02(记录) / EC03(结束)；
 * 分包通道 [01, EF|F7|F1|.., mid(2), ...]。
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    /**
     * Of these actions, this class itself sends only ACTION_GATT_CONNECT_FAILURE, from
     * connectFailure.
     */
    public static final String ACTION_GATT_CONNECT = "action_gatt_connect_gloryfit";
    public static final String ACTION_GATT_CONNECT_FAILURE = "action_gatt_connect_failure_gloryfit";
    public static final String ACTION_PASS_WORD_VERIFICATION_SUCCESS = "action_pass_word_verification_success_gloryfit";
    public static final String ACTION_START_PAIRING_BT3 = "start_pairing_bt3_action_gloryfit";
    public static final String ACTION_POPUP_DIALOG = "popup_dialog_action_gloryfit";
    //手表对设置指令的应答：ICallbackStatus 状态码，结果(是否成功)
    public static final String ACTION_CALLBACK_STATUS = "callback_status_action_gloryfit";
    public static final String EXTRA_CALLBACK_STATUS = "callback_status";
    public static final String EXTRA_CALLBACK_RESULT = "callback_result";
    //连接发起处
    public static final int CONNECT_WHERE_MAIN = 20;
    public static final int CONNECT_WHERE_CHECK = 21;
    /**
     * This is only the MTU requested; mMtu takes whatever value onMtuChanged reports on success.
     */
    private static final int REQUEST_MTU = 247;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance.
     */
    private static BluetoothLeService sService;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Replaced on every connect and null when no link is open. writeNow copies it to a local
     * first, so a concurrent close cannot swap it mid-write.
     */
    public BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    /**
     * Holds BluetoothProfile states; connect checks it to skip a repeat request for the same
     * address.
     */
    private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * The origin of the last connect, reused by later automatic reconnects.
     */
    private int mConnectWhere;
    /**
     * Set by disconnectOnly and reset by connect; onDisconnected reads it to decide whether to
     * reconnect.
     */
    private boolean isManualDisconnect = false;
    /**
     * 23 is the default BLE ATT MTU, used until a larger one is negotiated.
     */
    private int mMtu = 23;

    /**
     * Both handlers run on HandlerThreads created in onCreate. This keeps frame parsing and the
     * blocking busy-wait of writes off the GATT callback thread.
     */
    private Handler mReceiveHandler;
    private Handler mWriteHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Activity mActivity;
    private HrvRealListener mHrvRealListener;
    private OnlineDialListener mOnlineDialListener;
    private SosContactsListener mSosContactsListener;
    private UteBleReconnectController mReconnectController;
    /**
     * Because of its register and unregister calls, message and call pushes are relayed only while
     * this service exists.
     */
    private final MessagePushReceiver mMessagePushReceiver = new MessagePushReceiver();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * 当前运行的服务，未创建时为 null
     */
    public static BluetoothLeService getStressTestService() {
        return sService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
        HandlerThread receiveThread = new HandlerThread("BleReceive");
        receiveThread.start();
        mReceiveHandler = new Handler(receiveThread.getLooper());
        HandlerThread writeThread = new HandlerThread("BleWrite");
        writeThread.start();
        mWriteHandler = new Handler(writeThread.getLooper());
        // Fills the manager and adapter; connect refuses to run while the adapter is null.
        initialize();
        mReconnectController = new UteBleReconnectController(this, mMainHandler, mReconnectCallback);
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts and system broadcasts
        // such as phone-state changes.
        ContextCompat.registerReceiver(this, mMessagePushReceiver, MessagePushReceiver.filter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages already due run before the threads stop; a queued write then
        // finds the GATT null and returns.
        unregisterReceiver(mMessagePushReceiver);
        close();
        if (sService == this) {
            sService = null;
        }
        mReceiveHandler.getLooper().quitSafely();
        mWriteHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    /**
     * Returns false without a manager or adapter. The manager is fetched once and the adapter on
     * every call, so calling this again, as BLEServiceOperate does, only refreshes the adapter.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogConnect.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setHrvRealListener(HrvRealListener listener) {
        mHrvRealListener = listener;
    }

    public HrvRealListener getHrvRealListener() {
        return mHrvRealListener;
    }

    public void setOnlineDialListener(OnlineDialListener listener) {
        mOnlineDialListener = listener;
    }

    public OnlineDialListener getOnlineDialListener() {
        return mOnlineDialListener;
    }

    public void setSosContactsListener(SosContactsListener listener) {
        mSosContactsListener = listener;
    }

    public SosContactsListener getSosContactsListener() {
        return mSosContactsListener;
    }

    public int getConnectState() {
        return mConnectionState;
    }

    public int getMtu() {
        return mMtu;
    }

    /**
     * 连接手表
     *
     * @param where 发起连接的地方(20 主界面自动重连, 21 假连接检查)
     */
    public synchronized boolean connect(String address, int where) {
        // A null adapter means initialize failed, so nothing is attempted.
        if (mBluetoothAdapter == null || address == null) {
            LogConnect.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        LogConnect.i(TAG, "connect address=" + address + ",where=" + where + ",state=" + mConnectionState);
        // A connecting or connected link to the same address counts as success. A different
        // address falls through and replaces the current link.
        if (mConnectionState != BluetoothProfile.STATE_DISCONNECTED && address.equals(mBluetoothDeviceAddress)) {
            return true;
        }
        // The previous GATT is closed and dropped, so only one connection object exists at a time.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address.
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            LogConnect.e(TAG, "Device not found. Unable to connect.");
            return false;
        }
        mConnectWhere = where;
        isManualDisconnect = false;
        mBluetoothDeviceAddress = address;
        // State and the global status become connecting (1) before connectGatt. They roll back to
        // disconnected (0) if the call throws or returns null.
        mConnectionState = BluetoothProfile.STATE_CONNECTING;
        GlobalVariable.CONNECTION_STATUS = 1;
        try {
            // autoConnect false asks for a direct connection; TRANSPORT_LE forces LE on dual-mode
            // devices.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            LogConnect.e(TAG, "connectGatt SecurityException " + e);
            mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
            GlobalVariable.CONNECTION_STATUS = 0;
            return false;
        }
        if (mBluetoothGatt == null) {
            mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
            GlobalVariable.CONNECTION_STATUS = 0;
            return false;
        }
        return true;
    }

    /**
     * 只断开连接，不解绑
     */
    public void disconnectOnly() {
        // The flag is set before disconnecting so onDisconnected treats this drop as manual. The
        // GATT is not closed here; onDisconnected closes it.
        isManualDisconnect = true;
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.disconnect();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike disconnectOnly, this releases the GATT at once. It does not notify DataProcessing or
     * the reconnect controller.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        try {
            mBluetoothGatt.close();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        mBluetoothGatt = null;
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * 排队写一包数据，前一包写出(onCharacteristicWrite)后才写下一包
     */
    public boolean writeCharacteristic(final UUID uuid, final byte[] data) {
        // True means queued, not written; writeNow still drops the packet if the GATT, service or
        // characteristic is missing by then.
        if (mBluetoothGatt == null || data == null) {
            return false;
        }
        // All writes run in call order on the single BleWrite thread.
        mWriteHandler.post(new Runnable() {
            @Override
            public void run() {
                writeNow(uuid, data);
            }
        });
        return true;
    }

    private void writeNow(UUID uuid, byte[] data) {
        long start = System.currentTimeMillis();
        // Polls every 5 ms, for up to 3000 ms, for the busy flag set by the previous write to
        // clear. After the timeout the write goes ahead anyway, so a write whose callback never
        // arrives delays the next packet by about 3 s.
        while (DeviceBusyLockUtils.getInstance().getDeviceBusy() && System.currentTimeMillis() - start < 3000) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt status and drops this packet.
                Thread.currentThread().interrupt();
                return;
            }
        }
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(UUIDUtils.SERVICE_UUID);
        if (service == null) {
            LogConnect.e(TAG, "write no service " + uuid);
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        if (characteristic == null) {
            LogConnect.e(TAG, "write no characteristic " + uuid);
            return;
        }
        LogConnect.i(TAG, "write " + GBUtils.getInstance().bytes2HexString(data));
        // The flag is raised before writing so the next queued packet waits for this one's
        // callback. If the write is refused immediately, no callback follows, so the flag is
        // lowered again.
        DeviceBusyLockUtils.getInstance().setDeviceBusy(true);
        characteristic.setValue(data);
        // WRITE_TYPE_DEFAULT is write-with-response, so onCharacteristicWrite fires once the watch
        // acknowledges.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean ok;
        try {
            ok = gatt.writeCharacteristic(characteristic);
        } catch (SecurityException e) {
            ok = false;
        }
        if (!ok) {
            DeviceBusyLockUtils.getInstance().setDeviceBusy(false);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogConnect.i(TAG, "onConnectionStateChange status=" + status + ",newState=" + newState);
            // Only the connected state starts service discovery; the status code is just logged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                try {
                    gatt.discoverServices();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnected(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogConnect.i(TAG, "onServicesDiscovered status=" + status);
            // A failed discovery, or a failure to start the first descriptor write, ends the
            // attempt through connectFailure.
            if (status != BluetoothGatt.GATT_SUCCESS || !enableNotification(gatt, UUIDUtils.NOTIFY_UUID)) {
                connectFailure();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Descriptor writes are chained because GATT allows one outstanding operation. The
            // NOTIFY_UUID descriptor leads to the second characteristic's descriptor, and any
            // other descriptor, or a failure to enable the second, leads to the MTU request.
            UUID uuid = descriptor.getCharacteristic().getUuid();
            LogConnect.i(TAG, "onDescriptorWrite " + uuid + ",status=" + status);
            if (UUIDUtils.NOTIFY_UUID.equals(uuid)) {
                if (!enableNotification(gatt, UUIDUtils.WECHAT_PAY_AUTH_READ_WRITE_UUID)) {
                    requestMtu(gatt);
                }
            } else {
                requestMtu(gatt);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            LogConnect.i(TAG, "onMtuChanged mtu=" + mtu + ",status=" + status);
            // A failed negotiation keeps the previous MTU, but setup still completes.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mMtu = mtu;
            }
            onGattReady();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Lets the next queued write on the BleWrite thread proceed.
            DeviceBusyLockUtils.getInstance().setDeviceBusy(false);
            DataProcessing.getInstance(BluetoothLeService.this).onCharacteristicWrite(characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // This older callback, used before API 33, forwards the characteristic's current value
            // to the newer overload.
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] value) {
            if (value == null) {
                return;
            }
            // Copied before posting because the next notification could overwrite the value before
            // the BleReceive thread runs.
            final byte[] data = value.clone();
            final UUID uuid = characteristic.getUuid();
            mReceiveHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Data from the second characteristic has its own handler; all other data is
                    // treated as a frame and routed by prefix.
                    if (UUIDUtils.WECHAT_PAY_AUTH_READ_WRITE_UUID.equals(uuid)) {
                        DataProcessing.getInstance(BluetoothLeService.this).onWeChatPayData(characteristic, data);
                    } else {
                        datePacketOperate34F2(new StringBuilder(GBUtils.getInstance().bytes2HexString(data)), data);
                    }
                }
            });
        }
    };

    /**
     * Returns true only when the descriptor write was started; its result arrives later in
     * onDescriptorWrite. A missing service, characteristic or config descriptor gives false.
     */
    private boolean enableNotification(BluetoothGatt gatt, UUID uuid) {
        BluetoothGattService service = gatt.getService(UUIDUtils.SERVICE_UUID);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        if (characteristic == null) {
            return false;
        }
        try {
            // setCharacteristicNotification only enables local delivery. Writing
            // ENABLE_NOTIFICATION_VALUE to the client config descriptor is what makes the watch
            // send notifications.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUIDUtils.CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                return false;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void requestMtu(BluetoothGatt gatt) {
        boolean ok;
        try {
            ok = gatt.requestMtu(REQUEST_MTU);
        } catch (SecurityException e) {
            ok = false;
        }
        // If the request cannot start, onMtuChanged never arrives, so setup finishes at once with
        // the current MTU.
        if (!ok) {
            onGattReady();
        }
    }

    /**
     * 服务、通知、MTU 都准备好之后，开始密码校验
     */
    private void onGattReady() {
        // Resets the busy flag so queued writes are not held back by a state left from an earlier
        // write.
        DeviceBusyLockUtils.getInstance().setDeviceBusy(false);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread because GATT callbacks arrive on another thread, and
                // the controller was built with the main handler.
                mReconnectController.clearConnectedState();
            }
        });
        DataProcessing.getInstance(this).onConnected(mBluetoothDeviceAddress, mMtu);
    }

    private void onDisconnected(BluetoothGatt gatt) {
        // Only this stale GATT is closed. State, DataProcessing and the reconnect logic are left
        // untouched.
        if (mBluetoothGatt != null && gatt != mBluetoothGatt) {
            //之前连接的断开回调，当前已有新的连接
            try {
                gatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return;
        }
        // Read before the reset; it tells DataProcessing whether the link had reached
        // STATE_CONNECTED or dropped while still connecting.
        boolean wasConnected = mConnectionState == BluetoothProfile.STATE_CONNECTED;
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
        DeviceBusyLockUtils.getInstance().setDeviceBusy(false);
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // Cleared only when it is this GATT. If close already nulled it, it stays null.
        if (mBluetoothGatt == gatt) {
            mBluetoothGatt = null;
        }
        DataProcessing.getInstance(this).onDisconnected(wasConnected, isManualDisconnect);
        // Copied so the posted task uses the value at disconnect time, not one a later connect has
        // reset.
        final boolean manual = isManualDisconnect;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the controller is mid-reconnect, it is told this attempt dropped. Otherwise
                // an unrequested drop starts a new reconnect with the last origin, and a manual
                // drop starts nothing.
                if (mReconnectController.isReconnectConnecting()) {
                    mReconnectController.handleReconnectConnectDisconnected("gatt_disconnected");
                } else if (!manual) {
                    mReconnectController.startReconnect(mConnectWhere);
                }
            }
        });
    }

    private final UteBleReconnectController.Callback mReconnectCallback = new UteBleReconnectController.Callback() {
        @Override
        public int getCurrentConnectState() {
            // Codes for the controller: 3 when Bluetooth is off or absent, 2 when connected, and 0
            // otherwise, including while connecting.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                return 3;
            }
            return mConnectionState == BluetoothProfile.STATE_CONNECTED ? 2 : 0;
        }

        @Override
        public boolean isBluetoothEnable() {
            return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        }

        @Override
        public String deviceAddressUp1(String address) {
            return address;
        }

        @Override
        public void reConnectDevice(String address) {
            // Reuses the last origin. connect resets isManualDisconnect, so a reconnected link
            // will again reconnect after an unrequested drop.
            connect(address, mConnectWhere);
        }

        @Override
        public void disconnectDevice() {
            disconnectOnly();
        }

        @Override
        public void setSupportUserIdPair(boolean supportUserIdPair) {
        }
    };

    /**
     * 压力测试：由重连控制器发起一次真实重连
     */
    public boolean startUteBleStressReconnect(int where, String runId, int attempt) {
        // Stores the origin first so automatic reconnects after later drops use it too.
        LogConnect.i("[UTE_BLE_STRESS] start runId=" + runId + ",attempt=" + attempt);
        mConnectWhere = where;
        return mReconnectController.startReconnect(where, true);
    }

    public boolean cancelUteBleStressReconnect(String reason, boolean disconnect) {
        LogConnect.i("[UTE_BLE_STRESS] cancel reason=" + reason);
        // Always returns true; the disconnect flag is passed straight to the controller.
        mReconnectController.cancelReconnect(disconnect);
        return true;
    }

    private void connectFailure() {
        // disconnectOnly marks the drop as manual, so the resulting onDisconnected starts no
        // reconnect unless the controller is already reconnecting.
        disconnectOnly();
        sendBroadcast(new Intent(ACTION_GATT_CONNECT_FAILURE).setPackage(getPackageName()));
    }

    /**
     * 手表上报的一帧，按帧头分发
     */
    public void datePacketOperate34F2(StringBuilder hexBuilder, byte[] data) {
        // Empty frames are dropped.
        if (data == null || data.length < 1) {
            return;
        }
        String hex = hexBuilder.toString();
        LogConnect.d(TAG, "receive " + hex);
        // Prefixes are matched on the hex text, so 01EF means the first bytes are 0x01 then 0xEF.
        // Any frame without one of these four prefixes, including A5, A6 and EC frames, goes to
        // DataProcessing.
        if (hex.startsWith("01EF")) {
            ChatGPTProcessing.getInstance().doChatGptData01EF(data);
        } else if (hex.startsWith("01F1")) {
            OffLineVoiceProcessing.getInstance().doAIWatchData01F1(data);
        } else if (hex.startsWith("01F7")) {
            HealthDataAnalysisProcessing.getInstance().doAIWatchData01F7(data);
        } else if (hex.startsWith("01F0")) {
            AIWatchProcessing.getInstance().doAIWatchData01F0(data);
        } else {
            DataProcessing.getInstance(this).dealWithFrame(hex, data);
        }
    }

}
