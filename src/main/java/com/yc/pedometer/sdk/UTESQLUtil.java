/*
 * Creates every SQLite table the SDK stores data in, one method per table (the alarm method makes
 * two), each run as a single `create table if not exists` statement built from column-name
 * constants in UTESQLiteHelper. Because every statement skips a table that already exists, the
 * same methods can run on both database creation and upgrade without touching existing rows. The
 * class holds no state: each call works only on the SQLiteDatabase handed to it, so the caller
 * decides the database, the transaction and the order of creation. No table has foreign keys or
 * unique constraints, so keeping one row per key is left to the code that inserts.
 */
package com.yc.pedometer.sdk;

import android.database.sqlite.SQLiteDatabase;

/**
 * 建表语句，建表和升级时都会执行，所以都用 if not exists
 */
public class UTESQLUtil {
    /**
     * Lazily created shared instance; it holds no data, so sharing it only saves allocations.
     */
    private static UTESQLUtil instance;

    /**
     * Synchronized so two threads asking at once cannot each build an instance; the first call
     * creates it and every later call returns the same object.
     */
    public static synchronized UTESQLUtil getInstance() {
        if (instance == null) {
            instance = new UTESQLUtil();
        }
        return instance;
    }

    /**
     * One wide row of weather: the current conditions (city, update time, temperature, code, text,
     * AQI, PM2.5, humidity, UV) followed by seven day groups (today, then the second to seventh
     * day), each with date, sunrise, sunset, max, min, code and text, which is 59 columns with the
     * id. Every column, temperatures included, is declared text, so values are read back as
     * strings and any ordering on them is textual ('9' sorts after '10').
     */
    public void createWeatherTable(SQLiteDatabase db) {
        // Running this on an existing database leaves the table as it is, so a column added to
        // this statement only appears in newly created tables, and an upgrade needs its own ALTER
        // TABLE for existing ones.
        db.execSQL("create table if not exists " + UTESQLiteHelper.WEATHER_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CITY_DISTRICT + " text, " + UTESQLiteHelper.UPDATE_TIME_LOC + " text, " + UTESQLiteHelper.NOW_TMP + " text, " + UTESQLiteHelper.NOW_WEATHER_CODE + " text, " + UTESQLiteHelper.NOW_WEATHER_TXT + " text, " + UTESQLiteHelper.AQI + " text, " + UTESQLiteHelper.PM25 + " text, " + UTESQLiteHelper.HUM + " text, " + UTESQLiteHelper.UV + " text, " + UTESQLiteHelper.TODAY_DATE + " text, " + UTESQLiteHelper.TODAY_SUNRISE + " text, " + UTESQLiteHelper.TODAY_SUNSET + " text, " + UTESQLiteHelper.TODAY_TMP_MAX + " text, " + UTESQLiteHelper.TODAY_TMP_MIN + " text, " + UTESQLiteHelper.TODAY_WEATHER_CODE + " text, " + UTESQLiteHelper.TODAY_WEATHER_TXT + " text, " + UTESQLiteHelper.SECOND_DAY_DATE + " text, " + UTESQLiteHelper.SECOND_DAY_SUNRISE + " text, " + UTESQLiteHelper.SECOND_DAY_SUNSET + " text, " + UTESQLiteHelper.SECOND_DAY_TMP_MAX + " text, " + UTESQLiteHelper.SECOND_DAY_TMP_MIN + " text, " + UTESQLiteHelper.SECOND_DAY_WEATHER_CODE + " text, " + UTESQLiteHelper.SECOND_DAY_WEATHER_TXT + " text, " + UTESQLiteHelper.THIRD_DAY_DATE + " text, " + UTESQLiteHelper.THIRD_DAY_SUNRISE + " text, " + UTESQLiteHelper.THIRD_DAY_SUNSET + " text, " + UTESQLiteHelper.THIRD_DAY_TMP_MAX + " text, " + UTESQLiteHelper.THIRD_DAY_TMP_MIN + " text, " + UTESQLiteHelper.THIRD_DAY_WEATHER_CODE + " text, " + UTESQLiteHelper.THIRD_DAY_WEATHER_TXT + " text, " + UTESQLiteHelper.FOURTH_DAY_DATE + " text, " + UTESQLiteHelper.FOURTH_DAY_SUNRISE + " text, " + UTESQLiteHelper.FOURTH_DAY_SUNSET + " text, " + UTESQLiteHelper.FOURTH_DAY_TMP_MAX + " text, " + UTESQLiteHelper.FOURTH_DAY_TMP_MIN + " text, " + UTESQLiteHelper.FOURTH_DAY_WEATHER_CODE + " text, " + UTESQLiteHelper.FOURTH_DAY_WEATHER_TXT + " text, " + UTESQLiteHelper.FIFTH_DAY_DATE + " text, " + UTESQLiteHelper.FIFTH_DAY_SUNRISE + " text, " + UTESQLiteHelper.FIFTH_DAY_SUNSET + " text, " + UTESQLiteHelper.FIFTH_DAY_TMP_MAX + " text, " + UTESQLiteHelper.FIFTH_DAY_TMP_MIN + " text, " + UTESQLiteHelper.FIFTH_DAY_WEATHER_CODE + " text, " + UTESQLiteHelper.FIFTH_DAY_WEATHER_TXT + " text, " + UTESQLiteHelper.SIXTH_DAY_DATE + " text, " + UTESQLiteHelper.SIXTH_DAY_SUNRISE + " text, " + UTESQLiteHelper.SIXTH_DAY_SUNSET + " text, " + UTESQLiteHelper.SIXTH_DAY_TMP_MAX + " text, " + UTESQLiteHelper.SIXTH_DAY_TMP_MIN + " text, " + UTESQLiteHelper.SIXTH_DAY_WEATHER_CODE + " text, " + UTESQLiteHelper.SIXTH_DAY_WEATHER_TXT + " text, " + UTESQLiteHelper.SEVENTH_DAY_DATE + " text, " + UTESQLiteHelper.SEVENTH_DAY_SUNRISE + " text, " + UTESQLiteHelper.SEVENTH_DAY_SUNSET + " text, " + UTESQLiteHelper.SEVENTH_DAY_TMP_MAX + " text, " + UTESQLiteHelper.SEVENTH_DAY_TMP_MIN + " text, " + UTESQLiteHelper.SEVENTH_DAY_WEATHER_CODE + " text, " + UTESQLiteHelper.SEVENTH_DAY_WEATHER_TXT + " text)");
    }

