/*
 * A lazily created singleton on the application context that owns one HealthConnectModel and
 * routes every Health Connect operation through it. Permission queries are answered asynchronously
 * through the single registered listener, tagged with the caller's code. hasAllWritePermissions
 * reads only the set stored in preferences, so it reflects whatever the caller last saved with
 * setSPGrantedPermissions, not a live query. uploadAllRecordToHealthConnect reads local tables
 * through UTESQLOperate, builds the info lists with stable record ids, and hands each list to the
 * matching model upload method.
 */
package com.yc.pedometer.health;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.health.connect.client.permission.HealthPermission;
import androidx.health.connect.client.records.BloodPressureRecord;
import androidx.health.connect.client.records.BodyTemperatureRecord;
import androidx.health.connect.client.records.DistanceRecord;
import androidx.health.connect.client.records.HeartRateRecord;
import androidx.health.connect.client.records.OxygenSaturationRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.records.SleepSessionRecord;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;

/**
 * The app's side of the Health Connect export: availability, the write permissions (the granted
 * set is kept in preferences) and the upload of the local records through HealthConnectModel.
 */
public class HealthConnectUtils {
    private static final String TAG = "HealthConnectUtils";
    /**
     * The Play Store targets used by goToAppStore.
     */
    private static final String HEALTH_CONNECT_PACKAGE_NAME = "com.google.android.apps.healthdata";
    private static final String PLAY_SERVICES_PACKAGE_NAME = "com.google.android.gms";
    private static final String SP_NAME = "health_connect_sp";
    private static final String SP_GRANTED_PERMISSIONS = "granted_permissions";
    /** Days of blood pressure, oxygen and temperature records uploaded, today included. */
    private static final int UPLOAD_DAYS = 7;
    /**
     * Double-checked locking in getInstance relies on volatile so other threads see a fully
     * constructed instance.
     */
    private static volatile HealthConnectUtils instance;
    private final Context mContext;
    private final HealthConnectModel mModel;
    /**
     * Only one listener is held; setting a new one replaces the old, and null drops answers.
     */
    private HealthPermissionsListener mListener;

    private HealthConnectUtils() {
        // The application context keeps the long-lived singleton from holding an activity.
        mContext = MyApplication.getContext();
        mModel = new HealthConnectModel(mContext);
    }

    public static HealthConnectUtils getInstance() {
        if (instance == null) {
            synchronized (HealthConnectUtils.class) {
                if (instance == null) {
                    instance = new HealthConnectUtils();
                }
            }
        }
        return instance;
    }

    public void setHealthPermissionsListener(HealthPermissionsListener listener) {
        mListener = listener;
    }

    /**
     * 1 unsupported, 2 Health Connect missing or too old, 3 available, 4 no Google Play services.
     */
    public int getSdkStatus() {
        return mModel.getSdkStatus();
    }

    public boolean isPhoneSupport() {
        return mModel.isPhoneSupport();
    }

    /**
     * The answer comes through the listener, tagged with code.
     */
    public void getGrantedPermissions(int code) {
        // Without support the model is skipped, yet the listener still receives an empty set under
        // the same code.
        if (!isPhoneSupport()) {
            if (mListener != null) mListener.getPermissionsCallback(code, new HashSet<>());
            return;
        }
        // The relay reads mListener when the answer arrives, so a listener replaced in the
        // meantime gets the answer.
        mModel.getGrantedPermissions(code, (type, grantedPermissions) -> {
            if (mListener != null) mListener.getPermissionsCallback(type, grantedPermissions);
        });
    }

    public Set<String> getSPGrantedPermissions() {
        // Returns a copy, because the set returned by getStringSet must not be modified.
        return new HashSet<>(sp().getStringSet(SP_GRANTED_PERMISSIONS, new HashSet<>()));
    }

    public void setSPGrantedPermissions(Set<String> grantedPermissions) {
        sp().edit().putStringSet(SP_GRANTED_PERMISSIONS, new HashSet<>(grantedPermissions)).apply();
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Intent getHealthConnectSettingsIntent() {
        return mModel.getHealthConnectSettingsIntent();
    }

    /**
     * type 2: the Health Connect app, 4: Google Play services, in the Play Store (the web page
     * when there is no store).
     */
    public void goToAppStore(int type) {
        // Any type other than 4, not only 2, opens the Health Connect page.
        String packageName = type == 4 ? PLAY_SERVICES_PACKAGE_NAME : HEALTH_CONNECT_PACKAGE_NAME;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is needed because the activity is started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback start is not caught, so an ActivityNotFoundException from it reaches
            // the caller.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            mContext.startActivity(intent);
        }
    }

    public void revokeAllPermissions() {
        // The stored set is cleared even without support, so hasAllWritePermissions turns false at
        // once.
        setSPGrantedPermissions(new HashSet<>());
        if (isPhoneSupport()) mModel.revokeAllPermissions();
    }

    public ActivityResultContract<Set<String>, Set<String>> requestPermissionsActivityContract() {
        return mModel.requestPermissionsActivityContract();
    }

