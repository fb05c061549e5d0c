package com.yc.pedometer.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.net.ApiV1;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.wechat.MD5Sig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Whether a firmware update is waiting for the bound watch: one is when an image was downloaded
 * for it (checkBLEVersion stores its path) that is not the version the watch runs.
 */
public class Updates {
    private static Updates instance;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnServerCallbackListener smartPlayListener;

    private Updates(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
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

    /**
     * Online update: asks the server for the newest firmware of the version the watch reported; a
     * newer one is downloaded. The listener (and the device tab's) hear the server's answer, 1 a new
     * version with its description, 0 none, -1 no answer, then whether an update now waits.
     */
    public void checkBLEVersion(final OnServerCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SPUtil sp = SPUtil.getInstance();
                String localVersion = sp.getImgLocalVersion();
                HashMap<String, String> form = new HashMap<>();
                form.put("content", MD5Sig.encryptionContent(new Gson().toJson(Collections.singletonMap("version", localVersion))));
                int status;
                String description = "";
                try {
                    JSONObject reply = new JSONObject(HttpUtil.doPost(ApiV1.GET_BLE_VERSION, form));
                    status = reply.optInt("flag");
                    if (status == 1) {
                        String version = reply.optString("version");
                        description = version + ": " + reply.optString("description");
                        File dir = new File(mContext.getFilesDir(), "firmware");
                        if (HttpUtil.downloadFile(reply.optString("url"), dir.getPath(), version + ".bin") == 0) {
                            sp.setImgDownloadAddr(reply.optString("url"));
                            sp.setImgDownloadPath(new File(dir, version + ".bin").getPath());
                            sp.setAlreadyDownloadFirmware(true);
                        }
                    }
                } catch (IOException | JSONException e) {
                    LogUpdate.i("checkBLEVersion " + e);
                    status = -1;
                }
                LogUpdate.i("checkBLEVersion " + localVersion + " status=" + status + " " + description);
                final int result = status;
                final String versionDescription = description;
                final boolean bleHasNewVersion = getBLEVersionStatus(localVersion) == 1;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnServerCallbackListener l : new OnServerCallbackListener[]{listener, smartPlayListener}) {
                            if (l != null) {
                                l.OnServerCallback(result, versionDescription);
                                l.OnUpdateCallBack(false, bleHasNewVersion, SPUtil.getInstance().getBleConnectStatus());
                            }
                        }
                    }
                });
            }
        }).start();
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
