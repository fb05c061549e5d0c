/*
 * Reads the watch face lists kept in SPUtil storage, filters them, and routes watch face commands
 * to the watch. The query methods leave out entries whose type matches watch face mode 2 or 16 and
 * work from stored data only. The command methods either call ActsDialCommandUtil at once or queue
 * a numbered command with SyncParameterUtils. They queue when GlobalVariable.SYNC_CLICK_ENABLE is
 * false or, for applying a face, when earlier requests are still pending. A single lazily created
 * instance holds the application context and the delete-callback flag.
 */
package com.yc.pedometer.onlinedial.acts;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.sports.entity.UIFile;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.watchface.WatchFaceModelImpl;

import java.util.ArrayList;
import java.util.List;

public class ActsDialUtil {

    private static ActsDialUtil instance;
    private Context mContext;
    private WatchFaceModelImpl mWatchFaceModelImpl;
    private boolean isDeleteCallBack=false;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ActsDialUtil getInstance() {
        if (instance == null) {
            instance = new ActsDialUtil();
        }
        return instance;
    }

    public ActsDialUtil() {
        mContext = MyApplication.getContext();
    }


    /**
     * Returns the stored faces other than mode 2 or 16 only when they already fill the device's
     * watchFaceCount. Below the limit, and always on the RK platform, the list is empty, so a
     * non-empty result signals that the limit is reached.
     */
    public List<DeviceWatchFaceDao> getDeviceUpperLimitWatchFaceDao() {
        if (DevicePlatform.getInstance().isRKPlatform()) {
            return new ArrayList<>();
        }

        List<DeviceWatchFaceDao> daoList = SPUtil.getInstance().getWatchFaceInfo();
        LogDial.i("getDeviceUpperLimitWatchFaceDao = " + new Gson().toJson(daoList));
        List<DeviceWatchFaceDao> onlineDaoList=new ArrayList<>();
        if (isUpperLimit(daoList)){
            for (DeviceWatchFaceDao dao:daoList){
                if (WatchFaceTypeMode.watchFaceMode(2,dao.getType())||
                WatchFaceTypeMode.watchFaceMode(16,dao.getType())){
                    continue;
                }
                onlineDaoList.add(dao);
            }
        }
        return onlineDaoList;
    }

    /**
     * Counts only entries not of mode 2 or 16 and compares that count with watchFaceCount from the
     * stored params. For example, 5 such entries against a limit of 5 return true, and 4 return
     * false; a limit of 0 makes even an empty list count as full.
     */
    private boolean isUpperLimit(List<DeviceWatchFaceDao> daoList) {
        int onlineDaoCount=0;
        for (DeviceWatchFaceDao dao:daoList){
            if (WatchFaceTypeMode.watchFaceMode(2,dao.getType())||
                    WatchFaceTypeMode.watchFaceMode(16,dao.getType())){
                continue;
            }
            onlineDaoCount++;
        }
        if (onlineDaoCount >= SPUtil.getInstance().getWatchFaceParams().getWatchFaceCount()) {
            return true;
        }
        return false;
    }

    /**
     * 拉取设备已同步表盘
     */
    public List<DeviceWatchFaceDao> getDeviceHadSyncWatchFaceDao() {

        List<DeviceWatchFaceDao> daos = SPUtil.getInstance().getWatchFaceInfo();
        List<DeviceWatchFaceDao> list=new ArrayList<>();

        // Null or empty storage yields an empty list rather than null.
        if (daos != null && daos.size() > 0) {
            for (DeviceWatchFaceDao dao:daos){
                if (WatchFaceTypeMode.watchFaceMode(2,dao.getType())||
                        WatchFaceTypeMode.watchFaceMode(16,dao.getType())){
                    continue;
                }
                list.add(dao);
            }
        }
        return list;
    }

    /**
     * Falls back to a new default DeviceWatchFaceDao when no stored id equals bleID, so the result
     * is never null; if ids repeat, the first match wins.
     */
    public DeviceWatchFaceDao queryDeviceWatchFaceDao(String bleID) {
        LogDial.i("queryDeviceWatchFaceDao bleID=" + bleID);
        DeviceWatchFaceDao deviceWatchFaceDao = new DeviceWatchFaceDao();
        List<DeviceWatchFaceDao> daoList = SPUtil.getInstance().getWatchFaceInfo();
        LogDial.i("queryDeviceWatchFaceDao daoList=" + new Gson().toJson(daoList));
        for (DeviceWatchFaceDao dao : daoList) {
            if (dao.getId().equals(bleID)) {
                LogDial.i("查询到了 赋值 然后退出 =" + new Gson().toJson(dao));
                deviceWatchFaceDao = dao;
                break;
            }
        }
        return deviceWatchFaceDao;
    }

    /**
     * 查询是否已存在这个表盘
     */
    public boolean isWatchFaceInfoDaoExist(String bleID) {
        // The local list is stored as a JSON string; when that string is empty it parses to null
        // and the method returns false.
        List<UIFile> daoList = stringToUIFileList(SPUtil.getInstance().getLocalWatchList());
        if (daoList != null && daoList.size() > 0) {
            for (UIFile localWatchFaceInfoDao : daoList) {
                if (localWatchFaceInfoDao.getBleID().equals(bleID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns the stored JSON array into UIFile objects with Gson and returns null for a null or
     * empty string.
     */
    private List<UIFile> stringToUIFileList(String data) {
        if (TextUtils.isEmpty(data)) return null;
        Gson gson = new Gson();
        List<UIFile> itemList = gson.fromJson(data, new TypeToken<List<UIFile>>() {
        }.getType());
        return itemList;
    }


    public void getWatchFaceInfo() {

        // When syncing is allowed the request goes out now; otherwise command index 187 is queued
        // for SyncParameterUtils to run later.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            ActsDialCommandUtil.getInstance().getWatchFaceInfo();
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(187);
        }
    }


    public void setImageWatchFace(ImageWatchFaceConfig imageWatchFaceConfig) {
        // The config is saved before sending or queuing index 186, so the stored copy is current
        // whichever path runs.
        SPUtil.getInstance().setImageWatchFaceConfig(imageWatchFaceConfig);

        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            ActsDialCommandUtil.getInstance().setImageWatchFace();
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(186);
        }

    }

    /**
     * Appends the request to the stored apply queue and persists it. Only when it is the sole
     * entry is the command sent immediately; otherwise index 188 is queued behind the earlier
     * ones.
     */
    public void applyWatchFace(ApplyWatchFace bean) {
        List<ApplyWatchFace> daoList = SPUtil.getInstance().getApplyWatchFace();
        daoList.add(bean);
        SPUtil.getInstance().setApplyWatchFace(daoList);
        LogDial.i("applyWatchFace list size = " + daoList.size());
        if (daoList.size() == 1) {
            ActsDialCommandUtil.getInstance().applyWatchFace();
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(188);
        }


    }

    public boolean getDeleteCallBack() {
        return isDeleteCallBack;
    }

    public void setDeleteCallBack(boolean deleteCallBack) {
        isDeleteCallBack = deleteCallBack;
    }


    /**
     * Creates the WatchFaceModelImpl on first use and reuses it for later calls.
     */
    public void deleteWatchFaceDaoAll() {
        if (mWatchFaceModelImpl == null) {
            mWatchFaceModelImpl = new WatchFaceModelImpl();
        }
        mWatchFaceModelImpl.deleteWatchFaceDaoAll();
    }


}
