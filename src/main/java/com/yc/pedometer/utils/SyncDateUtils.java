/*
 * Keeps, for each synced data type, the time of the last sync as a "yyyyMMddHHmm" string in the
 * MMKV store from SPUtil. isSupportSyncTimestamp (or getStartCalendarAndTime) captures the current
 * time into mStartCalendarAndTime; setLastSyncDate later saves that captured value under a key.
 * getSyncTimestampByte reads a key back and encodes it as six bytes, with precision cut to the day
 * for some keys and a shifted start for sleep. removeAllSyncDate clears every key.
 */
package com.yc.pedometer.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogSync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SyncDateUtils {
    private static final boolean DEBUG = true;
    private static final String TAG = "SyncDateUtils";
    private static SyncDateUtils instance;
    private MMKV sp;
    private SharedPreferences.Editor editor;

    public static final String LAST_SYNC_STEPS_DATE = "last_sync_steps_date";
    public static final String LAST_SYNC_RATE_DATE = "last_sync_rate_date";
    public static final String LAST_SYNC_SLEEP_DATE = "last_sync_sleep_date";
    public static final String LAST_SYNC_BP_DATE = "last_sync_bp_date";
    public static final String LAST_SYNC_RATE24_DATE = "last_sync_rate24_date";
    public static final String LAST_SYNC_HRV_DATE = "last_sync_hrv_date";
    public static final String LAST_SYNC_SWIM_DATE = "last_sync_swim_date";
    public static final String LAST_SYNC_SKIP_DATE = "last_sync_skip_date";
    public static final String LAST_SYNC_RIDE_DATE = "last_sync_ride_date";
    public static final String LAST_SYNC_GPS_DATE = "last_sync_gps_date";
    public static final String LAST_SYNC_BALL_DATE = "last_sync_ball_date";
    public static final String LAST_SYNC_BODYFAT_DATE = "last_sync_bodyfat_date";
    public static final String LAST_SYNC_ECG_DATE = "last_sync_ecg_date";
    public static final String LAST_SYNC_MULTIPLE_SPORTS_DATE = "last_sync_multiple_sports_date";
    public static final String LAST_SYNC_CYWEE_SWIM_DATE = "last_sync_cywee_swim_date";
    /**
     * Empty until getStartCalendarAndTime runs, so a setLastSyncDate call made before then stores
     * the empty string.
     */
    private String mStartCalendarAndTime = "";

    private SyncDateUtils() {
        // Both fields are null on a new object, so this branch always runs and fetches the store
        // and editor from SPUtil.
        if (sp == null || editor == null) {
            sp = SPUtil.getInstance().getSp();
            editor = SPUtil.getInstance().getEditor();
        }
    }

    public static SyncDateUtils getInstance() {
        if (instance == null) {
            instance = new SyncDateUtils();
        }
        return instance;
    }

    public static void printLog(String data) {
        if (DEBUG) {
            LogSync.d(TAG, data);
        }
    }

    /**
     * 获取指定key此类型时间
     *
     * @return
     */
    private String getLastSyncDate(String key) {
        // Without a store it returns "", which getSyncTimestampByte turns into six zero bytes.
        if (this.sp == null)
            return "";
        // A key that has never been saved falls back to CalendarUtil.get15DaysAgoTime().
        return sp.getString(key, CalendarUtil.get15DaysAgoTime());
    }

    /**
     * 保存指定key此类型时间
     *
     */
    public void setLastSyncDate(String key) {
        if (this.editor == null) {
            return;
        }
        // Saves only when bit 8192 of the fourth function list is set, the same check that
        // isSupportSyncTimestamp uses.
        if(GetFunctionList.isSupportFunction_Fourth(8192)) {
            printLog("setLastSyncDate mStartCalendarAndTime =" + mStartCalendarAndTime);
            editor.putString(key, mStartCalendarAndTime);
        }
    }
    /**
     * 保存指定key此类型时间
     *
     */
    public void setLastSyncDate(String key,boolean isForce) {
        // Writes the captured time without checking the function-support bit.
        if (this.editor != null) {
            editor.putString(key, mStartCalendarAndTime);
        }
    }

    /**
     * 删除同步时间
     *
     * @return
     */
    public boolean removeAllSyncDate() {
        // Removes all fifteen sync keys and returns true; returns false only when no editor was
        // obtained.
        if (editor != null) {
            editor.remove(LAST_SYNC_STEPS_DATE);
            editor.remove(LAST_SYNC_SLEEP_DATE);
            editor.remove(LAST_SYNC_RATE_DATE);
            editor.remove(LAST_SYNC_RATE24_DATE);
            editor.remove(LAST_SYNC_BP_DATE);
            editor.remove(LAST_SYNC_HRV_DATE);
            editor.remove(LAST_SYNC_SWIM_DATE);
            editor.remove(LAST_SYNC_SKIP_DATE);
            editor.remove(LAST_SYNC_RIDE_DATE);
            editor.remove(LAST_SYNC_GPS_DATE);
            editor.remove(LAST_SYNC_BALL_DATE);
            editor.remove(LAST_SYNC_BODYFAT_DATE);
            editor.remove(LAST_SYNC_ECG_DATE);
            editor.remove(LAST_SYNC_MULTIPLE_SPORTS_DATE);
            editor.remove(LAST_SYNC_CYWEE_SWIM_DATE);
            return true;
        }
        return false;
    }

    public void getStartCalendarAndTime() {
        // Locale.US keeps the digits ASCII, so getSyncTimestampByte can parse the twelve
        // characters back with Integer.parseInt.
        mStartCalendarAndTime = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
        printLog("getStartCalendarAndTime mStartCalendarAndTime =" + mStartCalendarAndTime);

    }

    private String getCalendarBefore(String time) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Calendar.add rolls month and year as needed, and the hour and minute are unchanged.
        calendar.add(Calendar.DATE, -1);//日期减1
        String lastDate = sdf.format(calendar.getTime());
        printLog("getCalendarBefore calendar =" + lastDate);
        return lastDate;
    }

    public boolean isSupportSyncTimestamp() {
        // When supported, this also captures the current time as the value that setLastSyncDate
        // will save.
        boolean result = GetFunctionList.isSupportFunction_Fourth(8192);
        printLog("isSupportSyncTimestamp =" + result);
        if (result) {
            getStartCalendarAndTime();

        }
        return result;

    }

    /**
     * 获取同步某个数据的时间戳
     *
     * @return
     */
    public byte[] getSyncTimestampByte(String key) {
        String time = getLastSyncDate(key);
        printLog("getSyncTimestampByte time =" + time);
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        byte[] timeHex = new byte[6];
        // Anything other than exactly twelve characters leaves all six bytes at zero.
        if (!TextUtils.isEmpty(time) && time.length() == 12) {
            year = Integer.parseInt(time.substring(0, 4));
            month = Integer.parseInt(time.substring(4, 6));
            day = Integer.parseInt(time.substring(6, 8));
            hour = Integer.parseInt(time.substring(8, 10));
            minute = Integer.parseInt(time.substring(10, 12));

            // These keys keep only the date, so hour and minute are sent as 0.
            if(key.equals(LAST_SYNC_STEPS_DATE) || key.equals(LAST_SYNC_MULTIPLE_SPORTS_DATE)
            || key.equals(LAST_SYNC_CYWEE_SWIM_DATE)){
                //这些数据只精确到天
                hour = 0;
                minute = 0;
            }else if (key.equals(LAST_SYNC_SLEEP_DATE)) {
                // Sleep sync starts at 18:00 on the day before the stored date.
                time = getCalendarBefore(time);
                printLog("getSyncTimestampByte SLEEP time =" + time);
                if (!TextUtils.isEmpty(time) && time.length() == 12) {
                    year = Integer.parseInt(time.substring(0, 4));
                    month = Integer.parseInt(time.substring(4, 6));
                    day = Integer.parseInt(time.substring(6, 8));
                    hour = 18;
                    minute = 0;
                } else {
                    // Zeroed here so that a bad shifted time cannot mix with the values parsed
                    // earlier.
                    year = 0;
                    month = 0;
                    day = 0;
                    minute = 0;
                    hour = 0;
                }
            }
            // Byte layout: year big-endian in bytes 0 and 1, then one byte each for month, day,
            // hour and minute.
            timeHex[1] = (byte) (year & 0xFF);
            timeHex[0] = (byte) ((year & 0xFF00) >> 8);
            timeHex[2] = (byte) (month & 0xFF);
            timeHex[3] = (byte)( day & 0xFF);
            timeHex[4] = (byte)(hour & 0xFF);
            timeHex[5] = (byte) (minute & 0xFF);
        }
        return timeHex;
    }

}
