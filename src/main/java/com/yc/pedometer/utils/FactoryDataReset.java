/*
 * Keeps a flag for whether the device had data to sync. When the flag is false, it deletes today's
 * locally stored records for one data type, identified by the integer constants declared here.
 * setHasBleData must be called before isHasBleData for the flag to take effect.
 */
package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;

/**
 * 工厂数据重置，恢复出厂设置
 */
public class FactoryDataReset {
    private static FactoryDataReset instance;
    private Context mContext;
    public static final int STEPS_DATA = 1;//计步数据

    public static final int SLEEP_DATA = 2;//睡眠数据
    public static final int RATE_DATA = 3;// 心率
    public static final int RATE24_DATA = 4;//24小时心率
    public static final int BP_DATA = 5;// 血压
    public static final int SWIM_DATA = 6;// 游泳

    public static final int SKIP_DATA = 7;//跳绳
    public static final int RIDE_DATA = 8;//骑行

    public static final int GPS_DATA = 9;//运动数据 GPS坐标

    public static final int BALL_DATA = 10;//运动数据 轨迹坐标

    public static final int BODYFAT_DATA = 11;//体脂数据 导入 数据恢复使用

    public static final int ECG_DATA = 12;//心电图数据

    public static final int OXYGEN_DATA = 13;//血氧

    public static final int STANDING_TIME_DATA = 14;//久坐

    public static final int MULTIPLE_SPORTS_DATA = 15;//多项运动

    public static final int HRV_DATA = 16;//HRV


    private FactoryDataReset(Context context) {
        mContext = context;
    }

    /**
     * The first context passed in is kept, and contexts given on later calls are ignored.
     */
    public static FactoryDataReset getInstance(Context context) {
        if (instance == null) {
            instance = new FactoryDataReset(context);
        }
        return instance;
    }

    /**
     * Defaults to true, so isHasBleData deletes nothing until setHasBleData(false) is called.
     */
    private boolean isHasBleData = true;

    public void setHasBleData(boolean hasBleData) {
        isHasBleData = hasBleData;
    }

    public void isHasBleData(int type) {
        LogUtils.d("FactoryDataReset","isHasBleData isHasBleData ="+ isHasBleData+",type ="+type);
        if (!isHasBleData) {
            if (type == STEPS_DATA) {
                // Only the steps type also clears the flag recording that all data has been
                // synced.
                SPUtil.getInstance().setHasSyncAllData(false);
            }

            // Without timestamp sync support, today's data is deleted for every type. With it,
            // only the steps, sleep and multiple-sports types are deleted.
            if(!SyncDateUtils.getInstance().isSupportSyncTimestamp()){
              UTESQLOperate.getInstance(mContext).deleteTodayDayData(type);
            }else{
                if (type  == STEPS_DATA || type ==SLEEP_DATA|| type == MULTIPLE_SPORTS_DATA) {
                    UTESQLOperate.getInstance(mContext).deleteTodayDayData(type);
                }
            }
        }
    }
}
