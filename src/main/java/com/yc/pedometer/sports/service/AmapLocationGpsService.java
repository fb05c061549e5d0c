/*
 * Runs AMap location updates in a bound Service and turns accepted fixes into GPSData points for a
 * registered LocateUpdate listener. onCreate starts a high-accuracy client that polls every
 * second, and each fix arrives in onLocationChanged. The first fix after a start is sent as the
 * start point, and every fix then goes to alg1. alg1 drops repeated and invalid fixes, and
 * dealWithLocation waits through three warm-up fixes, then rejects tiny steps, long jumps and
 * out-of-range steps. Only kept steps are added to the running distance and passed to sendData,
 * which converts the fix and calls the listener. Clients reach the instance through the binder to
 * set the listener, and onDestroy stops and destroys the client.
 */
package com.yc.pedometer.sports.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.yc.pedometer.agps.TrackUtils;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.util.SportUtil;

import java.util.ArrayList;
import java.util.List;

public class AmapLocationGpsService extends Service implements AMapLocationListener {
    private final static String TAG = AmapLocationGpsService.class.getSimpleName()+"H";
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    List<GPSData> tmpGpsData = new ArrayList<>();

    /**
     * Distance threshold (30) at or above which a step is treated as a suspicious jump.
     */
    int maxDis = 30;
    /**
     * MoreThan100 counts consecutive rejected jumps. When it reaches MoreThan100Count (5), the
     * current fix becomes the anchor lastLan, so a real relocation is accepted instead of being
     * rejected forever.
     */
    int MoreThan100Count = 5;
    int MoreThan100 = 0;
    /**
     * Number of warm-up fixes already consumed by dealWithLocation. startConnect sets it back to
     * 0.
     */
    int reset = 0;
    /**
     * Last accepted anchor that step distances are measured from. tmpLastLan below is only the
     * previous raw fix.
     */
    Location lastLan = null;

    //极智算法
    Location tmpLastLan = null;//定位点
    double tmpDistance = 0;//临时距离
    double tmpLastDistance = 0;//当前点和上一点的距离
    private int startTime = 0;
    private boolean isFirstLocation = true;
    private double distance;

    private int indexTemp = 0;
    private int index = 0;

    /**
     * Holds every fix that reaches alg1 or alg2, accepted or not. It is logged and cleared in
     * onDestroy.
     */
    List<LatLng> allPoints = new ArrayList<>();

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // startConnect sets isFirstLocation, so each restart sends its first fix once more. If no
        // listener is registered yet, sendData builds the start point but nothing receives it.
        if(isFirstLocation){
            LogUtils.i(TAG, " 第一个点="+new Gson().toJson(aMapLocation));
            isFirstLocation = false;
            if (startTime == 0) {
                startTime = (int) (System.currentTimeMillis() / 1000);
            }
            sendData(aMapLocation, 0);//发送给实时轨迹的第一个点起始点，为0时，前面界面会绘制起点。
        }

        LogUtils.i(TAG, "onLocationChanged 定位GPS：" + "+lat: " + aMapLocation.getLatitude() + " lon: " + aMapLocation.getLongitude() + " 速度：" + aMapLocation.getSpeed() + " LocationType: " + aMapLocation.getLocationType());

