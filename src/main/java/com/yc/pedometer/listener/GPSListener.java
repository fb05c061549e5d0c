/*
 * Callback contract for GPS traffic: onGPSStatus reports an enable flag with a status, and
 * onGPSNotify delivers a typed payload chosen by the codes below.
 */
package com.yc.pedometer.listener;

public interface GPSListener {
    int SEND_GPS_COORDINATES = 1;//发送GPS坐标信息
    int GET_EPHEMERIS = 2;//发送ephemeris update数组
    int SET_EPHEMERIS_STATUS = 3;//查询app回传ephemeris下载状态
    int GPS_NETWORK_PARAM = 4;//GPS网络升级参数
    int EPHEMERIS_REQUIRED = 5;//要求更新GPS ephemeris
    int QUERY_EPHEMERIS_STATE = 6;//查询GPS的ephemeris下载状态
    int GPS_DEVICE_PARAM = 7;//查询gps设备参数

    void onGPSStatus(boolean enable,int status);

    <T> void onGPSNotify(int what, T response);

}
