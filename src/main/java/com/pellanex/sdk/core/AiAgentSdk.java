package com.pellanex.sdk.core;

import android.content.Context;

import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.device.bt.AckQueue;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.BtMsgReceiverHandler;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;

/**
 * Entry of the engine: keeps the context and the SDK folder, and wires the BLE message link.
 */
public class AiAgentSdk {
    private static final String TAG = "AiAgentSdk";
    private static volatile AiAgentSdk sInstance;

    private Context mContext;
    private String sdkPath;
    private boolean debug;
    private AliAgentImpl mAgent;

    private AiAgentSdk() {
    }

    public static AiAgentSdk getInstance() {
        if (sInstance == null) {
            synchronized (AiAgentSdk.class) {
                if (sInstance == null) {
                    sInstance = new AiAgentSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, boolean debug, boolean logToFile) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        File dir = new File(root, "starburst");
        dir.mkdirs();
        sdkPath = dir.getAbsolutePath() + File.separator;

        BleMsgManager.getInstance();
        BtMsgReceiverHandler.getInstance().init((bean, datas) -> getAgent().onDeviceData(bean, datas));
        AckQueue.getInstance().init();
        SobLog.d(TAG, "init sdkPath=" + sdkPath);
    }

    /**
     * Bytes to the device go out through the callback; bytes from the device come back through the
     * receiver handed to it.
     */
    public void setBtMsgCallback(IBtMsgCallback callback) {
        BleMsgManager.getInstance().init(callback);
        if (callback != null) {
            callback.setReceivedCallBack((bean, bytes) -> BtMsgReceiverHandler.getInstance().onReceiverData(bean, bytes));
        }
    }

    /**
     * Starts the init handshake of the link with the device.
     */
    public void initBtMsg(BluetoothDeviceBean bean, IOnBtInitStateListener listener) {
        BleMsgManager.getInstance().sendDeviceInit(listener);
        ConnectedDeviceManager.getInstance().addDevice(bean);
        BleMsgManager.getInstance().getDeviceInit(bean);
    }

    public synchronized AliAgentImpl getAgent() {
        if (mAgent == null) {
            mAgent = new AliAgentImpl();
        }
        return mAgent;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The SDK folder, ending in a separator; empty before init.
     */
    public String getSdkPath() {
        return sdkPath == null ? "" : sdkPath;
    }
}