        //准备轨迹算法
        alg1(aMapLocation);
    }

    //极智算法
    private void alg1(AMapLocation aMapLocation){
        // tmpDistance stays 0 until a previous raw fix exists, so the very first fix returns below
        // after being recorded. Later fixes at exactly the previous fix's spot are dropped the
        // same way.
        if (tmpLastLan != null) {
            tmpDistance = SportUtil.getMetreDistancesByAmap(tmpLastLan,aMapLocation);
        }
        tmpLastLan = aMapLocation;
        LogUtils.i(TAG, " tmpDistance="+tmpDistance);
        allPoints.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));

        if(tmpDistance==0){ // 和上个点距离为0
            return;
        }
        // tmpLastDistance is measured from the anchor and keeps its old value while no anchor
        // exists yet.
        if (lastLan != null) {
            tmpLastDistance = SportUtil.getMetreDistancesByAmap(lastLan, aMapLocation);
            LogUtils.i(TAG, " tmpLastDistance="+tmpLastDistance);
            if(tmpLastDistance==0) {
                return;
            }
        }

        LogUtils.i(TAG, "alg1 定位成功 i=" + indexTemp + " ,tmpDistance:" + tmpDistance + " tmpLastDistance:" + tmpLastDistance + " distance:" + distance + " 定位GPS：" + "+lat: " + aMapLocation.getLatitude() + " lon: " + aMapLocation.getLongitude() + " 速度：" + aMapLocation.getSpeed() + " LocationType: " + aMapLocation.getLocationType());

        indexTemp = indexTemp + 1;
        // A fix goes on only with a listener registered, a nonzero latitude and AMap error code 0,
        // so a service without a listener skips every fix here.
        if (aMapLocation != null && locateUpdate != null && aMapLocation.getLatitude() != 0 && aMapLocation.getErrorCode() == 0) {
            int km0 = 0;
            // Fixes that are not location type 5, or that report a nonzero speed, go straight to
            // dealWithLocation. A type-5 fix with zero speed must be within maxDis of both the
            // previous raw fix and the anchor. Example: with tmpDistance 12 and tmpLastDistance 40
            // it counts as a jump, and once the shared counter reaches 5 it becomes the anchor.
            if (aMapLocation.getLocationType() !=5 || aMapLocation.getSpeed() != km0){
                dealWithLocation(aMapLocation,2);
            }else if(tmpDistance < maxDis && tmpLastDistance < maxDis){
                MoreThan100 = 0;
                dealWithLocation(aMapLocation,1);
            }else{
                LogUtils.i(TAG, "两个点距离太大 tmpDistance ="+tmpDistance+",tmpLastDistance ="+tmpLastDistance);
                MoreThan100++;
                // The counter is not cleared when re-anchoring, so every further far fix in this
                // branch also re-anchors until a near fix resets it in the branch above.
                if(MoreThan100 >= MoreThan100Count){
                    //连续多次距离过大，重新复位
                    lastLan = aMapLocation;
                    LogUtils.i(TAG, "连续3次超过N米，RESET");
                }
            }
        }else{
            LogUtils.i(TAG, "不进入轨迹算法 locateUpdate："+ locateUpdate +",经纬度"+aMapLocation.getLatitude()+","+aMapLocation.getLongitude());
        }
    }

    private void dealWithLocation(AMapLocation aMapLocation,int which){
        LogUtils.i(TAG, "onLocationChanged which ="+which);
        // The first three fixes to arrive here only set the anchor, so no step is measured or sent
        // before the fourth.
        if (reset < 3) { // 是否重置定位GPS的if
            lastLan = aMapLocation;
            reset++;
            LogUtils.i(TAG, "return 1");
            return;
        }
        if(lastLan.getLatitude()==aMapLocation.getLatitude() && lastLan.getLongitude()==aMapLocation.getLongitude()){
            LogUtils.i(TAG, "两个点相同");
        }else{
            double tmp = SportUtil.getMetreDistancesByAmap(lastLan, aMapLocation);
            LogUtils.i(TAG, "临时距离 tmp："+tmp);
            // Steps under 2 are dropped without moving the anchor, so small movements add up
            // against the same anchor.
            if(tmp < 2){ //两个点之间相距 2米内
                return;
            }
            // A long jump is rejected and counted. After MoreThan100Count consecutive rejections
            // the anchor moves to the current fix, so the next fix is measured from there.
            if (tmpGpsData.size() <= MoreThan100Count && tmp >= maxDis) {
                LogUtils.i(TAG, "开始定位时，当前返回的第一个GPS可能是你的常住地方的gps。tmpGpsData.size() ="+tmpGpsData.size());
                MoreThan100 = MoreThan100 + 1;
                if(MoreThan100 >= MoreThan100Count){//异常

                    //连续多次距离过大，给复位
                    lastLan = aMapLocation;
                    LogUtils.i(TAG, "连续3次超过100米，给复位");
                }
                LogUtils.i(TAG, "return 2");
                return;
            }
            MoreThan100 = 0;

            if (tmp >= maxDis && aMapLocation.getLocationType() == 4) {//缓存定位结果，可能是一段时间前设备在同样的位置缓存下来的网络定位结果
                LogUtils.i(TAG, "距离超过100米，缓存定位结果返回一段时间前设备在同样的位置缓存下来的网络定位结果");
                MoreThan100 = MoreThan100 + 1;
                if(MoreThan100 >= MoreThan100Count){
                    //连续多次距离过大，给复位
                    lastLan = aMapLocation;
                    LogUtils.i(TAG, "连续3次超过100米，给复位");
                }
                LogUtils.i(TAG, "return 3");
                return;
            }
            MoreThan100 = 0;
            // Only steps from 3.5 to 500 inclusive are sent, added to the total and allowed to
            // move the anchor. Example: with anchor A and fixes at 1.5, 3 and 4 from A, the first
            // returns above and the second falls to the else branch with the anchor still at A.
            // The third is sent with 4 and adds 4 to distance.
            if (tmp >= 3.5 && tmp <= 500) {//与前一点距离 tmp >= 3.5 &&与前一点距离 tmp <= 500: 过滤3.5米以内和大于500米的gps数据
                sendData(aMapLocation, tmp);
                LogUtils.i(TAG, "满足条件------绘制");
                if (!Double.isNaN(tmp)) {
                    distance += tmp;
                }

                lastLan = aMapLocation;
                LogUtils.i(TAG, "distance:" + distance + ",lastLan=" + lastLan.getLatitude() + "," + lastLan.getLongitude());
            }else{
                LogUtils.i(TAG, "累加距离小于10米------不绘制，累加到10再绘制");
            }
        }
    }

    //使用TrackUtils过滤定位点的算法
    private void alg2(AMapLocation aMapLocation){
        if (tmpLastLan != null) {
            tmpLastDistance = SportUtil.getMetreDistancesByAmap(lastLan, aMapLocation);
        }
        tmpLastLan = aMapLocation;
        if (lastLan != null) {
            tmpLastDistance = SportUtil.getMetreDistancesByAmap(lastLan, aMapLocation);
        }

        LogUtils.i(TAG, "alg2 定位成功 i=" + indexTemp + " ,tmpDistance:" + tmpDistance + " tmpLastDistance:" + tmpLastDistance + " distance:" + distance + " 定位GPS：" + "+lat: " + aMapLocation.getLatitude() + " lon: " + aMapLocation.getLongitude() + " 速度：" + aMapLocation.getSpeed() + " LocationType: " + aMapLocation.getLocationType());

        indexTemp = indexTemp + 1;
        boolean isOk = TrackUtils.getInstance().filterPos(aMapLocation);
        LogUtils.i(TAG, " 是否合格="+isOk);
        if (isOk) {
            distance += tmpLastDistance;
            sendData(aMapLocation, tmpLastDistance);

            lastLan = aMapLocation;
        }
        allPoints.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
    }

    /**
     * Speed and step distance are multiplied by 10 and truncated to int, so speed 2.37 gives 23
     * and a 4.56 step gives 45. A fix with zero latitude or longitude is dropped after being
     * built, so no callback fires and index does not advance.
     */
    private void sendData(AMapLocation aMapLocation, double distancePoint) {
        GPSData gpsData = new GPSData();
        gpsData.setSpeed((int) (aMapLocation.getSpeed() * 10));//单位是dm/s
        gpsData.setAltitude((int) aMapLocation.getAltitude());
        gpsData.setBearing(aMapLocation.getBearing());
        gpsData.setAccuracy(aMapLocation.getAccuracy());
        gpsData.setDistance((int) (distancePoint * 10));
        double tmpLat = aMapLocation.getLatitude();
        double tmpLon = aMapLocation.getLongitude();
        if (tmpLat == 0 || tmpLon == 0) {
            return;
        }
        LogUtils.i(TAG, " GPS打点 前 " + (index) + " lat=" + tmpLat + ",lon=" + tmpLon);
        // Each coordinate goes through SportUtil.WGSLat or WGSLon, and both take latitude and
        // longitude together.
        gpsData.setLatitude(SportUtil.WGSLat(tmpLat,tmpLon));
        gpsData.setLongitude(SportUtil.WGSLon(tmpLat,tmpLon));
        tmpGpsData.add(gpsData);
        LogUtils.i(TAG, " GPS打点 " + (index) + " =" +new Gson().toJson(tmpGpsData));
        // The listener receives a list holding just this point. The field then points at a new
        // list, so the service never changes a list it has handed out.
        if (locateUpdate != null) locateUpdate.onLocationChanged(aMapLocation, tmpGpsData);

        tmpGpsData = new ArrayList<>();
        index = index + 1;
    }

    /**
     * Caching is disabled and high-accuracy mode polls every 1000 ms. Any exception is only
     * printed, which is why startConnect checks the client for null before starting it.
     */
    private void initLocation() {
        try {
            this.mlocationClient = new AMapLocationClient(this);
            this.mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            this.mlocationClient.setLocationListener(this);
            mLocationOption.setLocationCacheEnable(false);
            this.mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            this.mLocationOption.setInterval(1000);//跑步绘制频率500ms-2s
            this.mlocationClient.setLocationOption(this.mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LocateUpdate locateUpdate;

    /**
     * The listener is set through the binder's service. Until it is set, alg1 skips every fix and
     * sendData calls nobody.
     */
    public void setLocateUpdateListen(LocateUpdate locateUpdateListen) {
        locateUpdate = locateUpdateListen;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocaticeServiceBinder();
    }

    /**
     * Bound clients call getService() to reach this instance directly, which works only within the
     * same process.
     */
    public class LocaticeServiceBinder extends Binder {
        public AmapLocationGpsService getService() {
            return AmapLocationGpsService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "onCreate");
        startTime=0;
        indexTemp = 0;
        index = 0;
        allPoints = new ArrayList<>();
        startConnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resets the first-fix flag and warm-up count, then builds a fresh client and starts it.
     * onCreate calls it, and it can be called again after stopLocationUpdates.
     */
    public void startConnect() {
        isFirstLocation = true;
        reset = 0;
        initLocation();
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and clears startTime and both indices.
     */
    protected void stopLocationUpdates() {
        if (mlocationClient != null) {
            this.mlocationClient.stopLocation();
            this.mlocationClient.onDestroy();
            startTime=0;
            indexTemp = 0;
            index = 0;
        }
    }

    /**
     * Logs every collected point, clears the list, then stops location updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "AmapLocationGpsService onDestroy");
        LogUtils.i(TAG, " 所有经纬度集合="+new Gson().toJson(allPoints));
        allPoints = new ArrayList<>();

        stopLocationUpdates();
    }

    /**
     * Called once for each sent point, with the raw AMap fix and a one-element list holding the
     * converted GPSData.
     */
    public interface LocateUpdate {
        public void onLocationChanged(AMapLocation lastLocation, List<GPSData> gpsDatas);
    }

}
