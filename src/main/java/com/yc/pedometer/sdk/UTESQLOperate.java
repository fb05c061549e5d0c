package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.hrv.HrvInfo;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.CyweeSleepSectionInfo;
import com.yc.pedometer.info.CyweeSleepTimeInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.log.LogSql;

import java.util.ArrayList;
import java.util.List;

/**
 * pedometer.db 的读写
 */
public class UTESQLOperate {
    private static UTESQLOperate instance;
    private final UTESQLiteHelper mHelper;

    private UTESQLOperate(Context context) {
        mHelper = UTESQLiteHelper.getInstance(context);
    }

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            instance = new UTESQLOperate(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    /**
     * 保存一天的计步数据，同一天覆盖
     *
     * @param hourSteps 每小时步数，24 个
     */
    public synchronized void saveStepInfo(String calendar, int[] walkHourSteps, int[] runHourSteps, float distance, float calories) {
        int walk = 0;
        int run = 0;
        for (int i = 0; i < 24; i++) {
            walk += walkHourSteps[i];
            run += runHourSteps[i];
        }
        int[] hourSteps = new int[24];
        for (int i = 0; i < 24; i++) {
            hourSteps[i] = walkHourSteps[i] + runHourSteps[i];
        }
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.STEP, walk + run);
        values.put(UTESQLiteHelper.DISTANCE, distance);
        values.put(UTESQLiteHelper.CALORIES, calories);
        values.put(UTESQLiteHelper.HOUR_DETAILS_ARRAY, join(hourSteps));
        values.put(UTESQLiteHelper.WALK_STEPS, walk);
        values.put(UTESQLiteHelper.RUN_STEPS, run);
        values.put(UTESQLiteHelper.WALK_HOUR_DETAILS_ARRAY, join(walkHourSteps));
        values.put(UTESQLiteHelper.RUN_HOUR_DETAILS_ARRAY, join(runHourSteps));
        replaceByCalendar(UTESQLiteHelper.STEP_TOTAL_TABLE, calendar, values);
        LogSql.i("saveStepInfo calendar=" + calendar + ",step=" + (walk + run));
    }

