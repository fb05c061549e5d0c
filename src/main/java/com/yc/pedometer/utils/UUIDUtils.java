package com.yc.pedometer.utils;

import java.util.UUID;

/**
 * 手表 GATT 服务与特征值 UUID
 */
public class UUIDUtils {
    //主服务
    public static final UUID SERVICE_UUID = UUID.fromString("0000fe10-0000-1000-8000-00805f9b34fb");
    //写特征值(APP->手表)
    public static final UUID WRITE_UUID = UUID.fromString("0000fe11-0000-1000-8000-00805f9b34fb");
    //通知特征值(手表->APP)
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fe12-0000-1000-8000-00805f9b34fb");
    //离线语音(OLV)通道，uuidType = 1
    public static final UUID OLV_WRITE_UUID = UUID.fromString("0000fe13-0000-1000-8000-00805f9b34fb");
    //微信支付鉴权读写
    public static final UUID WECHAT_PAY_AUTH_READ_WRITE_UUID = UUID.fromString("0000fe14-0000-1000-8000-00805f9b34fb");
    //通知描述符
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
