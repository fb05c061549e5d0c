/*
 * Tracks a user's route by connecting to Google Play services, taking a high-accuracy fused
 * location fix about every second, filtering out jumps and jitter, and pushing each accepted point
 * as a GPSData to a registered LocateUpdate listener. Control runs from onCreate through
 * startConnect, then onConnected and startLocationUpdates, into locationCallback, then alg1,
 * dealWithLocation and sendData. The filter steps share lastLan as the reference point, tmpLastLan
 * as the previous raw fix, and MoreThan100 as a streak counter of large jumps. Clients bind
 * through LocaticeServiceBinder and must call setLocateUpdateListen before points are passed on.
 */
package com.yc.pedometer.sports.service;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.model.LatLng;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.util.SportUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleLocationGpsService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private static final String TAG = "GoogleLocationGpsService--";
    /**
     * Seconds since the epoch of the first fix; 0 means no fix yet, and startLocationUpdates sets
     * it back to 0.
     */
    private int startTime;
    /**
     * Metres summed over accepted segments; only dealWithLocation changes it, and only by adding.
     */
    private double distance;
    private LocateUpdate locateUpdate;

    public void setLocateUpdateListen(LocateUpdate locateUpdate) {
        this.locateUpdate = locateUpdate;
    }

    private GoogleApiClient mGoogleApiClient;
    /**
     * Buffer handed to the listener; sendData replaces it after every send, so each callback gets
     * a list holding one point.
     */
    private List<GPSData> tmpGpsData = new ArrayList<>();
    int maxDis = 30;
    //连续MoreThan100Count次距离超过maxDis时，将最新的点作为参考点
    int MoreThan100Count = 5;
    /**
     * Count of consecutive fixes that jumped at least maxDis; alg1 and dealWithLocation share it,
     * and reaching MoreThan100Count makes the latest fix the new reference.
     */
    int MoreThan100 = 0;
    /**
     * The first three points that reach dealWithLocation only seed lastLan and are never drawn.
     */
    int reset = 0;//重置坐标 第一个点位置

    /**
     * Reference point that later distances are measured from; it moves only when a point is drawn
     * or a jump streak forces it.
     */
    Location lastLan = null;

    /**
     * Previous raw fix, updated on every result whether or not the fix is accepted.
     */
    Location tmpLastLan = null;

    double tmpDistance = 0;//距离临时计算
    double tmpLastDistance = 0;//距离临时计算

    /**
     * startLocationUpdates does not set this back, so the start point is sent only once per
     * service instance.
     */
    private boolean isFirstLocation = true;

    /**
     * Both counters are only written to the log.
     */
    private int index = 0;
    private int indexTemp = 0;

    /**
     * Every raw fix, kept only so onDestroy can log the full list.
     */
    List<LatLng> allPoints = new ArrayList<>();


    /**
     * Receives the raw Location and the list holding the single new GPSData built from it.
     */
    public interface LocateUpdate {
        void onLocationChanged(Location tmpLastLan, List<GPSData> tmpGpsData);
    }


    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
        LogUtils.i(TAG, " onConnected");
    }


    protected void startLocationUpdates() {

        // With neither fine nor coarse permission, it returns without requesting updates and does
        // not try again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startTime = 0;
        indexTemp = 0;
        index = 0;

        allPoints = new ArrayList<>();

        createLocationRequest();

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Callbacks arrive on the main looper, so all filter state is read and written from the
        // main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
        LogUtils.i(TAG, " startLocationUpdates");
    }


    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Only the newest fix of a batch is used.
            Location location = locationResult.getLastLocation();
            // The first fix is sent at once with distance 0 as the route start, and it also passes
            // through alg1 below.
            if (isFirstLocation) {
                LogUtils.i(TAG, " 第一个点="+ new Gson().toJson(location));
                isFirstLocation = false;
                if (startTime == 0) {
                    startTime = (int) (System.currentTimeMillis() / 1000L);
                }
                sendData(location, 0);
            }

            LogUtils.i(TAG, "onLocationChanged 定位GPS：" + "+lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 速度：" + location.getSpeed());

            alg1(location);
        }

        @Override
        public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };


    /**
     * 过滤定位点，符合条件的点交给dealWithLocation处理
     */
    private void alg1(Location location) {

        if (tmpLastLan != null) {//与tmpLastLan比较   看位移是否超出了起步距离
            // While tmpLastLan is null, tmpDistance keeps its initial 0, so the first fix stops at
            // the zero check below.
            tmpDistance = SportUtil.getMetreDistancesByAmap(tmpLastLan, location);
        }

        tmpLastLan = location;
        LogUtils.i(TAG, " tmpDistance=" + tmpDistance);

        allPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));

        // A fix with no displacement from the previous raw fix is dropped, though it was already
        // added to allPoints.
        if (tmpDistance == 0) {
            return;
        }

        if (lastLan != null) {
            tmpLastDistance = SportUtil.getMetreDistancesByAmap(lastLan, location);
            LogUtils.i(TAG, " tmpLastDistance=" + tmpLastDistance);

            if (tmpLastDistance == 0) {
                return;
            }
        }

        LogUtils.i(TAG, "alg1 定位成功 i=" + indexTemp +" ,tmpDistance:"+tmpDistance+" tmpLastDistance:"+tmpLastDistance+" distance:"+distance +" 定位GPS：" + "+lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 速度：" + location.getSpeed());
        indexTemp++;
        if (location != null && locateUpdate != null && location.getLatitude() != 0) {
            // A stationary fix is accepted only if it is under 30 m from both the previous fix and
            // the reference. For example, 12 m and 8 m pass, while 45 m adds to the streak, and
            // the fifth such fix in a row becomes the new reference. Moving fixes skip this check.
            if (location.getSpeed() == 0) {
                if (tmpDistance < maxDis && tmpLastDistance < maxDis) {
                    MoreThan100 = 0;
                    dealWithLocation(location, 1);
                } else {
                    LogUtils.i(TAG, "两个点距离太大 tmpDistance =" + tmpDistance + ",tmpLastDistance =" + tmpLastDistance);
                    MoreThan100++;
                    if (MoreThan100 >= MoreThan100Count) {
                        lastLan = location;
                        LogUtils.i(TAG, "连续3次超过N米，RESET");
                    }

                }

            } else {
                dealWithLocation(location, 2);
            }
        } else {//return
            LogUtils.i(TAG, "不进入轨迹算法 locateUpdate：" + locateUpdate + ",经纬度" + location.getLatitude() + "," + location.getLongitude());
        }


    }

    /**
     * The which argument is only logged.
     */
    private void dealWithLocation(Location location, int which) {
        LogUtils.i(TAG, "onLocationChanged which =" + which);
        if (reset < 3) {//第一个点的位置
            lastLan = location;
            reset++;
            LogUtils.i(TAG, "return 1");
            return;
        }

        // Identical coordinates change nothing, not even the reference.
        if (lastLan.getLatitude() == location.getLatitude() && lastLan.getLongitude() == location.getLongitude()) {
            LogUtils.i(TAG, "两个点相同");
        } else {
            double tmp = SportUtil.getMetreDistancesByAmap(lastLan, location);
            LogUtils.i(TAG, "临时距离 tmp：" + tmp);
            // Moves under 2 m leave lastLan in place, so small steps add up against the same
            // reference until one is large enough.
            if (tmp < 2) {
                return;
            }

            // sendData replaces tmpGpsData after each send, so its size here is 0 and any jump of
            // maxDis or more ends in this branch.
            if (tmpGpsData.size() <= MoreThan100Count && tmp >= maxDis) {//开始定位时，当前返回的第一个GPS可能是你的常住地方的gps。
                LogUtils.i(TAG, "开始定位时，当前返回的第一个GPS可能是你的常住地方的gps。tmpGpsData.size() =" + tmpGpsData.size());
                MoreThan100++;
                if (MoreThan100 >= MoreThan100Count) {
                    lastLan = location;
                    LogUtils.i(TAG, "连续3次超过100米，给复位");
                }
                LogUtils.i(TAG, "return 2");

                return;
            }

            MoreThan100 = 0;

            if (tmp >= maxDis) {//大于maxDis将这个点抛弃
                LogUtils.i(TAG, "距离超过100米，缓存定位结果返回一段时间前设备在同样的位置缓存下来的网络定位结果");
                MoreThan100++;
                if (MoreThan100 >= MoreThan100Count) {
                    lastLan = location;
                    LogUtils.i(TAG, "连续3次超过100米，给复位");
                }
                LogUtils.i(TAG, "return 3");

                return;
            }

            MoreThan100 = 0;
            // Here tmp is at least 2 and below maxDis. For example, 3 m is not drawn and keeps the
            // reference, while 4 m is sent, adds 4 to distance and becomes the new reference.
            if (tmp >= 3.5 && tmp <= 500) {// 3.5<=tmp<=500就可以画上去了
                sendData(location, tmp);
                LogUtils.i(TAG, "满足条件------绘制");
                // A NaN distance is still sent but is kept out of the running total.
                if (!Double.isNaN(tmp)) {
                    distance += tmp;//累加所有距离
                }
                lastLan = location;
                LogUtils.i(TAG, "distance:" + distance + ",lastLan=" + lastLan.getLatitude() + "," + lastLan.getLongitude());
            } else {
                LogUtils.i(TAG, "累加距离小于10米------不绘制，累加到10再绘制");
            }
        }
    }

    private void sendData(Location location, double tmp) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();

        GPSData g = new GPSData();
        // Speed and distance are stored as int tenths, truncated: 1.37 m/s becomes 13 and 4.26 m
        // becomes 42; altitude drops its fraction.
        g.setSpeed((int) (location.getSpeed() * 10));
        g.setAltitude((int) location.getAltitude());
        g.setLatitude(lat);
        g.setLongitude(lon);
        g.setBearing(location.getBearing());
        g.setAccuracy(location.getAccuracy());
        g.setDistance((int) (tmp * 10));

        // Points with a zero latitude or longitude are neither queued nor sent, and index does not
        // advance.
        if (lat != 0 && lon != 0) {
            LogUtils.i(TAG, " GPS打点 前 " + index + " lat=" + lat + ",lon=" + lon);
            tmpGpsData.add(g);
            if (locateUpdate != null) locateUpdate.onLocationChanged(location, tmpGpsData);
            // A new list is used after each call, so the listener can keep the one it was given.
            tmpGpsData = new ArrayList<>();
            index++;
        }

    }

    private LocationRequest mLocationRequest = new LocationRequest();

    /**
     * Asks for fixes every 1000 ms, no faster than 1000 ms, at high accuracy, replacing the
     * request built at field initialisation.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Only logs; route points come through locationCallback, not this listener method.
     */
    @Override
    public void onLocationChanged(Location location) {
        LogUtils.i(TAG, " GoogleLocationService onLocationChanged 坐标返回：  lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 描述" + location.describeContents() + " 速度：" + location.getSpeed());
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that gives access to this same service instance.
        return new LocaticeServiceBinder();
    }


    public class LocaticeServiceBinder extends Binder {

        public GoogleLocationGpsService getService() {
            return GoogleLocationGpsService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Updates begin only once onConnected runs, not here.
        startConnect();
        index = 0;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void startConnect() {
        // A new client is built and connected unless the current one reports it is connected.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mGoogleApiClient.connect();

        }
    }


    protected void stopLocationUpdates() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Removal works because the same callback instance that was registered is passed.
        mFusedLocationClient.removeLocationUpdates(locationCallback);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "AmapLocationGpsService onDestroy");
        // Logs the whole raw track as JSON, then clears it and stops updates.
        LogUtils.i(TAG, " 所有经纬度集合="+new Gson().toJson(allPoints));
        allPoints = new ArrayList<>();
        stopLocationUpdates();
        index = 0;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification with id 11.
        notificationManager.cancel(11);
    }

}