    public boolean hasAllWritePermissions() {
        return getSPGrantedPermissions().containsAll(getWritePermissions());
    }

    @SuppressWarnings("unchecked")
    public Set<String> getWritePermissions() {
        Set<String> permissions = new HashSet<>();
        // Eight record types, one for each upload block, each adding its write-permission string
        // to the set.
        for (Class<? extends Record> record : new Class[]{StepsRecord.class, DistanceRecord.class, TotalCaloriesBurnedRecord.class,
                HeartRateRecord.class, SleepSessionRecord.class, BloodPressureRecord.class,
                OxygenSaturationRecord.class, BodyTemperatureRecord.class}) {
            // getWritePermission takes a Kotlin class, so each Java class is converted first.
            permissions.add(HealthPermission.Companion.getWritePermission(JvmClassMappingKt.getKotlinClass(record)));
        }
        return permissions;
    }

    /**
     * Writes the local records: steps, distance and calories of every day with steps, all heart rates, and the
     * blood pressure, oxygen and temperature of the last UPLOAD_DAYS days. Nothing without support.
     */
    public void uploadAllRecordToHealthConnect() {
        if (!isPhoneSupport()) {
            LogUtils.i(TAG, "Health Connect not supported");
            return;
        }
        UTESQLOperate sql = UTESQLOperate.getInstance(mContext);
        List<HealthConnectStepInfo> steps = new ArrayList<>();
        // Each day with steps gives one entry that the next three uploads all share.
        for (StepOneDayAllInfo info : orEmpty(sql.queryStepAllDayDetails())) {
            // Health Connect takes no steps record of 0 steps; the day's distance is kept in km.
            if (info.getStep() <= 0) continue;
            String calendar = info.getCalendar();
            // A day yields start "yyyyMMdd0000", end "yyyyMMdd2359", distance in metres (2.5 km
            // becomes 2500) and id "step_yyyyMMdd". The id stays the same on every run for the
            // same day.
            steps.add(new HealthConnectStepInfo(0, calendar, 0, 1440, calendar + "0000", calendar + "2359",
                    info.getStep(), info.getDistance() * 1000, info.getCalories(), "step_" + calendar));
        }
        mModel.uploadStepsRecord(steps);
        mModel.uploadDistanceRecord(steps);
        mModel.uploadTotalCaloriesBurnedRecord(steps);

        List<HealthConnectHeartRateInfo> rates = new ArrayList<>();
        for (RateDataInfo info : sql.queryHeartRateAllInfo()) {
            // time is a minute of the day: 605 gives "yyyyMMdd1005", used as both start and end
            // and inside the id "rate_yyyyMMdd1005".
            String time = calendarTime(info.getCalendar(), info.getTime());
            rates.add(new HealthConnectHeartRateInfo(time, time, info.getRate(), "rate_" + time));
        }
        mModel.uploadHeartRateRecord(rates);

        List<HealthConnectBloodPressureInfo> bloodPressures = new ArrayList<>();
        List<HealthConnectOxygenInfo> oxygens = new ArrayList<>();
        List<HealthConnectTemperatureInfo> temperatures = new ArrayList<>();
        // i runs from 0 to UPLOAD_DAYS - 1, and getCalendar(-i) steps back one day each pass.
        for (int i = 0; i < UPLOAD_DAYS; i++) {
            String calendar = CalendarUtil.getCalendar(-i);
            for (BPVOneDayInfo info : orEmpty(sql.queryBloodPressureOneDayInfo(calendar, " ASC"))) {
                String time = calendarTime(calendar, info.getBPV_time());
                bloodPressures.add(new HealthConnectBloodPressureInfo(time, info.getBPV_H(), info.getBPV_L(), "bp_" + time));
            }
            for (OxygenInfo info : sql.queryOxygenDate(calendar, " ASC")) {
                String time = calendarTime(calendar, info.getTime());
                oxygens.add(new HealthConnectOxygenInfo(time, info.getOxygenValue(), "oxygen_" + time));
            }
            for (TemperatureInfo info : sql.queryTemperatureDate(calendar)) {
                // secondTime is divided by 60 into a minute: 37230 gives 620, which formats as
                // "1020". Readings within the same minute therefore share one time and one id.
                String time = calendarTime(calendar, info.getSecondTime() / 60);
                temperatures.add(new HealthConnectTemperatureInfo(time, info.getBodyTemperature(), "temperature_" + time));
            }
        }
        mModel.uploadBloodPressureRecord(bloodPressures);
        mModel.uploadOxygenSaturationRecord(oxygens);
        mModel.uploadBodyTemperatureRecord(temperatures);
    }

    /**
     * The step-days and blood pressure queries answer null when they find nothing.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        // A non-null list is returned itself, not copied.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * "yyyyMMdd" and a minute of that day as "yyyyMMddHHmm".
     */
    private static String calendarTime(String calendar, int minute) {
        // The hour wraps modulo 24, so minute 1439 gives "2359", 1440 gives "0000", and 605 gives
        // "1005".
        return calendar + String.format(Locale.US, "%02d%02d", minute / 60 % 24, minute % 60);
    }
}