    /**
     * 某一天的总步数，没有数据为 0
     */
    public int queryStepTotal(String calendar) {
        try (Cursor cursor = db().query(UTESQLiteHelper.STEP_TOTAL_TABLE, new String[]{UTESQLiteHelper.STEP},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * 保存一晚的睡眠，segments 每段 [开始分钟, 时长分钟, 状态]
     */
    public synchronized void saveSleepInfo(String calendar, List<int[]> segments) {
        StringBuilder sb = new StringBuilder();
        int total = 0;
        for (int[] s : segments) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(s[0]).append(',').append(s[1]).append(',').append(s[2]);
            total += s[1];
        }
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, total);
        values.put(UTESQLiteHelper.COUNT, segments.size());
        values.put(UTESQLiteHelper.SLEEP_TIME_STATUS_ARRAY, sb.toString());
        replaceByCalendar(UTESQLiteHelper.SLEEP_TOTAL_TABLE, calendar, values);
        LogSql.i("saveSleepInfo calendar=" + calendar + ",total=" + total);
    }

    /**
     * 保存心率，同一时间点覆盖
     */
    public synchronized void saveRate(String calendar, int minuteOfDay, int rate) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, minuteOfDay);
        values.put(UTESQLiteHelper.RATE, rate);
        SQLiteDatabase db = db();
        db.delete(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, UTESQLiteHelper.CALENDAR + "=? and " + UTESQLiteHelper.TIME + "=?",
                new String[]{calendar, String.valueOf(minuteOfDay)});
        db.insert(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, null, values);
    }

    private void replaceByCalendar(String table, String calendar, ContentValues values) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(table, UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar});
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static int[] split(String text, int size) {
        int[] values = new int[size];
        if (text == null || text.isEmpty()) {
            return values;
        }
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length && i < size; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /**
     * 应用消息提醒表中是否有这个包名
     */
    public boolean isPackageNameExit(String packageName) {
        try (Cursor cursor = db().query(UTESQLiteHelper.REMIND_APP_TABLE, new String[]{UTESQLiteHelper.ID},
                UTESQLiteHelper.PACKAGE_NAME + "=?", new String[]{packageName}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void saveRemindApp(String appName, String packageName) {
        if (isPackageNameExit(packageName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.APP_NAME, appName);
        values.put(UTESQLiteHelper.PACKAGE_NAME, packageName);
        db().insert(UTESQLiteHelper.REMIND_APP_TABLE, null, values);
    }

    /**
     * 保存闹钟，同一 id 覆盖
     */
    public void saveAlarmClock(int alarmId, int hour, int minute, int cycle, int status, int shakeCount, String des) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.ALARM_ID, alarmId);
        values.put(UTESQLiteHelper.ALARM_HOUR, hour);
        values.put(UTESQLiteHelper.ALARM_MINUTE, minute);
        values.put(UTESQLiteHelper.ALARM_HOUR_MINUTE, String.format("%02d:%02d", hour, minute));
        values.put(UTESQLiteHelper.ALARM_CYCLE, cycle);
        values.put(UTESQLiteHelper.ALARM_STATUS, status);
        values.put(UTESQLiteHelper.ALARM_SHAKE_COUNT, shakeCount);
        values.put(UTESQLiteHelper.ALARM_DES, des);
        SQLiteDatabase db = db();
        db.delete(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_ID + "=?", new String[]{String.valueOf(alarmId)});
        db.insert(UTESQLiteHelper.ALARM_CLOCK_TABLE, null, values);
    }

    /**
     * 闹钟 [id, 时, 分, 周期, 开关, 振动次数]，没有该 id 返回 null
     */
    public int[] queryAlarmClock(int alarmId) {
        try (Cursor cursor = db().query(UTESQLiteHelper.ALARM_CLOCK_TABLE,
                new String[]{UTESQLiteHelper.ALARM_ID, UTESQLiteHelper.ALARM_HOUR, UTESQLiteHelper.ALARM_MINUTE,
                        UTESQLiteHelper.ALARM_CYCLE, UTESQLiteHelper.ALARM_STATUS, UTESQLiteHelper.ALARM_SHAKE_COUNT},
                UTESQLiteHelper.ALARM_ID + "=?", new String[]{String.valueOf(alarmId)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int[] alarm = new int[6];
            for (int i = 0; i < 6; i++) {
                alarm[i] = cursor.getInt(i);
            }
            return alarm;
        }
    }

    /**
     * 已保存的闹钟 id，从小到大
     */
    public ArrayList<Integer> queryAlarmId() {
        ArrayList<Integer> ids = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.ALARM_CLOCK_TABLE, new String[]{UTESQLiteHelper.ALARM_ID},
                null, null, null, null, UTESQLiteHelper.ALARM_ID + " ASC")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    public void deleteAllAlarmClock() {
        db().delete(UTESQLiteHelper.ALARM_CLOCK_TABLE, null, null);
    }

    public boolean isAlarmClockOpen() {
        return hasOpen(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_STATUS);
    }

    public boolean isEventOpen() {
        return hasOpen(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_STATUS);
    }

    private boolean hasOpen(String table, String statusColumn) {
        try (Cursor cursor = db().query(table, new String[]{UTESQLiteHelper.ID}, statusColumn + "=?",
                new String[]{"1"}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * 解绑时清空所有表
     */
    public boolean isDeleteAllSQLTable() {
        SQLiteDatabase db = db();
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%' and name <> 'android_metadata'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        db.beginTransaction();
        try {
            for (String table : tables) {
                db.delete("\"" + table + "\"", null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 手表告知今天没有数据时删除今天的记录，type 见 FactoryDataReset
     */
    public void deleteTodayDayData(int type) {
        String table;
        switch (type) {
            case 1:
                table = UTESQLiteHelper.STEP_TOTAL_TABLE;
                break;
            case 2:
                table = UTESQLiteHelper.SLEEP_TOTAL_TABLE;
                break;
            case 3:
            case 4:
                table = UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME;
                break;
            case 5:
                table = UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE;
                break;
            case 6:
                table = UTESQLiteHelper.SWIM_TABLE_NAME;
                break;
            case 7:
                table = UTESQLiteHelper.SKIP_TABLE_NAME;
                break;
            case 8:
                table = UTESQLiteHelper.RIDE_TABLE_NAME;
                break;
            case 9:
                table = UTESQLiteHelper.MAP_TABLE_NAME;
                break;
            case 10:
                table = UTESQLiteHelper.BALL_SPORTS_TABLE_NAME;
                break;
            case 11:
                table = UTESQLiteHelper.BODY_FAT_TABLE;
                break;
            case 12:
                table = UTESQLiteHelper.ECG_TABLE;
                break;
            case 13:
                table = UTESQLiteHelper.OXYGEN_TABLE;
                break;
            case 14:
                table = UTESQLiteHelper.STANDING_TIME_TABLE;
                break;
            case 15:
                db().delete(UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.DATE + " like ?", new String[]{today() + "%"});
                return;
            case 16:
                table = UTESQLiteHelper.HRV_TABLE;
                break;
            default:
                return;
        }
        db().delete(table, UTESQLiteHelper.CALENDAR + "=?", new String[]{today()});
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }

    public void saveSosCall(List<SosCallInfo> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(UTESQLiteHelper.SOS_CALL_TABLE, null, null);
            for (SosCallInfo info : list) {
                ContentValues values = new ContentValues();
                values.put(UTESQLiteHelper.SOS_CALL_ID, info.getSosCallId());
                values.put(UTESQLiteHelper.SOS_CALL_NAME, info.getName());
                values.put(UTESQLiteHelper.SOS_CALL_PHONE, info.getPhone());
                values.put(UTESQLiteHelper.SOS_CALL_SELECT, info.getSelectStatus());
                db.insert(UTESQLiteHelper.SOS_CALL_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<SosCallInfo> querySosCallAll() {
        List<SosCallInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.SOS_CALL_TABLE,
                new String[]{UTESQLiteHelper.SOS_CALL_ID, UTESQLiteHelper.SOS_CALL_NAME, UTESQLiteHelper.SOS_CALL_PHONE, UTESQLiteHelper.SOS_CALL_SELECT},
                null, null, null, null, UTESQLiteHelper.SOS_CALL_ID + " ASC")) {
            while (cursor.moveToNext()) {
                list.add(new SosCallInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        }
        return list;
    }

    /**
     * 排序方向只取 ASC / DESC
     */
    private static String order(String column, String order) {
        return column + (order != null && order.trim().equalsIgnoreCase("DESC") ? " DESC" : " ASC");
    }

    /**
     * 所有日期的计步总数，按日期升序，没有数据返回 null
     */
    public List<StepOneDayAllInfo> queryStepAllDayDetails() {
        List<StepOneDayAllInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.STEP_TOTAL_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.STEP, UTESQLiteHelper.DISTANCE, UTESQLiteHelper.CALORIES},
                null, null, null, null, order(UTESQLiteHelper.CALENDAR, "ASC"))) {
            while (cursor.moveToNext()) {
                list.add(stepInfo(cursor));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /**
     * 某一天的计步(走路+跑步)，没有数据返回 null
     */
    public StepOneDayAllInfo queryRunWalkInfo(String calendar) {
        try (Cursor cursor = db().query(UTESQLiteHelper.STEP_TOTAL_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.STEP, UTESQLiteHelper.DISTANCE, UTESQLiteHelper.CALORIES},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, null)) {
            return cursor.moveToFirst() ? stepInfo(cursor) : null;
        }
    }

    private static StepOneDayAllInfo stepInfo(Cursor cursor) {
        StepOneDayAllInfo info = new StepOneDayAllInfo();
        info.setCalendar(cursor.getString(0));
        info.setStep(cursor.getInt(1));
        info.setDistance(cursor.getFloat(2));
        info.setCalories(cursor.getFloat(3));
        return info;
    }

    public List<RateDataInfo> queryHeartRateDayInfo(String calendar) {
        return queryRate(UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar});
    }

    public List<RateDataInfo> queryHeartRateAllInfo() {
        return queryRate(null, null);
    }

    private List<RateDataInfo> queryRate(String selection, String[] args) {
        List<RateDataInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.TIME, UTESQLiteHelper.RATE},
                selection, args, null, null, UTESQLiteHelper.CALENDAR + " ASC, " + UTESQLiteHelper.TIME + " ASC")) {
            while (cursor.moveToNext()) {
                list.add(new RateDataInfo(cursor.getString(0), "", cursor.getInt(1), cursor.getInt(2)));
            }
        }
        return list;
    }

    /**
     * 一晚的睡眠汇总，状态 1 清醒 2 浅睡 3 深睡；没有数据返回 null
     */
    public SleepTimeInfo querySleepInfo(String calendar) {
        String segments;
        try (Cursor cursor = db().query(UTESQLiteHelper.SLEEP_TOTAL_TABLE, new String[]{UTESQLiteHelper.SLEEP_TIME_STATUS_ARRAY},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            segments = cursor.getString(0);
        }
        String[] parts = segments == null || segments.isEmpty() ? new String[0] : segments.split(";");
        int[] timePoint = new int[parts.length];
        int[] duration = new int[parts.length];
        int[] state = new int[parts.length];
        int deep = 0;
        int light = 0;
        int awake = 0;
        int awakeCount = 0;
        for (int i = 0; i < parts.length; i++) {
            int[] s = split(parts[i], 3);
            timePoint[i] = s[0];
            duration[i] = s[1];
            state[i] = s[2];
            if (s[2] == 3) {
                deep += s[1];
            } else if (s[2] == 2) {
                light += s[1];
            } else {
                awake += s[1];
                awakeCount++;
            }
        }
        SleepTimeInfo info = new SleepTimeInfo();
        info.setCalendar(calendar);
        info.setDeepTime(deep);
        info.setLightTime(light);
        info.setAwakeTime(awake);
        info.setAwakeCount(awakeCount);
        info.setSleepTotalTime(deep + light);
        info.setTimePointArray(timePoint);
        info.setDurationTimeArray(duration);
        info.setSleepStatueArray(state);
        return info;
    }

    /**
     * 小睡数据，手表没有上报时为空列表
     */
    public CyweeSleepTimeInfo queryCyweeSleepInfo(String calendar) {
        CyweeSleepTimeInfo info = new CyweeSleepTimeInfo();
        info.setCalendar(calendar);
        info.setCyweeSleepSectionInfos(new ArrayList<CyweeSleepSectionInfo>());
        return info;
    }

    public void saveBloodPressure(String calendar, int minuteOfDay, int high, int low) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_TIME, minuteOfDay);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_HIGH, high);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_LOW, low);
        db().insert(UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE, null, values);
    }

    /**
     * 某一天的血压，没有数据返回 null
     */
    public List<BPVOneDayInfo> queryBloodPressureOneDayInfo(String calendar, String order) {
        List<BPVOneDayInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE,
                new String[]{UTESQLiteHelper.BLOOD_PRESSURE_VALUE_TIME, UTESQLiteHelper.BLOOD_PRESSURE_VALUE_HIGH, UTESQLiteHelper.BLOOD_PRESSURE_VALUE_LOW},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, order(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_TIME, order))) {
            while (cursor.moveToNext()) {
                BPVOneDayInfo info = new BPVOneDayInfo();
                info.setCalendar(calendar);
                info.setBPV_time(cursor.getInt(0));
                info.setBPV_H(cursor.getInt(1));
                info.setBPV_L(cursor.getInt(2));
                list.add(info);
            }
        }
        return list.isEmpty() ? null : list;
    }

    public void saveHrv(String calendar, int minuteOfDay, int hrv) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, minuteOfDay);
        values.put(UTESQLiteHelper.HRV_VALUE, hrv);
        db().insert(UTESQLiteHelper.HRV_TABLE, null, values);
    }

    public List<HrvInfo> queryHrvDataByDate(String calendar, String order) {
        return queryHrv(UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, order);
    }

    public List<HrvInfo> queryAllHrvData(String order) {
        return queryHrv(null, null, order);
    }

    private List<HrvInfo> queryHrv(String selection, String[] args, String order) {
        List<HrvInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.HRV_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.TIME, UTESQLiteHelper.HRV_VALUE},
                selection, args, null, null, order(UTESQLiteHelper.CALENDAR, order) + ", " + order(UTESQLiteHelper.TIME, order))) {
            while (cursor.moveToNext()) {
                int time = cursor.getInt(1);
                list.add(new HrvInfo(cursor.getString(0), String.format(java.util.Locale.US, "%02d:%02d", time / 60, time % 60), time, cursor.getInt(2)));
            }
        }
        return list;
    }

    /**
     * 七天天气(只存一条)，没有数据返回 null
     */
    public SevenDayWeatherInfo querySevenDayWeather() {
        try (Cursor cursor = db().query(UTESQLiteHelper.WEATHER_TABLE_NAME, null, null, null, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SevenDayWeatherInfo info = new SevenDayWeatherInfo();
            info.setCityName(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.CITY_DISTRICT)));
            info.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.UPDATE_TIME_LOC)));
            info.setNowWeatherCode(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.NOW_WEATHER_CODE)));
            info.setNowWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.NOW_WEATHER_TXT)));
            info.setHum(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.HUM)));
            info.setUv(intOf(cursor, UTESQLiteHelper.UV));
            info.setTodayTmpCurrent(intOf(cursor, UTESQLiteHelper.NOW_TMP));
            info.setTodayPm25(intOf(cursor, UTESQLiteHelper.PM25));
            info.setTodaySunrise(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.TODAY_SUNRISE)));
            info.setTodaySunset(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.TODAY_SUNSET)));
            info.setTodayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.TODAY_DATE)));
            info.setTodayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.TODAY_WEATHER_TXT)));
            info.setTodayTmpMax(intOf(cursor, UTESQLiteHelper.TODAY_TMP_MAX));
            info.setTodayTmpMin(intOf(cursor, UTESQLiteHelper.TODAY_TMP_MIN));
            info.setSecondDayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.SECOND_DAY_DATE)));
            info.setSecondDayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.SECOND_DAY_WEATHER_TXT)));
            info.setSecondDayTmpMax(intOf(cursor, UTESQLiteHelper.SECOND_DAY_TMP_MAX));
            info.setSecondDayTmpMin(intOf(cursor, UTESQLiteHelper.SECOND_DAY_TMP_MIN));
            info.setThirdDayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.THIRD_DAY_DATE)));
            info.setThirdDayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.THIRD_DAY_WEATHER_TXT)));
            info.setThirdDayTmpMax(intOf(cursor, UTESQLiteHelper.THIRD_DAY_TMP_MAX));
            info.setThirdDayTmpMin(intOf(cursor, UTESQLiteHelper.THIRD_DAY_TMP_MIN));
            info.setFourthDayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.FOURTH_DAY_DATE)));
            info.setFourthDayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.FOURTH_DAY_WEATHER_TXT)));
            info.setFourthDayTmpMax(intOf(cursor, UTESQLiteHelper.FOURTH_DAY_TMP_MAX));
            info.setFourthDayTmpMin(intOf(cursor, UTESQLiteHelper.FOURTH_DAY_TMP_MIN));
            info.setFifthDayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.FIFTH_DAY_DATE)));
            info.setFifthDayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.FIFTH_DAY_WEATHER_TXT)));
            info.setFifthDayTmpMax(intOf(cursor, UTESQLiteHelper.FIFTH_DAY_TMP_MAX));
            info.setFifthDayTmpMin(intOf(cursor, UTESQLiteHelper.FIFTH_DAY_TMP_MIN));
            info.setSixDayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.SIXTH_DAY_DATE)));
            info.setSixthDayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.SIXTH_DAY_WEATHER_TXT)));
            info.setSixthDayTmpMax(intOf(cursor, UTESQLiteHelper.SIXTH_DAY_TMP_MAX));
            info.setSixthDayTmpMin(intOf(cursor, UTESQLiteHelper.SIXTH_DAY_TMP_MIN));
            info.setSeventhDayDate(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.SEVENTH_DAY_DATE)));
            info.setSeventhDayWeatherTxt(cursor.getString(cursor.getColumnIndexOrThrow(UTESQLiteHelper.SEVENTH_DAY_WEATHER_TXT)));
            info.setSeventhDayTmpMax(intOf(cursor, UTESQLiteHelper.SEVENTH_DAY_TMP_MAX));
            info.setSeventhDayTmpMin(intOf(cursor, UTESQLiteHelper.SEVENTH_DAY_TMP_MIN));
            return info;
        }
    }

    private static int intOf(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void saveSevenDayWeather(SevenDayWeatherInfo info) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CITY_DISTRICT, info.getCityName());
        values.put(UTESQLiteHelper.UPDATE_TIME_LOC, info.getUpdateTime());
        values.put(UTESQLiteHelper.NOW_WEATHER_CODE, info.getNowWeatherCode());
        values.put(UTESQLiteHelper.NOW_WEATHER_TXT, info.getNowWeatherTxt());
        values.put(UTESQLiteHelper.HUM, info.getHum());
        values.put(UTESQLiteHelper.UV, String.valueOf(info.getUv()));
        values.put(UTESQLiteHelper.NOW_TMP, String.valueOf(info.getTodayTmpCurrent()));
        values.put(UTESQLiteHelper.PM25, String.valueOf(info.getTodayPm25()));
        values.put(UTESQLiteHelper.TODAY_SUNRISE, info.getTodaySunrise());
        values.put(UTESQLiteHelper.TODAY_SUNSET, info.getTodaySunset());
        values.put(UTESQLiteHelper.TODAY_DATE, info.getTodayDate());
        values.put(UTESQLiteHelper.TODAY_WEATHER_TXT, info.getTodayWeatherTxt());
        values.put(UTESQLiteHelper.TODAY_TMP_MAX, String.valueOf(info.getTodayTmpMax()));
        values.put(UTESQLiteHelper.TODAY_TMP_MIN, String.valueOf(info.getTodayTmpMin()));
        values.put(UTESQLiteHelper.SECOND_DAY_DATE, info.getSecondDayDate());
        values.put(UTESQLiteHelper.SECOND_DAY_WEATHER_TXT, info.getSecondDayWeatherTxt());
        values.put(UTESQLiteHelper.SECOND_DAY_TMP_MAX, String.valueOf(info.getSecondDayTmpMax()));
        values.put(UTESQLiteHelper.SECOND_DAY_TMP_MIN, String.valueOf(info.getSecondDayTmpMin()));
        values.put(UTESQLiteHelper.THIRD_DAY_DATE, info.getThirdDayDate());
        values.put(UTESQLiteHelper.THIRD_DAY_WEATHER_TXT, info.getThirdDayWeatherTxt());
        values.put(UTESQLiteHelper.THIRD_DAY_TMP_MAX, String.valueOf(info.getThirdDayTmpMax()));
        values.put(UTESQLiteHelper.THIRD_DAY_TMP_MIN, String.valueOf(info.getThirdDayTmpMin()));
        values.put(UTESQLiteHelper.FOURTH_DAY_DATE, info.getFourthDayDate());
        values.put(UTESQLiteHelper.FOURTH_DAY_WEATHER_TXT, info.getFourthDayWeatherTxt());
        values.put(UTESQLiteHelper.FOURTH_DAY_TMP_MAX, String.valueOf(info.getFourthDayTmpMax()));
        values.put(UTESQLiteHelper.FOURTH_DAY_TMP_MIN, String.valueOf(info.getFourthDayTmpMin()));
        values.put(UTESQLiteHelper.FIFTH_DAY_DATE, info.getFifthDayDate());
        values.put(UTESQLiteHelper.FIFTH_DAY_WEATHER_TXT, info.getFifthDayWeatherTxt());
        values.put(UTESQLiteHelper.FIFTH_DAY_TMP_MAX, String.valueOf(info.getFifthDayTmpMax()));
        values.put(UTESQLiteHelper.FIFTH_DAY_TMP_MIN, String.valueOf(info.getFifthDayTmpMin()));
        values.put(UTESQLiteHelper.SIXTH_DAY_DATE, info.getSixDayDate());
        values.put(UTESQLiteHelper.SIXTH_DAY_WEATHER_TXT, info.getSixthDayWeatherTxt());
        values.put(UTESQLiteHelper.SIXTH_DAY_TMP_MAX, String.valueOf(info.getSixthDayTmpMax()));
        values.put(UTESQLiteHelper.SIXTH_DAY_TMP_MIN, String.valueOf(info.getSixthDayTmpMin()));
        values.put(UTESQLiteHelper.SEVENTH_DAY_DATE, info.getSeventhDayDate());
        values.put(UTESQLiteHelper.SEVENTH_DAY_WEATHER_TXT, info.getSeventhDayWeatherTxt());
        values.put(UTESQLiteHelper.SEVENTH_DAY_TMP_MAX, String.valueOf(info.getSeventhDayTmpMax()));
        values.put(UTESQLiteHelper.SEVENTH_DAY_TMP_MIN, String.valueOf(info.getSeventhDayTmpMin()));
        SQLiteDatabase db = db();
        db.delete(UTESQLiteHelper.WEATHER_TABLE_NAME, null, null);
        db.insert(UTESQLiteHelper.WEATHER_TABLE_NAME, null, values);
    }
}
