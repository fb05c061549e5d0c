package com.yc.pedometer.update;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.utils.SPUtil;

/**
 * Whether a firmware update is waiting for the bound watch: one is when an image was downloaded
 * for it (the OTA screen stores its path) that is not the version the watch runs.
 */
public class Updates {
    private static Updates instance;
    private OnServerCallbackListener smartPlayListener;

    private Updates(Context context) {
    }

    public static synchronized Updates getInstance(Context context) {
        if (instance == null) {
            instance = new Updates(context);
        }
        return instance;
    }

    /** Keeps the listener and tells it at once what is known. */
    public void setOnServerCallbackListener_smartPlay(OnServerCallbackListener listener) {
        smartPlayListener = listener;
        if (listener != null) {
            SPUtil sp = SPUtil.getInstance();
            listener.OnUpdateCallBack(false, getBLEVersionStatus(sp.getImgLocalVersion()) == 1, sp.getBleConnectStatus());
        }
    }

    /** 1 when a downloaded image for another version waits, 0 otherwise. */
    public int getBLEVersionStatus(String localVersion) {
        SPUtil sp = SPUtil.getInstance();
        String image = sp.getImgDownloadPath();
        if (!sp.getAlreadyDownloadFirmware() || TextUtils.isEmpty(image)) {
            return 0;
        }
        return !TextUtils.isEmpty(localVersion) && image.contains(localVersion) ? 0 : 1;
    }

    /** Forgets the downloaded image, so no update is offered until one is fetched again. */
    public void clearUpdateSetting() {
        SPUtil sp = SPUtil.getInstance();
        sp.setAlreadyDownloadFirmware(false);
        sp.setImgDownloadPath("");
        sp.setImgDownloadAddr("");
        if (smartPlayListener != null) {
            smartPlayListener.OnUpdateCallBack(false, false, sp.getBleConnectStatus());
        }
    }
}
