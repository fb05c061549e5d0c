/*
 * Reads and writes the SDK's SQLite tables for watch health data, exercise records, reminders,
 * contacts and weather through one writable database owned by the helper. Most saves follow one
 * pattern: delete the row with the same key (a date, a date plus a time point, an id, or a start
 * date plus a sport type), then insert the new values, so each key holds at most one row; some
 * saves wrap this in a transaction. Arrays such as hourly steps and sleep segments are stored as
 * joined text and parsed back with split. Queries map cursor columns onto info objects, pick the
 * sort direction through order, and differ in whether an empty result is null or an empty list.
 */
package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.bloodsugar.BloodSugarInfo;
import com.yc.pedometer.bpprotocol.BpTimedTestInfo;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.ecg.EcgInfo;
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
import com.yc.pedometer.mood.MoodPressureFatigueInfo;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.MonthData;
import com.yc.pedometer.temperature.TemperatureInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * pedometer.db 的读写
 */
public class UTESQLOperate {
    /**
     * Created lazily by getInstance and shared by every caller, so the synchronized methods all
     * lock on this one object.
     */
    private static UTESQLOperate instance;
    /**
     * Source of the database handle; db() asks it for the writable database on every call.
     */
    private final UTESQLiteHelper mHelper;

    private UTESQLOperate(Context context) {
        mHelper = UTESQLiteHelper.getInstance(context);
    }

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; the application context is kept when there is
            // one.
            instance = new UTESQLOperate(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper keeps the opened database and returns it again, so calling this for
        // each operation does not reopen the file.
        return mHelper.getWritableDatabase();
    }

    /**
     * 保存一天的计步数据，同一天覆盖
     *
     * @param hourSteps 每小时步数，24 个
     */
    public synchronized void saveStepInfo(String calendar, int[] walkHourSteps, int[] runHourSteps, float distance, float calories) {
        // Both arrays need at least 24 entries, otherwise ArrayIndexOutOfBoundsException is
        // thrown; entries past 24 are left out of the sums and the combined array but are still
        // written by join below.
        int walk = 0;
        int run = 0;
        for (int i = 0; i < 24; i++) {
            walk += walkHourSteps[i];
            run += runHourSteps[i];
        }
        int[] hourSteps = new int[24];
        // Each hour's total is walk plus run, e.g. walk 100 and run 20 at index 8 give 120 at
        // index 8.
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
        // Replaces any row for this calendar, so syncing the same day twice keeps only the latest
        // values.
        replaceByCalendar(UTESQLiteHelper.STEP_TOTAL_TABLE, calendar, values);
        LogSql.i("saveStepInfo calendar=" + calendar + ",step=" + (walk + run));
    }

    /**
     * 某一天的总步数，没有数据为 0
     */
    public int queryStepTotal(String calendar) {
        try (Cursor cursor = db().query(UTESQLiteHelper.STEP_TOTAL_TABLE, new String[]{UTESQLiteHelper.STEP},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, null)) {
            // No row for the day gives 0, the same as a day with zero steps.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * 保存一晚的睡眠，segments 每段 [开始分钟, 时长分钟, 状态]
     */
    public synchronized void saveSleepInfo(String calendar, List<int[]> segments) {
        // Each segment becomes "start,duration,state" and segments are joined with ';', e.g.
        // [1380,30,2] and [1410,60,3] give "1380,30,2;1410,60,3" with TIME 90 and COUNT 2; an
        // empty list stores an empty string, 0 and 0.
        StringBuilder sb = new StringBuilder();
        int total = 0;
        for (int[] s : segments) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(s[0]).append(',').append(s[1]).append(',').append(s[2]);
            // This total adds every segment's duration, awake ones included; querySleepInfo
            // computes its own total from deep and light only.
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
        // Delete then insert keeps one reading per calendar and minute; the two statements are not
        // in a transaction and are serialized only by this method's lock.
        db.delete(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, UTESQLiteHelper.CALENDAR + "=? and " + UTESQLiteHelper.TIME + "=?",
                new String[]{calendar, String.valueOf(minuteOfDay)});
        db.insert(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, null, values);
    }

    /**
     * Both steps run in one transaction: if either throws, endTransaction runs without
     * setTransactionSuccessful, the delete is rolled back and the old row stays.
     */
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

    /**
     * Joins with commas and no spaces, e.g. {5,0,12} gives "5,0,12"; split reverses it.
     */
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

    /**
     * Always returns exactly size ints: missing parts stay 0 and extra parts are ignored, so
     * split("5,7", 3) gives [5,7,0]; null or empty text gives all zeros, and a part that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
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
        // Only the id column is fetched because just the row count is used.
        try (Cursor cursor = db().query(UTESQLiteHelper.REMIND_APP_TABLE, new String[]{UTESQLiteHelper.ID},
                UTESQLiteHelper.PACKAGE_NAME + "=?", new String[]{packageName}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void saveRemindApp(String appName, String packageName) {
        // Skips the insert when the package name is already stored, so this method never adds a
        // package twice.
        if (isPackageNameExit(packageName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.APP_NAME, appName);
        values.put(UTESQLiteHelper.PACKAGE_NAME, packageName);
        db().insert(UTESQLiteHelper.REMIND_APP_TABLE, null, values);
    }

    /**
     * Column order matters: the first six line up with the int array used by saveClock and
     * queryClock, index 6 holds the "HH:mm" text and index 7 the description.
     */
    private static final String[] ALARM_COLUMNS = {UTESQLiteHelper.ALARM_ID, UTESQLiteHelper.ALARM_HOUR, UTESQLiteHelper.ALARM_MINUTE,
            UTESQLiteHelper.ALARM_CYCLE, UTESQLiteHelper.ALARM_STATUS, UTESQLiteHelper.ALARM_SHAKE_COUNT, UTESQLiteHelper.ALARM_HOUR_MINUTE, UTESQLiteHelper.ALARM_DES};
    private static final String[] EVENT_COLUMNS = {UTESQLiteHelper.EVENT_ID, UTESQLiteHelper.EVENT_HOUR, UTESQLiteHelper.EVENT_MINUTE,
            UTESQLiteHelper.EVENT_CYCLE, UTESQLiteHelper.EVENT_STATUS, UTESQLiteHelper.EVENT_SHAKE_COUNT, UTESQLiteHelper.EVENT_HOUR_MINUTE, UTESQLiteHelper.EVENT_DES};

    /**
     * 保存闹钟，同一 id 覆盖
     */
    public void saveAlarmClock(int alarmId, int hour, int minute, int cycle, int status, int shakeCount, String des) {
        // The ints are passed as id, hour, minute, cycle, status and shake count to match the
        // first six ALARM_COLUMNS.
        saveClock(UTESQLiteHelper.ALARM_CLOCK_TABLE, ALARM_COLUMNS, new int[]{alarmId, hour, minute, cycle, status, shakeCount}, des);
    }

    /**
     * 闹钟 [id, 时, 分, 周期, 开关, 振动次数]，没有该 id 返回 null
     */
    public int[] queryAlarmClock(int alarmId) {
        return queryClock(UTESQLiteHelper.ALARM_CLOCK_TABLE, ALARM_COLUMNS, alarmId);
    }

    /**
     * 已保存的闹钟 id，从小到大
     */
    public ArrayList<Integer> queryAlarmId() {
        return queryIds(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_ID);
    }

    /**
     * 保存日程提醒，同一 id 覆盖
     */
    public void saveEvent(int eventId, int hour, int minute, int cycle, int status, int shakeCount, String des) {
        saveClock(UTESQLiteHelper.EVENT_TABLE, EVENT_COLUMNS, new int[]{eventId, hour, minute, cycle, status, shakeCount}, des);
    }

    /**
     * 日程 [id, 时, 分, 周期, 开关, 振动次数]，没有该 id 返回 null
     */
    public int[] queryEvent(int eventId) {
        return queryClock(UTESQLiteHelper.EVENT_TABLE, EVENT_COLUMNS, eventId);
    }

    public String queryEventDes(int eventId) {
        // Loads every event's description into a map and picks this id from it; an id with no row
        // gives null.
        return queryTexts(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_ID, UTESQLiteHelper.EVENT_DES).get(eventId);
    }

    /**
     * 已保存的日程 id，从小到大
     */
    public ArrayList<Integer> queryEventId() {
        return queryIds(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_ID);
    }

    /**
     * The six ints map one to one onto columns 0 to 5, and indexes 1 and 2 also build the time
     * text, so clock must be ordered as id, hour, minute, cycle, status, shake count.
     */
    private void saveClock(String table, String[] columns, int[] clock, String des) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < clock.length; i++) {
            values.put(columns[i], clock[i]);
        }
        // Hour and minute are zero padded, so 7 and 5 give "07:05".
        values.put(columns[6], String.format("%02d:%02d", clock[1], clock[2]));
        values.put(columns[7], des);
        // Keyed on the id column, so saving an existing id replaces that alarm or event.
        saveRow(table, columns[0], clock[0], values);
    }

