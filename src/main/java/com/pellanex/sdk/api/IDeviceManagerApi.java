package com.pellanex.sdk.api;

import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;

/**
 * Device operations reached through IStarBurstClientApi.getDeviceManager(). The one-argument
 * isTcFeatureEnabled takes the tcId of the currently connected earphone, so its answer changes
 * when the connected device changes. Pass a tcId to check a specific one.
 * setBleRecordFileSaveEnabled and isBleRecordFileSaveEnabled write and read the same flag.
 */
public interface IDeviceManagerApi {
    /**
     * Bind device and initialize Bluetooth device management handler
     *
     * @param deviceBeans Device information to be bound
     * @param bindingCallBack Device binding callback
     */
    void initBtHandler(BluetoothDeviceBean deviceBeans, IOnBtInitStateListener bindingCallBack);

    /**
     * Set device logic result callback and unified file reception callback
     *
     * @param listener Bluetooth message reception callback
     */
    void setBtMsgCallBack(IBtMsgCallback listener);

    /**
     * 设置设备录音状态监听
     *
     * @param listener 监听接口
     */
    void setOnDeviceRecordStateListener(OnDeviceRecordStateListener listener);

    /**
     * Set whether to save BLE recording files locally.
     *
     * @param enabled {@code true} to save recordings.
     *                Use {@link #isBleRecordFileSaveEnabled()} to read the current flag.
     */
    void setBleRecordFileSaveEnabled(boolean enabled);

    /**
     * Whether BLE recordings are saved to local files.
     */
    boolean isBleRecordFileSaveEnabled();

    /**
     * Get device recording file list
     *
     * @param fileType Type of file to retrieve
     * @param callback Callback to get file list
     */
    void getDeviceAudioFiles(int fileType, IGetFileCallback callback);

    /**
     * 是否启用 tc feature config，使用当前连接的耳机 tcId
     */
    boolean isTcFeatureEnabled(String featureName);

    /**
     * 是否启用 tc feature config，指定耳机 tcId
     */
    boolean isTcFeatureEnabled(String tcId, String featureName);

    /**
     * 获取耳机 tc_feature_list
     */
    void getTcFeatureList(ITcFeatureConfigCallback callback);

    /**
     * 获取当前连接耳机的 tcId。
     *
     * @return 当前耳机 tcId
     */
    String getCurrentTcId();
}
