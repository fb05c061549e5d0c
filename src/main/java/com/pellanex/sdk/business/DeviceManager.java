/*
 * Gives one shared entry point for device work by passing each call straight to other SDK
 * singletons. Feature checks and the current tc ID go to TcFeatureManager, and Bluetooth setup and
 * message callbacks go to AiAgentSdk. Record-file saving, cached audio fetches and record-state
 * listeners go to AsrBtDataManager, and the record-state listener is also given to
 * VoiceChatBtDataManager. The class keeps no state beyond its single instance.
 */
package com.pellanex.sdk.business;

import com.pellanex.sdk.api.IDeviceManagerApi;
import com.pellanex.sdk.api.IGetFileCallback;
import com.pellanex.sdk.api.ITcFeatureConfigCallback;
import com.pellanex.sdk.api.OnDeviceRecordStateListener;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.AsrBtDataManager;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;
import com.pellanex.sdk.core.feature.TcFeatureManager;
import com.pellanex.sdk.core.feature.TcFeatureResponse;
import com.pellanex.sdk.core.voicechat.VoiceChatBtDataManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager implements IDeviceManagerApi {
    /**
     * Built when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static  final DeviceManager sInstance = new DeviceManager();
    private static String TAG = "DeviceManagerManager";

    private DeviceManager(){

    }

    public static IDeviceManagerApi getInstance() {
        return sInstance;
    }


    @Override
    public boolean isTcFeatureEnabled(String featureKey) {
        // The result is whatever the feature manager's check reports for this one key.
        return TcFeatureManager.getInstance().checkFeature(featureKey).isAllowed();
    }

    @Override
    public boolean isTcFeatureEnabled(String tcId, String featureName) {
        // The feature is only checked once the given tcId matches the cached one, so a tcId from
        // another configuration returns false without asking about the feature.
        return tcId != null && tcId.equals(getCurrentTcId()) && isTcFeatureEnabled(featureName);
    }

    @Override
    public void initBtHandler(BluetoothDeviceBean deviceBean, IOnBtInitStateListener listener) {
        AiAgentSdk.getInstance().initBtMsg(deviceBean, listener);
    }

    @Override
    public void setBtMsgCallBack(IBtMsgCallback callback) {
        AiAgentSdk.getInstance().setBtMsgCallback(callback);
    }

    @Override
    public void setBleRecordFileSaveEnabled(boolean enabled) {
        AsrBtDataManager.getInstance().setRecordFileSaveEnabled(enabled);
    }

    @Override
    public boolean isBleRecordFileSaveEnabled() {
        return AsrBtDataManager.getInstance().isRecordFileSaveEnabled();
    }

    @Override
    public String getCurrentTcId() {
        // The cache is read twice, and "" is returned when nothing is cached, so callers never get
        // null.
        return TcFeatureManager.getInstance().getCached() != null
                ? TcFeatureManager.getInstance().getCached().getTcID()
                : "";
    }

    @Override
    public void getTcFeatureList(ITcFeatureConfigCallback callback) {
        // The refresh result is reshaped for the caller: a null response gives "" for ID and name,
        // an empty list and a null response object, and a response with no feature list still gets
        // an empty list.
        TcFeatureManager.getInstance().refresh(new TcFeatureManager.RefreshCallback() {
            @Override
            public void onSuccess(TcFeatureResponse response) {
                // With no callback, a successful refresh still runs but its result is dropped.
                if (callback == null) {
                    return;
                }
                List featureList = response == null || response.getFeatureList() == null
                        ? new ArrayList<>() : response.getFeatureList();
                callback.onSuccess(
                        response == null ? "" : response.getTcID(),
                        response == null ? "" : response.getTcName(),
                        featureList,
                        response
                );
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void getDeviceAudioFiles(int index, IGetFileCallback callback) {
        // The callback is set before the fetch starts, so it is already in place when the manager
        // reports records for this index.
        AsrBtDataManager.getInstance().setFileCallback(callback);
        AsrBtDataManager.getInstance().getDeviceCacheRecord(index);
    }

    @Override
    public void setOnDeviceRecordStateListener(OnDeviceRecordStateListener listener) {
        // The same listener goes to both data managers, so it receives record-state events from
        // both the ASR and the voice-chat Bluetooth paths.
        AsrBtDataManager.getInstance().setOnDeviceRecordStateListener(listener);
        VoiceChatBtDataManager.getInstance().setOnDeviceRecordStateListener(listener);
    }
}