    /**
     * Training plan rows; the step goal and the remind switch are integers, and the week, start
     * time and remind time are text.
     */
    public void createTrainingTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.TRAINING_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.TRAINING_WEEK + " text, " + UTESQLiteHelper.TRAINING_START_TIME + " text, " + UTESQLiteHelper.TRAINING_STEP_GOAL + " integer, " + UTESQLiteHelper.TRAINING_REMIND_TIME + " text, " + UTESQLiteHelper.TRAINING_OPEN_REMIND + " integer)");
    }

    /**
     * Step totals keyed by a CALENDAR text column: overall step, distance and calorie figures,
     * then separate run and walk figures, with hourly details held as serialized text arrays.
     * Distances and calories are real and durations are integer.
     */
    public void createStepTotalTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.STEP_TOTAL_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.STEP + " integer, " + UTESQLiteHelper.DISTANCE + " real, " + UTESQLiteHelper.CALORIES + " real, " + UTESQLiteHelper.HOUR_DETAILS_ARRAY + " text, " + UTESQLiteHelper.RUN_STEPS + " integer, " + UTESQLiteHelper.RUN_DISTANCE + " real, " + UTESQLiteHelper.RUN_CALORIES + " real, " + UTESQLiteHelper.RUN_DURATION + " integer, " + UTESQLiteHelper.WALK_STEPS + " integer, " + UTESQLiteHelper.WALK_DISTANCE + " real, " + UTESQLiteHelper.WALK_CALORIES + " real, " + UTESQLiteHelper.WALK_DURATION + " integer, " + UTESQLiteHelper.WALK_HOUR_DETAILS_ARRAY + " text, " + UTESQLiteHelper.RUN_HOUR_DETAILS_ARRAY + " text)");
    }

    /**
     * Sleep totals: a total time, a status array serialized as text and a count, plus a second
     * time and status-array pair with its own column names.
     */
    public void createSleepTotalTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.SLEEP_TOTAL_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.SLEEP_TIME_STATUS_ARRAY + " text, " + UTESQLiteHelper.COUNT + " integer, " + UTESQLiteHelper.CYWEE_SLEEP_TIME + " integer, " + UTESQLiteHelper.CYWEE_SLEEP_TIME_STATUS_ARRAY + " text)");
    }

    /**
     * App notification list: one row per app, holding its display name and its package name.
     */
    public void createRemindAppTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.REMIND_APP_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.APP_NAME + " text, " + UTESQLiteHelper.PACKAGE_NAME + " text)");
    }

    /**
     * Track records: start and end time as text, sport time as integer, and the coordinates, real
     * speed, vertical speed and speed/altitude series each serialized into a text column.
     */
    public void createMapTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.MAP_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " text, " + UTESQLiteHelper.END_TIME + " text, " + UTESQLiteHelper.SPORT_TIME + " integer, " + UTESQLiteHelper.LAT_LNG + " text, " + UTESQLiteHelper.MAP_TYPE + " integer, " + UTESQLiteHelper.REAL_SPEED + " text, " + UTESQLiteHelper.VER_SPEED + " text, " + UTESQLiteHelper.SPORTS_DATA_FROM_TYPE + " integer, " + UTESQLiteHelper.SPEED_ALTITUDE + " text)");
    }

    /**
     * Blood pressure readings, with the time, high and low values stored as integers next to the
     * CALENDAR text.
     */
    public void createBpAllDateTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.BLOOD_PRESSURE_VALUE_TIME + " integer, " + UTESQLiteHelper.BLOOD_PRESSURE_VALUE_HIGH + " integer, " + UTESQLiteHelper.BLOOD_PRESSURE_VALUE_LOW + " integer)");
    }

    /**
     * Swim, skip, ride and ball-sport tables share this exact column layout (times as text, use
     * time, count, distance, calories, heart, type), so a reader written for one of them works for
     * the others if their column lists stay identical.
     */
    public void createSwimTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.SWIM_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " text, " + UTESQLiteHelper.END_TIME + " text, " + UTESQLiteHelper.USE_TIME + " integer, " + UTESQLiteHelper.COUNT + " integer, " + UTESQLiteHelper.DISTANCE + " real, " + UTESQLiteHelper.CALORIES + " real, " + UTESQLiteHelper.HEART + " integer, " + UTESQLiteHelper.TYPE + " integer)");
    }

    public void createSkipTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.SKIP_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " text, " + UTESQLiteHelper.END_TIME + " text, " + UTESQLiteHelper.USE_TIME + " integer, " + UTESQLiteHelper.COUNT + " integer, " + UTESQLiteHelper.DISTANCE + " real, " + UTESQLiteHelper.CALORIES + " real, " + UTESQLiteHelper.HEART + " integer, " + UTESQLiteHelper.TYPE + " integer)");
    }

    /**
     * Same layout as the swim and skip tables; only the table name differs.
     */
    public void createRideTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.RIDE_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " text, " + UTESQLiteHelper.END_TIME + " text, " + UTESQLiteHelper.USE_TIME + " integer, " + UTESQLiteHelper.COUNT + " integer, " + UTESQLiteHelper.DISTANCE + " real, " + UTESQLiteHelper.CALORIES + " real, " + UTESQLiteHelper.HEART + " integer, " + UTESQLiteHelper.TYPE + " integer)");
    }

    /**
     * Same layout again, under the ball-sports table name.
     */
    public void createBallSportsTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.BALL_SPORTS_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " text, " + UTESQLiteHelper.END_TIME + " text, " + UTESQLiteHelper.USE_TIME + " integer, " + UTESQLiteHelper.COUNT + " integer, " + UTESQLiteHelper.DISTANCE + " real, " + UTESQLiteHelper.CALORIES + " real, " + UTESQLiteHelper.HEART + " integer, " + UTESQLiteHelper.TYPE + " integer)");
    }

    /**
     * Heart-rate rows: the time, the current, max, min and average values as integers, and the
     * dynamic detail as a serialized text column.
     */
    public void createRate24HourTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.RATE + " integer, " + UTESQLiteHelper.CURRENT_RATE + " integer, " + UTESQLiteHelper.MAX_RATE + " integer, " + UTESQLiteHelper.MIN_RATE + " integer, " + UTESQLiteHelper.AVERAGE_RATE + " integer, " + UTESQLiteHelper.DYNAMIC_RATE_DETAIL + " text, " + UTESQLiteHelper.CURRENT_TIME + " integer)");
    }

    /**
     * Body composition rows. START_TIME is integer here, while the sport tables declare it text,
     * so the same constant holds different kinds of value in different tables.
     */
    public void createBodyFatTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.BODY_FAT_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " integer, " + UTESQLiteHelper.BODY_GENDER + " integer, " + UTESQLiteHelper.BODY_AGE + " integer, " + UTESQLiteHelper.BODY_HEIGHT + " real, " + UTESQLiteHelper.BODY_WEIGHT + " real, " + UTESQLiteHelper.BODY_FAT + " real, " + UTESQLiteHelper.BODY_WATER + " real, " + UTESQLiteHelper.BODY_MUSCLE + " real, " + UTESQLiteHelper.BODY_PROTEIN + " real, " + UTESQLiteHelper.BODY_BONE_SALT + " real, " + UTESQLiteHelper.BODY_BMR + " real)");
    }

    /**
     * ECG records: summary figures are integers, while the label, the person, the sampling data
     * and the real-value array are stored as text.
     */
    public void createEcgTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.ECG_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.START_TIME + " integer, " + UTESQLiteHelper.HEART + " integer, " + UTESQLiteHelper.ECG_DURATION + " integer, " + UTESQLiteHelper.ECG_HRV + " integer, " + UTESQLiteHelper.ECG_FATIGUE_INDEX + " integer, " + UTESQLiteHelper.ECG_STRENGTH + " integer, " + UTESQLiteHelper.ECG_RISK_LEVEL + " integer, " + UTESQLiteHelper.ECG_LABEL + " text, " + UTESQLiteHelper.ECG_PERSON + " text, " + UTESQLiteHelper.ECG_TOTAL_COUNT + " integer, " + UTESQLiteHelper.ECG_SAMPLING_DATA + " text, " + UTESQLiteHelper.ECG_REAL_VALUE_ARRAY + " text, " + UTESQLiteHelper.ECG_RHYTHM + " integer)");
    }

    /**
     * Holds text payloads for band info upload, each tagged with a CALENDAR value.
     */
    public void createBandInfoTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.BAND_INFO_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.BAND_INFO_UPLOAD_DATA + " text)");
    }

    /**
     * Creates two tables in one call. The alarm table has a time-stamp column that the event table
     * lacks; otherwise their columns line up one for one.
     */
    public void createAlarmEventTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.ALARM_CLOCK_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.ALARM_ID + " integer, " + UTESQLiteHelper.ALARM_HOUR + " integer, " + UTESQLiteHelper.ALARM_MINUTE + " integer, " + UTESQLiteHelper.ALARM_HOUR_MINUTE + " text, " + UTESQLiteHelper.ALARM_CYCLE + " integer, " + UTESQLiteHelper.ALARM_CYCLE_STATUS + " text, " + UTESQLiteHelper.ALARM_STATUS + " integer, " + UTESQLiteHelper.ALARM_SHAKE_COUNT + " integer, " + UTESQLiteHelper.ALARM_DES + " text, " + UTESQLiteHelper.ALARM_TIME_STAMP + " integer)");
        db.execSQL("create table if not exists " + UTESQLiteHelper.EVENT_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.EVENT_ID + " integer, " + UTESQLiteHelper.EVENT_HOUR + " integer, " + UTESQLiteHelper.EVENT_MINUTE + " integer, " + UTESQLiteHelper.EVENT_HOUR_MINUTE + " text, " + UTESQLiteHelper.EVENT_CYCLE + " integer, " + UTESQLiteHelper.EVENT_CYCLE_STATUS + " text, " + UTESQLiteHelper.EVENT_STATUS + " integer, " + UTESQLiteHelper.EVENT_SHAKE_COUNT + " integer, " + UTESQLiteHelper.EVENT_DES + " text)");
    }

    /**
     * Workout records with about fifty columns, mostly integers. Max/min pace use the type name
     * Float, which SQLite maps to REAL affinity.
     */
    public void createExciseTable(SQLiteDatabase db) {
        // Only the last column has a default (0); any column left out of an insert elsewhere reads
        // back as NULL.
        db.execSQL("create table if not exists " + UTESQLiteHelper.EXCISE_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.DATE + " text, " + UTESQLiteHelper.START_DATE + " text, " + UTESQLiteHelper.END_DATE + " text, " + UTESQLiteHelper.START_TIME + " text, " + UTESQLiteHelper.END_TIME + " text, " + UTESQLiteHelper.DURATION + " integer, " + UTESQLiteHelper.DISTANCE + " real, " + UTESQLiteHelper.HEART + " integer, " + UTESQLiteHelper.CALORIES + " real, " + UTESQLiteHelper.SPORTS_TYPE + " integer, " + UTESQLiteHelper.PACE + " integer, " + UTESQLiteHelper.STEP + " integer, " + UTESQLiteHelper.GPS_DATA_LIST + " text, " + UTESQLiteHelper.SPORTS_DATA_IS_FROM_BAND + " integer, " + UTESQLiteHelper.SPORTS_MAX_HEART + " integer, " + UTESQLiteHelper.SPORTS_MIN_HEART + " integer, " + UTESQLiteHelper.SWIM_STROKE_TIMES + " integer, " + UTESQLiteHelper.SWIM_STROKE_FREQUENCY + " integer, " + UTESQLiteHelper.SWIM_AVERAGE_STROKE_FREQUENCY + " integer, " + UTESQLiteHelper.SWIM_SWOLF + " integer, " + UTESQLiteHelper.SWIM_BEST_SWOLF + " integer, " + UTESQLiteHelper.SWIM_AVERAGE_SWOLF + " integer, " + UTESQLiteHelper.SWIM_LAPS + " integer, " + UTESQLiteHelper.SWIM_TYPE + " integer, " + UTESQLiteHelper.PACE2 + " integer, " + UTESQLiteHelper.HEART_RATE_WARM_UP_DURATION + " integer, " + UTESQLiteHelper.HEART_RATE_FAT_BURNING_DURATION + " integer, " + UTESQLiteHelper.HEART_RATE_AEROBIC_ENDURANCE_DURATION + " integer, " + UTESQLiteHelper.HEART_RATE_ANAEROBIC_ENDURANCE_DURATION + " integer, " + UTESQLiteHelper.HEART_RATE_LIMIT_DURATION + " integer, " + UTESQLiteHelper.AVERAGE_STRIDE + " integer, " + UTESQLiteHelper.MAX_STRIDE + " integer, " + UTESQLiteHelper.MIN_STRIDE + " integer, " + UTESQLiteHelper.MAX_PACE + " Float, " + UTESQLiteHelper.MIN_PACE + " Float, " + UTESQLiteHelper.MAX_PACE2 + " integer, " + UTESQLiteHelper.MIN_PACE2 + " integer, " + UTESQLiteHelper.DATA_FORMAT_TYPE + " integer, " + UTESQLiteHelper.TRIPPED_COUNT + " integer, " + UTESQLiteHelper.LONGEST_STREAK + " integer, " + UTESQLiteHelper.BOATING_PULL_TIMES + " integer, " + UTESQLiteHelper.BOATING_AVG_RATE + " integer, " + UTESQLiteHelper.BOATING_MAX_RATE + " integer, " + UTESQLiteHelper.BOATING_MIN_RATE + " integer, " + UTESQLiteHelper.AVG_SWIM_FREQUENCY + " integer, " + UTESQLiteHelper.MAX_SWIM_FREQUENCY + " integer, " + UTESQLiteHelper.TIME_INTERVAL + " integer, " + UTESQLiteHelper.IS_UPDATE_STRAVA + " integer default 0)");
    }

    /**
     * Custom watch-face entries: ids, type and path status as integers, the DPI, file, folder,
     * note and creation time as text.
     */
    public void createCustomDialTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.CUSTOM_DIAL_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CUSTOM_DIAL_ID + " integer, " + UTESQLiteHelper.CUSTOM_DIAL_TYPE + " integer, " + UTESQLiteHelper.CUSTOM_DIAL_DPI + " text, " + UTESQLiteHelper.CUSTOM_DIAL_FILE + " text, " + UTESQLiteHelper.CUSTOM_DIAL_FOLDERDIAL + " text, " + UTESQLiteHelper.CUSTOM_DIAL_NOTE + " text, " + UTESQLiteHelper.CUSTOM_DIAL_PATHSTATUS + " integer, " + UTESQLiteHelper.CUSTOM_DIAL_CREATETIME + " text)");
    }

    /**
     * Temperature readings: the body, body-surface and ambient values are real.
     */
    public void createTemperatureTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.TEMPERATURE_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.BODY_TEMPERATURE + " real, " + UTESQLiteHelper.BODY_SURFACE_TEMPERATURE + " real, " + UTESQLiteHelper.AMBIENT_TEMPERATURE + " real)");
    }

    /**
     * Blood oxygen readings, with the time and the value stored as integers.
     */
    public void createOxygenTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.OXYGEN_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.OXYGEN_VALUE + " integer)");
    }

    /**
     * Timed blood-pressure test slots: an id, hour, minute and status per row, with no CALENDAR
     * column.
     */
    public void createPTimedTestTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.BP_TIMED_TEST_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.BP_TIMED_TEST_ID + " integer, " + UTESQLiteHelper.BP_TIMED_TEST_HOUR + " integer, " + UTESQLiteHelper.BP_TIMED_TEST_MINUTE + " integer, " + UTESQLiteHelper.BP_TIMED_TEST_STATUS + " integer)");
    }

    /**
     * Mood, pressure and fatigue values recorded together against one time value.
     */
    public void createMoodPressureFatigueTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.MOOD_PRESSURE_FATIGUE_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.MOOD_VALUE + " integer, " + UTESQLiteHelper.PRESSURE_VALUE + " integer, " + UTESQLiteHelper.FATIGUE_VALUE + " integer)");
    }

    /**
     * Standing periods, with the start and end dates as text and the duration as an integer.
     */
    public void createStandingTimeTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.STANDING_TIME_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.STANDING_TIME_START_DATE + " text, " + UTESQLiteHelper.STANDING_TIME_END_DATE + " text, " + UTESQLiteHelper.STANDING_TIME_DURATION + " integer)");
    }

    /**
     * World-clock entries: a zone id, the zone text, its region and an integer WHICH column.
     */
    public void createTimeZoneTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.TIME_ZONE_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.TIME_ZONE_ID + " integer, " + UTESQLiteHelper.TIME_ZONE + " text, " + UTESQLiteHelper.TIME_ZONE_REGION + " text, " + UTESQLiteHelper.WHICH + " integer)");
    }

    /**
     * Custom SMS replies keyed by their own id column, separate from the autoincrement primary
     * key.
     */
    public void createCustomizeSMSTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.CUSTOMIZE_SMS_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CUSTOMIZE_SMS_ID + " integer, " + UTESQLiteHelper.CUSTOMIZE_SMS_CONTENT + " text)");
    }

    /**
     * Emergency contacts: id, name, phone text and a selection flag.
     */
    public void createSosCallTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.SOS_CALL_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.SOS_CALL_ID + " integer, " + UTESQLiteHelper.SOS_CALL_NAME + " text, " + UTESQLiteHelper.SOS_CALL_PHONE + " text, " + UTESQLiteHelper.SOS_CALL_SELECT + " integer)");
    }

    /**
     * Blood sugar readings; the value is real, so fractional readings keep their decimals.
     */
    public void createBloodSugarTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.BLOOD_SUGAR_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.BLOOD_SUGAR_VALUE + " real)");
    }

    /**
     * History of records sent to Health Connect: record id and account as text, with an integer
     * type.
     */
    public void createHealthConnectHistoryTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.HEALTH_CONNECT_HISTORY_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TYPE + " integer, " + UTESQLiteHelper.RECORD_ID + " text, " + UTESQLiteHelper.ACCOUNT + " text)");
    }

    /**
     * HRV readings stored as integers next to their time.
     */
    public void createHrvTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UTESQLiteHelper.HRV_TABLE + " (" + UTESQLiteHelper.ID + " integer primary key autoincrement, " + UTESQLiteHelper.CALENDAR + " text, " + UTESQLiteHelper.TIME + " integer, " + UTESQLiteHelper.HRV_VALUE + " integer)");
    }
}
