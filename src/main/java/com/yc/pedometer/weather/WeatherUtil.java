package com.yc.pedometer.weather;

import android.content.Context;
import android.text.TextUtils;

import com.yc.gloryfit.R;

/**
 * Weather icons by weather code, the PM2.5 grade, and whether the located city changed.
 */
public class WeatherUtil {
    private static WeatherUtil instance;
    private final Context mContext;

    private WeatherUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WeatherUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherUtil(context);
        }
        return instance;
    }

    /**
     * Codes: 100-103 clear to partly cloudy, 104 overcast, 300-399 rain, 400-499 snow, 500-515
     * fog, haze and dust; 0 for an unknown code.
     */
    public int getWeatherIconID(int code, boolean isNight) {
        if (code >= 100 && code <= 103) {
            if (code == 100) return isNight ? R.drawable.weather_clear_night : R.drawable.weather_sunny;
            return R.drawable.weather_cloudy;
        } else if (code == 104) {
            return R.drawable.weather_cloudy;
        } else if (code >= 300 && code < 400) {
            return R.drawable.weather_rain;
        } else if (code >= 400 && code < 500) {
            return R.drawable.weather_snow;
        } else if (code >= 500 && code < 600) {
            return R.drawable.weather_fog;
        }
        return 0;
    }

    /**
     * The PM2.5 grade (µg/m³): 0-35, 36-75, 76-115, 116-150, 151-250, above 250.
     */
    public String gradeOfPm25(int pm25) {
        int res;
        if (pm25 <= 35) {
            res = R.string.air_quality_excellent;
        } else if (pm25 <= 75) {
            res = R.string.air_quality_good;
        } else if (pm25 <= 115) {
            res = R.string.air_quality_light_pollution;
        } else if (pm25 <= 150) {
            res = R.string.air_quality_moderate_pollution;
        } else if (pm25 <= 250) {
            res = R.string.air_quality_heavy_pollution;
        } else {
            res = R.string.air_quality_severe_pollution;
        }
        return mContext.getString(res);
    }

    /**
     * True when there is no earlier city, or the district or city differs.
     */
    public boolean compareLocationIsChange(CityInfo current, CityInfo last) {
        if (current == null) return false;
        if (last == null) return true;
        return !TextUtils.equals(current.getCityZh(), last.getCityZh()) || !TextUtils.equals(current.getLeaderZh(), last.getLeaderZh());
    }
}
