/*
 * Defines the app's one SQLite database file, the table and column names that SQL strings use, and
 * the steps that build or migrate its schema. When a database is first requested, Android's
 * SQLiteOpenHelper compares the version stored in the file with BaseVersion. A new file (stored
 * version 0) gets onCreate, and a lower stored version gets onUpgrade. Both paths hand table
 * creation to UTESQLUtil's singleton through the same ordered list of create calls. onUpgrade also
 * resets two SPUtil flags, moves or removes older preference data for low versions, and adds
 * columns with ALTER TABLE according to the version ranges the stored version falls in.
 * getInstance keeps one helper in a static field, so every caller going through it shares that
 * helper.
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.pedometer.log.LogSql;
import com.yc.pedometer.utils.SPUtil;

/**
 * 数据库帮助类
 */

public class UTESQLiteHelper extends SQLiteOpenHelper {
    /**
     * Filled by getInstance on its first call and never cleared, so every later caller gets the
     * helper built from the first Context passed in.
     */
    private static UTESQLiteHelper Instance = null;

    /**
     * File name handed to SQLiteOpenHelper, which resolves it inside the app's database directory.
     * Changing this string makes the app open a new, empty database instead of migrating the
     * existing file.
     */
    public static final String DB_NAME = "pedometer.db";
    /**
     * Target schema version. When the file's stored version is lower, SQLiteOpenHelper runs
     * onUpgrade with the stored value as oldVersion and writes this number back once that
     * succeeds. A new migration block guarded by oldVersion < 55 would run only after this becomes
     * 55 or more. There is no onDowngrade override here, so a file stored at a higher version than
     * this reaches SQLiteOpenHelper's default downgrade handling, which throws.
     */
    public static final int BaseVersion = 54;

    /**
     * 运动类型表
     */
    public static final String EXCISE_TABLE = "ExciseTable";

    //公用的字段
    public static final String ID = "id";
    // 日期
    public static final String DATE = "date";
    // 运动总时间
    public static final String DURATION = "duration";
    // 运动结束日期
    public static final String END_DATE = "EndDate";
    // 距离
    public static final String DISTANCE = "distance";
    // 心率
    public static final String HEART = "heart";
    // 卡路里
    public static final String CALORIES = "calories";
    // 开始日期
    public static final String START_DATE = "StartDate";
    // 运动类型
    public static final String SPORTS_TYPE = "sports_type";
    // 运动总步数
    public static final String RUN_STEPS = "run_steps";
    // 运动总距离
    public static final String RUN_DISTANCE = "run_distance";
    // 运动总卡路里
    public static final String RUN_CALORIES = "run_calories";
    // 运动总时间
    public static final String RUN_DURATION = "run_duration";
    // 快走运动总步数
    public static final String WALK_STEPS = "walk_steps";
    // 快走运动总距离
    public static final String WALK_DISTANCE = "walk_distance";
    // 快走运动总卡路里
    public static final String WALK_CALORIES = "walk_calories";
    // 快走运动总时间
    public static final String WALK_DURATION = "walk_duration";
    // 快走运动每小时数据
    public static final String WALK_HOUR_DETAILS_ARRAY = "walk_hour_details_array";
    // 跑步运动每小时数据
    public static final String RUN_HOUR_DETAILS_ARRAY = "run_hour_details_array";
    // 运动开始时间
    public static final String START_TIME = "start_time";
    // 运动结束时间
    public static final String END_TIME = "end_time";
    //运动的最大心率
    public static final String SPORTS_MAX_HEART = "sport_max_heart";
    //运动的最小心率
    public static final String SPORTS_MIN_HEART = "sport_min_heart";
    //平均泳姿频率，单位次/min
    public static final String SWIM_AVERAGE_STROKE_FREQUENCY = "swim_average_stroke_frequency";
    //最大泳姿频率，单位次/min
    public static final String SWIM_STROKE_FREQUENCY = "swim_stroke_frequency";
    //总泳姿次数（单位次）
    public static final String SWIM_STROKE_TIMES = "swim_stoke_times";
    //平均SWOLF
    public static final String SWIM_AVERAGE_SWOLF = "swim_average_swolf";
    //最好SWOLF
    public static final String SWIM_BEST_SWOLF = "swim_best_swolf";
    //SWOLF
    public static final String SWIM_SWOLF = "swim_swolf";
    //圈数
    public static final String SWIM_LAPS = "swim_laps";
    //泳池类型，0-25m泳池；1-50m泳池；其它-自定义
    public static final String SWIM_TYPE = "swim_type";
    //Second Pace
    public static final String PACE2 = "pace2";
    //热身时间，单位为s
    public static final String HEART_RATE_WARM_UP_DURATION = "heartRateWarmUpDuration";
    //脂肪燃烧时间，单位为s
    public static final String HEART_RATE_FAT_BURNING_DURATION = "heartRateFatBurningDuration";
    //有氧耐力时间，单位为s
    public static final String HEART_RATE_AEROBIC_ENDURANCE_DURATION = "heartRateAerobicEnduranceDuration";
    //无氧耐力时间，单位为s
    public static final String HEART_RATE_ANAEROBIC_ENDURANCE_DURATION = "heartRateAnaerobicEnduranceDuration";
    //极限耐力时间，单位为s
    public static final String HEART_RATE_LIMIT_DURATION = "heartRateLimitDuration";
    //平均步幅
    public static final String AVERAGE_STRIDE = "averageStride";
    //最大步幅
    public static final String MAX_STRIDE = "maxStride";
    //最小步幅
    public static final String MIN_STRIDE = "minStride";
    //最大速度
    public static final String MAX_PACE = "maxPace";
    //最小速度
    public static final String MIN_PACE = "minPace";
    //最大速度2
    public static final String MAX_PACE2 = "maxPace2";
    //最小速度2
    public static final String MIN_PACE2 = "minPace2";
    //数据格式类型
    public static final String DATA_FORMAT_TYPE = "dataFormatType";
    //跌倒/反跌次数、跌落/反落次数
    public static final String TRIPPED_COUNT = "trippedCount";
    //最长连续跌落，单位次
    public static final String LONGEST_STREAK = "longestStreak";
    //划水次数
    public static final String BOATING_PULL_TIMES = "boatingPullTimes";
    //平均功率（W）
    public static final String BOATING_AVG_RATE = "boatingAvgRate";
    //最大功率（W）
    public static final String BOATING_MAX_RATE = "boatingMaxRate";
    //最低功率（W）
    public static final String BOATING_MIN_RATE = "boatingMinRate";
    //平均泳姿频率，单位次/min
    public static final String AVG_SWIM_FREQUENCY = "avgSwimFrequency";
    //最大泳姿频率，单位次/min
    public static final String MAX_SWIM_FREQUENCY = "maxSwimFrequency";
    //滑雪运动中滑行的时间/下坡的时间/缆车上的时间
    public static final String TIME_INTERVAL = "timeInterval";
    //新增字段是否从手环拉取上来
    public static final String SPORTS_DATA_IS_FROM_BAND = "sports_data_is_from_band";
    //是否已经更新到Strava
    public static final String IS_UPDATE_STRAVA = "is_update_strava";