    private int[] queryClock(String table, String[] columns, int id) {
        // Arrays.copyOf keeps only the first six columns, leaving out the time text and the
        // description; the id is bound as text.
        try (Cursor cursor = db().query(table, java.util.Arrays.copyOf(columns, 6), columns[0] + "=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // No row for this id returns null rather than an array.
            if (!cursor.moveToFirst()) {
                return null;
            }
            int[] clock = new int[6];
            for (int i = 0; i < 6; i++) {
                clock[i] = cursor.getInt(i);
            }
            return clock;
        }
    }

    private ArrayList<Integer> queryIds(String table, String idColumn) {
        // Reuses queryTexts with the id as both key and value; the keys keep the ascending id
        // order and a repeated id appears once.
        return new ArrayList<>(queryTexts(table, idColumn, idColumn).keySet());
    }

    /**
     * 删除 id 这一行，values 不为 null 时换成 values
     */
    private void saveRow(String table, String idColumn, int id, ContentValues values) {
        SQLiteDatabase db = db();
        // The delete runs even when values is null, which is how a null content or time zone
        // removes an entry.
        db.delete(table, idColumn + "=?", new String[]{String.valueOf(id)});
        if (values != null) {
            // The id is written into values so the new row carries the key that was just deleted.
            values.put(idColumn, id);
            db.insert(table, null, values);
        }
    }

    /**
     * id 到这一列文字，按 id 升序
     */
    private LinkedHashMap<Integer, String> queryTexts(String table, String idColumn, String textColumn) {
        // LinkedHashMap keeps insertion order, which is the ascending id order of the query; if
        // two rows share an id the later text replaces the earlier one at the first position.
        LinkedHashMap<Integer, String> texts = new LinkedHashMap<>();
        try (Cursor cursor = db().query(table, new String[]{idColumn, textColumn}, null, null, null, null, idColumn + " ASC")) {
            while (cursor.moveToNext()) {
                texts.put(cursor.getInt(0), cursor.getString(1));
            }
        }
        return texts;
    }

    /**
     * 自定义短信回复，content 为 null 时删除
     */
    public void saveCustomizeSms(int id, String content) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CUSTOMIZE_SMS_CONTENT, content);
        // Null content passes null to saveRow, so the row is only deleted.
        saveRow(UTESQLiteHelper.CUSTOMIZE_SMS_TABLE, UTESQLiteHelper.CUSTOMIZE_SMS_ID, id, content == null ? null : values);
    }

    /**
     * 自定义短信回复：id 到内容
     */
    public LinkedHashMap<Integer, String> queryCustomizeSmsAll() {
        return queryTexts(UTESQLiteHelper.CUSTOMIZE_SMS_TABLE, UTESQLiteHelper.CUSTOMIZE_SMS_ID, UTESQLiteHelper.CUSTOMIZE_SMS_CONTENT);
    }

    /**
     * 世界时钟的时区(如 Asia/Tokyo)，timeZone 为 null 时删除
     */
    public void saveTimeZone(int id, String timeZone) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.TIME_ZONE, timeZone);
        // As with saveCustomizeSms, a null time zone removes the entry for this id.
        saveRow(UTESQLiteHelper.TIME_ZONE_TABLE, UTESQLiteHelper.TIME_ZONE_ID, id, timeZone == null ? null : values);
    }

    /**
     * 世界时钟：id 到时区
     */
    public LinkedHashMap<Integer, String> queryTimeZoneAll() {
        return queryTexts(UTESQLiteHelper.TIME_ZONE_TABLE, UTESQLiteHelper.TIME_ZONE_ID, UTESQLiteHelper.TIME_ZONE);
    }

    public void deleteAllAlarmClock() {
        // A null where clause deletes every row of the alarm table.
        db().delete(UTESQLiteHelper.ALARM_CLOCK_TABLE, null, null);
    }

    public boolean isAlarmClockOpen() {
        return hasOpen(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_STATUS);
    }

    public boolean isEventOpen() {
        return hasOpen(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_STATUS);
    }

    private boolean hasOpen(String table, String statusColumn) {
        // True when at least one row has status 1; any other status counts as off.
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
        // Table names come from sqlite_master, skipping SQLite's own tables and android_metadata,
        // so every data table is found without listing them here.
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%' and name <> 'android_metadata'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        db.beginTransaction();
        try {
            for (String table : tables) {
                // Names are double-quoted so they are read as identifiers; only rows are deleted,
                // while tables and schema remain.
                db.delete("\"" + table + "\"", null, null);
            }
            // All tables are emptied in one transaction, so an exception leaves every table as it
            // was.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Returns true on every completed run; a failure shows up as an exception, not as false.
        return true;
    }

    /**
     * 手表告知今天没有数据时删除今天的记录，type 见 FactoryDataReset
     */
    public void deleteTodayDayData(int type) {
        String table;
        // Maps the watch's type code to a table; codes 3 and 4 both clear heart rate, and an
        // unknown code deletes nothing.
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
                // Exercise rows are matched by a DATE prefix rather than an exact calendar, so
                // every record whose date starts with today's yyyyMMdd is removed.
                db().delete(UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.DATE + " like ?", new String[]{today() + "%"});
                return;
            case 16:
                table = UTESQLiteHelper.HRV_TABLE;
                break;
            default:
                return;
        }
        // The other tables are matched on an exact calendar equal to today(), so they must store
        // dates as yyyyMMdd for rows to be found.
        db().delete(table, UTESQLiteHelper.CALENDAR + "=?", new String[]{today()});
    }

    private static String today() {
        // Formats the current time in the device's default time zone; Locale.US keeps the digits
        // ASCII.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }

    public void saveSosCall(List<SosCallInfo> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The list replaces the whole table in one transaction, so an empty list clears all
            // SOS contacts and an exception keeps the old ones.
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
                // Columns are read by position in projection order: id, name, phone, select
                // status.
                list.add(new SosCallInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        }
        return list;
    }

    /**
     * 排序方向只取 ASC / DESC
     */
    private static String order(String column, String order) {
        // Any text but DESC, ignoring case and surrounding spaces, means ascending, null included;
        // " desc " gives " DESC". The caller's text itself never goes into the SQL.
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
        // Callers get null instead of an empty list when the table has no rows.
        return list.isEmpty() ? null : list;
    }

    /**
     * 某一天的计步(走路+跑步)，没有数据返回 null
     */
    public StepOneDayAllInfo queryRunWalkInfo(String calendar) {
        try (Cursor cursor = db().query(UTESQLiteHelper.STEP_TOTAL_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.STEP, UTESQLiteHelper.DISTANCE, UTESQLiteHelper.CALORIES},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, null)) {
            // The step value is the combined walk plus run total written by saveStepInfo.
            return cursor.moveToFirst() ? stepInfo(cursor) : null;
        }
    }

    /**
     * Relies on the projection order calendar, step, distance, calories that both callers use.
     */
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
        // Null selection and args read every day's heart rate.
        return queryRate(null, null);
    }

    private List<RateDataInfo> queryRate(String selection, String[] args) {
        List<RateDataInfo> list = new ArrayList<>();
        // Always sorted by calendar, then minute, ascending; there is no order parameter.
        try (Cursor cursor = db().query(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.TIME, UTESQLiteHelper.RATE},
                selection, args, null, null, UTESQLiteHelper.CALENDAR + " ASC, " + UTESQLiteHelper.TIME + " ASC")) {
            while (cursor.moveToNext()) {
                // Columns by position: calendar, minute of day, rate.
                list.add(new RateDataInfo(cursor.getString(0), "", cursor.getInt(1), cursor.getInt(2)));
            }
        }
        return list;
    }

    /**
     * 一晚的睡眠汇总(存的状态 1 清醒 2 浅睡 3 深睡)；每段给出时长、截止时间点和颜色序号 0 深睡 1 浅睡 2 清醒，
     * 与小睡的分段一样；没有数据返回 null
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
        // A null or empty stored string gives zero segments, so the summary has all totals 0 and
        // empty arrays.
        String[] parts = segments == null || segments.isEmpty() ? new String[0] : segments.split(";");
        int[] timePoint = new int[parts.length];
        int[] duration = new int[parts.length];
        int[] state = new int[parts.length];
        int deep = 0;
        int light = 0;
        int awake = 0;
        int awakeCount = 0;
        for (int i = 0; i < parts.length; i++) {
            // split pads a short segment with 0, so "1380,30" reads as state 0 and counts as
            // awake.
            int[] s = split(parts[i], 3);
            // The time point is the segment's end minute, start plus duration: 1410 and 60 give
            // 1470.
            timePoint[i] = s[0] + s[1];
            duration[i] = s[1];
            // Stored 3 becomes 0, stored 2 becomes 1, and every other value, 1 included, becomes
            // 2.
            state[i] = s[2] == 3 ? 0 : s[2] == 2 ? 1 : 2;
            if (s[2] == 3) {
                deep += s[1];
            } else if (s[2] == 2) {
                light += s[1];
            } else {
                awake += s[1];
                // awakeCount counts awake segments, not minutes; e.g. "1380,30,2;1410,60,3" gives
                // light 30, deep 60, awake 0, count 0, time points [1410,1470] and states [1,0].
                awakeCount++;
            }
        }
        SleepTimeInfo info = new SleepTimeInfo();
        info.setCalendar(calendar);
        info.setDeepTime(deep);
        info.setLightTime(light);
        info.setAwakeTime(awake);
        info.setAwakeCount(awakeCount);
        // Total sleep leaves out awake time, unlike the TIME column written by saveSleepInfo.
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
        // Builds the result without reading the database, so the section list is always empty.
        CyweeSleepTimeInfo info = new CyweeSleepTimeInfo();
        info.setCalendar(calendar);
        info.setCyweeSleepSectionInfos(new ArrayList<CyweeSleepSectionInfo>());
        return info;
    }

    /**
     * 保存血压，同一时间点覆盖
     */
    public synchronized void saveBloodPressure(String calendar, int minuteOfDay, int high, int low) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_TIME, minuteOfDay);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_HIGH, high);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_LOW, low);
        SQLiteDatabase db = db();
        // Same delete-then-insert as saveRate, keyed on calendar and minute of day.
        db.delete(UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE, UTESQLiteHelper.CALENDAR + "=? and " + UTESQLiteHelper.BLOOD_PRESSURE_VALUE_TIME + "=?",
                new String[]{calendar, String.valueOf(minuteOfDay)});
        db.insert(UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE, null, values);
    }

    /**
     * 某一天的血压，没有数据返回 null
     */
    public List<BPVOneDayInfo> queryBloodPressureOneDayInfo(String calendar, String order) {
        List<BPVOneDayInfo> list = new ArrayList<>();
        // The caller's order string only picks ASC or DESC through order.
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
        // An empty day returns null, while the oxygen, HRV and blood sugar queries return an empty
        // list.
        return list.isEmpty() ? null : list;
    }

    /**
     * 保存 HRV，同一时间点覆盖
     */
    public synchronized void saveHrv(String calendar, int minuteOfDay, int hrv) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, minuteOfDay);
        values.put(UTESQLiteHelper.HRV_VALUE, hrv);
        // replaceAtTime keys on calendar plus TIME, so each minute holds at most one HRV value.
        replaceAtTime(UTESQLiteHelper.HRV_TABLE, calendar, minuteOfDay, values);
    }

    /**
     * 保存血糖(mmol/L)，同一时间点覆盖
     */
    public synchronized void saveBloodSugar(String calendar, int minuteOfDay, float value) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, minuteOfDay);
        values.put(UTESQLiteHelper.BLOOD_SUGAR_VALUE, value);
        replaceAtTime(UTESQLiteHelper.BLOOD_SUGAR_TABLE, calendar, minuteOfDay, values);
    }

    /**
     * Shared by the HRV, blood sugar, oxygen, temperature and mood saves; delete and insert are
     * separate statements with no transaction, serialized only by the callers' synchronized lock.
     */
    private void replaceAtTime(String table, String calendar, int time, ContentValues values) {
        SQLiteDatabase db = db();
        db.delete(table, UTESQLiteHelper.CALENDAR + "=? and " + UTESQLiteHelper.TIME + "=?", new String[]{calendar, String.valueOf(time)});
        db.insert(table, null, values);
    }

    public List<HrvInfo> queryHrvDataByDate(String calendar, String order) {
        return queryHrv(UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, order);
    }

    public List<HrvInfo> queryAllHrvData(String order) {
        return queryHrv(null, null, order);
    }

    private List<HrvInfo> queryHrv(String selection, String[] args, String order) {
        List<HrvInfo> list = new ArrayList<>();
        // Day and time sort in the same direction, so DESC gives the newest day first and, within
        // it, the latest time first.
        try (Cursor cursor = db().query(UTESQLiteHelper.HRV_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.TIME, UTESQLiteHelper.HRV_VALUE},
                selection, args, null, null, order(UTESQLiteHelper.CALENDAR, order) + ", " + order(UTESQLiteHelper.TIME, order))) {
            while (cursor.moveToNext()) {
                int time = cursor.getInt(1);
                // The minute of day becomes HH:mm, e.g. 545 gives "09:05"; the raw minute is
                // passed on as well.
                list.add(new HrvInfo(cursor.getString(0), String.format(java.util.Locale.US, "%02d:%02d", time / 60, time % 60), time, cursor.getInt(2)));
            }
        }
        return list;
    }

    /**
     * 七天天气(只存一条)，没有数据返回 null
     */
    public SevenDayWeatherInfo querySevenDayWeather() {
        // A null projection loads every column and each is then looked up by name, so a missing
        // column makes getColumnIndexOrThrow throw IllegalArgumentException; only the first row is
        // read.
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
            // Numeric weather fields are stored as text and parsed back through intOf.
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
        // The column is read as text and parsed; null or text that is not an integer, such as
        // "23.5", gives 0 instead of throwing.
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
        // Integers are stored as decimal text, the form intOf reads back.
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
        // Clearing the table before the insert keeps at most one weather row, the one
        // querySevenDayWeather reads.
        db.delete(UTESQLiteHelper.WEATHER_TABLE_NAME, null, null);
        db.insert(UTESQLiteHelper.WEATHER_TABLE_NAME, null, values);
    }

    /**
     * 血压定时测试，按序号升序
     */
    public List<BpTimedTestInfo> queryBpTimedTestAll() {
        List<BpTimedTestInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.BP_TIMED_TEST_TABLE,
                new String[]{UTESQLiteHelper.BP_TIMED_TEST_ID, UTESQLiteHelper.BP_TIMED_TEST_STATUS, UTESQLiteHelper.BP_TIMED_TEST_HOUR, UTESQLiteHelper.BP_TIMED_TEST_MINUTE},
                null, null, null, null, UTESQLiteHelper.BP_TIMED_TEST_ID + " ASC")) {
            while (cursor.moveToNext()) {
                // Columns by position: id, status, hour, minute.
                list.add(new BpTimedTestInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
            }
        }
        return list;
    }

    /**
     * 用这个列表替换所有定时测试
     */
    public void saveBpTimedTest(List<BpTimedTestInfo> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Replaces the whole set in one transaction; an empty list removes every timed test.
            db.delete(UTESQLiteHelper.BP_TIMED_TEST_TABLE, null, null);
            for (BpTimedTestInfo info : list) {
                db.insert(UTESQLiteHelper.BP_TIMED_TEST_TABLE, null, bpTimedTestValues(info));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存一条定时测试，同一序号覆盖
     */
    public void saveBpTimedTest(BpTimedTestInfo info) {
        SQLiteDatabase db = db();
        // Keyed on the test id, so saving an existing id overwrites it; unlike the list version
        // there is no transaction.
        db.delete(UTESQLiteHelper.BP_TIMED_TEST_TABLE, UTESQLiteHelper.BP_TIMED_TEST_ID + "=?", new String[]{String.valueOf(info.getTimedTestId())});
        db.insert(UTESQLiteHelper.BP_TIMED_TEST_TABLE, null, bpTimedTestValues(info));
    }

    /**
     * Shared by both save methods so the list and single versions write the same columns.
     */
    private static ContentValues bpTimedTestValues(BpTimedTestInfo info) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.BP_TIMED_TEST_ID, info.getTimedTestId());
        values.put(UTESQLiteHelper.BP_TIMED_TEST_STATUS, info.getTimedTestStatus());
        values.put(UTESQLiteHelper.BP_TIMED_TEST_HOUR, info.getTimedTestHour());
        values.put(UTESQLiteHelper.BP_TIMED_TEST_MINUTE, info.getTimedTestMinute());
        return values;
    }

    /**
     * 保存血氧，同一时间点覆盖
     */
    public synchronized void saveOxygen(String calendar, int minuteOfDay, int oxygen) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, minuteOfDay);
        values.put(UTESQLiteHelper.OXYGEN_VALUE, oxygen);
        replaceAtTime(UTESQLiteHelper.OXYGEN_TABLE, calendar, minuteOfDay, values);
    }

    /**
     * 保存体温，时间为一天中的秒数，同一时间点覆盖
     */
    public synchronized void saveTemperature(String calendar, int secondOfDay, float bodyTemperature) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        // For temperature TIME holds seconds of the day, while the other time-point tables hold
        // minutes; queryTemperatureDate reads it back as seconds.
        values.put(UTESQLiteHelper.TIME, secondOfDay);
        values.put(UTESQLiteHelper.BODY_TEMPERATURE, bodyTemperature);
        replaceAtTime(UTESQLiteHelper.TEMPERATURE_TABLE, calendar, secondOfDay, values);
    }

    /**
     * 保存体脂，同一开始时间(分钟)覆盖
     */
    public synchronized void saveBodyFat(String calendar, int startMinute, boolean male, float bodyFat, float bodyWater) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.START_TIME, startMinute);
        // Gender is stored as 1 for male and 0 otherwise; queryBodyFatAll turns 1 back into true.
        values.put(UTESQLiteHelper.BODY_GENDER, male ? 1 : 0);
        values.put(UTESQLiteHelper.BODY_FAT, bodyFat);
        values.put(UTESQLiteHelper.BODY_WATER, bodyWater);
        replaceAtStart(UTESQLiteHelper.BODY_FAT_TABLE, calendar, startMinute, values);
    }

    /**
     * 保存心电，波形存为 "[v1, v2, ...]"，同一开始时间(分钟)覆盖
     */
    public synchronized void saveEcg(String calendar, int startMinute, int averageRate, int hrv, String realValueArray) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.START_TIME, startMinute);
        values.put(UTESQLiteHelper.HEART, averageRate);
        values.put(UTESQLiteHelper.ECG_HRV, hrv);
        values.put(UTESQLiteHelper.ECG_REAL_VALUE_ARRAY, realValueArray);
        replaceAtStart(UTESQLiteHelper.ECG_TABLE, calendar, startMinute, values);
    }

    /**
     * 保存情绪、压力、疲劳，同一时间点覆盖
     */
    public synchronized void saveMoodPressureFatigue(String calendar, int minuteOfDay, int mood, int pressure, int fatigue) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, minuteOfDay);
        values.put(UTESQLiteHelper.MOOD_VALUE, mood);
        values.put(UTESQLiteHelper.PRESSURE_VALUE, pressure);
        values.put(UTESQLiteHelper.FATIGUE_VALUE, fatigue);
        replaceAtTime(UTESQLiteHelper.MOOD_PRESSURE_FATIGUE_TABLE, calendar, minuteOfDay, values);
    }

    /**
     * Like replaceAtTime but keyed on calendar and START_TIME; used by the body fat and ECG saves.
     */
    private void replaceAtStart(String table, String calendar, int startTime, ContentValues values) {
        SQLiteDatabase db = db();
        db.delete(table, UTESQLiteHelper.CALENDAR + "=? and " + UTESQLiteHelper.START_TIME + "=?", new String[]{calendar, String.valueOf(startTime)});
        db.insert(table, null, values);
    }

    public List<OxygenInfo> queryOxygenDate(String calendar, String order) {
        List<OxygenInfo> list = new ArrayList<>();
        // Returns an empty list, not null, when the day has no readings.
        try (Cursor cursor = db().query(UTESQLiteHelper.OXYGEN_TABLE, new String[]{UTESQLiteHelper.TIME, UTESQLiteHelper.OXYGEN_VALUE},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, order(UTESQLiteHelper.TIME, order))) {
            while (cursor.moveToNext()) {
                OxygenInfo info = new OxygenInfo();
                info.setCalendar(calendar);
                info.setTime(cursor.getInt(0));
                info.setOxygenValue(cursor.getInt(1));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 某一天的体温，时间为一天中的秒数
     */
    public List<TemperatureInfo> queryTemperatureDate(String calendar) {
        List<TemperatureInfo> list = new ArrayList<>();
        // Always ascending by time; this query takes no order parameter.
        try (Cursor cursor = db().query(UTESQLiteHelper.TEMPERATURE_TABLE,
                new String[]{UTESQLiteHelper.TIME, UTESQLiteHelper.BODY_TEMPERATURE, UTESQLiteHelper.BODY_SURFACE_TEMPERATURE},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, UTESQLiteHelper.TIME + " ASC")) {
            while (cursor.moveToNext()) {
                TemperatureInfo info = new TemperatureInfo();
                info.setCalendar(calendar);
                info.setSecondTime(cursor.getInt(0));
                info.setBodyTemperature(cursor.getFloat(1));
                info.setSurfaceTemperature(cursor.getFloat(2));
                list.add(info);
            }
        }
        return list;
    }

    public List<BloodSugarInfo> queryBloodSugarDate(String calendar, String order) {
        List<BloodSugarInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.BLOOD_SUGAR_TABLE, new String[]{UTESQLiteHelper.TIME, UTESQLiteHelper.BLOOD_SUGAR_VALUE},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, order(UTESQLiteHelper.TIME, order))) {
            while (cursor.moveToNext()) {
                BloodSugarInfo info = new BloodSugarInfo();
                info.setCalendar(calendar);
                info.setTime(cursor.getInt(0));
                info.setBloodSugarValue(cursor.getFloat(1));
                list.add(info);
            }
        }
        return list;
    }

    public List<MoodPressureFatigueInfo> queryMoodPressureFatigueDate(String calendar, String order) {
        List<MoodPressureFatigueInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.MOOD_PRESSURE_FATIGUE_TABLE,
                new String[]{UTESQLiteHelper.TIME, UTESQLiteHelper.MOOD_VALUE, UTESQLiteHelper.PRESSURE_VALUE, UTESQLiteHelper.FATIGUE_VALUE},
                UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, order(UTESQLiteHelper.TIME, order))) {
            while (cursor.moveToNext()) {
                MoodPressureFatigueInfo info = new MoodPressureFatigueInfo();
                info.setCalendar(calendar);
                info.setTime(cursor.getInt(0));
                info.setMoodValue(cursor.getInt(1));
                info.setPressureValue(cursor.getInt(2));
                info.setFatigueValue(cursor.getInt(3));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 所有体脂记录，按日期和时间排序
     */
    public List<BodyInfo> queryBodyFatAll(String order) {
        List<BodyInfo> list = new ArrayList<>();
        // Sorted by day, then start minute, both in the chosen direction.
        try (Cursor cursor = db().query(UTESQLiteHelper.BODY_FAT_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.START_TIME, UTESQLiteHelper.BODY_FAT, UTESQLiteHelper.BODY_WATER, UTESQLiteHelper.BODY_GENDER},
                null, null, null, null, order(UTESQLiteHelper.CALENDAR, order) + ", " + order(UTESQLiteHelper.START_TIME, order))) {
            while (cursor.moveToNext()) {
                BodyInfo info = new BodyInfo();
                info.setCalendar(cursor.getString(0));
                info.setStartTime(cursor.getLong(1));
                info.setBodyFat(cursor.getFloat(2));
                info.setBodyWater(cursor.getFloat(3));
                info.setBodyGender(cursor.getInt(4) == 1);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 所有心电记录，按日期和开始时间(分钟)排序
     */
    public List<EcgInfo> queryEcgAll(String order) {
        List<EcgInfo> list = new ArrayList<>();
        try (Cursor cursor = db().query(UTESQLiteHelper.ECG_TABLE,
                new String[]{UTESQLiteHelper.CALENDAR, UTESQLiteHelper.START_TIME, UTESQLiteHelper.HEART, UTESQLiteHelper.ECG_HRV, UTESQLiteHelper.ECG_REAL_VALUE_ARRAY},
                null, null, null, null, order(UTESQLiteHelper.CALENDAR, order) + ", " + order(UTESQLiteHelper.START_TIME, order))) {
            while (cursor.moveToNext()) {
                EcgInfo info = new EcgInfo();
                int startTime = cursor.getInt(1);
                info.setCalendar(cursor.getString(0));
                info.setStartTime(startTime);
                // Appends the start as HHmm to the calendar, e.g. start 545 gives the calendar
                // followed by "0905".
                info.setCalendarTime(cursor.getString(0) + String.format(java.util.Locale.US, "%02d%02d", startTime / 60, startTime % 60));
                info.setEcgAverageRate(cursor.getInt(2));
                info.setEcgHRV(cursor.getInt(3));
                info.setRealEcgValueArray(cursor.getString(4));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 某一天所有运动的合计(步数、距离、卡路里、时长)，没有运动时都为 0
     */
    public ExerciseData getExciseDataByDate(String calendar) {
        ExerciseData data = new ExerciseData();
        // The calendar is set before the query so the result names the day even when no record
        // matches.
        data.calendar = calendar;
        // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
        // moveToFirst succeeds; the pattern calendar% picks every record whose DATE starts with
        // the given day.
        try (Cursor cursor = db().rawQuery("select sum(" + UTESQLiteHelper.STEP + "), sum(" + UTESQLiteHelper.DISTANCE + "), sum("
                        + UTESQLiteHelper.CALORIES + "), sum(" + UTESQLiteHelper.DURATION + ") from " + UTESQLiteHelper.EXCISE_TABLE
                        + " where " + UTESQLiteHelper.DATE + " like ?", new String[]{calendar + "%"})) {
            if (cursor.moveToFirst()) {
                data.step = cursor.getInt(0);
                data.distance = cursor.getFloat(1);
                data.calories = cursor.getFloat(2);
                data.duration = cursor.getInt(3);
            }
        }
        return data;
    }

    /**
     * 某种运动开始于 startDate(yyyyMMddHHmmss) 的那条记录，没有返回空的 ExerciseData
     */
    public ExerciseData getExciseDataByDate(String startDate, int sportsType) {
        // Exact match on start date and sport type; limit "1" returns at most one row.
        List<ExerciseData> list = queryExcise(UTESQLiteHelper.START_DATE + "=? and " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                new String[]{startDate, String.valueOf(sportsType)}, null, "1");
        // No match gives a new ExerciseData rather than null.
        return list.isEmpty() ? new ExerciseData() : list.get(0);
    }

    /**
     * 某种运动最近的一条记录，没有返回空的 ExerciseData
     */
    public ExerciseData getLatestExerciseData(int sportsType) {
        // START_DATE is fixed-width yyyyMMddHHmmss text, so descending text order puts the most
        // recent start first.
        List<ExerciseData> list = queryExcise(UTESQLiteHelper.SPORTS_TYPE + "=?", new String[]{String.valueOf(sportsType)},
                UTESQLiteHelper.START_DATE + " DESC", "1");
        return list.isEmpty() ? new ExerciseData() : list.get(0);
    }

    /**
     * 某种运动的全部记录，最近的在前
     */
    public List<ExerciseData> getExerciseDataList(int sportsType) {
        // No limit, so every record of this sport is loaded, newest start first.
        return queryExcise(UTESQLiteHelper.SPORTS_TYPE + "=?", new String[]{String.valueOf(sportsType)}, UTESQLiteHelper.START_DATE + " DESC", null);
    }

    /**
     * 某种运动一个月(yyyyMM)的距离、卡路里合计和次数
     */
    public MonthData getTotalExerciseInfo(String month, int sportsType) {
        MonthData data = new MonthData();
        // Same one-row aggregate; a month prefix such as yyyyMM% matches every day of that month,
        // and count(*) gives the number of records.
        try (Cursor cursor = db().rawQuery("select sum(" + UTESQLiteHelper.DISTANCE + "), sum(" + UTESQLiteHelper.CALORIES + "), count(*) from "
                        + UTESQLiteHelper.EXCISE_TABLE + " where " + UTESQLiteHelper.DATE + " like ? and " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                new String[]{month + "%", String.valueOf(sportsType)})) {
            if (cursor.moveToFirst()) {
                data.distance = cursor.getFloat(0);
                data.calories = cursor.getFloat(1);
                data.count = cursor.getInt(2);
            }
        }
        return data;
    }

    /**
     * 还没有上传到 Strava 的运动记录
     */
    public List<ExerciseData> getNoStraveExciseList() {
        // Records with IS_UPDATE_STRAVA 0, oldest first; rows marked by updateStravaIsUpload drop
        // out of this list.
        return queryExcise(UTESQLiteHelper.IS_UPDATE_STRAVA + "=?", new String[]{"0"}, UTESQLiteHelper.START_DATE + " ASC", null);
    }

    /**
     * 标记这条运动记录已上传到 Strava
     */
    public void updateStravaIsUpload(ExerciseData data) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.IS_UPDATE_STRAVA, 1);
        // In SQL "=" never matches a NULL column, so a null start date needs its own is null
        // clause to reach the row.
        if (data.startDate == null) {
            db().update(UTESQLiteHelper.EXCISE_TABLE, values, UTESQLiteHelper.START_DATE + " is null and " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                    new String[]{String.valueOf(data.sportsType)});
        } else {
            db().update(UTESQLiteHelper.EXCISE_TABLE, values, UTESQLiteHelper.START_DATE + "=? and " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                    new String[]{data.startDate, String.valueOf(data.sportsType)});
        }
    }

    /**
     * 保存一条运动(手表同步的或手机记录的)，同一开始时间和运动类型覆盖
     */
    public synchronized void saveExerciseData(ExerciseData data) {
        ContentValues values = new ContentValues();
        // The calendar is stored in DATE, which the day and month totals match by prefix.
        values.put(UTESQLiteHelper.DATE, data.calendar);
        values.put(UTESQLiteHelper.START_DATE, data.startDate);
        values.put(UTESQLiteHelper.END_DATE, data.endDate);
        values.put(UTESQLiteHelper.DURATION, data.duration);
        values.put(UTESQLiteHelper.SPORTS_TYPE, data.sportsType);
        values.put(UTESQLiteHelper.STEP, data.step);
        values.put(UTESQLiteHelper.DISTANCE, data.distance);
        values.put(UTESQLiteHelper.CALORIES, data.calories);
        values.put(UTESQLiteHelper.HEART, data.heart);
        values.put(UTESQLiteHelper.SPORTS_MAX_HEART, data.maxHeart);
        values.put(UTESQLiteHelper.SPORTS_MIN_HEART, data.minHeart);
        values.put(UTESQLiteHelper.SPORTS_DATA_IS_FROM_BAND, data.sportsDataIsFromBand);
        values.put(UTESQLiteHelper.GPS_DATA_LIST, data.gpsDataList);
        SQLiteDatabase db = db();
        // Uses the same key as updateStravaIsUpload, start date plus sport type, with is null for
        // a null start, so saving a record again replaces it.
        if (data.startDate == null) {
            db.delete(UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.START_DATE + " is null and " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                    new String[]{String.valueOf(data.sportsType)});
        } else {
            db.delete(UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.START_DATE + "=? and " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                    new String[]{data.startDate, String.valueOf(data.sportsType)});
        }
        db.insert(UTESQLiteHelper.EXCISE_TABLE, null, values);
        LogSql.i("saveExerciseData startDate=" + data.startDate + ",sportsType=" + data.sportsType);
    }

    private List<ExerciseData> queryExcise(String selection, String[] args, String orderBy, String limit) {
        List<ExerciseData> list = new ArrayList<>();
        // A null projection loads every column so exerciseData can find each one by name; limit is
        // passed as text, and null means no limit.
        try (Cursor cursor = db().query(UTESQLiteHelper.EXCISE_TABLE, null, selection, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                list.add(exerciseData(cursor));
            }
        }
        return list;
    }

    /**
     * Columns are found by name, so each must exist or getColumnIndexOrThrow throws; integer
     * fields go through intOf, turning null or non-numeric text into 0, while float fields use
     * getFloat directly.
     */
    private static ExerciseData exerciseData(Cursor c) {
        ExerciseData d = new ExerciseData();
        d.calendar = c.getString(c.getColumnIndexOrThrow(UTESQLiteHelper.DATE));
        d.startDate = c.getString(c.getColumnIndexOrThrow(UTESQLiteHelper.START_DATE));
        d.endDate = c.getString(c.getColumnIndexOrThrow(UTESQLiteHelper.END_DATE));
        d.gpsDataList = c.getString(c.getColumnIndexOrThrow(UTESQLiteHelper.GPS_DATA_LIST));
        d.distance = c.getFloat(c.getColumnIndexOrThrow(UTESQLiteHelper.DISTANCE));
        d.calories = c.getFloat(c.getColumnIndexOrThrow(UTESQLiteHelper.CALORIES));
        d.pace = c.getFloat(c.getColumnIndexOrThrow(UTESQLiteHelper.PACE));
        d.maxPace = c.getFloat(c.getColumnIndexOrThrow(UTESQLiteHelper.MAX_PACE));
        d.minPace = c.getFloat(c.getColumnIndexOrThrow(UTESQLiteHelper.MIN_PACE));
        d.duration = intOf(c, UTESQLiteHelper.DURATION);
        d.heart = intOf(c, UTESQLiteHelper.HEART);
        d.sportsType = intOf(c, UTESQLiteHelper.SPORTS_TYPE);
        d.step = intOf(c, UTESQLiteHelper.STEP);
        d.sportsDataIsFromBand = intOf(c, UTESQLiteHelper.SPORTS_DATA_IS_FROM_BAND);
        d.maxHeart = intOf(c, UTESQLiteHelper.SPORTS_MAX_HEART);
        d.minHeart = intOf(c, UTESQLiteHelper.SPORTS_MIN_HEART);
        d.swimStrokeTimes = intOf(c, UTESQLiteHelper.SWIM_STROKE_TIMES);
        d.swimStrokeFrequency = intOf(c, UTESQLiteHelper.SWIM_STROKE_FREQUENCY);
        d.swimAverageStrokeFrequency = intOf(c, UTESQLiteHelper.SWIM_AVERAGE_STROKE_FREQUENCY);
        d.swimSwolf = intOf(c, UTESQLiteHelper.SWIM_SWOLF);
        d.swimBestSwolf = intOf(c, UTESQLiteHelper.SWIM_BEST_SWOLF);
        d.swimAverageSwolf = intOf(c, UTESQLiteHelper.SWIM_AVERAGE_SWOLF);
        d.swimLaps = intOf(c, UTESQLiteHelper.SWIM_LAPS);
        d.swimType = intOf(c, UTESQLiteHelper.SWIM_TYPE);
        d.pace2 = intOf(c, UTESQLiteHelper.PACE2);
        d.heartRateWarmUpDuration = intOf(c, UTESQLiteHelper.HEART_RATE_WARM_UP_DURATION);
        d.heartRateFatBurningDuration = intOf(c, UTESQLiteHelper.HEART_RATE_FAT_BURNING_DURATION);
        d.heartRateAerobicEnduranceDuration = intOf(c, UTESQLiteHelper.HEART_RATE_AEROBIC_ENDURANCE_DURATION);
        d.heartRateAnaerobicEnduranceDuration = intOf(c, UTESQLiteHelper.HEART_RATE_ANAEROBIC_ENDURANCE_DURATION);
        d.heartRateLimitDuration = intOf(c, UTESQLiteHelper.HEART_RATE_LIMIT_DURATION);
        d.averageStride = intOf(c, UTESQLiteHelper.AVERAGE_STRIDE);
        d.maxStride = intOf(c, UTESQLiteHelper.MAX_STRIDE);
        d.minStride = intOf(c, UTESQLiteHelper.MIN_STRIDE);
        d.maxPace2 = intOf(c, UTESQLiteHelper.MAX_PACE2);
        d.minPace2 = intOf(c, UTESQLiteHelper.MIN_PACE2);
        d.dataFormatType = intOf(c, UTESQLiteHelper.DATA_FORMAT_TYPE);
        d.trippedCount = intOf(c, UTESQLiteHelper.TRIPPED_COUNT);
        d.longestStreak = intOf(c, UTESQLiteHelper.LONGEST_STREAK);
        d.boatingPullTimes = intOf(c, UTESQLiteHelper.BOATING_PULL_TIMES);
        d.boatingAvgRate = intOf(c, UTESQLiteHelper.BOATING_AVG_RATE);
        d.boatingMaxRate = intOf(c, UTESQLiteHelper.BOATING_MAX_RATE);
        d.boatingMinRate = intOf(c, UTESQLiteHelper.BOATING_MIN_RATE);
        d.avgSwimFrequency = intOf(c, UTESQLiteHelper.AVG_SWIM_FREQUENCY);
        d.maxSwimFrequency = intOf(c, UTESQLiteHelper.MAX_SWIM_FREQUENCY);
        d.timeInterval = intOf(c, UTESQLiteHelper.TIME_INTERVAL);
        return d;
    }
}
