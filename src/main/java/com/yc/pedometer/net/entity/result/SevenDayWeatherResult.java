package com.yc.pedometer.net.entity.result;

import com.yc.pedometer.info.SevenDayWeatherInfo;

/**
 * The city's seven-day weather; ret is null when the flag is not 1 (e.g. a city the service does not know).
 */
public class SevenDayWeatherResult extends BaseResultBean {
    private SevenDayWeatherInfo ret;

    public SevenDayWeatherInfo getRet() {
        return ret;
    }
}