    /**
     * From here the constants mix table names (ending in _TABLE or TABLE_NAME) and column names,
     * listed mostly alphabetically. SQL in this class concatenates them directly, so each value is
     * the exact name stored in existing database files. onUpgrade renames nothing, so changing one
     * of these values makes upgraded installs look for a table or column their file does not have.
     */
    public static final String ACCOUNT = "account";
    public static final String ALARM_CLOCK_TABLE = "alarm_clock_table";
    public static final String ALARM_CYCLE = "alarm_cycle";
    public static final String ALARM_CYCLE_STATUS = "alarm_cycle_status";
    public static final String ALARM_DES = "alarm_des";
    public static final String ALARM_HOUR = "alarm_hour";
    public static final String ALARM_HOUR_MINUTE = "alarm_hour_minute";
    public static final String ALARM_ID = "alarm_id";
    public static final String ALARM_MINUTE = "alarm_minute";
    public static final String ALARM_SHAKE_COUNT = "alarm_shake_count";
    public static final String ALARM_STATUS = "alarm_status";
    public static final String ALARM_TIME_STAMP = "alarm_time_stamp";
    public static final String AMBIENT_TEMPERATURE = "ambient_temperature";
    public static final String APP_NAME = "app_name";
    public static final String AQI = "aqi";
    public static final String AVERAGE_RATE = "average_rate";
    public static final String BALL_SPORTS_TABLE_NAME = "ball_sports_table_name";
    public static final String BAND_INFO_TABLE = "band_info_table";
    public static final String BAND_INFO_UPLOAD_DATA = "band_info_upload_data";
    public static final String BLOOD_PRESSURE_ALL_DATA_TABLE = "blood_pressure_all_data_table";
    public static final String BLOOD_PRESSURE_VALUE_HIGH = "blood_pressure_value_high";
    public static final String BLOOD_PRESSURE_VALUE_LOW = "blood_pressure_value_low";
    public static final String BLOOD_PRESSURE_VALUE_TIME = "blood_pressure_value_time";
    public static final String BLOOD_SUGAR_TABLE = "blood_sugar_table";
    public static final String BLOOD_SUGAR_VALUE = "blood_sugar_value";
    public static final String BODY_AGE = "body_age";
    public static final String BODY_BMR = "body_bmr";
    public static final String BODY_BONE_SALT = "body_bone_salt";
    public static final String BODY_FAT = "body_fat";
    public static final String BODY_FAT_TABLE = "body_fat_table";
    public static final String BODY_GENDER = "body_gender";
    public static final String BODY_HEIGHT = "body_height";
    public static final String BODY_MUSCLE = "body_muscle";
    public static final String BODY_PROTEIN = "body_protein";
    public static final String BODY_SURFACE_TEMPERATURE = "body_surface_temperature";
    public static final String BODY_TEMPERATURE = "body_temperature";
    public static final String BODY_WATER = "body_water";
    public static final String BODY_WEIGHT = "body_weight";
    public static final String BP_TIMED_TEST_HOUR = "bp_timed_test_hour";
    public static final String BP_TIMED_TEST_ID = "bp_timed_test_id";
    public static final String BP_TIMED_TEST_MINUTE = "bp_timed_test_minute";
    public static final String BP_TIMED_TEST_STATUS = "bp_timed_test_status";
    public static final String BP_TIMED_TEST_TABLE = "bp_timed_test_table";
    public static final String CALENDAR = "calendar";
    public static final String CELSIUS_FAHRENHEIT = "celsius_fahrenheit";
    public static final String CITY_DISTRICT = "city_district";
    public static final String CLOCK_PERIOD = "clock_period";
    public static final String COUNT = "count";
    public static final String CURRENT_RATE = "current_rate";
    public static final String CURRENT_TIME = "dynamic_current_time";
    public static final String CUSTOMIZE_SMS_CONTENT = "customize_sms_content";
    public static final String CUSTOMIZE_SMS_ID = "customize_sms_id";
    public static final String CUSTOMIZE_SMS_TABLE = "customize_sms_table";
    public static final String CUSTOM_DIAL_CREATETIME = "custom_dial_createtime";
    public static final String CUSTOM_DIAL_DPI = "custom_dial_dpi";
    public static final String CUSTOM_DIAL_FILE = "custom_dial_file";
    public static final String CUSTOM_DIAL_FOLDERDIAL = "custom_dial_folderdial";
    public static final String CUSTOM_DIAL_ID = "custom_dial_id";
    public static final String CUSTOM_DIAL_NOTE = "custom_dial_note";
    public static final String CUSTOM_DIAL_PATHSTATUS = "custom_dial_pathstatus";
    public static final String CUSTOM_DIAL_TABLE = "custom_dial_table";
    public static final String CUSTOM_DIAL_TYPE = "custom_dial_type";
    public static final String CYWEE_SLEEP_TIME = "snoop_sleep_time";
    public static final String CYWEE_SLEEP_TIME_STATUS_ARRAY = "snooze_sleep_time_status_array";
    public static final String DYNAMIC_RATE_DETAIL = "dynamic_rate_detail";
    public static final String ECG_DURATION = "ecg_duration";
    public static final String ECG_FATIGUE_INDEX = "ecg_fatigue_index";
    public static final String ECG_HRV = "ecg_HRV";
    public static final String ECG_LABEL = "ecg_label";
    public static final String ECG_PERSON = "ecg_person";
    public static final String ECG_REAL_VALUE_ARRAY = "ecg_real_value_array";
    public static final String ECG_RHYTHM = "ecg_rhythm";
    public static final String ECG_RISK_LEVEL = "ecg_risk_level";
    public static final String ECG_SAMPLING_DATA = "ecg_sampling_data";
    public static final String ECG_STRENGTH = "ecg_strength";
    public static final String ECG_TABLE = "ecg_table";
    public static final String ECG_TOTAL_COUNT = "ecg_total_count";
    public static final String EVENT_CYCLE = "event_cycle";
    public static final String EVENT_CYCLE_STATUS = "event_cycle_status";
    public static final String EVENT_DES = "event_des";
    public static final String EVENT_HOUR = "event_hour";
    public static final String EVENT_HOUR_MINUTE = "event_hour_minute";
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_MINUTE = "event_minute";
    public static final String EVENT_SHAKE_COUNT = "event_shake_count";
    public static final String EVENT_STATUS = "event_status";
    public static final String EVENT_TABLE = "event_table";
    public static final String FATIGUE_VALUE = "fatigue_value";
    public static final String FIFTH_DAY_DATE = "fifth_day_date";
    public static final String FIFTH_DAY_SUNRISE = "fifth_day_sunrise";
    public static final String FIFTH_DAY_SUNSET = "fifth_day_sunset";
    public static final String FIFTH_DAY_TMP_MAX = "fifth_day_tmp_max";
    public static final String FIFTH_DAY_TMP_MIN = "fifth_day_tmp_min";
    public static final String FIFTH_DAY_WEATHER_CODE = "fifth_day_weather_code";
    public static final String FIFTH_DAY_WEATHER_TXT = "fifth_day_weather_txt";
    public static final String FOURTH_DAY_DATE = "fourth_day_date";
    public static final String FOURTH_DAY_SUNRISE = "fourth_day_sunrise";
    public static final String FOURTH_DAY_SUNSET = "fourth_day_sunset";
    public static final String FOURTH_DAY_TMP_MAX = "fourth_day_tmp_max";
    public static final String FOURTH_DAY_TMP_MIN = "fourth_day_tmp_min";
    public static final String FOURTH_DAY_WEATHER_CODE = "fourth_day_weather_code";
    public static final String FOURTH_DAY_WEATHER_TXT = "fourth_day_weather_txt";
    public static final String FRI = "fri";
    public static final String GPS_DATA_LIST = "GpsDataList";
    public static final String HEALTH_CONNECT_HISTORY_TABLE = "health_connect_history_table";
    public static final String HOUR_DETAILS_ARRAY = "hour_details_array";
    public static final String HRV_TABLE = "hrv_table";
    public static final String HRV_VALUE = "hrv_value";
    public static final String HUM = "hum";
    public static final String LAT_LNG = "lat_lng";
    /**
     * The ALTER statements in onUpgrade use this string as the complete table name, so the map
     * table they change is named with the trailing underscore exactly as written.
     */
    public static final String MAP_TABLE_NAME = "map_table_";
    public static final String MAP_TYPE = "map_type";
    public static final String MAX_RATE = "max_rate";
    public static final String MAX_SPEED = "max_speed";
    public static final String MIN_RATE = "min_rate";
    public static final String MIN_SPEED = "min_speed";
    public static final String MON = "mon";
    public static final String MONTH = "month";
    public static final String MOOD_PRESSURE_FATIGUE_TABLE = "mood_pressure_fatigue_table";
    public static final String MOOD_VALUE = "mood_value";
    public static final String NOW_TMP = "now_tmp";
    public static final String NOW_WEATHER_CODE = "now_weather_code";
    public static final String NOW_WEATHER_TXT = "now_weather_txt";
    public static final String OXYGEN_TABLE = "oxygen_table";
    public static final String OXYGEN_VALUE = "oxygen_value";
    public static final String PACE = "pace";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PM25 = "pm25";
    public static final String PRESSURE_VALUE = "pressure_value";
    public static final String RATE = "rate";
    public static final String RATE_24_HOUR_TABLE_NAME = "rate_24_hour_table_name";
    public static final String REAL_SPEED = "RealSpeed";
    public static final String RECORD_ID = "record_id";
    public static final String REMIND_APP_TABLE = "remind_app_table";
    public static final String RIDE_TABLE_NAME = "ride_table_name";
    public static final String SAT = "sat";
    public static final String SECOND_DAY_DATE = "second_day_date";
    public static final String SECOND_DAY_SUNRISE = "second_day_sunrise";
    public static final String SECOND_DAY_SUNSET = "second_day_sunset";
    public static final String SECOND_DAY_TMP_MAX = "second_day_tmp_max";
    public static final String SECOND_DAY_TMP_MIN = "second_day_tmp_min";
    public static final String SECOND_DAY_WEATHER_CODE = "second_day_weather_code";
    public static final String SECOND_DAY_WEATHER_TXT = "second_day_weather_txt";
    public static final String SEVENTH_DAY_DATE = "seventh_day_date";
    public static final String SEVENTH_DAY_SUNRISE = "seventh_day_sunrise";
    public static final String SEVENTH_DAY_SUNSET = "seventh_day_sunset";
    public static final String SEVENTH_DAY_TMP_MAX = "seventh_day_tmp_max";
    public static final String SEVENTH_DAY_TMP_MIN = "seventh_day_tmp_min";
    public static final String SEVENTH_DAY_WEATHER_CODE = "seventh_day_weather_code";
    public static final String SEVENTH_DAY_WEATHER_TXT = "seventh_day_weather_txt";
    public static final String SIXTH_DAY_DATE = "sixth_day_date";
    public static final String SIXTH_DAY_SUNRISE = "sixth_day_sunrise";
    public static final String SIXTH_DAY_SUNSET = "sixth_day_sunset";
    public static final String SIXTH_DAY_TMP_MAX = "sixth_day_tmp_max";
    public static final String SIXTH_DAY_TMP_MIN = "sixth_day_tmp_min";
    public static final String SIXTH_DAY_WEATHER_CODE = "sixth_day_weather_code";
    public static final String SIXTH_DAY_WEATHER_TXT = "sixth_day_weather_txt";
    public static final String SKIP_TABLE_NAME = "skip_table_name";
    public static final String SLEEP_TIME_STATUS_ARRAY = "sleep_time_status_array";
    public static final String SLEEP_TOTAL_TABLE = "sleep_total_table";
    public static final String SOS_CALL_ID = "sos_call_id";
    public static final String SOS_CALL_NAME = "sos_call_name";
    public static final String SOS_CALL_PHONE = "sos_call_phone";
    public static final String SOS_CALL_SELECT = "sos_call_selete";
    public static final String SOS_CALL_TABLE = "sos_call_table";
    public static final String SPEED_ALTITUDE = "speed_altitude";
    public static final String SPORTS_DATA_FROM_TYPE = "sports_data_from_type";
    public static final String SPORT_TIME = "sport_time";
    public static final String STANDING_TIME_DURATION = "standing_time_duration";
    public static final String STANDING_TIME_END_DATE = "standing_time_end_date";
    public static final String STANDING_TIME_START_DATE = "standing_time_start_date";
    public static final String STANDING_TIME_TABLE = "standing_time_table";
    public static final String STEP = "step";
    public static final String STEP_TOTAL_TABLE = "step_total_table";
    public static final String SUN = "sun";
    public static final String SWIM_TABLE_NAME = "swim_table_name";
    public static final String TEMPERATURE_TABLE = "temperature_table";
    public static final String TEST_TIME = "test_time";
    public static final String THIRD_DAY_DATE = "third_day_date";
    public static final String THIRD_DAY_SUNRISE = "third_day_sunrise";
    public static final String THIRD_DAY_SUNSET = "third_day_sunset";
    public static final String THIRD_DAY_TMP_MAX = "third_day_tmp_max";
    public static final String THIRD_DAY_TMP_MIN = "third_day_tmp_min";
    public static final String THIRD_DAY_WEATHER_CODE = "third_day_weather_code";
    public static final String THIRD_DAY_WEATHER_TXT = "third_day_weather_txt";
    public static final String THU = "thu";
    public static final String TIME = "time";
    public static final String TIME_ZONE = "time_zone";
    public static final String TIME_ZONE_ID = "time_zone_id";
    public static final String TIME_ZONE_REGION = "time_zone_region";
    public static final String TIME_ZONE_TABLE = "time_zone_table";
    public static final String TODAY_DATE = "today_date";
    public static final String TODAY_SUNRISE = "today_sunrise";
    public static final String TODAY_SUNSET = "today_sunset";
    public static final String TODAY_TMP_MAX = "today_tmp_max";
    public static final String TODAY_TMP_MIN = "today_tmp_min";
    public static final String TODAY_WEATHER_CODE = "today_weather_code";
    public static final String TODAY_WEATHER_TXT = "today_weather_txt";
    public static final String TRAINING_OPEN_REMIND = "training_open_remind";
    public static final String TRAINING_REMIND_TIME = "training_remind_time";
    public static final String TRAINING_START_TIME = "training_start_time";
    public static final String TRAINING_STEP_GOAL = "training_step_goal";
    public static final String TRAINING_TABLE_NAME = "training_table_name";
    public static final String TRAINING_WEEK = "training_week";
    public static final String TUE = "tue";
    public static final String TYPE = "type";
    public static final String UPDATE_TIME_LOC = "update_time_loc";
    public static final String USE_TIME = "use_time";
    public static final String UV = "uv";
    public static final String VER_SPEED = "ver_speed";
    public static final String WEATHER_TABLE_NAME = "weather_table_name";
    public static final String WED = "wed";
    public static final String WHICH = "whitch";
    public static final String city_en = "city_en";
    public static final String city_id = "city_id";
    public static final String city_table_en = "city_table_en";
    public static final String city_table_zh = "city_table_zh";
    public static final String city_zh = "city_zh";
    public static final String country_code = "country_code";
    public static final String country_en = "country_en";
    public static final String country_zh = "country_zh";
    public static final String gps_lat = "lat";
    public static final String gps_lon = "lon";
    public static final String leader_zh = "leader_zh";
    public static final String recent_city = "recent_city_table";

