/*
 * Binds a location service for sports GPS and relays the newest fix toward the device. It picks
 * the AMap service when the stored in-China flag is set and the Google service otherwise. Both
 * listeners copy the first GPSData of each update into one shared AppLocationDataInfo. The first
 * update after a request sends a one-time location status. A countdown timer then ticks every 3000
 * ms and asks AGPSCommandUtil to send the data on a worker thread. requestGpsData resets that
 * shared state on every call, and requestGpsData1 posts the same request through the main looper.
 */
package com.yc.pedometer.agps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.service.AmapLocationGpsService;
import com.yc.pedometer.sports.service.GoogleLocationGpsService;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.List;

public class SportGpsModelUtil {

    private static SportGpsModelUtil instance = null;
    private boolean inChina = true;
    /**
     * Lazily creates the single shared instance on the first call; every later call returns that
     * same object.
     */
    public static SportGpsModelUtil getInstance() {
        if (instance == null) {
            instance = new SportGpsModelUtil();
        }
        return instance;
    }

    private SportGpsModelUtil() {

    }

    /**
     * Wraps the flag in a message so that requestGpsData runs on the main looper, whatever thread
     * the caller is on.
     */
    public void requestGpsData1(boolean enable) {
        Message message = new Message();
        message.what = ENABLE_GPS_MSG;
        message.obj = enable;
        mHandler.sendMessage(message);
    }
    public void requestGpsData(boolean enable){
        inChina = SPUtil.getInstance().getUserInChina();
        LogUtils.i(TAG, " requestGpsData...." + enable+",inc="+inChina);
        // Each call swaps in a fresh snapshot and clears isStartTimer, so the next update sends a
        // new status. Cancelling the timer stops periodic sends until a location callback starts
        // it again.
        latestAppLocationDataInfo=new AppLocationDataInfo();
        isStartTimer = false;
        cancelTimer();
        if (enable) {
            if (inChina) {
                // The service field is set only in onServiceConnected, so this check tests for an
                // established connection, not for a bind still in progress.
                if (amapLocationGpsService == null) {
                    LogUtils.i(TAG, " bindService amap");
                    MyApplication.getContext().bindService(new Intent(MyApplication.getContext(), AmapLocationGpsService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
                    amapBound = true;
                }
            } else {
                if (googleLocationGpsService == null) {
                    MyApplication.getContext().bindService(new Intent(MyApplication.getContext(), GoogleLocationGpsService.class), mServiceConnectionGoogle, Context.BIND_AUTO_CREATE);
                    googleBound = true;
                }
            }
        } else {
            // Uses the bound flags rather than the service fields, because a bind may still be
            // pending when GPS is disabled.
            if (amapBound) {
                LogUtils.i(TAG, " unbindService amap");
                MyApplication.getContext().unbindService(mServiceConnection);
                amapLocationGpsService = null;
                amapBound = false;
            }
            if (googleBound) {
                MyApplication.getContext().unbindService(mServiceConnectionGoogle);
                googleLocationGpsService = null;
                googleBound = false;
            }
        }
    }
    private AmapLocationGpsService amapLocationGpsService;
    private GoogleLocationGpsService googleLocationGpsService;
    private boolean amapBound = false;
    private boolean googleBound = false;
    private static final String TAG = "SportGpsModelUtil--";
    public final int ENABLE_GPS_MSG = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ENABLE_GPS_MSG:
                    boolean enable = (boolean) msg.obj;
                    requestGpsData(enable);
                    break;
            }
        }
    };
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.i(TAG, " onServiceConnected....");
            // The binder is cast to the AMap service's own binder class, so this connection only
            // fits AmapLocationGpsService.
            AmapLocationGpsService.LocaticeServiceBinder binder = (AmapLocationGpsService.LocaticeServiceBinder) iBinder;
            amapLocationGpsService = binder.getService();
            // Registering locateUpdate is what routes AMap fixes into the shared snapshot and the
            // timer.
            amapLocationGpsService.setLocateUpdateListen(locateUpdate);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            amapLocationGpsService = null;
            LogUtils.i(TAG, " onServiceDisconnected....");
        }
    };
    AmapLocationGpsService.LocateUpdate locateUpdate = new AmapLocationGpsService.LocateUpdate() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation, List<GPSData> tmpGpsDataList) {
            // Only the first list entry is read. A null or empty list keeps the previous
            // coordinates, but it still runs the status and timer steps below.
            if (null != tmpGpsDataList && tmpGpsDataList.size() > 0) {
                GPSData tmpGps = tmpGpsDataList.get(0);
                latestAppLocationDataInfo.setLatitude(tmpGps.getLatitude());
                latestAppLocationDataInfo.setLongitude(tmpGps.getLongitude());
                latestAppLocationDataInfo.setSpeed(tmpGps.getSpeed());
                latestAppLocationDataInfo.setPointDistance(tmpGps.getDistance());
            }
            // Sends the status once per requestGpsData call. startTimer does nothing while mc
            // exists, so later fixes only refresh the snapshot.
            if (!isStartTimer) {
                isStartTimer = true;
                sendAppLocationStatus();
            }
            startTimer();
        }
    };

    private ServiceConnection mServiceConnectionGoogle = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.i(TAG, " GG onServiceConnected....");
            GoogleLocationGpsService.LocaticeServiceBinder binder = (GoogleLocationGpsService.LocaticeServiceBinder) iBinder;
            googleLocationGpsService = binder.getService();
            googleLocationGpsService.setLocateUpdateListen(locateUpdateGoogle);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            googleLocationGpsService = null;
            LogUtils.i(TAG, " GG onServiceDisconnected....");
        }
    };
    GoogleLocationGpsService.LocateUpdate locateUpdateGoogle = new GoogleLocationGpsService.LocateUpdate() {
        @Override
        public void onLocationChanged(Location location, List<GPSData> tmpGpsDataList) {
            // Mirrors the AMap listener, so either provider fills the same snapshot that the timer
            // reads.
            if (null != tmpGpsDataList && tmpGpsDataList.size() > 0) {
                GPSData tmpGps = tmpGpsDataList.get(0);
                latestAppLocationDataInfo.setLatitude(tmpGps.getLatitude());
                latestAppLocationDataInfo.setLongitude(tmpGps.getLongitude());
                latestAppLocationDataInfo.setSpeed(tmpGps.getSpeed());
                latestAppLocationDataInfo.setPointDistance(tmpGps.getDistance());
            }
            if (!isStartTimer) {
                isStartTimer = true;
                sendAppLocationStatus();
            }
            startTimer();
        }
    };

    /**
     * Replaced on each requestGpsData call and returned by getLatestAppLocationDataInfo; it stays
     * null until the first request.
     */
    private AppLocationDataInfo latestAppLocationDataInfo;//最新一个供发送
    private MyCount mc;
    private boolean isStartTimer=false;
    /**
     * Counts ticks for the log line only and is never reset.
     */
    private int countTime=0;

    private class MyCount extends CountDownTimer {
        /**
         * 构造参数：
         * 第一个参数表示总时间，
         * 第二个参数表示间隔时间
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.i(TAG, " setGpsParams ="+new Gson().toJson(latestAppLocationDataInfo)+",TID="+Thread.currentThread().getId()+","+countTime+","+ GlobalVariable.SYNC_CLICK_ENABLE);

            // The send runs on ExecuteThread's worker. The sync flag is checked inside the task at
            // the moment it runs, not when the tick fired.
            ExecuteThread.getInstance().startThread(() -> {
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    //当前不是同步过程，则发送
                    AGPSCommandUtil.getInstance().sendAppLocationData();
                }
            });
            countTime++;
        }
        @Override
        public void onFinish() {
            LogUtils.i(TAG, "onFinish");
        }
    }

    public AppLocationDataInfo getLatestAppLocationDataInfo() {
        return latestAppLocationDataInfo;
    }

    private void startTimer(){
        if (mc == null) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. At 3000 ms per tick that is
            // about 28,800 ticks. After onFinish, mc stays non-null, so sends stop until
            // requestGpsData calls cancelTimer.
            mc = new MyCount(24 * 60 * 60 * 1000, 3000);
            mc.start();
        }
    }
    /**
     * Setting mc to null is what lets startTimer build a new timer on the next location update.
     */
    private void cancelTimer() {
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
    }

    /**
     * When the sync flag is true, the status goes out at once. Otherwise command index 199 is
     * added to SyncParameterUtils instead.
     */
    private void sendAppLocationStatus() {
        LogUtils.i(TAG, " === 定位成功，得到第一个点，通知设备端 === ");
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            AGPSCommandUtil.getInstance().sendAppLocationStatus(true);
        }else{
            SyncParameterUtils.getInstance(MyApplication.getContext()).addCommandIndex(199);
        }
    }

}