    /**
     * Filled only by the one-argument constructor; an instance made through the four-argument
     * constructor keeps it null.
     */
    private Context mContext;

    /**
     * Passes name, cursor factory and version straight to SQLiteOpenHelper, which does not open or
     * create the file at this point. That waits for the first getReadableDatabase or
     * getWritableDatabase call. An instance built with another name or version still runs this
     * class's onCreate and onUpgrade against that other file.
     */
    public UTESQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * On the first call, creates the helper through the one-argument constructor, so it uses
     * DB_NAME and BaseVersion. Every later call returns that same object and ignores its context
     * argument, so passing a different Context later changes nothing.
     */
    public static UTESQLiteHelper getInstance(Context context) {
        if (Instance == null) {
            Instance = new UTESQLiteHelper(context);
        }
        return Instance;
    }

    public UTESQLiteHelper(Context context) {
        // A null factory makes SQLiteOpenHelper use its default cursors. The name and version are
        // fixed to the constants above, so every helper from getInstance targets pedometer.db at
        // BaseVersion.
        this(context, DB_NAME, null, BaseVersion);
        mContext = context;
    }

    /**
     * SQLiteOpenHelper calls this only for a new file, inside a transaction, and then sets the
     * stored version to BaseVersion; onUpgrade never runs for that file. A fresh install therefore
     * gets its schema only from these create calls. A column that an ALTER block in onUpgrade adds
     * must also be part of the matching create method, or new installs will lack it. A new table
     * needs its create call both here and in onUpgrade's list.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建天气预报星期表
        UTESQLUtil.getInstance().createWeatherTable(sqLiteDatabase);
        //创建训练城市本地化存储表
        UTESQLUtil.getInstance().createTrainingTable(sqLiteDatabase);
        //创建步数总表
        UTESQLUtil.getInstance().createStepTotalTable(sqLiteDatabase);
        //创建睡眠总表
        UTESQLUtil.getInstance().createSleepTotalTable(sqLiteDatabase);
        //创建应用消息入库表
        UTESQLUtil.getInstance().createRemindAppTable(sqLiteDatabase);
        //创建运动详细地址信息表
        UTESQLUtil.getInstance().createMapTable(sqLiteDatabase);
        //创建血压所有数据汇总表
        UTESQLUtil.getInstance().createBpAllDateTable(sqLiteDatabase);
        //创建游泳运动类型数据表
        UTESQLUtil.getInstance().createSwimTable(sqLiteDatabase);
        //创建跳绳运动类型数据表
        UTESQLUtil.getInstance().createSkipTable(sqLiteDatabase);
        //创建骑行运动类型数据表
        UTESQLUtil.getInstance().createRideTable(sqLiteDatabase);
        //创建球类运动数据表
        UTESQLUtil.getInstance().createBallSportsTable(sqLiteDatabase);
        //创建24小时心率表
        UTESQLUtil.getInstance().createRate24HourTable(sqLiteDatabase);
        //创建体重体脂表
        UTESQLUtil.getInstance().createBodyFatTable(sqLiteDatabase);
        //心电信息表
        UTESQLUtil.getInstance().createEcgTable(sqLiteDatabase);
        //创建手表信息表
        UTESQLUtil.getInstance().createBandInfoTable(sqLiteDatabase);
        //创建闹钟事件创建表
        UTESQLUtil.getInstance().createAlarmEventTable(sqLiteDatabase);
        //创建运动类型数据表
        UTESQLUtil.getInstance().createExciseTable(sqLiteDatabase);
        //初始化自定义表盘数据表
        UTESQLUtil.getInstance().createCustomDialTable(sqLiteDatabase);
        //初始化温度数据表
        UTESQLUtil.getInstance().createTemperatureTable(sqLiteDatabase);
        //初始化血氧数据表
        UTESQLUtil.getInstance().createOxygenTable(sqLiteDatabase);
        //创建血压定时测量开关汇总表
        UTESQLUtil.getInstance().createPTimedTestTable(sqLiteDatabase);
        //创建手环返回心情压力疲劳表
        UTESQLUtil.getInstance().createMoodPressureFatigueTable(sqLiteDatabase);
        //创建久坐提醒表
        UTESQLUtil.getInstance().createStandingTimeTable(sqLiteDatabase);
        //时区数据表
        UTESQLUtil.getInstance().createTimeZoneTable(sqLiteDatabase);
        //自定义短信内容数据表
        UTESQLUtil.getInstance().createCustomizeSMSTable(sqLiteDatabase);
        //SOS 紧急电话数据表
        UTESQLUtil.getInstance().createSosCallTable(sqLiteDatabase);
        //血糖数据表
        UTESQLUtil.getInstance().createBloodSugarTable(sqLiteDatabase);
        //Health Connect 历史数据表
        UTESQLUtil.getInstance().createHealthConnectHistoryTable(sqLiteDatabase);
        //心率变异性表
        UTESQLUtil.getInstance().createHrvTable(sqLiteDatabase);
    }

    /**
     * Runs when the stored version is below BaseVersion, inside one transaction that
     * SQLiteOpenHelper commits only if this method returns normally. An exception rolls back every
     * schema change and leaves the old version stored, so the next open retries the whole method.
     * SQLite rejects ADD COLUMN for a column that already exists, so each column's guard must
     * exclude every stored version whose table already has it. The create calls come before the
     * column blocks, so any table they add is in place before an ALTER below names it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //将之前版本的SharedPreferences数据迁移到MMKV中
        if (oldVersion < 33) {//之前的版本是小于这个版本号的
            //将之前的SharedPreferences 数据迁移到MMKV中
            SPUtil.getInstance().moveOldDataToMmkv();
        }
        // Runs after the preference migration and before any schema change, so a later failing
        // ALTER can be matched in the log with the stored version it started from.
        LogSql.i("oldVersion=" + oldVersion + ",newVersion =" + newVersion);

        // Any version below 26 is also below 33, so for such a file the preference migration above
        // has already run before these three removals. For example, stored 20 does the migration
        // first and then the removals.
        if (oldVersion < 26) {
            //删除之前版本的用户年龄
            SPUtil.getInstance().removePersonageAge();
            //删除之前版本的用户身高
            SPUtil.getInstance().removePersonageHeight();
            //删除之前版本的用户体重
            SPUtil.getInstance().removePersonageWeight();
        }
        //版本更新后需要用户重新同意隐私协议
        SPUtil.getInstance().setFirstOpenApp(true);
        // These two flag writes have no version check, so every raise of BaseVersion resets them,
        // even when no ALTER block applies. A file stored at 53 gets only these flags and the
        // create calls below, because every column block needs a stored version under 53.
        SPUtil.getInstance().setAgreePrivacyPolicy(false);


        //创建天气预报星期表
        UTESQLUtil.getInstance().createWeatherTable(sqLiteDatabase);
        //创建训练城市本地化存储表
        UTESQLUtil.getInstance().createTrainingTable(sqLiteDatabase);
        //创建步数总表
        UTESQLUtil.getInstance().createStepTotalTable(sqLiteDatabase);
        //创建睡眠总表
        UTESQLUtil.getInstance().createSleepTotalTable(sqLiteDatabase);

        //创建应用消息入库表
        UTESQLUtil.getInstance().createRemindAppTable(sqLiteDatabase);

        //创建运动详细地址信息表
        UTESQLUtil.getInstance().createMapTable(sqLiteDatabase);
        //创建血压所有数据汇总表
        UTESQLUtil.getInstance().createBpAllDateTable(sqLiteDatabase);
        //创建游泳运动类型数据表
        UTESQLUtil.getInstance().createSwimTable(sqLiteDatabase);
        //创建跳绳运动类型数据表
        UTESQLUtil.getInstance().createSkipTable(sqLiteDatabase);
        //创建骑行运动类型数据表
        UTESQLUtil.getInstance().createRideTable(sqLiteDatabase);
        //创建球类运动数据表
        UTESQLUtil.getInstance().createBallSportsTable(sqLiteDatabase);
        //创建24小时心率表
        UTESQLUtil.getInstance().createRate24HourTable(sqLiteDatabase);
        //创建体重体脂表
        UTESQLUtil.getInstance().createBodyFatTable(sqLiteDatabase);
        //心电信息表
        UTESQLUtil.getInstance().createEcgTable(sqLiteDatabase);
        //创建手表信息表
        UTESQLUtil.getInstance().createBandInfoTable(sqLiteDatabase);
        //创建闹钟事件创建表
        UTESQLUtil.getInstance().createAlarmEventTable(sqLiteDatabase);
        //创建运动类型数据表
        UTESQLUtil.getInstance().createExciseTable(sqLiteDatabase);
        //初始化自定义表盘数据表
        UTESQLUtil.getInstance().createCustomDialTable(sqLiteDatabase);
        //初始化温度数据表
        UTESQLUtil.getInstance().createTemperatureTable(sqLiteDatabase);
        //初始化血氧数据表
        UTESQLUtil.getInstance().createOxygenTable(sqLiteDatabase);
        //创建血压定时测量开关汇总表
        UTESQLUtil.getInstance().createPTimedTestTable(sqLiteDatabase);
        //创建手环返回心情压力疲劳表
        UTESQLUtil.getInstance().createMoodPressureFatigueTable(sqLiteDatabase);
        //创建久坐提醒表
        UTESQLUtil.getInstance().createStandingTimeTable(sqLiteDatabase);
        //时区数据表
        UTESQLUtil.getInstance().createTimeZoneTable(sqLiteDatabase);
        //自定义短信内容数据表
        UTESQLUtil.getInstance().createCustomizeSMSTable(sqLiteDatabase);
        //SOS 紧急电话数据表
        UTESQLUtil.getInstance().createSosCallTable(sqLiteDatabase);
        //血糖数据表
        UTESQLUtil.getInstance().createBloodSugarTable(sqLiteDatabase);
        //Health Connect 历史数据表
        UTESQLUtil.getInstance().createHealthConnectHistoryTable(sqLiteDatabase);
        //心率变异性表
        UTESQLUtil.getInstance().createHrvTable(sqLiteDatabase);

        // Only files stored below 19 get these two map-table columns. The first is integer and the
        // second TEXT, and rows already in the table read NULL in both because no default is
        // given.
        if (oldVersion < 19) {
            // The log lines before and after bracket the two ALTER statements; if one throws, only
            // the first line appears.
            LogSql.i("增加两个字段前" + oldVersion + ",newVersion =" + newVersion);
            //数据库修改，新增字段
            sqLiteDatabase.execSQL("alter table " + MAP_TABLE_NAME + " add " + SPORTS_DATA_FROM_TYPE + " integer");//这里新增一个字段
            sqLiteDatabase.execSQL("alter table " + MAP_TABLE_NAME + " add " + SPEED_ALTITUDE + " TEXT");//这里新增一个字段
            LogSql.i("增加两个字段后" + oldVersion + ",newVersion =" + newVersion);
        }

        //仅对指定区间的旧版本新增字段
        if (oldVersion >= 25 && oldVersion < 30) {
            // Limited to stored versions 25 through 29. Stored 27 gets this column here and
            // ECG_RHYTHM in a later block of the same run, while stored 30 gets only ECG_RHYTHM.
            sqLiteDatabase.execSQL("alter table " + ECG_TABLE + " add " + ECG_REAL_VALUE_ARRAY + " TEXT");//这里新增一个字段
        }

        if (oldVersion >= 32 && oldVersion < 36) {
            // Stored versions 32 through 35 only. Every EXCISE_TABLE block needs a stored version
            // of at least 32, so files at 30 or 31 receive no EXCISE_TABLE column from this
            // method.
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SPORTS_DATA_IS_FROM_BAND + " integer");//这里新增一个字段
        }

        //下面是新增的需要修改版本号的
        if (oldVersion < 43) {
            // Stored versions 32 to 42 get these columns on two tables in the same run: two on
            // EXCISE_TABLE and one on ALARM_CLOCK_TABLE. Below 32 only ALARM_CLOCK_TABLE gets one.
            if (oldVersion >= 32) {
                // Both heart columns are integer with no default, so rows already in EXCISE_TABLE
                // read NULL in them until rewritten.
                sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SPORTS_MAX_HEART + " integer");//这里新增字段：运动的最大心率
                sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SPORTS_MIN_HEART + " integer");//这里新增字段：运动的最小心率
            }
            // This column has no lower bound inside the block. Stored 10, 31 and 42 all get the
            // integer alarm timestamp column here.
            sqLiteDatabase.execSQL("alter table " + ALARM_CLOCK_TABLE + " add " + ALARM_TIME_STAMP + " integer");//这里新增字段：闹钟的具体触发时间
        }

        //新增字段
        if (oldVersion < 46) {
            // No lower bound, so every stored version below 46, however old, gets both sleep-table
            // columns. The first is integer and the second TEXT, and existing rows read NULL in
            // each.
            sqLiteDatabase.execSQL("alter table " + SLEEP_TOTAL_TABLE + " add " + CYWEE_SLEEP_TIME + " integer");//这里新增字段：小睡时间
            sqLiteDatabase.execSQL("alter table " + SLEEP_TOTAL_TABLE + " add " + CYWEE_SLEEP_TIME_STATUS_ARRAY + " TEXT");//这里新增字段：小睡时间状态数组
        }

        // Covers 25 through 46 and overlaps the 25–29 block above. A file in that overlap receives
        // two different ECG_TABLE columns in one run, never the same one twice.
        if (oldVersion >= 25 && oldVersion < 47) {
            //新增字段
            sqLiteDatabase.execSQL("alter table " + ECG_TABLE + " add " + ECG_RHYTHM + " integer");//这里新增字段：心电节律
        }

        // The version blocks are separate ifs, not else-if, and they add up. A database stored at
        // version 44 runs the <46, <47, <49, <52 and <53 blocks in that order. A database at 18
        // runs <19, the alarm column of <43 and <46, but not the blocks with a lower bound,
        // because its version is below them.
        if (oldVersion >= 32 && oldVersion < 49) {
            //新增字段
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_STROKE_TIMES + " integer");//这里新增字段

            // This block adds eight integer swim columns to EXCISE_TABLE for stored versions 32
            // through 48. A file at 48 also runs the 32–51 and 32–52 blocks, so it ends with 8 +
            // 23 + 1 = 32 new EXCISE_TABLE columns in one run.
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_STROKE_FREQUENCY + " integer");//这里新增字段

            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_AVERAGE_STROKE_FREQUENCY + " integer");//这里新增字段

            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_SWOLF + " integer");//这里新增字段

            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_BEST_SWOLF + " integer");//这里新增字段

            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_AVERAGE_SWOLF + " integer");//这里新增字段

            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_LAPS + " integer");//这里新增字段

            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + SWIM_TYPE + " integer");//这里新增字段
        }

        // Adds 23 columns to EXCISE_TABLE for stored versions 32 through 51. Twenty-one are
        // integer. MAX_PACE and MIN_PACE are declared Float, which gives them REAL affinity in
        // SQLite, so they keep fractional values; MAX_PACE2 and MIN_PACE2 are integer. None has a
        // default, so existing rows read NULL in each.
        if (oldVersion >= 32 && oldVersion < 52) {
            //新增字段 运动类型数据表中新增加
            //Second Pace
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + PACE2 + " integer");//这里新增字段

            //热身时间，单位为s
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + HEART_RATE_WARM_UP_DURATION + " integer");//这里新增字段

            //脂肪燃烧时间，单位为s
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + HEART_RATE_FAT_BURNING_DURATION + " integer");//这里新增字段

            //有氧耐力时间，单位为s
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + HEART_RATE_AEROBIC_ENDURANCE_DURATION + " integer");//这里新增字段

            //无氧耐力时间，单位为s
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + HEART_RATE_ANAEROBIC_ENDURANCE_DURATION + " integer");//这里新增字段

            //极限耐力时间，单位为s
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + HEART_RATE_LIMIT_DURATION + " integer");//这里新增字段

            //平均步幅
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + AVERAGE_STRIDE + " integer");//这里新增字段

            //最大步幅
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MAX_STRIDE + " integer");//这里新增字段

            //最小步幅
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MIN_STRIDE + " integer");//这里新增字段

            //最大速度
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MAX_PACE + " Float");//这里新增字段

            //最小速度
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MIN_PACE + " Float");//这里新增字段

            //最大速度2
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MAX_PACE2 + " integer");//这里新增字段

            //最小速度2
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MIN_PACE2 + " integer");//这里新增字段

            //数据格式类型
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + DATA_FORMAT_TYPE + " integer");//这里新增字段

            //跌倒/反跌次数、跌落/反落次数
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + TRIPPED_COUNT + " integer");//这里新增字段

            //最长连续跌落，单位次
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + LONGEST_STREAK + " integer");//这里新增字段

            //划水次数
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + BOATING_PULL_TIMES + " integer");//这里新增字段

            //平均功率（W）
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + BOATING_AVG_RATE + " integer");//这里新增字段

            //最大功率（W）
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + BOATING_MAX_RATE + " integer");//这里新增字段

            //最低功率（W）
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + BOATING_MIN_RATE + " integer");//这里新增字段

            //平均泳姿频率
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + AVG_SWIM_FREQUENCY + " integer");//这里新增字段

            //最大泳姿频率
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + MAX_SWIM_FREQUENCY + " integer");//这里新增字段

            //滑雪运动中滑行的时间/下坡的时间/缆车上的时间
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + TIME_INTERVAL + " integer");//这里新增字段

        }
        // Stored versions 32 through 52. Unlike the other added columns, this one has default 0,
        // so rows already present read 0 rather than NULL right after the ALTER.
        if (oldVersion >= 32 && oldVersion < 53) {
            // Written only when this block runs, so finding it in the log shows the stored version
            // was between 32 and 52.
            LogSql.i("增加两个字段前" + oldVersion + ",newVersion =" + newVersion);
            //数据库修改，新增字段
            //是否已更新到Strava
            sqLiteDatabase.execSQL("alter table " + EXCISE_TABLE + " add " + IS_UPDATE_STRAVA + " integer default 0");//这里新增一个字段
        }
    }
}
